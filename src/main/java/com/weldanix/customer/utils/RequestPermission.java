package com.weldanix.customer.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.weldanix.customer.custome_view.CustomActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions with request code CustomActivity.REQUEST_CODE_PERMISSION; the
 * activity passes its results to onRequestPermissionsResult, which answers the last caller.
 */
public class RequestPermission {

    private final Activity mActivity;
    private final boolean mOpenSettingsWhenBlocked;
    /**
     * Only one request is pending at a time: a new call replaces the callback of the previous one.
     */
    private PermissionCallBack mCallBack;

    /**
     * With openSettingsWhenBlocked, a permission the user has blocked ("don't ask again") opens
     * the app's system settings after the callback.
     */
    public RequestPermission(Activity activity, boolean openSettingsWhenBlocked) {
        mActivity = activity;
        mOpenSettingsWhenBlocked = openSettingsWhenBlocked;
    }

    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void permissionRequestShow(PermissionCallBack callBack, String... permissions) {
        mCallBack = callBack;
        ActivityCompat.requestPermissions(mActivity, permissions, CustomActivity.REQUEST_CODE_PERMISSION);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != CustomActivity.REQUEST_CODE_PERMISSION || mCallBack == null) {
            return;
        }
        boolean isDenied = false;
        List<Boolean> isBlocked = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            boolean denied = grantResults[i] != PackageManager.PERMISSION_GRANTED;
            isDenied |= denied;
            // Denied with no rationale to show means the system will no longer ask. This list
            // keeps one entry per result, in request order.
            isBlocked.add(denied && !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[i]));
        }
        // Cleared before the call, so a request made from inside the callback keeps its own
        // callback, and a repeated result is ignored.
        PermissionCallBack callBack = mCallBack;
        mCallBack = null;
        // An interrupted request delivers no results and counts as not granted.
        callBack.callBack(grantResults.length > 0 && !isDenied, isDenied, isBlocked);

        // Settings open after the callback has run, and only once however many permissions are
        // blocked.
        if (mOpenSettingsWhenBlocked && isBlocked.contains(true)) {
            mActivity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", mActivity.getPackageName(), null)));
        }
    }

    public interface PermissionCallBack {
        /**
         * @param isGrant             every permission was granted
         * @param isDenied            at least one was denied
         * @param isPermanentlyDenied per permission, in request order: denied and blocked from
         *                            being asked again
         */
        void callBack(boolean isGrant, boolean isDenied, List<Boolean> isPermanentlyDenied);
    }
}
