/*
 * Runs the forgot-password path for a registered number. The number reaches the code screen
 * through the log-in button, the forgot screen asks for a new password, and the password Backend
 * put in its SMS outbox is used to log in. LoginActivityTest's helpers supply the number, the
 * screen steps and the outbox lookup, and the test ends by checking the signed-in user's mobile in
 * E.164 form.
 */
package com.weldanix.customer.feature.common.auth;

import android.widget.EditText;

import com.weldanix.customer.Backend;
import com.weldanix.customer.R;
import com.weldanix.customer.app.AppSharedPreferences;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.feature.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.weldanix.customer.feature.common.auth.LoginActivityTest.international;
import static com.weldanix.customer.feature.common.auth.LoginActivityTest.lastSms;
import static com.weldanix.customer.feature.common.auth.LoginActivityTest.newNumber;
import static com.weldanix.customer.feature.common.auth.LoginActivityTest.next;
import static com.weldanix.customer.feature.common.auth.LoginActivityTest.openResend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Test
    public void newPasswordIsSentBySmsAndLogsIn() throws Exception {
        // This class has no @Before, so it clears the stored user details itself to start signed
        // out.
        AppSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).storeUserDetails(null);
        String number = newNumber();
        Backend.register(international(number));
        ResendActivity resend = openResend(R.id.login_btn_login, number);
        resend.findViewById(R.id.tv_forgot_pwd).performClick();
        ForgotPasswordActivity forgot = next(resend, ForgotPasswordActivity.class);
        ((EditText) forgot.findViewById(R.id.forgot_password_edt_mobile)).setText(number);
        forgot.findViewById(R.id.forgot_password_btn_submit).performClick();
        // The toast comes only after the request is answered, so the test waits for it before
        // checking its text and that the forgot screen finished.
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.s1_forgot_password_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(forgot.isFinishing());
        // Takes the text between the first and the second ':' (or to the end) as the new password;
        // an SMS without ':' would throw ArrayIndexOutOfBoundsException here.
        String password = lastSms(international(number)).split(":")[1];
        ((EditText) resend.findViewById(R.id.et_pwd)).setText(password);
        resend.findViewById(R.id.activity_resend_btnNext).performClick();
        next(resend, MainActivity.class);
        assertEquals(international(number), MyApplication.CURRENT_USER.getMobile());
    }
}
