/*
 * Binds MyAccountFragment's view fields and click handlers to views in the inflated layout, and
 * undoes this on unbind. The constructor looks up each required id in source and casts it to the
 * field's type. For four of the views it also attaches a debouncing click listener that forwards
 * to onViewClicked or onClick. unbind throws if called twice; otherwise it nulls the fragment's
 * fields and detaches those four listeners.
 */
package com.weldanix.customer.feature.my_account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.weldanix.customer.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyAccountFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private MyAccountFragment target;

  /**
   * The views that received click listeners are kept here so unbind can remove those listeners.
   * Views without a listener need no reference in this class.
   */
  private View txtEditView;
  private View imgEditImageView;
  private View edtLocationView;
  private View edtWorkView;

  @UiThread
  public MyAccountFragment_ViewBinding(MyAccountFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception when the id is missing from source, and its message
    // includes this description of the field and handler.
    view = Utils.findRequiredView(source, R.id.txt_edit, "field 'txtEdit' and method 'onViewClicked'");
    target.txtEdit = Utils.castView(view, R.id.txt_edit, "field 'txtEdit'", TextView.class);
    txtEditView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on the edit
    // label does not run its handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without click handlers are found and cast in one step.
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'imgProfile'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.img_edit_image, "field 'imgEditImage' and method 'onViewClicked'");
    target.imgEditImage = Utils.castView(view, R.id.img_edit_image, "field 'imgEditImage'", ImageView.class);
    imgEditImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txtLocation = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'txtLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edt_location, "field 'edtLocation' and method 'onClick'");
    target.edtLocation = Utils.castView(view, R.id.edt_location, "field 'edtLocation'", EditText.class);
    edtLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.txtWork = Utils.findRequiredViewAsType(source, R.id.txt_work, "field 'txtWork'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edt_work, "field 'edtWork' and method 'onClick'");
    target.edtWork = Utils.castView(view, R.id.edt_work, "field 'edtWork'", EditText.class);
    edtWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.txtMusic = Utils.findRequiredViewAsType(source, R.id.txt_music, "field 'txtMusic'", TextView.class);
    target.edtMusic = Utils.findRequiredViewAsType(source, R.id.edt_music, "field 'edtMusic'", EditText.class);
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'txtMobile'", TextView.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edtMobile'", EditText.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'txtEmail'", TextView.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
    target.txtNameUp = Utils.findRequiredViewAsType(source, R.id.txt_name_up, "field 'txtNameUp'", TextView.class);
    target.txtMobileUp = Utils.findRequiredViewAsType(source, R.id.txt_mobile_up, "field 'txtMobileUp'", TextView.class);
    target.ccpLoginCountry = Utils.findRequiredViewAsType(source, R.id.ccp_login_country, "field 'ccpLoginCountry'", CountryCodePicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountFragment target = this.target;
    // target is read and then cleared before anything else, so a second call throws instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtEdit = null;
    target.imgProfile = null;
    target.imgEditImage = null;
    target.txtLocation = null;
    target.edtLocation = null;
    target.txtWork = null;
    target.edtWork = null;
    target.txtMusic = null;
    target.edtMusic = null;
    target.txtMobile = null;
    target.edtMobile = null;
    target.txtEmail = null;
    target.edtEmail = null;
    target.txtNameUp = null;
    target.txtMobileUp = null;
    target.ccpLoginCountry = null;

    // Removing the listeners from the saved views means those views no longer reference the
    // fragment after unbinding.
    txtEditView.setOnClickListener(null);
    txtEditView = null;
    imgEditImageView.setOnClickListener(null);
    imgEditImageView = null;
    edtLocationView.setOnClickListener(null);
    edtLocationView = null;
    edtWorkView.setOnClickListener(null);
    edtWorkView = null;
  }
}
