/*
 * Factory methods that each build, but do not show, a title-less cancelable Dialog around one
 * layout resource, with a white drawable as the window background. They differ only in layout and
 * width. The payment and card-detail dialogs fill the screen width, and the rest take 85% of the
 * screen's pixel width. Height always wraps the content. Callers look up the views inside the
 * dialog and call show themselves.
 */
package com.weldanix.customer.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.Window;

import com.weldanix.customer.R;

public class CustomDialog {

    /* Payment Dialog*/
    public static Dialog paymentDailog(Context context) {
        // requestWindowFeature has to come before setContentView, since Android rejects feature
        // requests once content has been added.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payment_dailog);
        dialog.setCancelable(true);
        // This drawable replaces the window's default dialog background.
        Drawable d = context.getResources().getDrawable(R.drawable.dialog_white_drawable);
        dialog.getWindow().setBackgroundDrawable(d);
        // The window is set after the content so the full-width layout is applied.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Built the same way as paymentDailog, but with the dialog_payment_with_cash layout; it is
     * also full width.
     */
    public static Dialog paymentDailogWithCash(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_payment_with_cash);
        dialog.setCancelable(true);
        Drawable d = context.getResources().getDrawable(R.drawable.dialog_white_drawable);
        dialog.getWindow().setBackgroundDrawable(d);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Full-width dialog holding dialog_card_detail; back press can cancel it, as
     * setCancelable(true) allows.
     */
    public static Dialog cardDetailDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_card_detail);
        dialog.setCancelable(true);
        Drawable d = context.getResources().getDrawable(R.drawable.dialog_white_drawable);
        dialog.getWindow().setBackgroundDrawable(d);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Schedule-details dialog, the first of the six factories sized to 85% of screen width instead
     * of full width.
     */
    public static Dialog scheduleDailog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.schedule_details_dailog);
        dialog.setCancelable(true);
        Drawable d = context.getResources().getDrawable(R.drawable.dialog_white_drawable);
        dialog.getWindow().setBackgroundDrawable(d);
        // The width is the screen width in pixels times 0.85, truncated: a 1080 px screen gives
        // 918 px.
        final int mWidth = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setLayout((int) (mWidth * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Change-password dialog, built exactly like scheduleDailog apart from its layout.
     */
    public static Dialog changePwdDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_pwd);
        dialog.setCancelable(true);
        Drawable d = context.getResources().getDrawable(R.drawable.dialog_white_drawable);
        dialog.getWindow().setBackgroundDrawable(d);
        // Same 85% rule as scheduleDailog: a 720 px screen gives 612 px.
        final int mWidth = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setLayout((int) (mWidth * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * 85%-wide dialog around dialog_change_language.
     */
    public static Dialog changeLangDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_language);
        dialog.setCancelable(true);
        Drawable d = context.getResources().getDrawable(R.drawable.dialog_white_drawable);
        dialog.getWindow().setBackgroundDrawable(d);
        final int mWidth = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setLayout((int) (mWidth * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;

    }

    /**
     * 85%-wide dialog around dialog_add_pickup.
     */
    public static Dialog addPickupDailog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_pickup);
        dialog.setCancelable(true);
        Drawable d = context.getResources().getDrawable(R.drawable.dialog_white_drawable);
        dialog.getWindow().setBackgroundDrawable(d);
        // The width is fixed when the dialog is built and is not recomputed later.
        final int mWidth = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setLayout((int) (mWidth * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;

    }

    /**
     * 85%-wide dialog around dialog_airport_ride.
     */
    public static Dialog airportRideDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_airport_ride);
        dialog.setCancelable(true);
        Drawable d = context.getResources().getDrawable(R.drawable.dialog_white_drawable);
        dialog.getWindow().setBackgroundDrawable(d);
        final int mWidth = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setLayout((int) (mWidth * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * 85%-wide dialog around call_dailog; like every factory here, it returns the dialog unshown.
     */
    public static Dialog callDilog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.call_dailog);
        dialog.setCancelable(true);
        Drawable d = context.getResources().getDrawable(R.drawable.dialog_white_drawable);
        dialog.getWindow().setBackgroundDrawable(d);
        final int mWidth = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setLayout((int) (mWidth * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
