/*
 * Connects the checkbox of an extra-service row to ExtraServiceAdapter.ViewHolder and clears it
 * again. The row layout must contain cb_extra_service or the constructor throws, and unbind may
 * run only once.
 */
package com.weldanix.customer.feature.home.airport_ride;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldanix.customer.R;

public class ExtraServiceAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ExtraServiceAdapter.ViewHolder target;

    @UiThread
    public ExtraServiceAdapter$ViewHolder_ViewBinding(ExtraServiceAdapter.ViewHolder target, View source) {
        this.target = target;

        target.cbExtraService = Utils.findRequiredViewAsType(source, R.id.cb_extra_service, "field 'cbExtraService'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExtraServiceAdapter.ViewHolder target = this.target;
        // A second unbind throws rather than silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbExtraService = null;
    }
}
