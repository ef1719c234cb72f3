/*
 * Exercises the refusals on the code screen for a registered number. In code mode, Next without a
 * code and Next with a wrong code each show their own toast; in password mode, Next without a
 * password and Next with a wrong one do the same, the last only after Backend answers. Neither
 * screen may start another activity, and no user is signed in at the end.
 */
package com.weldanix.customer.feature.common.auth;

import android.widget.EditText;

import com.weldanix.customer.Backend;
import com.weldanix.customer.R;
import com.weldanix.customer.app.AppSharedPreferences;
import com.weldanix.customer.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.weldanix.customer.feature.common.auth.LoginActivityTest.international;
import static com.weldanix.customer.feature.common.auth.LoginActivityTest.lastSms;
import static com.weldanix.customer.feature.common.auth.LoginActivityTest.newNumber;
import static com.weldanix.customer.feature.common.auth.LoginActivityTest.openResend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResendActivityTest {

    /** A missing or wrong code, a missing or wrong password: each is named and nobody signs in. */
    @Test
    public void wrongOrMissingCodeAndPasswordAreRefused() throws Exception {
        // This class has no @Before, so it clears the stored user details itself to start signed
        // out.
        AppSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).storeUserDetails(null);
        String number = newNumber();
        Backend.register(international(number));
        ResendActivity code = openResend(R.id.login_btn_signup, number);
        code.findViewById(R.id.activity_resend_btnNext).performClick();
        assertEquals(code.getString(R.string.please_enter_otp), ShadowToast.getTextOfLatestToast());
        // Picks a code that differs from the one sent: 2222 if the last SMS ends in 1111,
        // otherwise 1111.
        LoginActivityTest.dial(code, lastSms(international(number)).endsWith("1111") ? "2222" : "1111");
        code.findViewById(R.id.activity_resend_btnNext).performClick();
        assertEquals(code.getString(R.string.incorrect_otp), ShadowToast.getTextOfLatestToast());

        // The same number through Log in opens the password mode of a second code screen.
        ResendActivity password = openResend(R.id.login_btn_login, number);
        password.findViewById(R.id.activity_resend_btnNext).performClick();
        // An empty password is refused at once, with no wait for Backend.
        assertEquals(password.getString(R.string.error_password), ShadowToast.getTextOfLatestToast());
        ((EditText) password.findViewById(R.id.et_pwd)).setText("secret2");
        password.findViewById(R.id.activity_resend_btnNext).performClick();
        // A wrong password needs Backend's answer, so the test waits for a toast containing
        // Invalid before checking the full text.
        Backend.await(() -> ShadowToast.getTextOfLatestToast().contains("Invalid"));
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(code).getNextStartedActivity());
        assertNull(shadowOf(password).getNextStartedActivity());
        assertNull(MyApplication.CURRENT_USER);
    }
}
