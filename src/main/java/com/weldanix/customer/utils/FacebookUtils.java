/*
 * Wraps Facebook login and a profile Graph request for one activity, and observes the given
 * lifecycle so that init registers the login callback on ON_CREATE. callGetProfileDetails first
 * records which request is pending. It then either sends the asynchronous Graph request when the
 * SDK holds a current access token, or starts login. On login success the callback reads the
 * recorded type and calls callGetProfileDetails again. The parsed profile goes to
 * getProfileDetails, which is empty here, so callers receive it only by overriding that method.
 */
package com.weldanix.customer.utils;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.weldanix.customer.model.facebook.FbUserModel;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookUtils implements LifecycleObserver {
    /**
     * Tags the profile request so the login callback knows which call to resume; it is the only
     * value the switch checks.
     */
    private static final int GRAPH_TYPE_GET_PROFILE = 101;
    private static final String EMAIL = "email";
    private CallbackManager callbackManager;
    private Activity mActivity;
    /**
     * Read permissions asked for at login; email and birthday are among the fields the /me request
     * reads.
     */
    private String[] permissionArray = {EMAIL, "public_profile", "user_birthday"};

    /**
     * -1 means no request is pending. It is set before login starts and is never reset, so every
     * later successful login re-runs the profile request.
     */
    private int graphCAllType = -1;

    public FacebookUtils(Lifecycle lifecycle, Activity mActivity, CallbackManager callbackManager) {
        this.mActivity = mActivity;
        this.callbackManager = callbackManager;
        // The lifecycle brings a new observer up to its current state, so init still runs if the
        // owner is already created.
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void init() {
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Resume the request that triggered the login
                        switch (graphCAllType) {
                            // Example: without a token, callGetProfileDetails sets 101 and logs
                            // in; on success this case calls it again, isLogin is now true, and
                            // the Graph request is sent.
                            case GRAPH_TYPE_GET_PROFILE:
                                callGetProfileDetails();
                                break;
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
    }

    public boolean isLogin() {
        // Only checks that the SDK holds a current token, not whether it grants the requested
        // permissions.
        return getAccessToker() != null;
    }

    public AccessToken getAccessToker() {
        return AccessToken.getCurrentAccessToken();
    }

    public void loginCall() {
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList(permissionArray));
    }

    public void callGetProfileDetails() {
        this.graphCAllType = GRAPH_TYPE_GET_PROFILE;
        if (isLogin()) {
            // picture comes back as a nested object (picture.data.url), so it is read separately
            // below.
            GraphRequest graphRequest = GraphRequest.newGraphPathRequest(getAccessToker(), "/me?fields=id,first_name,last_name,birthday,email,gender,picture", new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    if (response.getError() == null) {
                        JSONObject jsonObject = response.getJSONObject();
                        FbUserModel fbUserModel = (FbUserModel) Converter.jsonObjectToClass(response.getJSONObject(), FbUserModel.class);
                        try {
                            // If picture.data.url is absent, the exception is only printed and the
                            // model is still delivered without an image.
                            fbUserModel.setProfile_image(jsonObject.getJSONObject("picture").getJSONObject("data").getString("url"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        getProfileDetails(fbUserModel);
                    } else {
                        // On a Graph error the message is shown through Helper, and
                        // getProfileDetails is not called.
                        Helper.showError(mActivity, response.getError().getErrorMessage());
                    }
                }
            });
            graphRequest.executeAsync();
        } else {
            // Without a token the profile is fetched only after the login callback's onSuccess
            // resumes it.
            loginCall();
        }
    }

    // Hook for subclasses to receive the loaded profile
    public void getProfileDetails(FbUserModel fbUserModel) {

    }

    public void logout() {
        // After this, isLogin returns false until the next login.
        LoginManager.getInstance().logOut();
    }
}
