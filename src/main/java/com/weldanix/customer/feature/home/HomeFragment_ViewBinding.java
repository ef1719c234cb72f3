/*
 * Ties HomeFragment to the views of its layout. The constructor looks up each required view,
 * stores the typed ones in the fragment's fields, and routes the clicks of six views to the single
 * method target.onViewClicked(View). That method must tell the views apart by the View it
 * receives. unbind undoes all of this and may be called only once per binding.
 */
package com.weldanix.customer.feature.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldanix.customer.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Each such field keeps a clickable view so unbind can detach its listener later.
   */
  private View btnAddMorePickupView;

  private View llAddDropoffLocView;

  private View llSetPickupLocView;

  private View btnRideNowView;

  private View btnRideLaterView;

  private View btnAirportNowView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the text only names the field and method for
    // that error message.
    view = Utils.findRequiredView(source, R.id.btn_add_more_pickup, "field 'btnAddMorePickup' and method 'onViewClicked'");
    // Throws if the view found is not a TextView.
    target.btnAddMorePickup = Utils.castView(view, R.id.btn_add_more_pickup, "field 'btnAddMorePickup'", TextView.class);
    btnAddMorePickupView = view;
    // DebouncingOnClickListener drops a tap that comes right after one it has just handled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Finds the view and checks its type in one step; a missing view or a wrong type throws.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvDropOffLocation = Utils.findRequiredViewAsType(source, R.id.tv_drop_off_location, "field 'tvDropOffLocation'", TextView.class);
    target.tvPickupLoc = Utils.findRequiredViewAsType(source, R.id.tv_pickup_loc, "field 'tvPickupLoc'", TextView.class);
    target.rvPickupLoc = Utils.findRequiredViewAsType(source, R.id.rv_pickup_loc, "field 'rvPickupLoc'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_add_dropoff_loc, "field 'llAddDropoffLoc' and method 'onViewClicked'");
    target.llAddDropoffLoc = Utils.castView(view, R.id.ll_add_dropoff_loc, "field 'llAddDropoffLoc'", LinearLayout.class);
    llAddDropoffLocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view and the three ride buttons below get only a click handler and no field in the
    // fragment.
    view = Utils.findRequiredView(source, R.id.ll_set_pickup_loc, "method 'onViewClicked'");
    llSetPickupLocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ride_now, "method 'onViewClicked'");
    btnRideNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ride_later, "method 'onViewClicked'");
    btnRideLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_airport_now, "method 'onViewClicked'");
    btnAirportNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A null target marks a binding already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the fragment holds no views after its view is gone.
    target.btnAddMorePickup = null;
    target.recyclerView = null;
    target.tvDropOffLocation = null;
    target.tvPickupLoc = null;
    target.rvPickupLoc = null;
    target.llAddDropoffLoc = null;

    // The listeners hold the fragment, so each is detached before its view reference is dropped.
    btnAddMorePickupView.setOnClickListener(null);
    btnAddMorePickupView = null;
    llAddDropoffLocView.setOnClickListener(null);
    llAddDropoffLocView = null;
    llSetPickupLocView.setOnClickListener(null);
    llSetPickupLocView = null;
    btnRideNowView.setOnClickListener(null);
    btnRideNowView = null;
    btnRideLaterView.setOnClickListener(null);
    btnRideLaterView = null;
    btnAirportNowView.setOnClickListener(null);
    btnAirportNowView = null;
  }
}
