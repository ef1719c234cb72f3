/*
 * Binds RideActivity's view fields and click handlers to views found under a root view, and undoes
 * this on unbind. The constructor looks up each required view by id, casts it to the field's type
 * and stores it on the activity. Five of those views also get a debouncing listener that forwards
 * to the activity's single onClick(View), and they are kept here so unbind can detach the
 * listeners. unbind may run only once, and afterwards every bound field on the activity is null.
 */
package com.weldanix.customer.feature.home.ride_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldanix.customer.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RideActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind call is detected and
   * rejected.
   */
  private RideActivity target;

  /**
   * Views that received click listeners, held only so unbind can remove each listener; the
   * activity's own fields are cleared separately.
   */
  private View imgBackClickable;
  private View notificationClickable;
  private View googleMapClickable;
  private View updateClickable;
  private View dropoffClickable;

  @UiThread
  public RideActivity_ViewBinding(RideActivity target) {
    // Searches from the window's decor view, so this should run after setContentView has put the
    // layout into the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RideActivity_ViewBinding(final RideActivity target, View source) {
    this.target = target;

    View view;
    // When the id is absent, findRequiredView throws an exception whose message uses this
    // description string rather than returning null.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackClickable = view;
    // The debouncing listener ignores further clicks until a reset it posts to the main thread has
    // run, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on so onClick can branch on its id, since all five clickable
        // views share this one handler.
        target.onClick(clickedView);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call; it is used for views that
    // have no click handler.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtRidesNumber = Utils.findRequiredViewAsType(source, R.id.txt_rides_number, "field 'txtRidesNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_notification, "field 'txtNotification' and method 'onClick'");
    target.txtNotification = Utils.castView(view, R.id.txt_notification, "field 'txtNotification'", TextView.class);
    notificationClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.linearLayoutForm = Utils.findRequiredViewAsType(source, R.id.linearLayoutForm, "field 'linearLayoutForm'", LinearLayout.class);
    target.txtDropOffLocation = Utils.findRequiredViewAsType(source, R.id.txt_drop_off_location, "field 'txtDropOffLocation'", TextView.class);
    target.tvDriverName = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tvDriverName'", TextView.class);
    target.driverRating = Utils.findRequiredViewAsType(source, R.id.driver_rating, "field 'driverRating'", RatingBar.class);
    target.txtRating = Utils.findRequiredViewAsType(source, R.id.txt_rating, "field 'txtRating'", TextView.class);
    target.txtCarNumber = Utils.findRequiredViewAsType(source, R.id.txt_car_number, "field 'txtCarNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_google_map, "field 'linGoogleMap' and method 'onClick'");
    target.linGoogleMap = Utils.castView(view, R.id.lin_google_map, "field 'linGoogleMap'", LinearLayout.class);
    googleMapClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The view at this id must be a CircleImageView in the layout, otherwise the cast throws.
    target.ivDriverImage = Utils.findRequiredViewAsType(source, R.id.iv_driver_image, "field 'ivDriverImage'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.txt_update, "field 'txtUpdate' and method 'onClick'");
    target.txtUpdate = Utils.castView(view, R.id.txt_update, "field 'txtUpdate'", TextView.class);
    updateClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dropoff, "field 'llDropoff' and method 'onClick'");
    target.llDropoff = Utils.castView(view, R.id.ll_dropoff, "field 'llDropoff'", LinearLayout.class);
    dropoffClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RideActivity target = this.target;
    // A second unbind call fails here instead of clearing fields on an activity that is no longer
    // held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtTitle = null;
    target.txtRidesNumber = null;
    target.txtNotification = null;
    target.linearLayoutForm = null;
    target.txtDropOffLocation = null;
    target.tvDriverName = null;
    target.driverRating = null;
    target.txtRating = null;
    target.txtCarNumber = null;
    target.linGoogleMap = null;
    target.ivDriverImage = null;
    target.txtUpdate = null;
    target.llDropoff = null;

    // Removing each listener drops the anonymous class's captured reference to the activity, so a
    // view that stays alive no longer holds the activity.
    imgBackClickable.setOnClickListener(null);
    imgBackClickable = null;
    notificationClickable.setOnClickListener(null);
    notificationClickable = null;
    googleMapClickable.setOnClickListener(null);
    googleMapClickable = null;
    updateClickable.setOnClickListener(null);
    updateClickable = null;
    dropoffClickable.setOnClickListener(null);
    dropoffClickable = null;
  }
}
