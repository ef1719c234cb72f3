/*
 * Connects ChatActivity's five view fields to views found under a root view, and sends clicks on
 * img_back and et_send_message to the activity's onClick. unbind undoes these assignments and
 * listeners.
 */
package com.weldanix.customer.feature.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldanix.customer.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  private View view2131296487;

  private View view2131296455;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // The one-argument constructor uses the window's decor view as the root, so setContentView
    // must already have run. onCreate calls ButterKnife.bind only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws here, and the message names the field and the method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131296487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title, list, and send icon have no bound click handler, so their views are not kept for
    // unbind.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.fragment_message_details_rvMessage, "field 'rvChat'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.et_send_message, "field 'etSendMessage' and method 'onClick'");
    target.etSendMessage = Utils.castView(view, R.id.et_send_message, "field 'etSendMessage'", EditText.class);
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivSend = Utils.findRequiredViewAsType(source, R.id.iv_send, "field 'ivSend'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // target is cleared first, so a second unbind call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtTitle = null;
    target.rvChat = null;
    target.etSendMessage = null;
    target.ivSend = null;

    // Removing the listeners stops these views from holding a reference back to the activity.
    view2131296487.setOnClickListener(null);
    view2131296487 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
  }
}
