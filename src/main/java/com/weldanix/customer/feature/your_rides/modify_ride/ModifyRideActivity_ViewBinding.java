/*
 * Binds the views of a ModifyRideActivity layout to the activity's fields and sends clicks on five
 * of them (back, cancel, add-more-pickup, add-dropoff and modify) to the activity's single onClick
 * method. The constructor looks up each view by id under a root view, casts it and stores it on
 * the target. It also keeps each clickable view in a field of its own so that unbind can later
 * remove its listener. unbind reverses all of this and may be called only once, because a second
 * call throws. Both constructors are meant for the UI thread.
 */
package com.weldanix.customer.feature.your_rides.modify_ride;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldanix.customer.R;

public class ModifyRideActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; set to null by unbind, which is how a second unbind
   * is detected.
   */
  private ModifyRideActivity target;

  /**
   * Keeps the clickable view so unbind can detach its listener without looking it up again; the
   * other four view fields serve the same purpose for their views.
   */
  private View view2131296487;

  private View view2131296776;

  private View view2131296341;

  private View view2131296535;

  private View view2131296351;

  @UiThread
  public ModifyRideActivity_ViewBinding(ModifyRideActivity target) {
    // Uses the window's decor view as the root, so the lookups search the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyRideActivity_ViewBinding(final ModifyRideActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception that names the field and method in this
    // description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131296487 = view;
    // The debouncing listener filters repeated taps before forwarding the clicked view, so the
    // activity's onClick tells views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without a click handler are looked up and cast in one step, and no extra reference is
    // kept, since there is no listener to remove later.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_cancel, "field 'txtCancel' and method 'onClick'");
    target.txtCancel = Utils.castView(view, R.id.txt_cancel, "field 'txtCancel'", TextView.class);
    view2131296776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvPickupLoc = Utils.findRequiredViewAsType(source, R.id.tv_pickup_loc, "field 'tvPickupLoc'", TextView.class);
    target.llSetPickupLoc = Utils.findRequiredViewAsType(source, R.id.ll_set_pickup_loc, "field 'llSetPickupLoc'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_more_pickup, "field 'btnAddMorePickup' and method 'onClick'");
    target.btnAddMorePickup = Utils.castView(view, R.id.btn_add_more_pickup, "field 'btnAddMorePickup'", TextView.class);
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rvPickupLoc = Utils.findRequiredViewAsType(source, R.id.rv_pickup_loc, "field 'rvPickupLoc'", RecyclerView.class);
    target.tvDropOffLocation = Utils.findRequiredViewAsType(source, R.id.tv_drop_off_location, "field 'tvDropOffLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_add_dropoff_loc, "field 'llAddDropoffLoc' and method 'onClick'");
    target.llAddDropoffLoc = Utils.castView(view, R.id.ll_add_dropoff_loc, "field 'llAddDropoffLoc'", LinearLayout.class);
    view2131296535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_modify, "field 'btnModify' and method 'onClick'");
    target.btnModify = Utils.castView(view, R.id.btn_modify, "field 'btnModify'", Button.class);
    view2131296351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyRideActivity target = this.target;
    // A second call throws here instead of failing later on the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields means it no longer holds references to views from this
    // layout.
    target.imgBack = null;
    target.txtTitle = null;
    target.txtCancel = null;
    target.tvPickupLoc = null;
    target.llSetPickupLoc = null;
    target.btnAddMorePickup = null;
    target.rvPickupLoc = null;
    target.tvDropOffLocation = null;
    target.llAddDropoffLoc = null;
    target.btnModify = null;

    // Each listener captures the target, so it is detached before the view reference is dropped.
    view2131296487.setOnClickListener(null);
    view2131296487 = null;
    view2131296776.setOnClickListener(null);
    view2131296776 = null;
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296535.setOnClickListener(null);
    view2131296535 = null;
    view2131296351.setOnClickListener(null);
    view2131296351 = null;
  }
}
