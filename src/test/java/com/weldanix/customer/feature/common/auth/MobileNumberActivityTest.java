/*
 * Checks the mobile number screen alone, built without the launcher, so the login flag is set by
 * hand first. The keypad and the remove key edit the number; Next asks for four permissions and
 * does nothing while two are denied; with all granted, an invalid number only raises a toast and
 * starts no screen.
 */
package com.weldanix.customer.feature.common.auth;

import android.Manifest;
import android.widget.EditText;

import com.weldanix.customer.Backend;
import com.weldanix.customer.R;
import com.weldanix.customer.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.weldanix.customer.feature.common.auth.LoginActivityTest.dial;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MobileNumberActivityTest {

    /** Nothing is sent while location and SMS are refused, nor for a number that is not valid. */
    @Test
    public void numberIsSentOnlyWithPermissionsAndWhenValid() throws Exception {
        Backend.start();
        MyApplication.LOGIN_SIGNUP_FLAG = "login";
        MobileNumberActivity mobile = Robolectric.buildActivity(MobileNumberActivity.class).setup().get();
        // Ten digits are dialled and the remove key takes off the last, leaving nine, the number
        // later rejected as invalid.
        dial(mobile, "0522345678");
        mobile.findViewById(R.id.ivRemove).performClick();
        assertEquals("052234567", ((EditText) mobile.findViewById(R.id.activity_login_edNumber)).getText().toString());

        mobile.findViewById(R.id.activity_mobilenumber_btnNext).performClick();
        // Discards any recorded start so the null check at the end sees only starts after the
        // permissions are granted.
        shadowOf(mobile).getNextStartedActivity();
        String[] asked = shadowOf(mobile).getLastRequestedPermission().requestedPermissions;
        assertEquals(4, asked.length);
        // Answers the request with the first two permissions granted and the last two denied; no
        // toast may follow.
        mobile.onRequestPermissionsResult(143, asked, new int[]{0, 0, -1, -1});
        assertNull(ShadowToast.getLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        mobile.findViewById(R.id.activity_mobilenumber_btnNext).performClick();
        // With all permissions granted, the nine-digit number is rejected with the valid-number
        // error and no screen starts.
        assertEquals(mobile.getString(R.string.error_enter_valid_no), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mobile).getNextStartedActivity());
    }
}
