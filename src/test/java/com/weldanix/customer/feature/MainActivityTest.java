/*
 * Each test signs users in with Backend.signIn and then checks three things: which screen starts
 * next (through LoginActivityTest.next), whether the stored user details and CURRENT_USER are
 * cleared, and whether the backend still accepts each user's token, through post.
 */
package com.weldanix.customer.feature;

import android.support.design.widget.NavigationView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weldanix.customer.Backend;
import com.weldanix.customer.R;
import com.weldanix.customer.app.AppSharedPreferences;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.feature.common.auth.LoginActivity;
import com.weldanix.customer.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.weldanix.customer.feature.common.auth.LoginActivityTest.international;
import static com.weldanix.customer.feature.common.auth.LoginActivityTest.newNumber;
import static com.weldanix.customer.feature.common.auth.LoginActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Session: a stored one opens home from the launcher; logout and a refused token end it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Posts to the stand-in with the user's token, as the app does; answers the reply's status. */
    private static String post(String path, UserModel user) throws Exception {
        // An empty form body keeps this a POST; the token goes in the Vauthtoken header with a
        // "Bearer " prefix.
        Request request = new Request.Builder().url(MyApplication.BASE_URL + path)
                .header("Vauthtoken", "Bearer " + user.getVAuthToken()).post(new FormBody.Builder().build()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        // Only "status" is read: "200" for a token the backend accepts and "401" for one it
        // refuses, as the assertions use them.
        return new JsonParser().parse(body).getAsJsonObject().get("status").getAsString();
    }

    @Test
    public void storedSessionOpensHomeAndLogoutEndsIt() throws Exception {
        // The second sign-in overwrites the stored session, so the other user's token stays live
        // at the backend without being the app's session.
        UserModel other = Backend.signIn(international(newNumber()));
        UserModel user = Backend.signIn(international(newNumber()));
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a session stored, the launcher finishes at once and starts MainActivity.
        assertTrue(launcher.isFinishing());
        MainActivity main = next(launcher, MainActivity.class);
        NavigationView navigation = main.findViewById(R.id.main_navigation);
        // Calls the drawer handler directly instead of clicking the menu item.
        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_logout));
        next(main, LoginActivity.class);
        assertNull(MyApplication.CURRENT_USER);
        assertNull(AppSharedPreferences.getInstance(main).getUserDetails(false));
        // The logout also ended the token at the backend, but only the stored user's: the other
        // user's token is still accepted.
        assertEquals("401", post("user/myProfile", user));
        assertEquals("200", post("user/myProfile", other));
    }

    @Test
    public void sessionEndedElsewhereLogsOut() throws Exception {
        UserModel user = Backend.signIn(international(newNumber()));
        // Ending the session through the backend leaves the app holding a stored token that is now
        // refused when MainActivity starts.
        assertEquals("200", post("user/logout", user));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertNull(AppSharedPreferences.getInstance(main).getUserDetails(false));
    }
}
