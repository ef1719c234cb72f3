/*
 * Connects SettingFragment's two settings rows to its fields and sends taps on either one to its
 * single onClick method. unbind reverses all of it: it clears the fields, detaches the listeners
 * and marks the binding as used up.
 */
package com.weldanix.customer.feature.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldanix.customer.R;

public class SettingFragment_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind; a null value means the bindings are already cleared.
     */
    private SettingFragment target;
    /**
     * Each row view is kept so unbind can detach its listener later.
     */
    private View view2131296734;
    private View view2131296733;

    @UiThread
    public SettingFragment_ViewBinding(final SettingFragment target, View source)
    {
        this.target = target;

        View view;
        // Throws if the layout lacks this id; the message names the field and method that needed
        // it.
        view = Utils.findRequiredView(source, R.id.tv_change_pwd, "field 'tvChangePwd' and method 'onClick'");
        target.tvChangePwd = Utils.castView(view, R.id.tv_change_pwd, "field 'tvChangePwd'", TextView.class);
        view2131296734 = view;
        // The debouncing listener filters rapid repeat taps, so a double tap cannot open the
        // dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_change_lang, "field 'tvChangeLang' and method 'onClick'");
        target.tvChangeLang = Utils.castView(view, R.id.tv_change_lang, "field 'tvChangeLang'", TextView.class);
        view2131296733 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        SettingFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvChangePwd = null;
        target.tvChangeLang = null;

        // Detaching the listeners drops their references to the fragment.
        view2131296734.setOnClickListener(null);
        view2131296734 = null;
        view2131296733.setOnClickListener(null);
        view2131296733 = null;
    }
}
