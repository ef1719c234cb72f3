/*
 * Binds the ride-confirmation screen's views into ConfirmRideActivity fields: pickup and drop-off
 * rows, a pickup list, fare and distance labels, and the promo-code input with its apply and
 * remove controls. Clicks on four views (the back image, apply, remove-promo and confirm-booking)
 * all go to the activity's single onClick method. The constructor resolves each id under a source
 * view and casts it to the field type. The one-argument form uses the window's decor view as that
 * source. unbind, allowed once, nulls the fields and detaches the four listeners. The layout must
 * already be set when the binding is built.
 */
package com.weldanix.customer.feature.home.confirm_ride;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldanix.customer.R;

public class ConfirmRideActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses a null value to reject a second
   * call.
   */
  private ConfirmRideActivity target;

  /**
   * These four view fields exist only so unbind can detach the listeners after the activity's own
   * fields are cleared.
   */
  private View imgBackView;

  private View tvApplyView;

  private View tvRemovePromoView;

  private View btnConfirmBookingView;

  @UiThread
  public ConfirmRideActivity_ViewBinding(ConfirmRideActivity target) {
    // Relies on the activity's content view being in place; otherwise the first required lookup
    // throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmRideActivity_ViewBinding(final ConfirmRideActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws at once, naming the field and method in the message,
    // rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Every click listener in this binding calls the same onClick, so that method has to dispatch
    // on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.tvPickupLoc = Utils.findRequiredViewAsType(source, R.id.tv_pickup_loc, "field 'tvPickupLoc'", TextView.class);
    target.llSetPickupLoc = Utils.findRequiredViewAsType(source, R.id.ll_set_pickup_loc, "field 'llSetPickupLoc'", LinearLayout.class);
    // btnAddMorePickup and llSetPickupLoc are bound without listeners here, so their click
    // handling, if any, lives in the activity.
    target.btnAddMorePickup = Utils.findRequiredViewAsType(source, R.id.btn_add_more_pickup, "field 'btnAddMorePickup'", ImageView.class);
    target.rvPickupLoc = Utils.findRequiredViewAsType(source, R.id.rv_pickup_loc, "field 'rvPickupLoc'", RecyclerView.class);
    target.linearLayoutForm = Utils.findRequiredViewAsType(source, R.id.linearLayoutForm, "field 'linearLayoutForm'", LinearLayout.class);
    target.tvDropOffLocation = Utils.findRequiredViewAsType(source, R.id.tv_drop_off_location, "field 'tvDropOffLocation'", TextView.class);
    target.llAddDropoffLoc = Utils.findRequiredViewAsType(source, R.id.ll_add_dropoff_loc, "field 'llAddDropoffLoc'", LinearLayout.class);
    target.tvTotalFare = Utils.findRequiredViewAsType(source, R.id.tv_total_fare, "field 'tvTotalFare'", TextView.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'tvMin'", TextView.class);
    target.tvKm = Utils.findRequiredViewAsType(source, R.id.tv_km, "field 'tvKm'", TextView.class);
    target.tvFarePrice = Utils.findRequiredViewAsType(source, R.id.tv_fare_price, "field 'tvFarePrice'", TextView.class);
    target.tvDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tv_discount_amount, "field 'tvDiscountAmount'", TextView.class);
    target.etPromocode = Utils.findRequiredViewAsType(source, R.id.et_promocode, "field 'etPromocode'", EditText.class);
    // Apply sits next to etPromocode in the binding. Its handler can read the entered code from
    // that field, which is assigned just before.
    view = Utils.findRequiredView(source, R.id.tv_apply, "field 'tvApply' and method 'onClick'");
    target.tvApply = Utils.castView(view, R.id.tv_apply, "field 'tvApply'", TextView.class);
    tvApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAppliedPromo = Utils.findRequiredViewAsType(source, R.id.tv_applied_promo, "field 'tvAppliedPromo'", TextView.class);
    // The remove-promo control is wired the same way as apply; its handler is again the shared
    // onClick.
    view = Utils.findRequiredView(source, R.id.tv_remove_promo, "field 'tvRemovePromo' and method 'onClick'");
    target.tvRemovePromo = Utils.castView(view, R.id.tv_remove_promo, "field 'tvRemovePromo'", TextView.class);
    tvRemovePromoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_booking, "field 'btnConfirmBooking' and method 'onClick'");
    target.btnConfirmBooking = Utils.castView(view, R.id.btn_confirm_booking, "field 'btnConfirmBooking'", Button.class);
    btnConfirmBookingView = view;
    // The debouncing wrapper keeps a quick double tap on confirm from reaching onClick twice in a
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing this.target first turns a repeated unbind into an
    // IllegalStateException instead of a second pass over cleared state.
    ConfirmRideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views along with the layout, and later access from the
    // activity fails with a NullPointerException.
    target.imgBack = null;
    target.txtTitle = null;
    target.tvPickupLoc = null;
    target.llSetPickupLoc = null;
    target.btnAddMorePickup = null;
    target.rvPickupLoc = null;
    target.linearLayoutForm = null;
    target.tvDropOffLocation = null;
    target.llAddDropoffLoc = null;
    target.tvTotalFare = null;
    target.tvMin = null;
    target.tvKm = null;
    target.tvFarePrice = null;
    target.tvDiscountAmount = null;
    target.etPromocode = null;
    target.tvApply = null;
    target.tvAppliedPromo = null;
    target.tvRemovePromo = null;
    target.btnConfirmBooking = null;

    // Each anonymous listener captures the activity, so it is removed from its view to stop the
    // view keeping the activity reachable.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvApplyView.setOnClickListener(null);
    tvApplyView = null;
    tvRemovePromoView.setOnClickListener(null);
    tvRemovePromoView = null;
    btnConfirmBookingView.setOnClickListener(null);
    btnConfirmBookingView = null;
  }
}
