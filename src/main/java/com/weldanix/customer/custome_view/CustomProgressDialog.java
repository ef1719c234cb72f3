/*
 * Wraps a spinner ProgressDialog and registers itself as an observer of the given Lifecycle.
 * ON_CREATE builds the dialog and ON_DESTROY dismisses it and drops it. show() builds the dialog
 * on demand if it is missing, so a show before ON_CREATE or after destroy still works. hide() does
 * nothing when there is no dialog or it is not showing.
 */
package com.weldanix.customer.custome_view;

import android.app.ProgressDialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;

import com.weldanix.customer.R;

public class CustomProgressDialog implements LifecycleObserver {

    private ProgressDialog m_ProgressDialog;
    private final Context m_Context;

    public CustomProgressDialog(Lifecycle lifecycle, Context context) {
        this.m_Context = context;
        // An observer added to a lifecycle that is already past CREATED still receives ON_CREATE
        // as a catch-up event, so init runs either way.
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void init() {
        if (m_ProgressDialog == null) {
            m_ProgressDialog = new ProgressDialog(m_Context);
            m_ProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // With cancelable off, the back key and outside touches cannot close the dialog; only
            // hide() or remove() does.
            m_ProgressDialog.setCancelable(false);

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void remove() {
        if (m_ProgressDialog == null) {
            return;
        }
        if (m_ProgressDialog.isShowing()) {
            hide();
        }
        // Setting the field to null lets a later show() rebuild the dialog through init.
        m_ProgressDialog = null;
    }


    public void show() {
        show(null, m_Context.getString(R.string.progresbar_loading));
    }

    public void show(String message) {
        show(null, message);
    }

    public void show(String title, String message) {
        if (m_ProgressDialog == null) {
            // Covers calls made before ON_CREATE or after remove().
            init();
        }
        m_ProgressDialog.setMessage(message);
        m_ProgressDialog.setTitle(null);
        m_ProgressDialog.show();
    }

    public void hide() {
        if (m_ProgressDialog == null) {
            return;
        }
        if (m_ProgressDialog.isShowing()) {
            m_ProgressDialog.dismiss();
        }
    }

}
