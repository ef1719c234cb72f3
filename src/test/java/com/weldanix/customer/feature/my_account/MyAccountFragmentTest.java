package com.weldanix.customer.feature.my_account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.weldanix.customer.Backend;
import com.weldanix.customer.R;
import com.weldanix.customer.feature.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.weldanix.customer.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAccountFragmentTest {

    @Before
    public void forgetPicasso() throws Exception {
        // Picasso keeps state for the whole process. It is reset before each test so an image
        // loaded earlier cannot satisfy a later wait.
        Backend.forgetPicasso();
    }

    @Test
    public void editsTheProfileWithPickedAddressesAndAResizedCameraPhoto() throws Exception {
        MainActivity main = openForEditing("+972501700041");
        // The edit field shows the number without its country code: "+972501700041" shows as
        // "501700041".
        assertEquals("501700041", text(main, R.id.edt_mobile));
        ((EditText) main.findViewById(R.id.edt_mobile)).setText("0502223344");
        ((EditText) main.findViewById(R.id.edt_email)).setText("noa.levi@example.com");
        Backend.click(main.findViewById(R.id.edt_location));
        Backend.pickPlace(main, "Home", "Ibn Gabirol St 10, Tel Aviv", 32.0787, 34.7818);
        Backend.click(main.findViewById(R.id.edt_work));
        Backend.pickPlace(main, "Azrieli", "Menachem Begin Rd 132, Tel Aviv", 32.0745, 34.7920);
        ((EditText) main.findViewById(R.id.edt_music)).setText("Abbey Road");
        Backend.click(main.findViewById(R.id.img_edit_image));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888)));
        // The shown photo is scaled so its longer side is 400: 1200x900 becomes 400x300.
        assertEquals(300, shownPhoto(main).getIntrinsicHeight());

        Backend.click(main.findViewById(R.id.txt_edit));
        // Saving is asynchronous. The typed "0502223344" is shown as "+972502223344", with the
        // leading zero dropped and the code added.
        Backend.await(() -> text(main, R.id.txt_mobile).equals("+972502223344"));
        assertEquals("Ibn Gabirol St 10, Tel Aviv", text(main, R.id.txt_location));
        assertEquals("Menachem Begin Rd 132, Tel Aviv", text(main, R.id.txt_work));
        assertEquals("Abbey Road", text(main, R.id.txt_music));
        assertEquals("noa.levi@example.com", text(main, R.id.txt_email));
        JsonObject user = Backend.post("user/myProfile").getAsJsonObject();
        // The image is fetched from the saved profile URL, so this checks the size that was
        // uploaded, not only the size on screen.
        byte[] bytes = new OkHttpClient().newCall(new Request.Builder().url(user.get("profile_image").getAsString()).build())
                .execute().body().bytes();
        Bitmap uploaded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(400, uploaded.getWidth());
        assertEquals(300, uploaded.getHeight());
    }

    @Test
    public void aGalleryPhotoThatCannotBeOpenedIsSkippedAndAnotherIsShownResized() throws Exception {
        MainActivity main = openForEditing("+972501700042");
        Backend.click(main.findViewById(R.id.img_edit_image));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(main.getCacheDir(), "deleted.jpg"))));
        Backend.click(main.findViewById(R.id.img_edit_image));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(main).getNextStartedActivity();
        Uri picked = Uri.parse("content://media/external/images/media/4242");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 600x1000 PNG scaled so its longer side is 400 becomes 240x400.
        Bitmap.createBitmap(600, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The content resolver serves the PNG bytes for the picked URI, as the gallery would.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(240, shownPhoto(main).getIntrinsicWidth());
    }

    @Test
    public void savingRefusesABadMobileNumberThenABadEmail() throws Exception {
        MainActivity main = openForEditing("+972501700043");
        ((EditText) main.findViewById(R.id.edt_mobile)).setText("12");
        Backend.click(main.findViewById(R.id.txt_edit));
        // The two-digit number is refused before the email is checked.
        assertEquals("Please enter a valid mobile number", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.edt_mobile)).setText("0502223355");
        ((EditText) main.findViewById(R.id.edt_email)).setText("noa@");
        Backend.click(main.findViewById(R.id.txt_edit));
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached the server, so the stored number is unchanged.
        assertEquals("+972501700043", Backend.post("user/myProfile").getAsJsonObject().get("mobile").getAsString());
    }

    @Test
    public void aNumberOfAnotherCountryIsSavedUnderItsOwnCode() throws Exception {
        Backend.signIn("+972501700045");
        // The number and its country code 91 are changed on the server before the screen opens.
        Backend.post("user/edit_profile", "mobile", "+919876500045", "email", "in45@example.com", "country_code", "91");
        MainActivity main = Backend.open(R.id.nav_my_account);
        Backend.await(() -> text(main, R.id.txt_mobile_up).equals("+919876500045"));
        Backend.click(main.findViewById(R.id.txt_edit));
        // The edit field drops the number's own code, 91, not 972.
        assertEquals("9876500045", text(main, R.id.edt_mobile));
        Backend.click(main.findViewById(R.id.txt_edit));
        // Saving the unchanged number must raise no validation toast.
        assertNull(ShadowToast.getLatestToast());
        Backend.await(() -> text(main, R.id.txt_edit).equals(main.getString(R.string.edit)));
        JsonObject user = Backend.post("user/myProfile").getAsJsonObject();
        assertEquals("+919876500045", user.get("mobile").getAsString());
        // The country code stays 91 after the save.
        assertEquals("91", user.get("country_code").getAsString());
    }

    @Test
    public void leavingBeforeTheProfileArrivesDropsItsRequest() throws Exception {
        Backend.signIn("+972501700044");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((NavigationView) main.findViewById(R.id.main_navigation)).getMenu();
        // My account is opened and then replaced by Settings at once, before its profile request
        // can answer.
        for (int item : new int[]{R.id.nav_my_account, R.id.nav_setting}) {
            main.onNavigationItemSelected(menu.findItem(item));
            main.getSupportFragmentManager().executePendingTransactions();
        }
        // This gives the request real time to answer, then runs whatever it posted. The dropped
        // answer must not show a toast.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    /** My account of a new user, in edit mode, with the photo permissions granted. */
    private static MainActivity openForEditing(String mobile) throws Exception {
        Backend.signIn(mobile);
        MainActivity main = Backend.open(R.id.nav_my_account);
        // "Test User" appears once the profile of the new user has loaded.
        Backend.await(() -> text(main, R.id.txt_name_up).equals("Test User"));
        Backend.click(main.findViewById(R.id.txt_edit));
        // The photo permissions are granted before any test opens the photo dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return main;
    }

    /** The photo shown once Picasso has loaded it (it hands images over in batches, 200 ms apart). */
    private static Drawable shownPhoto(MainActivity main) throws Exception {
        ImageView photo = main.findViewById(R.id.img_profile);
        // The wait ends only once the longer side is 400. An earlier drawable that is not yet
        // scaled does not end it.
        Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return photo.getDrawable() != null
                    && Math.max(photo.getDrawable().getIntrinsicWidth(), photo.getDrawable().getIntrinsicHeight()) == 400;
        });
        return photo.getDrawable();
    }

}
