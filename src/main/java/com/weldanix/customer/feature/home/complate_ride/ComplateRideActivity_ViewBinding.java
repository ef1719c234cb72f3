/*
 * Wires the ride-completion screen's layout views into fields of ComplateRideActivity and sends
 * clicks on the back image and the pay button to its onViewClicked method. The two-argument
 * constructor looks up each view by resource id under a source view, casts it to the field's
 * declared type and assigns it. The one-argument form uses the activity window's decor view as
 * that source. unbind reverses the work once: it drops the target, nulls every bound field and
 * detaches both click listeners. The activity's content view must be set before construction, and
 * unbind may run only once per binding object.
 */
package com.weldanix.customer.feature.home.complate_ride;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldanix.customer.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ComplateRideActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; it is set to null on unbind, which is how a
   * second unbind call is detected.
   */
  private ComplateRideActivity target;

  /**
   * Kept separately from target.imgBack because unbind nulls the activity field before it removes
   * the listener from this view.
   */
  private View imgBackView;

  /**
   * Serves the same role as imgBackView, for the pay button.
   */
  private View btnPayView;

  @UiThread
  public ComplateRideActivity_ViewBinding(ComplateRideActivity target) {
    // Binds against the whole window's decor view, so every lookup fails unless the activity's
    // layout is already inflated into the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComplateRideActivity_ViewBinding(final ComplateRideActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message; a missing id throws here, at bind time,
    // instead of leaving a null field to fail later.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener collapses rapid repeated taps before they reach onViewClicked, which
    // receives the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound with findRequiredViewAsType get no listener, so any click handling for them has
    // to be attached by the activity itself.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtRidesNumber = Utils.findRequiredViewAsType(source, R.id.txt_rides_number, "field 'txtRidesNumber'", TextView.class);
    target.imgDriverProfileImage = Utils.findRequiredViewAsType(source, R.id.img_driver_profile_image, "field 'imgDriverProfileImage'", CircleImageView.class);
    target.txtDriverName = Utils.findRequiredViewAsType(source, R.id.txt_driver_name, "field 'txtDriverName'", TextView.class);
    target.driverRating = Utils.findRequiredViewAsType(source, R.id.driver_rating, "field 'driverRating'", RatingBar.class);
    target.ivCarType = Utils.findRequiredViewAsType(source, R.id.iv_car_type, "field 'ivCarType'", ImageView.class);
    target.tvCarTypeName = Utils.findRequiredViewAsType(source, R.id.tv_car_type_name, "field 'tvCarTypeName'", TextView.class);
    target.tvRideType = Utils.findRequiredViewAsType(source, R.id.tv_ride_type, "field 'tvRideType'", TextView.class);
    target.tvFarePrice = Utils.findRequiredViewAsType(source, R.id.tv_fare_price, "field 'tvFarePrice'", TextView.class);
    target.tvKilometers = Utils.findRequiredViewAsType(source, R.id.tv_kilometers, "field 'tvKilometers'", TextView.class);
    target.tvMinutes = Utils.findRequiredViewAsType(source, R.id.tv_minutes, "field 'tvMinutes'", TextView.class);
    target.tvPickupTime = Utils.findRequiredViewAsType(source, R.id.tv_pickup_time, "field 'tvPickupTime'", TextView.class);
    target.tvDropOffTime = Utils.findRequiredViewAsType(source, R.id.tv_dropoff_time, "field 'tvDropOffTime'", TextView.class);
    target.tvPickupAddress = Utils.findRequiredViewAsType(source, R.id.tv_pickup_address, "field 'tvPickupAddress'", TextView.class);
    target.tvDropoffAddress = Utils.findRequiredViewAsType(source, R.id.tv_dropoff_address, "field 'tvDropoffAddress'", TextView.class);
    target.tvFarePriceDetail = Utils.findRequiredViewAsType(source, R.id.tv_fare_price_detail, "field 'tvFarePriceDetail'", TextView.class);
    target.tvDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'tvDiscountPrice'", TextView.class);
    target.imgCash = Utils.findRequiredViewAsType(source, R.id.img_cash, "field 'imgCash'", ImageView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    // The pay button shares the back image's handler, so onViewClicked must tell the two apart by
    // the view it receives, typically by id.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onViewClicked'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    btnPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvExtraPrice = Utils.findRequiredViewAsType(source, R.id.tv_extra_price, "field 'tvExtraPrice'", TextView.class);
    // The extra-charge row is bound last, but every field in this constructor is required, so a
    // layout lacking any one id fails the whole bind.
    target.llExtra = Utils.findRequiredViewAsType(source, R.id.ll_extra, "field 'llExtra'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and then clearing this.target means a second call throws
    // IllegalStateException instead of touching already-cleared state.
    ComplateRideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released with the layout, and any later use from the
    // activity fails fast with a NullPointerException.
    target.imgBack = null;
    target.txtTitle = null;
    target.txtRidesNumber = null;
    target.imgDriverProfileImage = null;
    target.txtDriverName = null;
    target.driverRating = null;
    target.ivCarType = null;
    target.tvCarTypeName = null;
    target.tvRideType = null;
    target.tvFarePrice = null;
    target.tvKilometers = null;
    target.tvMinutes = null;
    target.tvPickupTime = null;
    target.tvDropOffTime = null;
    target.tvPickupAddress = null;
    target.tvDropoffAddress = null;
    target.tvFarePriceDetail = null;
    target.tvDiscountPrice = null;
    target.imgCash = null;
    target.tvTotalPrice = null;
    target.btnPay = null;
    target.tvExtraPrice = null;
    target.llExtra = null;

    // Removing the listeners matters because each anonymous listener captures the activity; left
    // attached, the views would keep it reachable.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnPayView.setOnClickListener(null);
    btnPayView = null;
  }
}
