/*
 * Base fragment that mirrors CustomActivity. It has its own lifecycle-bound progress dialog and
 * its own web API repository, and uses the same default show/hide ApiResponse handlers. It hides
 * the soft keyboard at several lifecycle points. The login check, the permission helper and logout
 * all go to the host activity, which must be a CustomActivity or the casts throw
 * ClassCastException. onStop cancels this fragment's pending requests.
 */
package com.weldanix.customer.custome_view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import com.weldanix.customer.app.AppConstants;
import com.weldanix.customer.app.AppSharedPreferences;
import com.weldanix.customer.network.APIError;
import com.weldanix.customer.network.ApiResponse;
import com.weldanix.customer.network.WebApiRepository;
import com.weldanix.customer.utils.Helper;
import com.weldanix.customer.utils.RequestPermission;

public abstract class CustomFragment extends Fragment implements AppConstants, ApiResponse {

    public CustomProgressDialog m_ProgressDialog;
    public RequestPermission m_RequestPermission;
    protected WebApiRepository mWebApiRepository;

    /**
     * Works only while the fragment's view is attached to a window. Before onCreateView, or after
     * the view is detached, getView() or its token is null and nothing happens. getActivity() must
     * be non-null.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            if (getView() != null && getView().getWindowToken() != null) {
                inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides any keyboard left open by the previous screen once the host activity is ready.
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideKeyboard();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Initialize the SharedPreference AppSharedPreferences Manager
         * */
        AppSharedPreferences.getInstance(getActivity()).getUserDetails(true);

        // Built in onCreate, where the fragment is already attached, so getActivity() is
        // available.
        mWebApiRepository = new WebApiRepository(this, true, getActivity().getApplication());

        initProgress();
        initRequestPermission();

    }

    public boolean checkUserAbleToLogin(boolean logout) {
        // The result depends on the host's CURRENT_USER check. Passing true can finish the host
        // activity.
        return ((CustomActivity) getActivity()).checkUserAbleToLogin(logout);
    }

    @Override
    public void onStart() {
        super.onStart();
        Helper.hideKeyboard(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Helper.hideKeyboard(getActivity());

        if (mWebApiRepository != null) {
            mWebApiRepository.cancelAllApi();
        }
    }

    /**
     * The dialog follows the fragment's lifecycle, not the activity's, so it is removed when this
     * fragment is destroyed.
     */
    public void initProgress() {
        if (m_ProgressDialog == null) {
            m_ProgressDialog = new CustomProgressDialog(getLifecycle(), getContext());
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();

    }

    /**
     * Makes sure the host has created its helper, then reuses that same instance. This way the
     * host's onRequestPermissionsResult delivers code 143 results to the object this fragment
     * asked through.
     */
    public void initRequestPermission() {
        if (m_RequestPermission == null) {
            if (((CustomActivity) getActivity()).m_RequestPermission == null) {
                ((CustomActivity) getActivity()).initRequestPermission();
            }
            m_RequestPermission = ((CustomActivity) getActivity()).m_RequestPermission;
        }
    }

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
        ((CustomActivity) getActivity()).logout();
    }
}
