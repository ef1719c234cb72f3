/*
 * Binds RidesDetailsActivity's views to its fields, wires three click handlers, and later undoes
 * all of it in unbind. The constructor looks up each view by id under source; Butterknife's Utils
 * throws if an id is missing or the view has the wrong type, naming the field in the message. The
 * back image and the email invoice button both call onViewClicked with the clicked view, so that
 * method must tell them apart by the view. The pay extra button calls onClick with no argument.
 * unbind can run once, and a second call throws.
 */
package com.weldanix.customer.feature.your_rides.rides_details;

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

public class RidesDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private RidesDetailsActivity target;

  /**
   * These three views are kept only so unbind can detach their listeners.
   */
  private View imgBackView;

  private View btnPayExtraView;

  private View btnEmailInvoiceView;

  @UiThread
  public RidesDetailsActivity_ViewBinding(RidesDetailsActivity target) {
    // Searches from the window's decor view, so the activity must have set its content view before
    // binding, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RidesDetailsActivity_ViewBinding(final RidesDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message when the view is missing or of the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Butterknife's debouncing listener ignores further clicks until it re-enables itself on the
    // main thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.imgRiderProfileImage = Utils.findRequiredViewAsType(source, R.id.img_rider_profile_image, "field 'imgRiderProfileImage'", CircleImageView.class);
    target.txtRiderName = Utils.findRequiredViewAsType(source, R.id.txt_rider_name, "field 'txtRiderName'", TextView.class);
    target.txtCarName = Utils.findRequiredViewAsType(source, R.id.txt_car_name, "field 'txtCarName'", TextView.class);
    target.tvRideType = Utils.findRequiredViewAsType(source, R.id.tv_ride_type, "field 'tvRideType'", TextView.class);
    target.tvFarePrice = Utils.findRequiredViewAsType(source, R.id.tv_fare_price, "field 'tvFarePrice'", TextView.class);
    target.tvExtraPrice = Utils.findRequiredViewAsType(source, R.id.tv_extra_price, "field 'tvExtraPrice'", TextView.class);
    target.tvKilometers = Utils.findRequiredViewAsType(source, R.id.tv_kilometers, "field 'tvKilometers'", TextView.class);
    target.tvMinutes = Utils.findRequiredViewAsType(source, R.id.tv_minutes, "field 'tvMinutes'", TextView.class);
    target.tvPickupAddress = Utils.findRequiredViewAsType(source, R.id.tv_pickup_address, "field 'tvPickupAddress'", TextView.class);
    target.tvDropoffAddress = Utils.findRequiredViewAsType(source, R.id.tv_dropoff_address, "field 'tvDropoffAddress'", TextView.class);
    target.tvFarePriceDetail = Utils.findRequiredViewAsType(source, R.id.tv_fare_price_detail, "field 'tvFarePriceDetail'", TextView.class);
    target.tvDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'tvDiscountPrice'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.driverRating = Utils.findRequiredViewAsType(source, R.id.driver_rating, "field 'driverRating'", RatingBar.class);
    target.imgCash = Utils.findRequiredViewAsType(source, R.id.img_cash, "field 'imgCash'", ImageView.class);
    // Unlike the other two clickable views, this one calls onClick, which takes no view.
    view = Utils.findRequiredView(source, R.id.btn_pay_extra, "field 'btnPayExtra' and method 'onClick'");
    target.btnPayExtra = Utils.castView(view, R.id.btn_pay_extra, "field 'btnPayExtra'", Button.class);
    btnPayExtraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // llExtra is only bound here. Whether the extra section is shown is decided by the activity.
    target.llExtra = Utils.findRequiredViewAsType(source, R.id.ll_extra, "field 'llExtra'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_email_invoice, "field 'btnEmailInvoice' and method 'onViewClicked'");
    target.btnEmailInvoice = Utils.castView(view, R.id.btn_email_invoice, "field 'btnEmailInvoice'", Button.class);
    btnEmailInvoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPickupTime = Utils.findRequiredViewAsType(source, R.id.tv_pickup_time, "field 'tvPickupTime'", TextView.class);
    target.tvDropOffTime = Utils.findRequiredViewAsType(source, R.id.tv_dropoff_time, "field 'tvDropOffTime'", TextView.class);
    target.imgCar = Utils.findRequiredViewAsType(source, R.id.img_car, "field 'imgCar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RidesDetailsActivity target = this.target;
    // Guards against unbinding twice, after which the fields and kept views are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from holding views after unbind. Touching them
    // later gives a NullPointerException.
    target.imgBack = null;
    target.txtTitle = null;
    target.imgRiderProfileImage = null;
    target.txtRiderName = null;
    target.txtCarName = null;
    target.tvRideType = null;
    target.tvFarePrice = null;
    target.tvExtraPrice = null;
    target.tvKilometers = null;
    target.tvMinutes = null;
    target.tvPickupAddress = null;
    target.tvDropoffAddress = null;
    target.tvFarePriceDetail = null;
    target.tvDiscountPrice = null;
    target.tvTotalPrice = null;
    target.driverRating = null;
    target.imgCash = null;
    target.btnPayExtra = null;
    target.llExtra = null;
    target.btnEmailInvoice = null;
    target.tvPickupTime = null;
    target.tvDropOffTime = null;
    target.imgCar = null;

    // The anonymous listeners capture target, so removing them also drops the views' references
    // back to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnPayExtraView.setOnClickListener(null);
    btnPayExtraView = null;
    btnEmailInvoiceView.setOnClickListener(null);
    btnEmailInvoiceView = null;
  }
}
