/*
 * Forwards lifecycle events to a GoogleUtils instance. Only ON_CREATE, when not dispatched as an
 * any-event, reaches init, and only when no logger is passed or the logger approves the call.
 */
package com.weldanix.customer.utils;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class GoogleUtils_LifecycleAdapter implements GeneratedAdapter {
    final GoogleUtils mReceiver;

    GoogleUtils_LifecycleAdapter(GoogleUtils receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_CREATE) {
                if (!hasLogger || logger.approveCall("init", 1)) {
                    mReceiver.init();
                }
                // Returns right after ON_CREATE, so every other event leaves the receiver
                // untouched.
                return;
            }
        }
    }
}
