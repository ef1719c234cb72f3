/*
 * Base activity for the app's screens. In onCreate it switches the window to full screen with no
 * title, loads the stored user details, and creates three things: a progress dialog tied to this
 * activity's lifecycle, a permission helper that fragments share, and a web API repository. As the
 * ApiResponse callback, the default handlers show the dialog before a request and hide it on
 * success, failure or no internet; subclasses override them for real handling. onStop cancels
 * every request made through the repository. Logging out clears the app's user state, closes the
 * whole task and opens the login screen.
 */
package com.weldanix.customer.custome_view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.JsonObject;
import com.weldanix.customer.app.AppConstants;
import com.weldanix.customer.app.AppSharedPreferences;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.feature.common.auth.LoginActivity;
import com.weldanix.customer.network.APIError;
import com.weldanix.customer.network.ApiProcess;
import com.weldanix.customer.network.ApiResponse;
import com.weldanix.customer.network.WebApiRepository;
import com.weldanix.customer.utils.Helper;
import com.weldanix.customer.utils.RequestPermission;

import org.json.JSONObject;

import retrofit2.Call;

public abstract class CustomActivity extends AppCompatActivity implements AppConstants, ApiResponse {

    private final String TAG = "Activity";
    private Call<JsonObject> logoutQuery;

    protected WebApiRepository mWebApiRepository;

    public RequestPermission m_RequestPermission;
    public static final int REQUEST_CODE_PERMISSION = 143;

    public CustomProgressDialog m_ProgressDialog;

    public CustomActivity() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The framework refuses window feature requests once the decor view has been installed, so
        // this has to happen before anything creates content.
        requestWindowFeature(Window.FEATURE_NO_TITLE); /* <== Never move this pice of code, this should be called before super.onCreate */
        // FLAG_FULLSCREEN hides the status bar for every screen that extends this class.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        ViewGroup root_view = findViewById(android.R.id.content);
        /**
         * Initialize the SharedPreference AppSharedPreferences Manager
         * */
        AppSharedPreferences.getInstance(this).getUserDetails(true);

        /**
         * Initialize the Custom Progress dialog
         * */
        m_ProgressDialog = new CustomProgressDialog(getLifecycle(), this);

        // The helper is created only if it does not already exist, so
        // CustomFragment.initRequestPermission and this call both end up with the same instance.
        initRequestPermission();

        // A new repository is built on each onCreate. A screen that comes back through onStart
        // without a new onCreate must send its requests again, because onStop cancelled them.
        mWebApiRepository = new WebApiRepository(this, true, getApplication());
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWebApiRepository != null) {
            mWebApiRepository.cancelAllApi();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Creates the helper lazily, at most once per activity instance.
     */
    public void initRequestPermission() {
        if (m_RequestPermission == null) {
            m_RequestPermission = new RequestPermission(this, false);
        }
    }

    /**
     * A user counts as logged in only when CURRENT_USER is set and has a non-null auth token.
     * Example: with a null user, checkUserAbleToLogin(true) calls logout(), which finishes this
     * activity, and then returns false; checkUserAbleToLogin(false) only returns false.
     */
    public boolean checkUserAbleToLogin(boolean logout) {
        boolean isLoggedIn = MyApplication.CURRENT_USER != null && MyApplication.CURRENT_USER.getVAuthToken() != null;
        if (logout) {
            if (!isLoggedIn) {
                logout();
            }
        }
        return isLoggedIn;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Helper.logDisplay(requestCode + " <---> " + REQUEST_CODE_PERMISSION);
        // Only results with request code 143 go to the shared helper; any other code is handled by
        // super alone.
        if (m_RequestPermission != null && requestCode == REQUEST_CODE_PERMISSION) {
            m_RequestPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * This default only hides the dialog. A subclass that overrides it must hide the dialog itself
     * or call super.
     */
    @Override
    public void successResponse(Object response, int apiCode) {
        m_ProgressDialog.hide();
    }

    @Override
    public void failureResponse(APIError error, int apiCode) {
        m_ProgressDialog.hide();
    }

    @Override
    public void noInternet() {
        m_ProgressDialog.hide();
    }

    @Override
    public void preRequest() {
        m_ProgressDialog.show();
    }

    @Override
    public void logout() {
        logoutRemoveUserData();
    }

    /**
     * Logout the user and clear all data and redirect to login
     * */
    public void logoutRemoveUserData() {
        logoutQuery = null;
        m_ProgressDialog.show();
        MyApplication.clearOnLogout();
        m_ProgressDialog.hide();

        Intent i = new Intent(this, LoginActivity.class);
        // finishAffinity closes every activity below this one in the task, so pressing back on the
        // login screen cannot return to signed-in screens.
        finishAffinity();
        startActivity(i);
        finish();
    }

    /**
     * Call API to logout the user
     * */
    private void callWebApiLogout() {
        if (logoutQuery != null) {
            logoutQuery.cancel();
            logoutQuery = null;
        }
        logoutQuery = MyApplication.get(getApplication()).getWebService().callLogout(MyApplication.getAuthIdString());
        ApiProcess.callWebApi(getApplication(), logoutQuery, new ApiResponse() {
            @Override
            public void successResponse(Object data, int apiCode) {
                if (m_ProgressDialog != null) {
                    m_ProgressDialog.hide();
                }
                logoutRemoveUserData();
            }

            @Override
            public void failureResponse(APIError error, int apiCode) {
                if (m_ProgressDialog != null) {
                    m_ProgressDialog.hide();
                }
                logoutRemoveUserData();
            }

            @Override
            public void noInternet() {
                if (m_ProgressDialog != null) {
                    m_ProgressDialog.hide();
                }
                logoutRemoveUserData();

            }

            @Override
            public void preRequest() {
                if (m_ProgressDialog != null) {
                    m_ProgressDialog.show();
                }
            }

            // Left empty because every other outcome of this call already ends in
            // logoutRemoveUserData.
            @Override
            public void logout() {
            }
        }, JSONObject.class, true, 101);
    }

}
