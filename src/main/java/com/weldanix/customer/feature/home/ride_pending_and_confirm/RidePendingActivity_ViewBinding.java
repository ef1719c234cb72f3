/*
 * Binds RidePendingActivity's progress bar and cancel button, and routes button clicks through a
 * debouncing listener to the activity's onClick. unbind clears both fields and detaches the
 * listener. It may run only once, because a second call throws.
 */
package com.weldanix.customer.feature.home.ride_pending_and_confirm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldanix.customer.R;

public class RidePendingActivity_ViewBinding implements Unbinder {
  private RidePendingActivity target;

  private View btnCancleRideClickable;

  @UiThread
  public RidePendingActivity_ViewBinding(RidePendingActivity target) {
    // Searches the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RidePendingActivity_ViewBinding(final RidePendingActivity target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_cancle_ride, "field 'btnCancleRide' and method 'onClick'");
    target.btnCancleRide = Utils.castView(view, R.id.btn_cancle_ride, "field 'btnCancleRide'", Button.class);
    btnCancleRideClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The activity's onClick takes no argument, so the clicked view is not passed on.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RidePendingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.btnCancleRide = null;

    // Detaching the listener drops its captured reference to the activity.
    btnCancleRideClickable.setOnClickListener(null);
    btnCancleRideClickable = null;
  }
}
