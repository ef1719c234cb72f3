/*
 * Static helpers that keep no state of their own: debug logging under a shared tag or the caller's
 * tag, long and short toasts, a connectivity check, hiding the soft keyboard and scaling a bitmap.
 * Each works only from the Context, Activity or Bitmap passed in.
 */
package com.weldanix.customer.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class Helper {

    private static final String TAG = "Customer";

    public static void logDisplay(String message) {
        Log.d(TAG, message);
    }

    public static void logDisplay(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Toast, so it works with an Application context too.
     */
    public static void showError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means nothing is up, so the check answers false instead of failing
        // on the next call.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view's window token still names this window, so the
            // input method can close its keyboard.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Scales the image so its longer side is maxSide, keeping the aspect ratio.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSide) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (width > height) {
            // The float cast keeps the fraction until rounding. For example, 800x600 with maxSide
            // 200 gives height round(600*200/800) = 150, so 200x150. Math.max keeps a very thin
            // side at one pixel, because createScaledBitmap needs positive sizes. Smaller images
            // are scaled up the same way.
            height = Math.max(1, Math.round((float) height * maxSide / width));
            width = maxSide;
        } else {
            width = Math.max(1, Math.round((float) width * maxSide / height));
            height = maxSide;
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
}
