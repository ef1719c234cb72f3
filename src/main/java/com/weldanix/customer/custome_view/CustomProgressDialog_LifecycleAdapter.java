/*
 * Routes lifecycle events to CustomProgressDialog: ON_CREATE runs init and ON_DESTROY runs remove.
 * Other events, and calls for the onAny pass, are ignored.
 */
package com.weldanix.customer.custome_view;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class CustomProgressDialog_LifecycleAdapter implements GeneratedAdapter {

    final CustomProgressDialog mReceiver;

    CustomProgressDialog_LifecycleAdapter(CustomProgressDialog receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // With a logger present, a method runs only if the logger approves that call; with no
            // logger it always runs.
            if (!hasLogger || logger.approveCall("init", 1)) {
                mReceiver.init();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("remove", 1)) {
                mReceiver.remove();
            }
            return;
        }
    }
}
