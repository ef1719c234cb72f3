/*
 * Connects AddMoneyFragment's view fields to views found under a given root view, and sends clicks
 * on the six preset amounts and the add button to the fragment's onClick. The fragment creates it
 * through ButterKnife.bind in onCreateView and keeps it as its Unbinder. unbind reverses every
 * assignment and listener from onDestroyView. A missing view or a view of the wrong type throws
 * during construction, and the message names the field and method that needed it.
 */
package com.weldanix.customer.feature.add_money;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldanix.customer.R;

public class AddMoneyFragment_ViewBinding implements Unbinder {
  private AddMoneyFragment target;

  /**
   * Each clickable view is kept in a field so that unbind can remove its listener. The balance and
   * amount views have no listener, so they are not kept.
   */
  private View view2131296771;

  private View view2131296772;

  private View view2131296768;

  private View view2131296773;

  private View view2131296769;

  private View view2131296770;

  private View view2131296340;

  @UiThread
  public AddMoneyFragment_ViewBinding(final AddMoneyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view and checks its type in one step. It throws if the view
    // is missing, so the layout must contain every bound id.
    target.txtbalance = Utils.findRequiredViewAsType(source, R.id.txtbalance, "field 'txtbalance'", TextView.class);
    target.edtAmount = Utils.findRequiredViewAsType(source, R.id.edt_amount, "field 'edtAmount'", EditText.class);
    // findRequiredView and castView split that lookup because the same view is needed twice: once
    // for the field and once for the listener.
    view = Utils.findRequiredView(source, R.id.txt_amount_30, "field 'txtAmount30' and method 'onClick'");
    target.txtAmount30 = Utils.castView(view, R.id.txt_amount_30, "field 'txtAmount30'", TextView.class);
    view2131296771 = view;
    // DebouncingOnClickListener filters out a rapid repeat click before forwarding it. Because all
    // seven listeners call the same onClick, the fragment tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_amount_50, "field 'txtAmount50' and method 'onClick'");
    target.txtAmount50 = Utils.castView(view, R.id.txt_amount_50, "field 'txtAmount50'", TextView.class);
    view2131296772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_amount_100, "field 'txtAmount100' and method 'onClick'");
    target.txtAmount100 = Utils.castView(view, R.id.txt_amount_100, "field 'txtAmount100'", TextView.class);
    view2131296768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_amount_500, "field 'txtAmount500' and method 'onClick'");
    target.txtAmount500 = Utils.castView(view, R.id.txt_amount_500, "field 'txtAmount500'", TextView.class);
    view2131296773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_amount_1000, "field 'txtAmount1000' and method 'onClick'");
    target.txtAmount1000 = Utils.castView(view, R.id.txt_amount_1000, "field 'txtAmount1000'", TextView.class);
    view2131296769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_amount_1500, "field 'txtAmount1500' and method 'onClick'");
    target.txtAmount1500 = Utils.castView(view, R.id.txt_amount_1500, "field 'txtAmount1500'", TextView.class);
    view2131296770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_money, "field 'btnAddMoney' and method 'onClick'");
    target.btnAddMoney = Utils.castView(view, R.id.btn_add_money, "field 'btnAddMoney'", Button.class);
    view2131296340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled before anything else, so a second unbind call fails this check instead of
    // clearing fields twice.
    AddMoneyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's hold on the destroyed views. Any later use of them
    // in the fragment throws NullPointerException.
    target.txtbalance = null;
    target.edtAmount = null;
    target.txtAmount30 = null;
    target.txtAmount50 = null;
    target.txtAmount100 = null;
    target.txtAmount500 = null;
    target.txtAmount1000 = null;
    target.txtAmount1500 = null;
    target.btnAddMoney = null;

    // Removing each listener stops the views from holding a reference back to the fragment.
    view2131296771.setOnClickListener(null);
    view2131296771 = null;
    view2131296772.setOnClickListener(null);
    view2131296772 = null;
    view2131296768.setOnClickListener(null);
    view2131296768 = null;
    view2131296773.setOnClickListener(null);
    view2131296773 = null;
    view2131296769.setOnClickListener(null);
    view2131296769 = null;
    view2131296770.setOnClickListener(null);
    view2131296770 = null;
    view2131296340.setOnClickListener(null);
    view2131296340 = null;
  }
}
