package com.weldanix.customer.feature.common.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonObject;
import com.weldanix.customer.R;
import com.weldanix.customer.app.AppSharedPreferences;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.custome_view.CustomActivity;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.model.UserModel;
import com.weldanix.customer.model.facebook.FbUserModel;
import com.weldanix.customer.network.APIError;
import com.weldanix.customer.utils.Converter;
import com.weldanix.customer.utils.FacebookUtils;
import com.weldanix.customer.utils.GoogleUtils;

/**
 * Launcher: a stored session goes straight to MainActivity; otherwise the user logs in or signs up
 * by phone, or through Facebook or Google (API 1008), where an unknown account goes on to sign up.
 */
public class LoginActivity extends CustomActivity implements View.OnClickListener {

    public static final String LOGIN_TYPE_FACEBOOK = "facebook";
    public static final String LOGIN_TYPE_GOOGLE = "google";

    /** Which account MyApplication.USER_SOCIAL comes from; ActivityPersonalInfo sends its id as that. */
    public static String SOCIAL_LOGIN_TYPE = "";

    private Button btnLogin, btnSignup, btnFacebook, btnGoogle;

    private CallbackManager mCallbackManager;
    private FacebookUtils mFacebookUtils;
    private GoogleUtils mGoogleUtils;

    /** The social account whose id was last sent with 1008. */
    private FbUserModel mSocialUser;
    private String mSocialType;

    @Override
    protected void onCreate(@Nullable Bundle p_Bundle) {
        super.onCreate(p_Bundle);
        // With a stored session, the layout and the social helpers are never created.
        if (checkUserAbleToLogin(false)) {
            // openMain() finishes this activity, so Back from MainActivity does not return to the
            // login screen.
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);
        btnLogin = findViewById(R.id.login_btn_login);
        btnSignup = findViewById(R.id.login_btn_signup);
        btnFacebook = findViewById(R.id.login_btn_facebook);
        btnGoogle = findViewById(R.id.login_btn_google);

        btnLogin.setOnClickListener(this);
        btnSignup.setOnClickListener(this);
        btnFacebook.setOnClickListener(this);
        btnGoogle.setOnClickListener(this);

        // The SDK's init provider only runs where the platform starts providers; this call does
        // nothing once the SDK is up.
        FacebookSdk.sdkInitialize(getApplicationContext());
        // This one manager is shared with FacebookUtils and fed every activity result from
        // onActivityResult().
        mCallbackManager = CallbackManager.Factory.create();
        mFacebookUtils = new FacebookUtils(getLifecycle(), this, mCallbackManager) {
            @Override
            public void getProfileDetails(FbUserModel fbUserModel) {
                callSocialApi(fbUserModel, LOGIN_TYPE_FACEBOOK);
            }
        };
        mGoogleUtils = new GoogleUtils(getLifecycle(), this) {
            @Override
            public void loginCompleted(GoogleSignInAccount account) {
                // Same fields as the Facebook profile, so sign-up reads both alike.
                JsonObject profile = new JsonObject();
                // The Google id goes under "id", the key the Facebook profile uses, so getId() and
                // the social call work the same for both.
                profile.addProperty("id", account.getId());
                profile.addProperty("first_name", account.getGivenName());
                profile.addProperty("last_name", account.getFamilyName());
                profile.addProperty("email", account.getEmail());
                callSocialApi((FbUserModel) Converter.jsonObjectToClass(profile, FbUserModel.class), LOGIN_TYPE_GOOGLE);
            }
        };
    }

    @Override
    public void onClick(View view) {
        if (view == btnLogin) {
            // Plain phone login and signup pass no social account. A previous social attempt is
            // therefore not carried into the form.
            openMobileNumber("login", null, "");
        } else if (view == btnSignup) {
            openMobileNumber("signup", null, "");
        } else if (view == btnFacebook) {
            mFacebookUtils.callGetProfileDetails();
        } else if (view == btnGoogle) {
            mGoogleUtils.signIn();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both helpers, each with the request code, so it can tell its own
        // result apart.
        super.onActivityResult(requestCode, resultCode, data);
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        mGoogleUtils.handleSignInResult(requestCode, data);
    }

    private void callSocialApi(FbUserModel user, String type) {
        // Kept before the call, so either reply handler can pass this account on to sign-up.
        mSocialUser = user;
        mSocialType = type;
        mWebApiRepository.callSocialApi(user.getId(), type);
    }

    /**
     * Phone sign-in or sign-up; a social account passed here is kept for the sign-up form.
     */
    private void openMobileNumber(String flag, FbUserModel socialUser, String socialType) {
        // The next screens read these static fields, so they are set before the activity starts.
        MyApplication.LOGIN_SIGNUP_FLAG = flag;
        MyApplication.USER_SOCIAL = socialUser;
        SOCIAL_LOGIN_TYPE = socialType;
        startActivity(new Intent(this, MobileNumberActivity.class));
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void successResponse(Object p_Response, int reqId) {
        super.successResponse(p_Response, reqId);
        if (reqId == API_CODE_SOCIAL_LOGIN) {
            UserModel user = (UserModel) p_Response;
            // Only a reply with an auth token signs in. A user without one, or no user, goes on to
            // sign-up.
            if (user != null && user.getVAuthToken() != null) {
                // Stored and made MyApplication.CURRENT_USER before MainActivity starts.
                AppSharedPreferences.getInstance(this).storeUserDetails(user);
                openMain();
            } else {
                openMobileNumber("signup", mSocialUser, mSocialType);
            }
        }
    }

    /** The server refuses a social id it does not know: that account signs up. */
    @Override
    public void failureResponse(APIError error, int reqId) {
        super.failureResponse(error, reqId);
        if (reqId == API_CODE_SOCIAL_LOGIN) {
            // Every failure of 1008 ends here, whatever its cause, and opens sign-up with the kept
            // account.
            openMobileNumber("signup", mSocialUser, mSocialType);
        }
    }
}
