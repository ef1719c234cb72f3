/*
 * Wraps Google Sign-In for one activity and observes the given lifecycle so init builds the client
 * on ON_CREATE. signIn launches the sign-in screen with RC_SIGN_IN. The host activity must pass
 * the result to handleSignInResult, which caches the account and hands it to the empty
 * loginCompleted hook. isAlreadyLogin refreshes the cache from the last signed-in account,
 * getAccountDetails returns the cache, and logout clears it. signIn and logout use the client, so
 * they depend on init having run.
 */
package com.weldanix.customer.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleUtils implements LifecycleObserver {

    private static final String TAG = "GOOGLE Sign IN";
    /**
     * Lets handleSignInResult recognise its own result; other request codes are ignored.
     */
    private static final int RC_SIGN_IN = 10009;
    private final Activity m_Context;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Cached account: filled by isAlreadyLogin or a successful sign-in, and nulled on failure or
     * logout.
     */
    private GoogleSignInAccount mGoogleccount;

    public GoogleUtils(Lifecycle lifecycle, Activity m_Context) {
        this.m_Context = m_Context;
        lifecycle.addObserver(this);
    }

    @SuppressLint("RestrictedApi")
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void init() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestId()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(m_Context, gso);

    }

    @SuppressLint("RestrictedApi")
    public boolean isAlreadyLogin() {
        // Also overwrites the cache, so getAccountDetails afterwards returns this last signed-in
        // account or null.
        mGoogleccount = GoogleSignIn.getLastSignedInAccount(m_Context);
        return mGoogleccount != null;
    }

    public void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();

        // The result arrives in the activity's onActivityResult, not here.
        m_Context.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void handleSignInResult(int requestCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; its status
                // code is logged and loginCompleted is skipped.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                mGoogleccount = account;
                loginCompleted(account);


            } catch (ApiException e) {
                Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
                mGoogleccount = null;
            }
        }
    }

    // Hook for subclasses to receive the signed-in account
    public void loginCompleted(GoogleSignInAccount account) {

    }

    public GoogleSignInAccount getAccountDetails() {
        return mGoogleccount;
    }

    @SuppressLint("RestrictedApi")
    public void logout() {
        // signOut returns a task that is not awaited; the cache is cleared at once regardless of
        // its outcome.
        mGoogleSignInClient.signOut();
        mGoogleccount = null;
    }
}
