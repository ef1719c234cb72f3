/*
 * Fills the eight view fields of one YourRidesAdpter row holder from its item view. It looks each
 * view up by id and checks its type. unbind nulls those fields and marks the binding as cleared;
 * no listeners are attached here, so there are none to detach.
 */
package com.weldanix.customer.feature.your_rides;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldanix.customer.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class YourRidesAdpter$MyViewHolder_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private YourRidesAdpter.MyViewHolder target;

    @UiThread
    public YourRidesAdpter$MyViewHolder_ViewBinding(YourRidesAdpter.MyViewHolder target, View source)
    {
        this.target = target;


        // Each lookup throws if the row layout lacks the id or the view has another type, and the
        // message names the field, so rv_your_rides_items must contain all eight views.
        target.txtRidesDateTime = Utils.findRequiredViewAsType(source, R.id.txt_rides_date_time, "field 'txtRidesDateTime'", TextView.class);
        target.picup = Utils.findRequiredViewAsType(source, R.id.picup, "field 'picup'", TextView.class);
        target.dropOff = Utils.findRequiredViewAsType(source, R.id.drop_off, "field 'dropOff'", TextView.class);
        target.imgRiderProfileImage = Utils.findRequiredViewAsType(source, R.id.img_rider_profile_image, "field 'imgRiderProfileImage'", CircleImageView.class);
        target.txtRiderName = Utils.findRequiredViewAsType(source, R.id.txt_rider_name, "field 'txtRiderName'", TextView.class);
        target.txtCarNumber = Utils.findRequiredViewAsType(source, R.id.txt_car_number, "field 'txtCarNumber'", TextView.class);
        target.linMain = Utils.findRequiredViewAsType(source, R.id.lin_main, "field 'linMain'", LinearLayout.class);
        target.llDriverDetail = Utils.findRequiredViewAsType(source, R.id.ll_driver_detail, "field 'llDriverDetail'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        YourRidesAdpter.MyViewHolder target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtRidesDateTime = null;
        target.picup = null;
        target.dropOff = null;
        target.imgRiderProfileImage = null;
        target.txtRiderName = null;
        target.txtCarNumber = null;
        target.linMain = null;
        target.llDriverDetail = null;
    }
}
