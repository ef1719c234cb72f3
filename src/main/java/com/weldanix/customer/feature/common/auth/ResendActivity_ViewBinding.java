/*
 * Binds ResendActivity's tv_forgot_pwd view to its tvForgotPwd field and sends clicks on it to the
 * no-argument onClick through ButterKnife's debouncing listener. The two-argument constructor
 * looks the view up under the given root, and the one-argument form uses the window's decor view.
 * unbind clears the field and the listener, and throws if it is called a second time.
 */
package com.weldanix.customer.feature.common.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldanix.customer.R;

public class ResendActivity_ViewBinding implements Unbinder {
    private ResendActivity target;

    /**
     * Kept so that unbind can later detach the listener from the same view.
     */
    private View view7f0901ea;

    @UiThread
    public ResendActivity_ViewBinding(ResendActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResendActivity_ViewBinding(final ResendActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_forgot_pwd, "field 'tvForgotPwd' and method 'onClick'");
        target.tvForgotPwd = Utils.castView(view, R.id.tv_forgot_pwd, "field 'tvForgotPwd'", TextView.class);
        view7f0901ea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_View) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ResendActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvForgotPwd = null;

        view7f0901ea.setOnClickListener(null);
        view7f0901ea = null;
    }
}
