/*
 * Covers sign-in and sign-up from the launcher through the number, code and password screens to
 * MainActivity or ActivityPersonalInfo, including Google and Facebook accounts. Its public static
 * helpers form a chain that other test classes reuse: openResend builds LoginActivity, taps a
 * button and hands the started MobileNumberActivity to verifyNumber, which grants permissions,
 * dials and waits for ResendActivity; enterCode then feeds Backend's last SMS back in as a
 * received broadcast. next is the one step between screens: it waits for the started intent,
 * checks its target and builds that activity from it. signedOut runs before each test, so every
 * test here begins with Backend started and no stored user.
 */
package com.weldanix.customer.feature.common.auth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Button;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.chaos.view.PinView;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonObject;
import com.weldanix.customer.Backend;
import com.weldanix.customer.R;
import com.weldanix.customer.app.AppSharedPreferences;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.feature.personal_info.ActivityPersonalInfo;
import com.weldanix.customer.model.CheckUserModel;
import com.weldanix.customer.model.facebook.FbUserModel;
import com.weldanix.customer.utils.Converter;
import com.weldanix.customer.utils.FacebookUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in jobs, from the launcher on, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Shared and unseeded, so numbers and ids differ from run to run.
     */
    private static final Random RANDOM = new Random();
    /**
     * Keypad button ids indexed by digit value: KEYS[d] is the button for digit d, which dial
     * relies on.
     */
    private static final int[] KEYS = {R.id.btnZero, R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour,
            R.id.btnFive, R.id.btnSix, R.id.btnSeven, R.id.btnEeight, R.id.btnNine};

    /** An Israeli mobile number as dialled at home (0522-0529: all valid), new to the stand-in. */
    public static String newNumber() {
        // nextInt(8000000) gives 0 to 7999999, so the suffix runs from 2000000 to 9999999 and the
        // number always has ten digits, e.g. 5000000 gives 0527000000.
        return "052" + (2000000 + RANDOM.nextInt(8000000));
    }

    /** The same number as the app sends it (E.164). */
    public static String international(String national) {
        // Drops the leading character and prefixes +972, e.g. 0527000000 becomes +972527000000;
        // the input must start with the trunk 0 or a real digit is lost.
        return "+972" + national.substring(1);
    }

    public static void dial(Activity activity, String digits) {
        // Each character must be a digit 0-9; anything else, such as '+', gives an index outside
        // KEYS and throws.
        for (char digit : digits.toCharArray()) {
            activity.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    /** Waits for the screen that from starts next and builds it from the intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // Peeks first so the wait does not consume the intent; getNextStartedActivity then removes
        // it, so a second call of next on the same activity sees the following start.
        Backend.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        // Fails at once if the app went to a different screen than the one expected.
        assertEquals(type.getName(), started.getComponent().getClassName());
        // setup takes the new activity through create, start, resume and visible with the app's
        // own intent and extras.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Launcher, the button (log in or sign up), the number dialled and sent: the code screen. */
    public static ResendActivity openResend(int button, String number) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(button).performClick();
        return verifyNumber(next(login, MobileNumberActivity.class), number);
    }

    static ResendActivity verifyNumber(MobileNumberActivity mobile, String number) throws Exception {
        // Grants location and SMS permissions up front so the number screen does not stop at a
        // permission request; MobileNumberActivityTest covers the refused case.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        dial(mobile, number);
        mobile.findViewById(R.id.activity_mobilenumber_btnNext).performClick();
        return next(mobile, ResendActivity.class);
    }

    /** The code SMS the stand-in sent to the number arrives; the user taps Next. */
    public static <T extends Activity> T enterCode(ResendActivity resend, String number, Class<T> type) throws Exception {
        // The text is the newest SMS Backend sent the number, so after a resend the second code is
        // the one delivered.
        receiveSms("+97235551234", lastSms(international(number)));
        resend.findViewById(R.id.activity_resend_btnNext).performClick();
        return next(resend, type);
    }

    /** The last text that the stand-in "sent by SMS" to the number. */
    public static String lastSms(String to) throws Exception {
        // Scans the whole outbox in order and keeps overwriting, so the newest match wins; returns
        // null if nothing was ever sent to the number.
        String text = null;
        for (JsonObject sms : Backend.start().outbox()) {
            if (sms.get("to").getAsString().equals(to)) {
                text = sms.get("text").getAsString();
            }
        }
        return text;
    }

    /** Broadcasts an SMS-DELIVER PDU (no SMSC, UCS-2 text) as the radio hands one over. */
    static void receiveSms(String from, String text) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // Encodes the sender as semi-octets: the + is dropped and an odd digit count is padded
        // with F; an even from.length() means an odd digit count, e.g. +97235551234 has 11 digits
        // and becomes 97235551234F.
        String digits = from.substring(1) + (from.length() % 2 == 0 ? "F" : "");
        // The third byte is the sender's digit count without the pad, from.length() - 1, e.g. 11.
        pdu.write(new byte[]{0, 0x04, (byte) (from.length() - 1), (byte) 0x91});
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written low digit first, so 97 becomes the byte 0x79 and the last pair
            // 4F becomes 0xF4.
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        // The body is UTF-16 big-endian, two bytes per char of text, and the header written next
        // ends with that byte count.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(new byte[]{0, 0x08, 0x42, 0x10, 0x20, 0x30, 0x40, 0x50, 0, (byte) body.length});
        pdu.write(body);
        Object[] pdus = {pdu.toByteArray()};
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus));
        // Idles the main looper so receivers of the broadcast have run before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void signedOut() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).storeUserDetails(null);
    }

    @Test
    public void launcherShowsLoginChoices() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int[] ids = {R.id.login_btn_login, R.id.login_btn_signup, R.id.login_btn_facebook, R.id.login_btn_google};
        String[] texts = {"Log in", "Sign up", "Continue with Facebook", "Continue with Google"};
        // ids and texts are parallel arrays; each button must be shown and carry the matching
        // label.
        for (int i = 0; i < ids.length; i++) {
            Button button = activity.findViewById(ids[i]);
            assertTrue(button.isShown());
            assertEquals(texts[i], button.getText().toString());
        }
    }

    /** A user with a British number picks the country, dials the number at home form, logs in. */
    @Test
    public void logInWithMobileNumberAndPassword() throws Exception {
        // A British mobile number in home form, 07801000000 to 07809999999, registered in E.164 as
        // +44 with the leading 0 dropped.
        String number = "0780" + (1000000 + RANDOM.nextInt(9000000));
        Backend.register("+44" + number.substring(1));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_btn_login).performClick();
        MobileNumberActivity mobile = next(login, MobileNumberActivity.class);
        mobile.findViewById(R.id.ccp_login_country).performClick();
        // The country picker opens as an AlertDialog whose list items equal the display name plus
        // the dial code; clicking the match switches the country before verifyNumber dials.
        ListView countries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < countries.getCount(); i++) {
            if (countries.getItemAtPosition(i).equals(new Locale("", "GB").getDisplayCountry() + " +44")) {
                countries.performItemClick(null, i, i);
            }
        }
        ResendActivity resend = verifyNumber(mobile, number);
        // A registered number reached through Log in shows the password block, so the password
        // path is taken rather than the code.
        assertTrue(resend.findViewById(R.id.ll_password).isShown());
        ((EditText) resend.findViewById(R.id.et_pwd)).setText("secret1");
        resend.findViewById(R.id.activity_resend_btnNext).performClick();
        next(resend, MainActivity.class);
        // The user is checked both in memory and in the stored details, so the login was also
        // persisted.
        assertEquals("+44" + number.substring(1), MyApplication.CURRENT_USER.getMobile());
        assertEquals("+44" + number.substring(1), AppSharedPreferences.getInstance(resend).getUserDetails(false).getMobile());
    }

    @Test
    public void newNumberVerifiedByResentSmsCodeGoesToSignUp() throws Exception {
        String number = newNumber();
        ResendActivity resend = openResend(R.id.login_btn_signup, number);
        // Sign up with an unknown number shows the code block instead of the password.
        assertTrue(resend.findViewById(R.id.ll_otp).isShown());
        String first = lastSms(international(number));
        resend.findViewById(R.id.btn_resend).performClick();
        // Waits until the outbox's newest text for the number differs from the first, i.e. the
        // resend produced a new SMS.
        Backend.await(() -> !first.equals(lastSms(international(number))));
        ActivityPersonalInfo info = enterCode(resend, number, ActivityPersonalInfo.class);
        // The PIN view must hold the code part of the newest SMS, which shows the received
        // broadcast filled it in.
        assertEquals(lastSms(international(number)).split(":")[1], ((PinView) resend.findViewById(R.id.pinView)).getText().toString());
        // The code screen hands the personal-info screen a CheckUserModel with the E.164 number
        // and the country code without '+'.
        CheckUserModel checked = info.getIntent().getParcelableExtra(ActivityPersonalInfo.ARGUMENT_ITEM_DATA);
        assertEquals(international(number), checked.getMobileNo());
        assertEquals("972", checked.getCountryCode());
    }

    @Test
    public void smsCodeLogsInKnownNumber() throws Exception {
        String number = newNumber();
        Backend.register(international(number));
        // For a registered number, Sign up with the right code goes straight to MainActivity, and
        // the user's email is expected to be the E.164 number followed by @example.com.
        enterCode(openResend(R.id.login_btn_signup, number), number, MainActivity.class);
        assertEquals(international(number) + "@example.com", MyApplication.CURRENT_USER.getEmail());
    }

    @Test
    public void googleAccountSignsUpOnceThenLogsIn() throws Exception {
        String googleId = "g" + RANDOM.nextInt(1000000000);
        LoginActivity login = signInWithGoogle(googleId);
        MobileNumberActivity mobile = next(login, MobileNumberActivity.class);
        // An unknown Google account is sent to the number screen with the global flag set to
        // signup.
        assertEquals("signup", MyApplication.LOGIN_SIGNUP_FLAG);
        String number = newNumber();
        ActivityPersonalInfo info = enterCode(verifyNumber(mobile, number), number, ActivityPersonalInfo.class);
        // The Google account's first name, last name and email arrive prefilled on the
        // personal-info screen.
        assertEquals("Dana", ((EditText) info.findViewById(R.id.personal_info_edt_first_name)).getText().toString());
        assertEquals("Levi", ((EditText) info.findViewById(R.id.personal_info_edt_last_name)).getText().toString());
        assertEquals(googleId + "@example.com", ((EditText) info.findViewById(R.id.personal_info_edt_email)).getText().toString());
        ((EditText) info.findViewById(R.id.personal_info_edt_password)).setText("dana-pass");
        info.findViewById(R.id.personal_info_btn_register).performClick();
        next(info, MainActivity.class);

        // With the stored user cleared, the same Google id must skip the number screen and end on
        // MainActivity with the number registered the first time.
        AppSharedPreferences.getInstance(info).storeUserDetails(null);
        next(signInWithGoogle(googleId), MainActivity.class);
        assertEquals(international(number), MyApplication.CURRENT_USER.getMobile());
    }

    /** Taps the Google button; Google's sign-in screen answers with the account. */
    private static LoginActivity signInWithGoogle(String googleId) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_btn_google).performClick();
        // The Google button starts a sign-in activity; its intent is kept so the result is
        // delivered against that same request.
        Intent google = shadowOf(login).getNextStartedActivity();
        // The account is built locally from the id, with the id followed by @example.com as its
        // email.
        GoogleSignInAccount account = GoogleSignInAccount.create(googleId, null, googleId + "@example.com",
                "Dana Levi", "Dana", "Levi", null, Long.MAX_VALUE / 2000, googleId, Collections.emptySet());
        // receiveResult hands RESULT_OK and the account, in the googleSignInAccount extra, to the
        // launcher's onActivityResult.
        shadowOf(login).receiveResult(google, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        return login;
    }

    /**
     * Facebook's login screen answers with a token; the app then asks Facebook's Graph for the
     * profile, which cannot be reached here, so the test hands FacebookUtils the Graph reply.
     */
    @Test
    public void facebookAccountSignsUpWithItsId() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clears any earlier token so the check on the current token after the result refers to
        // this login only.
        AccessToken.setCurrentAccessToken(null);
        login.findViewById(R.id.login_btn_facebook).performClick();
        Intent facebook = shadowOf(login).getNextStartedActivity();
        String facebookId = "fb" + RANDOM.nextInt(1000000000);
        AccessToken token = new AccessToken("token-" + facebookId, FacebookSdk.getApplicationId(), facebookId,
                Arrays.asList("email", "public_profile"), null, null, null, null);
        // Writes a LoginClient.Result field by field in the order its CREATOR reads them: a code
        // name, the token, two null strings, the request taken from the started intent, and -1; a
        // different order would make createFromParcel misread the fields.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("SUCCESS");
        parcel.writeParcelable(token, 0);
        parcel.writeString(null);
        parcel.writeString(null);
        parcel.writeParcelable(facebook.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request"), 0);
        parcel.writeInt(-1);
        // Rewinds the parcel so reading starts at the first written field.
        parcel.setDataPosition(0);
        // The Result class is reached by reflection through its public static CREATOR field, and
        // the request inside it is the one the SDK put in the started intent.
        Parcelable result = (Parcelable) ((Parcelable.Creator<?>) Class.forName("com.facebook.login.LoginClient$Result")
                .getField("CREATOR").get(null)).createFromParcel(parcel);
        shadowOf(login).receiveResult(facebook, Activity.RESULT_OK, new Intent().putExtra("com.facebook.LoginFragment:Result", result));
        assertEquals(facebookId, AccessToken.getCurrentAccessToken().getUserId());
        // The SDK now asks Graph for /me; that fails here and the app shows the error.
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        // No screen has started, since the profile never arrived.
        assertNull(shadowOf(login).peekNextStartedActivity());

        // This JSON is used as the Graph reply: converted to FbUserModel and passed to the
        // launcher's private mFacebookUtils through reflection, which carries the flow on as if
        // the profile had loaded.
        JSONObject me = new JSONObject().put("id", facebookId).put("first_name", "Noa").put("last_name", "Cohen")
                .put("email", facebookId + "@example.com");
        Field utils = LoginActivity.class.getDeclaredField("mFacebookUtils");
        utils.setAccessible(true);
        ((FacebookUtils) utils.get(login)).getProfileDetails((FbUserModel) Converter.jsonObjectToClass(me, FbUserModel.class));
        String number = newNumber();
        ActivityPersonalInfo info = enterCode(verifyNumber(next(login, MobileNumberActivity.class), number), number, ActivityPersonalInfo.class);
        assertEquals("Noa", ((EditText) info.findViewById(R.id.personal_info_edt_first_name)).getText().toString());
        ((EditText) info.findViewById(R.id.personal_info_edt_password)).setText("noa-pass");
        info.findViewById(R.id.personal_info_btn_register).performClick();
        next(info, MainActivity.class);
        // After registration the social-login data kept in MyApplication is cleared.
        assertNull(MyApplication.USER_SOCIAL);

        // A second profile delivery for the same Facebook id, on a fresh launcher with no stored
        // user, must log straight in with the number registered above.
        AppSharedPreferences.getInstance(info).storeUserDetails(null);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((FacebookUtils) utils.get(again)).getProfileDetails((FbUserModel) Converter.jsonObjectToClass(me, FbUserModel.class));
        next(again, MainActivity.class);
        assertEquals(international(number), MyApplication.CURRENT_USER.getMobile());
    }
}
