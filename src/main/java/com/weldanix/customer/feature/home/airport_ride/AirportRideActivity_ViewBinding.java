/*
 * Connects AirportRideActivity's annotated fields and click handler to the views of its layout,
 * and later disconnects them. The constructor finds each required view by id, stores it in the
 * activity's field, and gives the back image and the save button click listeners that forward to
 * onViewClicked. unbind clears those fields and listeners, and may run only once.
 */
package com.weldanix.customer.feature.home.airport_ride;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldanix.customer.R;

public class AirportRideActivity_ViewBinding implements Unbinder {
    private AirportRideActivity target;

    private View view2131296487;
    private View view2131296359;

    @UiThread
    public AirportRideActivity_ViewBinding(AirportRideActivity target) {
        // The window's decor view is the search root, so the content view must already be set, as
        // onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AirportRideActivity_ViewBinding(final AirportRideActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another type throws at once; the quoted text names the field
        // in that error.
        target.rvExtraService = Utils.findRequiredViewAsType(source, R.id.rv_extra_service, "field 'rvExtraService'", RecyclerView.class);
        target.edtFlightNumber = Utils.findRequiredViewAsType(source, R.id.edt_flight_number, "field 'edtFlightNumber'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        view2131296487 = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one
        // tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save_and_continue, "method 'onViewClicked'");
        view2131296359 = view;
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
        AirportRideActivity target = this.target;
        // A second unbind throws instead of doing nothing, which shows up double cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvExtraService = null;
        target.edtFlightNumber = null;

        // Removing the listeners stops the views from keeping the activity reachable through them.
        view2131296487.setOnClickListener(null);
        view2131296487 = null;
        view2131296359.setOnClickListener(null);
        view2131296359 = null;
    }
}
