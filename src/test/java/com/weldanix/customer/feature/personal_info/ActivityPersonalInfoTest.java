/*
 * Robolectric tests of the registration form in ActivityPersonalInfo, each starting with no stored
 * user and no social-login user. registerWithPhoto goes through the sign-up code flow from
 * LoginActivityTest and takes a camera photo through the permission callback and the chooser
 * dialog. It then fills the form, reaches MainActivity, checks the current user's fields and
 * downloads the stored profile image. The second test builds the screen straight from a
 * CheckUserModel. It sends four forms that each break one rule and expects one toast each, then
 * expects the server's refusal of a taken e-mail.
 */
package com.weldanix.customer.feature.personal_info;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.weldanix.customer.Backend;
import com.weldanix.customer.R;
import com.weldanix.customer.app.AppSharedPreferences;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.feature.common.auth.LoginActivityTest;
import com.weldanix.customer.model.CheckUserModel;
import com.weldanix.customer.model.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.weldanix.customer.feature.common.auth.LoginActivityTest.international;
import static com.weldanix.customer.feature.common.auth.LoginActivityTest.newNumber;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityPersonalInfoTest {

    @Before
    public void signedOut() throws Exception {
        Backend.start();
        // Clearing the stored user details and MyApplication.USER_SOCIAL makes each test start
        // signed out.
        AppSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).storeUserDetails(null);
        MyApplication.USER_SOCIAL = null;
    }

    /**
     * fill sets all four fields and presses register without waiting, so callers must wait for any
     * server reply themselves.
     */
    private static void fill(Activity info, String first, String last, String email, String password) {
        ((EditText) info.findViewById(R.id.personal_info_edt_first_name)).setText(first);
        ((EditText) info.findViewById(R.id.personal_info_edt_last_name)).setText(last);
        ((EditText) info.findViewById(R.id.personal_info_edt_email)).setText(email);
        ((EditText) info.findViewById(R.id.personal_info_edt_password)).setText(password);
        info.findViewById(R.id.personal_info_btn_register).performClick();
    }

    @Test
    public void registerWithPhoto() throws Exception {
        String number = newNumber();
        ActivityPersonalInfo info = LoginActivityTest.enterCode(LoginActivityTest.openResend(R.id.login_btn_signup, number),
                number, ActivityPersonalInfo.class);
        info.findViewById(R.id.personal_info_img_profile).performClick();
        // The first activity started by the photo tap is taken off the queue and dropped, so the
        // next read returns the camera intent.
        shadowOf(info).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The test calls the permission callback itself with request code 143 and the result 0,
        // which is PackageManager.PERMISSION_GRANTED, and then picks the first item of the chooser
        // list.
        info.onRequestPermissionsResult(143, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(info).getNextStartedActivity();
        Bitmap thumbnail = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        // The camera result hands back a 120 by 90 bitmap in the "data" extra, as a thumbnail
        // capture would.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        fill(info, "Yael", "Mizrahi", number + "@example.org", "yael-pass");
        LoginActivityTest.next(info, MainActivity.class);

        UserModel user = MyApplication.CURRENT_USER;
        assertEquals("Yael Mizrahi " + number + "@example.org " + international(number),
                user.getFirstName() + " " + user.getLastName() + " " + user.getEmail() + " " + user.getMobile());
        // The profile image is downloaded with OkHttp from the URL stored on the current user.
        byte[] photo = new OkHttpClient().newCall(new Request.Builder().url(user.getProfileImage()).build()).execute().body().bytes();
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(photo));
        // The stored image is 400 by 300: both sides of the 120 by 90 thumbnail are scaled by the
        // same 10/3, so its 4:3 shape is kept.
        assertEquals(400, image.getWidth());
        assertEquals(300, image.getHeight());
    }

    /** The first failing field is named, in the code's order; the server's refusal is shown. */
    @Test
    public void fieldsAreCheckedInOrderThenByTheServer() throws Exception {
        String taken = newNumber();
        // A user is registered with the taken number, and the last form puts that number into its
        // e-mail so the server refuses it.
        Backend.register(international(taken));
        CheckUserModel checked = new CheckUserModel();
        // The form's own user gets a fresh number with country code 972.
        checked.setMobileNo(international(newNumber()));
        checked.setCountryCode("972");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPersonalInfo.class)
                .putExtra(ActivityPersonalInfo.ARGUMENT_ITEM_DATA, checked);
        ActivityPersonalInfo info = Robolectric.buildActivity(ActivityPersonalInfo.class, intent).setup().get();
        // Each row breaks one rule: a first name that is only a space, an empty last name, an
        // e-mail without a dotted domain, and a five-character password.
        String[][] forms = {
                {" ", "Cohen", "ron@example.com", "secret1"},
                {"Ron", "", "ron@example.com", "secret1"},
                {"Ron", "Cohen", "ron@example", "secret1"},
                {"Ron", "Cohen", "ron@example.com", "12345"},
        };
        // Both name rows expect the same error_user_name message.
        int[] messages = {R.string.error_user_name, R.string.error_user_name, R.string.error_email_address, R.string.error_password};
        for (int i = 0; i < forms.length; i++) {
            // Resetting the toasts before each row makes the latest toast belong to that row.
            ShadowToast.reset();
            fill(info, forms[i][0], forms[i][1], forms[i][2], forms[i][3]);
            assertEquals(info.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        fill(info, "Ron", "Cohen", international(taken) + "@example.com", "secret1");
        // After the last reset the password error is toast one and the server's refusal is toast
        // two, so a count of 2 means the reply has arrived.
        Backend.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("This e-mail address is already registered", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());
        assertNull(MyApplication.CURRENT_USER);
    }
}
