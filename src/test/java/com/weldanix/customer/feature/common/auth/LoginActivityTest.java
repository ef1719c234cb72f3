package com.weldanix.customer.feature.common.auth;

import android.app.Activity;
import android.widget.Button;

import com.weldanix.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void launcherShowsLoginChoices() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int[] ids = {R.id.login_btn_login, R.id.login_btn_signup, R.id.login_btn_facebook, R.id.login_btn_google};
        String[] texts = {"Log in", "Sign up", "Continue with Facebook", "Continue with Google"};
        for (int i = 0; i < ids.length; i++) {
            Button button = activity.findViewById(ids[i]);
            assertTrue(button.isShown());
            assertEquals(texts[i], button.getText().toString());
        }
    }
}
