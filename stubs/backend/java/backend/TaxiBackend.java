// Stand-in for the taxi backend (ws/v1) and Google's Directions endpoint, for running and testing the app on this machine, where neither can be reached.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One in-memory server on one port, its operator data loaded from a seed file
 * (stubs/backend/seed.json, or the system property backend.seed) at start.
 * <ul>
 * <li>{@code POST /ws/v1/<path>}: the paths of ApiInterface that the app calls, form-urlencoded or
 * multipart. Success is HTTP 200 {@code {"status":"200","message":{"success":..},"data":..}};
 * a refusal is HTTP 200 {@code {"status":"400"|"404","message":{"error":..}}}, and a missing or
 * unknown {@code Vauthtoken} header ("Bearer " + token) gives status "401", which logs the app
 * out.</li>
 * <li>{@code /maps/api/directions/json?origin=lat,lng&destination=lat,lng&waypoints=lat,lng|..}:
 * straight legs at {@value #SPEED_KMH} km/h; "NOT_FOUND" with no routes for unreadable points.</li>
 * <li>{@code POST /driver/<action>} with {@code ride_id} plays the driver's app:
 * {@code accept} (optional {@code driver_id}, else the nearest free driver of the ride's car
 * type), {@code start}, {@code end} (optional {@code extra_price}; {@code meter_price} for meter
 * rides), {@code chat} ({@code message}), {@code paid} (takes in cash what the ride still owes).
 * Each answers the push it sent; {@code /driver/pushes} lists all pushes, each
 * {@code {"to":<push token>,"data":{push_type, ride_id, ...}}}, the data being what
 * MyFirebaseMessagingService receives.</li>
 * <li>{@code GET /images/<name>}: profile photos uploaded with register/edit_profile.</li>
 * </ul>
 * Ride status runs pending, accept, start, end, complete (or cancel). The codes and new
 * passwords that a real backend sends by SMS, and the invoices that it e-mails, are kept in
 * {@link #outbox()}.
 */
public class TaxiBackend {

    static final int SPEED_KMH = 30;
    private static final String PENDING = "pending", ACCEPT = "accept", START = "start", END = "end",
            COMPLETE = "complete", CANCEL = "cancel";

    private final HttpServer mServer;
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject mSeed;
    private final JsonArray mUsers, mDrivers;
    private final JsonArray mRides = new JsonArray(), mChats = new JsonArray(), mNotifications = new JsonArray(),
            mPushes = new JsonArray(), mOutbox = new JsonArray();
    private final Map<String, String> mTokens = new HashMap<>();
    private final Map<String, byte[]> mImages = new HashMap<>();
    private final Random mRandom = new SecureRandom();
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private int mLastId;
    /** Token and host of the request being handled (requests are handled one at a time). */
    private String mToken, mHost;
    /** The ws_lang of the app's last request. */
    private String mLanguage;

    private TaxiBackend(int port, JsonObject seed) throws IOException {
        mSeed = seed;
        mUsers = seed.getAsJsonArray("users");
        mDrivers = seed.getAsJsonArray("drivers");
        for (JsonArray list : new JsonArray[]{mUsers, mDrivers}) {
            for (JsonElement item : list) {
                mLastId = Math.max(mLastId, item.getAsJsonObject().get("id").getAsInt());
            }
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        mServer.start();
    }

    /** Starts a server on the port (0 picks a free one) with the seed named by backend.seed. */
    public static TaxiBackend start(int port) throws IOException {
        String seed = System.getProperty("backend.seed", "stubs/backend/seed.json");
        try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(Paths.get(seed)), StandardCharsets.UTF_8)) {
            return new TaxiBackend(port, new JsonParser().parse(reader).getAsJsonObject());
        }
    }

    public static void main(String[] args) throws IOException {
        TaxiBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        String base = "http://127.0.0.1:" + backend.port() + "/";
        System.out.println("Backend:    " + base + "ws/v1/");
        System.out.println("Directions: " + base);
        System.out.println("Driver:     POST " + base + "driver/{accept|start|end|chat} ride_id=..");
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The pushes sent so far, oldest first: {"to": push token, "data": {...}}. */
    public synchronized List<JsonObject> pushes() {
        return objects(mPushes);
    }

    /** Every ride booked so far, as stored (the get_ride_details keys plus status, user_id, driver_id). */
    public synchronized List<JsonObject> rides() {
        return objects(mRides);
    }

    /** SMS and e-mails the backend sent, oldest first: {"to": mobile number or e-mail address, "text": ...}. */
    public synchronized List<JsonObject> outbox() {
        return objects(mOutbox);
    }

    /** The language (ws_lang) that the app's last request asked for. */
    public synchronized String lastLanguage() {
        return mLanguage;
    }

    /** Plays the driver's app, as POST /driver/action does; answers the push sent. */
    public synchronized JsonObject driver(String action, Map<String, String> fields) {
        Form form = new Form();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            form.add(field.getKey(), field.getValue());
        }
        return driver(action, form).getAsJsonObject();
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        mHost = exchange.getRequestHeaders().getFirst("Host");
        mToken = exchange.getRequestHeaders().getFirst("Vauthtoken");
        mToken = mToken == null ? "" : mToken.replaceFirst("^Bearer\\s+", "").trim();
        int http = 200;
        JsonObject reply;
        try {
            Form form = new Form();
            form.parse(exchange.getRequestURI().getRawQuery());
            if (type != null && type.startsWith("multipart/form-data")) {
                form.parseMultipart(body, type);
            } else {
                form.parse(new String(body, StandardCharsets.UTF_8));
            }
            if (path.startsWith("/ws/v1/")) {
                mLanguage = form.get("ws_lang");
                reply = envelope("200", "success", "Success");
                reply.add("data", api(path.substring("/ws/v1/".length()), form));
            } else if (path.equals("/maps/api/directions/json")) {
                reply = directions(form);
            } else if (path.startsWith("/driver/")) {
                reply = envelope("200", "success", "Success");
                reply.add("data", driver(path.substring("/driver/".length()), form));
            } else if (path.startsWith("/images/") && mImages.containsKey(path.substring(8))) {
                send(exchange, 200, "image/jpeg", mImages.get(path.substring(8)));
                return;
            } else {
                http = 404;
                throw new Fail("404", "Unknown path " + path);
            }
        } catch (Fail fail) {
            reply = envelope(fail.status, "error", fail.getMessage());
        } catch (RuntimeException e) {
            http = 500;
            reply = envelope("500", "error", String.valueOf(e));
        }
        send(exchange, http, "application/json; charset=utf-8", mGson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonObject envelope(String status, String key, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        JsonObject messages = new JsonObject();
        messages.addProperty(key, message);
        reply.add("message", messages);
        return reply;
    }

    /** A refusal that becomes the error envelope. */
    private static class Fail extends RuntimeException {
        final String status;

        Fail(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static Fail fail(String message) {
        return new Fail("400", message);
    }

    /** Request fields from the query and the url-encoded or multipart body; files apart. */
    private static class Form {
        final Map<String, List<String>> values = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        void add(String key, String value) {
            if (!values.containsKey(key)) {
                values.put(key, new ArrayList<String>());
            }
            values.get(key).add(value);
        }

        String get(String key) {
            return values.containsKey(key) ? values.get(key).get(0).trim() : "";
        }

        List<String> all(String key) {
            return values.containsKey(key) ? values.get(key) : Collections.<String>emptyList();
        }

        void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            try {
                for (String pair : encoded.split("&")) {
                    int eq = pair.indexOf('=');
                    add(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        void parseMultipart(byte[] body, String type) {
            String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
            Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher matcher = name.matcher(split < 0 ? "" : part.substring(0, split));
                if (!matcher.find()) {
                    continue;
                }
                String value = part.substring(split + 4);
                byte[] bytes = value.substring(0, value.endsWith("\r\n") ? value.length() - 2 : value.length())
                        .getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, split).contains("filename=")) {
                    files.put(matcher.group(1), bytes);
                } else {
                    add(matcher.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        void require(String... keys) {
            for (String key : keys) {
                if (get(key).isEmpty()) {
                    throw fail(key + " is required");
                }
            }
        }
    }

    // ---------------------------------------------------------------- the app's API

    private JsonElement api(String path, Form f) {
        switch (path) {
            case "user/varify_user":
                return verifyUser(f);
            case "user/register":
                return register(f);
            case "user/login_using_id":
                return signIn(find(mUsers, "id", f.get("user_id"), "User not found"), f);
            case "user/login":
                JsonObject user = userByMobile(f.get("mobile_no"));
                if (user == null || !str(user, "password").equals(f.get("password"))) {
                    throw fail("Invalid mobile number or password");
                }
                return signIn(user, f);
            case "user/check_user_exist":
                f.require("fg_id");
                for (JsonElement item : mUsers) {
                    JsonObject u = item.getAsJsonObject();
                    if (f.get("fg_id").equals(str(u, f.get("login_type") + "_id"))) {
                        return signIn(u, f);
                    }
                }
                throw new Fail("404", "No account is linked to this " + f.get("login_type") + " account");
            case "forgot_password":
                return forgotPassword(f);
            case "user/get_car_type":
                JsonArray cars = new JsonArray();
                for (JsonElement car : mSeed.getAsJsonArray("car_types")) {
                    cars.add(carType(car.getAsJsonObject().get("id").getAsString()));
                }
                return cars;
            default:
                return userApi(path, f, authorise());
        }
    }

    private JsonObject authorise() {
        if (mToken.isEmpty()) {
            throw new Fail("401", "Please log in");
        }
        if (!mTokens.containsKey(mToken)) {
            throw new Fail("401", "Your session has ended, please log in again");
        }
        return find(mUsers, "id", mTokens.get(mToken), "User not found");
    }

    private JsonElement userApi(String path, Form f, JsonObject user) {
        switch (path) {
            case "user/myProfile":
                return userView(user);
            case "user/edit_profile":
                return editProfile(user, f);
            case "user/change_password":
            case "change_password":
                if (!str(user, "password").equals(f.get("vOldPassword"))) {
                    throw fail("The old password is not correct");
                }
                if (f.get("vNewPassword").length() < 5) {
                    throw fail("The new password must have at least 5 characters");
                }
                user.addProperty("password", f.get("vNewPassword"));
                return userView(user);
            case "user/logout":
                mTokens.remove(mToken);
                return new JsonObject();
            case "user/get_nearest_driver":
                return nearestDrivers(num(f.get("lat")), num(f.get("lng")), null);
            case "user/book_rides":
                return book(user, f, "ride");
            case "user/book_meter_rides":
                return book(user, f, "meter");
            case "user/book_airport_rides":
                return book(user, f, "airport");
            case "user/get_accept_ride":
                JsonArray accepted = new JsonArray();
                for (JsonObject ride : ofUser(mRides, user)) {
                    if (is(ride, ACCEPT)) {
                        accepted.add(rideView(ride));
                    }
                }
                return accepted;
            case "user/get_cur_ride_details":
                for (JsonObject ride : ofUser(mRides, user)) {
                    if (is(ride, END) && (!"1".equals(str(ride, "is_payment_done")) || "1".equals(str(ride, "is_extra_after_payment")))) {
                        JsonObject unpaid = rideView(ride).deepCopy();
                        unpaid.addProperty("ride_id", str(ride, "id"));
                        return unpaid;
                    }
                }
                return new JsonObject();
            case "user/get_ride_details":
                return rideView(ownRide(user, f));
            case "user/send_invoice":
                JsonObject invoiced = ownRide(user, f);
                if (!is(invoiced, END, COMPLETE)) {
                    throw fail("Only an ended ride has an invoice");
                }
                send(str(user, "email"), String.format(Locale.US, "Invoice %s of %s: fare %s, extras %s, discount %s, paid %s",
                        str(invoiced, "rides_id"), str(invoiced, "date_of_rides"), str(invoiced, "total_price"),
                        str(invoiced, "total_extra_price_after_payment"), str(invoiced, "discount_price"), str(invoiced, "paid_amount")));
                return rideView(invoiced);
            case "user/get_my_rides":
                return myRides(user, f.get("ride_type"));
            case "user/cancel_rides":
                return cancel(user, ownRide(user, f));
            case "user/modify_rides":
                JsonObject ride = ownRide(user, f);
                if (is(ride, END, COMPLETE, CANCEL)) {
                    throw fail("This ride can no longer be changed");
                }
                setRoute(ride, f);
                return idOf(ride);
            case "user/apply_promocode":
                return applyPromo(user, f);
            case "user/remove_promocode":
                JsonObject promo = find(mSeed.getAsJsonArray("promo_codes"), "id", f.get("promocode_id"), "Unknown promo code");
                JsonObject removed = new JsonObject();
                removed.addProperty("promocode_id", str(promo, "id"));
                removed.addProperty("promocode", str(promo, "promocode"));
                removed.addProperty("discount_type", str(promo, "discount_type"));
                return removed;
            case "user/pay_with_cash":
                return pay(user, f, "cash");
            case "user/pay_with_card":
                return pay(user, f, "card");
            case "user/pay_with_wallet":
                return pay(user, f, "wallet");
            case "user/add_money":
                double amount = num(f.get("amount"));
                if (amount <= 0) {
                    throw fail("Enter an amount above zero");
                }
                checkCard(f);
                user.addProperty("wallet_amount", money(num(str(user, "wallet_amount")) + amount));
                JsonObject wallet = new JsonObject();
                wallet.addProperty("wallet_amount", str(user, "wallet_amount"));
                return wallet;
            case "user/ride_complete":
                JsonObject done = ownRide(user, f);
                if (!is(done, END) || !"1".equals(str(done, "is_payment_done"))) {
                    throw fail("Only an ended, paid ride can be completed");
                }
                done.addProperty("status", COMPLETE);
                return idOf(done);
            case "user/rattings_review":
                return review(user, f);
            case "user/get_extra":
                return mSeed.getAsJsonArray("extra_services");
            case "user/chat":
                f.require("to_user_id", "message");
                JsonObject driver = find(mDrivers, "id", f.get("to_user_id"), "Unknown driver");
                return chat(str(ownRide(user, f), "id"), str(user, "id"), str(driver, "id"), f.get("message"));
            case "user/chat_history":
                JsonArray history = new JsonArray();
                for (JsonObject message : objects(mChats)) {
                    String from = str(message, "iSenderId"), to = str(message, "iReceiverId");
                    if (from.equals(str(user, "id")) && to.equals(f.get("to_user_id"))
                            || to.equals(str(user, "id")) && from.equals(f.get("to_user_id"))) {
                        history.add(message);
                    }
                }
                return reversed(history);
            case "user/getAllNotification":
                JsonArray notifications = new JsonArray();
                for (JsonObject notification : ofUser(mNotifications, user)) {
                    notifications.add(notification);
                }
                return reversed(notifications);
            case "user/readAllNotification":
                for (JsonObject notification : ofUser(mNotifications, user)) {
                    notification.addProperty("is_read", "1");
                }
                return new JsonObject();
            default:
                throw new Fail("404", "Unknown endpoint " + path);
        }
    }

    // ---------------------------------------------------------------- users

    private JsonObject verifyUser(Form f) {
        if (digits(f.get("mobile_no")).length() < 6) {
            throw fail("Enter a valid mobile number");
        }
        JsonObject user = userByMobile(f.get("mobile_no"));
        int code = 1000 + mRandom.nextInt(9000);
        send(f.get("mobile_no"), "Your verification code is:" + code);
        JsonObject check = new JsonObject();
        check.addProperty("OTP", code);
        check.addProperty("UserId", user == null ? 0 : user.get("id").getAsInt());
        return check;
    }

    private JsonObject register(Form f) {
        f.require("first_name", "last_name", "email", "mobile_no", "password");
        if (userByMobile(f.get("mobile_no")) != null) {
            throw fail("This mobile number is already registered");
        }
        if (userBy("email", f.get("email"), null) != null) {
            throw fail("This e-mail address is already registered");
        }
        JsonObject user = mSeed.getAsJsonObject("user_pricing").deepCopy();
        user.addProperty("id", nextId());
        for (String key : new String[]{"first_name", "last_name", "email", "password", "country_code", "facebook_id", "google_id"}) {
            user.addProperty(key, f.get(key));
        }
        user.addProperty("mobile", f.get("mobile_no"));
        for (String key : new String[]{"address", "work_address", "fav_music_album", "profile_image"}) {
            user.addProperty(key, "");
        }
        user.addProperty("wallet_amount", money(0));
        savePhoto(user, f);
        mUsers.add(user);
        return signIn(user, f);
    }

    private JsonObject signIn(JsonObject user, Form f) {
        mToken = Long.toHexString(mRandom.nextLong()) + Long.toHexString(mRandom.nextLong());
        mTokens.put(mToken, str(user, "id"));
        if (!f.get("vPushToken").isEmpty()) {
            user.addProperty("push_token", f.get("vPushToken"));
        }
        return userView(user);
    }

    private JsonObject userView(JsonObject user) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        view.remove("push_token");
        view.addProperty("vAuthToken", mToken);
        return view;
    }

    private JsonObject forgotPassword(Form f) {
        JsonObject user = userByMobile(f.get("phone"));
        if (user == null) {
            throw new Fail("404", "No account has this mobile number");
        }
        String password = Integer.toString(10000000 + mRandom.nextInt(90000000), 36);
        user.addProperty("password", password);
        send(str(user, "mobile"), "Your new password is:" + password);
        return new JsonObject();
    }

    private JsonObject editProfile(JsonObject user, Form f) {
        f.require("mobile", "email");
        if (userBy("mobile", f.get("mobile"), user) != null || userBy("email", f.get("email"), user) != null) {
            throw fail("Another account has this mobile number or e-mail address");
        }
        for (String key : new String[]{"mobile", "email", "address", "work_address", "fav_music_album", "country_code"}) {
            if (f.values.containsKey(key)) {
                user.addProperty(key, f.get(key));
            }
        }
        savePhoto(user, f);
        return userView(user);
    }

    private void savePhoto(JsonObject user, Form f) {
        if (f.files.containsKey("profile_image")) {
            String name = "user" + str(user, "id") + "-" + nextId() + ".jpg";
            mImages.put(name, f.files.get("profile_image"));
            user.addProperty("profile_image", "http://" + mHost + "/images/" + name);
        }
    }

    private JsonObject userByMobile(String mobile) {
        return digits(mobile).isEmpty() ? null : userBy("mobile", mobile, null);
    }

    /** The user other than except whose key matches value (mobile numbers by their digits). */
    private JsonObject userBy(String key, String value, JsonObject except) {
        for (JsonElement item : mUsers) {
            JsonObject user = item.getAsJsonObject();
            boolean same = key.equals("mobile") ? digits(str(user, key)).equals(digits(value))
                    : str(user, key).equalsIgnoreCase(value);
            if (same && user != except) {
                return user;
            }
        }
        return null;
    }

    private void send(String to, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("to", to);
        message.addProperty("text", text);
        mOutbox.add(message);
    }

    // ---------------------------------------------------------------- cars and drivers

    private JsonObject carType(String id) {
        JsonObject car = find(mSeed.getAsJsonArray("car_types"), "id", id, "Unknown car type").deepCopy();
        SimpleDateFormat utc = new SimpleDateFormat("HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        car.addProperty("current_time", utc.format(new Date()));
        return car;
    }

    /** Free drivers (of carTypeId, when given) nearest to the point first, within the seed's radius and count. */
    private JsonArray nearestDrivers(double lat, double lng, String carTypeId) {
        List<JsonObject> free = new ArrayList<>();
        for (JsonElement item : mDrivers) {
            JsonObject driver = item.getAsJsonObject();
            double metres = metres(lat, lng, num(str(driver, "latitude")), num(str(driver, "longitude")));
            if (metres <= mSeed.get("nearest_driver_radius_km").getAsDouble() * 1000 && !busy(driver)
                    && (carTypeId == null || carTypeId.equals(str(driver, "car_type_id")))) {
                JsonObject view = driver.deepCopy();
                view.addProperty("distance", Math.round(metres));
                free.add(view);
            }
        }
        Collections.sort(free, (a, b) -> Long.compare(a.get("distance").getAsLong(), b.get("distance").getAsLong()));
        JsonArray nearest = new JsonArray();
        for (JsonObject driver : free.subList(0, Math.min(free.size(), mSeed.get("nearest_driver_limit").getAsInt()))) {
            nearest.add(driver);
        }
        return nearest;
    }

    private boolean busy(JsonObject driver) {
        for (JsonElement item : mRides) {
            if (str(item.getAsJsonObject(), "driver_id").equals(str(driver, "id")) && is(item.getAsJsonObject(), ACCEPT, START)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- rides

    private JsonObject book(JsonObject user, Form f, String kind) {
        boolean card = "1".equals(f.get("payment"));
        if (card) {
            checkCard(f);
        }
        JsonObject ride = new JsonObject();
        String id = nextId();
        ride.addProperty("id", id);
        ride.addProperty("rides_id", String.format(Locale.US, "RIDE%06d", Integer.parseInt(id)));
        ride.addProperty("user_id", str(user, "id"));
        ride.addProperty("status", PENDING);
        setRoute(ride, f);
        boolean asap = "1".equals(f.get("asap"));
        if (asap) {
            ride.addProperty("date_of_rides", mDateFormat.format(new Date()));
        } else if (date(str(ride, "date_of_rides")).getTime() < System.currentTimeMillis() - 60000) {
            throw fail("The ride time has already passed");
        }
        ride.addProperty("ride_type", kind.equals("airport") ? "airport" : asap ? "now" : "schedule");
        ride.addProperty("is_meter_ride", kind.equals("meter") ? "1" : "0");
        ride.addProperty("discount_price", money(num(f.get("discount_price"))));
        if (!f.get("promocode_id").isEmpty()) {
            JsonObject promo = find(mSeed.getAsJsonArray("promo_codes"), "id", f.get("promocode_id"), "Unknown promo code");
            usePromo(user, promo);
            ride.addProperty("promocode_id", str(promo, "id"));
        }
        double extras = 0;
        for (String price : f.get("extra_price").split(",")) {
            extras += num(price);
        }
        ride.addProperty("extra", f.get("extra"));
        ride.addProperty("flight_number", f.get("flight_number"));
        ride.addProperty("total_extra_price_after_payment", money(extras));
        ride.addProperty("is_extra_after_payment", extras > 0 ? "1" : "0");
        ride.addProperty("is_payment_done", "0");
        ride.addProperty("paid_amount", money(0));
        ride.addProperty("end_ride_date", "");
        for (String key : new String[]{"driver_id", "driver_name", "driver_mobile", "driver_img", "plat_no"}) {
            ride.addProperty(key, "");
        }
        ride.addProperty("ratting", 0.0);
        if (card) {
            settle(ride, num(str(ride, "pay_price")), "card", false);
        }
        mRides.add(ride);
        return idOf(ride);
    }

    /** The fields that booking and modify_rides both send. */
    private void setRoute(JsonObject ride, Form f) {
        f.require("drop_off_lat", "drop_off_lng", "car_type_id");
        List<String> places = f.all("pick_up_location[]"), lats = f.all("pick_up_lat[]"), lngs = f.all("pick_up_lng[]");
        if (places.isEmpty() || places.size() != lats.size() || places.size() != lngs.size()) {
            throw fail("Every pick-up point needs a place, a latitude and a longitude");
        }
        JsonArray pickups = new JsonArray();
        for (int i = 0; i < places.size(); i++) {
            JsonObject pickup = new JsonObject();
            pickup.addProperty("location", places.get(i));
            pickup.addProperty("lat", coordinate(lats.get(i), 90));
            pickup.addProperty("lng", coordinate(lngs.get(i), 180));
            pickups.add(pickup);
        }
        JsonObject car = carType(f.get("car_type_id"));
        ride.add("pickup_locations", pickups);
        ride.addProperty("pick_up_location", places.get(0));
        ride.addProperty("pick_up_lat", str(pickups.get(0).getAsJsonObject(), "lat"));
        ride.addProperty("pick_up_lng", str(pickups.get(0).getAsJsonObject(), "lng"));
        ride.addProperty("drop_off_location", f.get("drop_off_location"));
        ride.addProperty("drop_off_lat", coordinate(f.get("drop_off_lat"), 90));
        ride.addProperty("drop_off_lng", coordinate(f.get("drop_off_lng"), 180));
        ride.addProperty("total_price", money(num(f.get("total_price"))));
        ride.addProperty("pay_price", money(num(f.get("pay_price"))));
        ride.addProperty("min_travel_in_min", money(num(f.get("min_travel_in_min"))));
        ride.addProperty("km_of_rides", money(num(f.get("km_of_rides"))));
        ride.addProperty("date_of_rides", f.get("date_of_rides").isEmpty() ? mDateFormat.format(new Date())
                : mDateFormat.format(date(f.get("date_of_rides"))));
        ride.addProperty("wait_for_minutes", f.get("wait_for_minutes"));
        ride.addProperty("wait_for_minutes_price", f.get("wait_for_minutes_price"));
        ride.addProperty("bid", "1".equals(f.get("bid")) ? "1" : "0");
        ride.addProperty("car_type_id", str(car, "id"));
        ride.addProperty("car_type", str(car, "car_type"));
        ride.addProperty("car_image", str(car, "car_image"));
    }

    /** The stored form "yyyy-MM-dd HH:mm:ss" or the app's "d-M-yyyy H:m:s". */
    private Date date(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "d-M-yyyy H:m:s", "d-M-yyyy H:m"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException e) {
                // next pattern
            }
        }
        throw fail("Unreadable ride date " + text);
    }

    private JsonObject rideView(JsonObject ride) {
        if (!str(ride, "driver_id").isEmpty()) {
            ride.add("ratting", find(mDrivers, "id", str(ride, "driver_id"), "Unknown driver").get("ratting"));
        }
        ride.add("car_types", carType(str(ride, "car_type_id")));
        return ride;
    }

    private JsonArray myRides(JsonObject user, String type) {
        if (!type.equals("upcoming") && !type.equals("past")) {
            throw fail("ride_type is upcoming or past");
        }
        JsonArray list = new JsonArray();
        for (JsonObject ride : ofUser(mRides, user)) {
            if (type.equals("upcoming") ? is(ride, PENDING, ACCEPT) : is(ride, END, COMPLETE, CANCEL)) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "date_of_rides", "pick_up_location", "drop_off_location", "driver_name", "driver_mobile"}) {
                    item.addProperty(key, str(ride, key));
                }
                item.addProperty("driver_vehicle_no", str(ride, "plat_no"));
                item.addProperty("driver_image", str(ride, "driver_img"));
                list.add(item);
            }
        }
        return reversed(list);
    }

    private JsonObject cancel(JsonObject user, JsonObject ride) {
        if (!is(ride, PENDING, ACCEPT)) {
            throw fail("This ride can no longer be cancelled");
        }
        ride.addProperty("status", CANCEL);
        if ("wallet".equals(str(ride, "payment_type"))) {
            user.addProperty("wallet_amount", money(num(str(user, "wallet_amount")) + num(str(ride, "paid_amount"))));
        }
        return idOf(ride);
    }

    private JsonObject ownRide(JsonObject user, Form f) {
        JsonObject ride = find(mRides, "id", f.get("ride_id"), "Ride not found");
        if (!str(ride, "user_id").equals(str(user, "id"))) {
            throw new Fail("404", "Ride not found");
        }
        return ride;
    }

    /** The rides or notifications of the user. */
    private static List<JsonObject> ofUser(JsonArray list, JsonObject user) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject item : objects(list)) {
            if (str(item, "user_id").equals(str(user, "id"))) {
                own.add(item);
            }
        }
        return own;
    }

    private JsonObject review(JsonObject user, Form f) {
        JsonObject ride = ownRide(user, f);
        int stars = (int) num(f.get("ratting"));
        if (!is(ride, END, COMPLETE) || ride.has("user_ratting")) {
            throw fail("Only an ended ride can be rated, once");
        }
        if (stars < 1 || stars > 5) {
            throw fail("The rating is 1 to 5 stars");
        }
        ride.addProperty("user_ratting", stars);
        ride.addProperty("review", f.get("review"));
        JsonObject driver = find(mDrivers, "id", str(ride, "driver_id"), "Unknown driver");
        int count = driver.get("ratting_count").getAsInt();
        driver.addProperty("ratting", Math.round((driver.get("ratting").getAsDouble() * count + stars) / (count + 1) * 10) / 10.0);
        driver.addProperty("ratting_count", count + 1);
        return rideView(ride);
    }

    // ---------------------------------------------------------------- money

    private JsonObject applyPromo(JsonObject user, Form f) {
        JsonObject promo = find(mSeed.getAsJsonArray("promo_codes"), "promocode", f.get("promocode"), "This promo code is not valid");
        if (user.has("used_promocodes") && has(user.getAsJsonArray("used_promocodes"), str(promo, "id"))) {
            throw fail("You have already used this promo code");
        }
        if (str(promo, "valid_until").compareTo(mDateFormat.format(new Date())) < 0) {
            throw fail("This promo code has expired");
        }
        double fare = num(f.get("fare_price"));
        double value = promo.get("discount").getAsDouble();
        double discount = round(str(promo, "discount_type").equals("percentage") ? fare * value / 100 : Math.min(value, fare));
        JsonObject result = new JsonObject();
        result.addProperty("promocode_id", str(promo, "id"));
        result.addProperty("promocode", str(promo, "promocode"));
        result.addProperty("discount_type", str(promo, "discount_type"));
        result.addProperty("fare_price", round(fare));
        result.addProperty("discount", discount);
        result.addProperty("after_promo_price", round(fare - discount));
        return result;
    }

    /** A promo code serves each user once. */
    private static void usePromo(JsonObject user, JsonObject promo) {
        if (!user.has("used_promocodes")) {
            user.add("used_promocodes", new JsonArray());
        }
        if (has(user.getAsJsonArray("used_promocodes"), str(promo, "id"))) {
            throw fail("You have already used this promo code");
        }
        user.getAsJsonArray("used_promocodes").add(str(promo, "id"));
    }

    /**
     * Pays what the ride still owes: is_extra=1 the extras only, is_ride_complete=0 (paying at
     * booking) the fare only, otherwise the fare if unpaid plus any extras.
     */
    private JsonObject pay(JsonObject user, Form f, String method) {
        JsonObject ride = ownRide(user, f);
        if (is(ride, CANCEL)) {
            throw fail("This ride was cancelled");
        }
        double due = 0;
        if (!"1".equals(f.get("is_extra")) && !"1".equals(str(ride, "is_payment_done"))) {
            due += num(str(ride, "pay_price"));
        }
        boolean extras = !"0".equals(f.get("is_ride_complete")) && "1".equals(str(ride, "is_extra_after_payment"));
        if (extras) {
            due += num(str(ride, "total_extra_price_after_payment"));
        }
        if (due <= 0) {
            throw fail("Nothing is left to pay for this ride");
        }
        if (method.equals("card")) {
            checkCard(f);
        } else if (method.equals("wallet")) {
            if (num(str(user, "wallet_amount")) < due) {
                throw fail("Your wallet balance is too low");
            }
            user.addProperty("wallet_amount", money(num(str(user, "wallet_amount")) - due));
        }
        settle(ride, due, method, extras);
        JsonObject paid = idOf(ride);
        paid.addProperty("paid_amount", money(due));
        paid.addProperty("wallet_amount", str(user, "wallet_amount"));
        return paid;
    }

    private void settle(JsonObject ride, double amount, String method, boolean extras) {
        ride.addProperty("is_payment_done", "1");
        if (extras) {
            ride.addProperty("is_extra_after_payment", "0");
        }
        ride.addProperty("payment_type", method);
        ride.addProperty("paid_amount", money(num(str(ride, "paid_amount")) + amount));
    }

    /** What a card processor checks before charging: number (Luhn), expiry, security code. */
    private static void checkCard(Form f) {
        String number = f.get("card_number").replaceAll("[ -]", "");
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
        }
        if (!number.matches("\\d{12,19}") || sum % 10 != 0) {
            throw fail("Your card number is incorrect");
        }
        int month = f.get("exp_month").matches("\\d{1,2}") ? Integer.parseInt(f.get("exp_month")) : 0;
        int year = f.get("exp_year").matches("\\d{2}|\\d{4}") ? Integer.parseInt(f.get("exp_year")) : 0;
        year += year < 100 ? 2000 : 0;
        Calendar now = Calendar.getInstance();
        if (month < 1 || month > 12) {
            throw fail("Your card's expiration month is invalid");
        }
        if (year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
            throw fail("Your card has expired");
        }
        if (!f.get("cvv").matches("\\d{3,4}")) {
            throw fail("Your card's security code is invalid");
        }
    }

    // ---------------------------------------------------------------- driver and pushes

    private JsonElement driver(String action, Form f) {
        if (action.equals("pushes")) {
            return mPushes;
        }
        JsonObject ride = find(mRides, "id", f.get("ride_id"), "Ride not found");
        JsonObject user = find(mUsers, "id", str(ride, "user_id"), "User not found");
        switch (action) {
            case "accept":
                if (!is(ride, PENDING)) {
                    throw fail("Only a pending ride can be accepted");
                }
                JsonArray nearest = nearestDrivers(num(str(ride, "pick_up_lat")), num(str(ride, "pick_up_lng")), str(ride, "car_type_id"));
                JsonObject driver = f.get("driver_id").isEmpty() ? nearest.size() > 0 ? nearest.get(0).getAsJsonObject() : null
                        : find(mDrivers, "id", f.get("driver_id"), "Unknown driver");
                if (driver == null || busy(driver)) {
                    throw fail("No free driver");
                }
                ride.addProperty("driver_id", str(driver, "id"));
                ride.addProperty("driver_name", str(driver, "name"));
                ride.addProperty("driver_mobile", str(driver, "mobile"));
                ride.addProperty("driver_img", str(driver, "image"));
                ride.addProperty("plat_no", str(driver, "plat_no"));
                return push(user, ride, ACCEPT, "2", str(driver, "name") + " accepted your ride");
            case "start":
                if (!is(ride, ACCEPT)) {
                    throw fail("Only an accepted ride can start");
                }
                return push(user, ride, START, "4", "Your ride has started");
            case "end":
                if (!is(ride, START)) {
                    throw fail("Only a started ride can end");
                }
                if ("1".equals(str(ride, "is_meter_ride"))) {
                    f.require("meter_price");
                    ride.addProperty("total_price", money(num(f.get("meter_price"))));
                    ride.addProperty("pay_price", money(num(f.get("meter_price")) - num(str(ride, "discount_price"))));
                }
                double extra = num(f.get("extra_price"));
                if (extra > 0) {
                    ride.addProperty("total_extra_price_after_payment", money(num(str(ride, "total_extra_price_after_payment")) + extra));
                    ride.addProperty("is_extra_after_payment", "1");
                }
                ride.addProperty("end_ride_date", mDateFormat.format(new Date()));
                JsonObject moved = find(mDrivers, "id", str(ride, "driver_id"), "Unknown driver");
                moved.addProperty("latitude", str(ride, "drop_off_lat"));
                moved.addProperty("longitude", str(ride, "drop_off_lng"));
                return push(user, ride, END, "5", "You have arrived. Please pay for your ride");
            case "chat":
                f.require("message");
                if (str(ride, "driver_id").isEmpty()) {
                    throw fail("No driver has this ride");
                }
                return chat(str(ride, "id"), str(ride, "driver_id"), str(user, "id"), f.get("message"));
            case "paid":
                pay(user, f, "cash");
                return push(user, ride, str(ride, "status"), "12", "Your cash payment was received");
            default:
                throw new Fail("404", "Unknown driver action " + action);
        }
    }

    private JsonObject chat(String rideId, String from, String to, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("iMessageId", nextId());
        message.addProperty("iThreadId", rideId);
        message.addProperty("iSenderId", from);
        message.addProperty("iReceiverId", to);
        message.addProperty("vMessage", text);
        message.addProperty("eStatus", "unread");
        message.addProperty("eSenderStatus", "active");
        message.addProperty("eReceiverStatus", "active");
        message.addProperty("dCreatedDate", mDateFormat.format(new Date()));
        mChats.add(message);
        JsonObject user = userBy("id", to, null);
        if (user == null) {
            return message;
        }
        JsonObject ride = find(mRides, "id", rideId, "Ride not found");
        JsonObject push = push(user, ride, str(ride, "status"), "8", text);
        JsonObject data = push.getAsJsonObject("data");
        for (Map.Entry<String, JsonElement> field : message.entrySet()) {
            data.add(field.getKey(), field.getValue());
        }
        data.addProperty("id", rideId);
        data.addProperty("driver_id", from);
        data.addProperty("vName", str(ride, "driver_name"));
        data.addProperty("ride_status", str(ride, "status"));
        return push;
    }

    /** Moves the ride to status, records the push to the user's device and its notification. */
    private JsonObject push(JsonObject user, JsonObject ride, String status, String type, String text) {
        ride.addProperty("status", status);
        JsonObject data = new JsonObject();
        data.addProperty("push_type", type);
        data.addProperty("ride_id", str(ride, "id"));
        data.addProperty("push_from", str(ride, "driver_name"));
        data.addProperty("push_message", text);
        JsonObject push = new JsonObject();
        push.addProperty("to", str(user, "push_token"));
        push.add("data", data);
        mPushes.add(push);
        JsonObject notification = new JsonObject();
        notification.addProperty("id", nextId());
        notification.addProperty("user_id", str(user, "id"));
        notification.addProperty("ride_id", str(ride, "id"));
        notification.addProperty("title", str(ride, "driver_name"));
        notification.addProperty("message", text);
        notification.addProperty("created_date", mDateFormat.format(new Date()));
        notification.addProperty("is_read", "0");
        mNotifications.add(notification);
        return push;
    }

    // ---------------------------------------------------------------- directions

    private JsonObject directions(Form f) {
        // Unlike Google's Directions API, which needs an API key and also geocodes addresses and
        // place names, this stub ignores any key and reads only "lat,lng" pairs. Anything else
        // gives NOT_FOUND with an empty routes array.
        JsonObject result = new JsonObject();
        JsonArray routes = new JsonArray();
        result.add("routes", routes);
        List<double[]> points = new ArrayList<>();
        try {
            points.add(point(f.get("origin")));
            // With optimize:true, Google reorders the waypoints and reports waypoint_order; here
            // that token is dropped and the given order is kept. Google's via: waypoints shape a
            // route without starting a new leg; here a via: point becomes an ordinary stop that
            // adds a leg.
            for (String waypoint : f.get("waypoints").split("\\|")) {
                if (!waypoint.isEmpty() && !waypoint.startsWith("optimize:")) {
                    points.add(point(waypoint.replaceFirst("^via:", "")));
                }
            }
            points.add(point(f.get("destination")));
        } catch (RuntimeException e) {
            result.addProperty("status", "NOT_FOUND");
            return result;
        }
        JsonArray legs = new JsonArray();
        // Google follows the road network and returns many steps per leg. Here each leg is a
        // single straight step: its distance is the great-circle distance, and its duration is
        // that distance covered at SPEED_KMH. No start_address or end_address is given.
        for (int i = 0; i + 1 < points.size(); i++) {
            double[] from = points.get(i), to = points.get(i + 1);
            long metres = Math.round(metres(from[0], from[1], to[0], to[1]));
            long seconds = Math.round(metres / (SPEED_KMH / 3.6));
            JsonObject step = new JsonObject();
            step.add("distance", measure(metres, metres < 1000 ? metres + " m" : String.format(Locale.US, "%.1f km", metres / 1000.0)));
            step.add("duration", measure(seconds, Math.max(1, Math.round(seconds / 60.0)) + " mins"));
            step.add("start_location", location(from));
            step.add("end_location", location(to));
            JsonObject line = new JsonObject();
            line.addProperty("points", encode(points.subList(i, i + 2)));
            step.add("polyline", line);
            JsonObject leg = step.deepCopy();
            leg.remove("polyline");
            JsonArray steps = new JsonArray();
            steps.add(step);
            leg.add("steps", steps);
            legs.add(leg);
        }
        JsonObject route = new JsonObject();
        JsonObject overview = new JsonObject();
        overview.addProperty("points", encode(points));
        route.add("overview_polyline", overview);
        route.add("legs", legs);
        routes.add(route);
        result.addProperty("status", "OK");
        return result;
    }

    private static double[] point(String text) {
        String[] parts = text.split(",");
        double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
        if (parts.length != 2 || !(Math.abs(lat) <= 90) || !(Math.abs(lng) <= 180)) {
            throw new IllegalArgumentException(text);
        }
        return new double[]{lat, lng};
    }

    private static JsonObject measure(long value, String text) {
        JsonObject measure = new JsonObject();
        measure.addProperty("value", value);
        measure.addProperty("text", text);
        return measure;
    }

    private static JsonObject location(double[] point) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", point[0]);
        location.addProperty("lng", point[1]);
        return location;
    }

    /** Google's encoded polyline: 1e5-scaled deltas, zigzag-signed, in 5-bit chunks offset by 63. */
    static String encode(List<double[]> points) {
        StringBuilder encoded = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5), lng = Math.round(point[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long value = delta < 0 ? ~(delta << 1) : delta << 1;
                for (; value >= 0x20; value >>= 5) {
                    encoded.append((char) ((0x20 | (value & 0x1f)) + 63));
                }
                encoded.append((char) (value + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return encoded.toString();
    }

    /** Great-circle (haversine) distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    // ---------------------------------------------------------------- small helpers

    private String nextId() {
        return Integer.toString(++mLastId);
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean is(JsonObject ride, String... statuses) {
        for (String status : statuses) {
            if (status.equals(str(ride, "status"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject find(JsonArray list, String key, String value, String notFound) {
        for (JsonElement item : list) {
            if (!value.isEmpty() && str(item.getAsJsonObject(), key).equalsIgnoreCase(value)) {
                return item.getAsJsonObject();
            }
        }
        throw new Fail("404", notFound);
    }

    private static boolean has(JsonArray list, String value) {
        for (JsonElement item : list) {
            if (item.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject idOf(JsonObject ride) {
        JsonObject id = new JsonObject();
        id.addProperty("ride_id", str(ride, "id"));
        return id;
    }

    private static JsonArray reversed(JsonArray list) {
        JsonArray reversed = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            reversed.add(list.get(i));
        }
        return reversed;
    }

    private static List<JsonObject> objects(JsonArray list) {
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement item : list) {
            objects.add(item.getAsJsonObject());
        }
        return objects;
    }

    private static double num(String text) {
        try {
            return text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw fail("Not a number: " + text);
        }
    }

    private static String coordinate(String text, double limit) {
        if (text.trim().isEmpty() || !(Math.abs(num(text)) <= limit)) {
            throw fail("Not a coordinate: " + text);
        }
        return text.trim();
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String digits(String text) {
        return text.replaceAll("\\D", "");
    }
}
