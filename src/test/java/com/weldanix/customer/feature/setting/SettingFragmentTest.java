/*
 * Robolectric tests of the settings screen opened from MainActivity. switchLanguage taps the
 * language option and takes the one language the dialog offers. It then checks the stored language
 * code, the default Locale and the restart of MainActivity, and waits for the server to record the
 * same language. changePassword fills the three fields of the password dialog and presses change.
 * The tests check a password change by signing in with the new password, and check three refusals
 * that leave the old password working.
 */
package com.weldanix.customer.feature.setting;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.weldanix.customer.Backend;
import com.weldanix.customer.R;
import com.weldanix.customer.app.AppSharedPreferences;
import com.weldanix.customer.feature.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void switchesFromHebrewToEnglishAndBackRestartingTheAppInIt() throws Exception {
        Backend.signIn("+972501700061");
        // The dialog offers English while Hebrew is active, then Hebrew, whose code in
        // java.util.Locale is the older "iw".
        switchLanguage(Backend.open(R.id.nav_setting), "English", "en");
        switchLanguage(Backend.open(R.id.nav_setting), "Hebrew", "iw");
    }

    @Test
    public void changesThePasswordThatTheNextSignInTakes() throws Exception {
        Backend.signIn("+972501700062");
        MainActivity main = Backend.open(R.id.nav_setting);
        changePassword(main, "secret1", "secret9", "secret9");
        // The change has worked once a login with "secret9" gets a reply other than null.
        Backend.await(() -> Backend.post("user/login", "mobile_no", "+972501700062", "password", "secret9") != null);
    }

    @Test
    public void refusesEmptyFieldsAMismatchAndAWrongOldPassword() throws Exception {
        Backend.signIn("+972501700063");
        MainActivity main = Backend.open(R.id.nav_setting);
        changePassword(main, "secret1", "", "");
        // Empty new fields and a mismatch are refused at once; the wrong old password is refused
        // later, so that case waits for its toast.
        assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast());
        changePassword(main, "secret1", "secret8", "secret7");
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
        changePassword(main, "secret0", "secret8", "secret8");
        Backend.await(() -> "The old password is not correct".equals(ShadowToast.getTextOfLatestToast()));
        // After all three refusals the original "secret1" still signs in.
        assertTrue(Backend.post("user/login", "mobile_no", "+972501700063", "password", "secret1") != null);
    }

    /** Takes the language that the dialog offers, then starts MainActivity again as the app asks. */
    private static void switchLanguage(MainActivity main, String offered, String code) throws Exception {
        Backend.click(main.findViewById(R.id.tv_change_lang));
        // The dialog shows one language view, holding the language that is not active now.
        TextView language = ShadowDialog.getLatestDialog().findViewById(R.id.tv_launguage);
        assertEquals(offered, language.getText().toString());
        language.performClick();
        assertEquals(code, AppSharedPreferences.getInstance(main).getString("language"));
        // Switching also changes the JVM default Locale, not only the stored preference.
        assertEquals(new Locale(code), Locale.getDefault());
        // MainActivity finishes and starts itself again; the restart intent is then built into a
        // new activity.
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, restart).setup();
        // Building the new activity has to send the chosen code to the server.
        Backend.await(() -> code.equals(Backend.start().lastLanguage()));
    }

    private static void changePassword(MainActivity main, String old, String password, String again) {
        Backend.click(main.findViewById(R.id.tv_change_pwd));
        // The password dialog is the latest dialog shown after the tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) dialog.findViewById(R.id.et_new_pwd)).setText(password);
        ((EditText) dialog.findViewById(R.id.et_new_cpwd)).setText(again);
        dialog.findViewById(R.id.btn_change).performClick();
    }
}
