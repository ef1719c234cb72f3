/*
 * Shows a list of MyRidesModel rides in a RecyclerView. Rides are appended one at a time through
 * addData and removed all at once through clearData. Each row holder reads its ride from the
 * adapter's list and fills in the date, pickup and drop-off places, and the driver's name, vehicle
 * number and photo. It hides the driver section when the mobile number is empty and sends taps on
 * the row to userOnClick.
 */
package com.weldanix.customer.feature.your_rides;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weldanix.customer.R;
import com.weldanix.customer.app.MyApplication;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class YourRidesAdpter extends RecyclerView.Adapter<YourRidesAdpter.MyViewHolder>
{

    /**
     * Only addData and clearData change this list, and each sends the matching notify call so the
     * RecyclerView stays in step with it.
     */
    private List<MyRidesModel> ridesModels = new ArrayList<>();
    Context context;

    public YourRidesAdpter(Activity context)
    {
        // Kept for image loading in bind.
        this.context = context;

    }

    public void addData(MyRidesModel ride)
    {
        ridesModels.add(ride);
        // The new ride is always last, so its position is size minus one; after a third add that
        // is 2.
        notifyItemInserted(ridesModels.size() - 1);
    }

    public void clearData()
    {
        ridesModels.clear();
        // Every position is gone, so a full refresh is the only fitting notification.
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.rv_your_rides_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {

        holder.bind(position);
    }

    @Override
    public int getItemCount()
    {
        return ridesModels.size();
    }

    /**
     * Not static, so each holder can read the adapter's ridesModels and context.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.txt_rides_date_time)
        TextView txtRidesDateTime;
        @BindView(R.id.picup)
        TextView picup;
        @BindView(R.id.drop_off)
        TextView dropOff;
        @BindView(R.id.img_rider_profile_image)
        CircleImageView imgRiderProfileImage;
        @BindView(R.id.txt_rider_name)
        TextView txtRiderName;
        @BindView(R.id.txt_car_number)
        TextView txtCarNumber;
        @BindView(R.id.lin_main)
        LinearLayout linMain;
        @BindView(R.id.ll_driver_detail)
        LinearLayout llDriverDetail;


        public MyViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final int position)
        {
            // The model and position are captured as they are at bind time and reach the tap
            // listener below.
            final MyRidesModel model = ridesModels.get(position);
            txtRidesDateTime.setText(model.getDateOfRides());
            picup.setText(model.getPickUpLocation());
            dropOff.setText(model.getDropOffLocation());
            txtRiderName.setText(model.getDriverName());
            txtCarNumber.setText(model.getDriverVehicleNo());
            // The image loads only for a non-empty value; otherwise a recycled row drops the
            // previous ride's photo (and any load still on its way) for the default picture.
            if (model.getDriverImage() != null && !model.getDriverImage().equalsIgnoreCase(""))
            {
                MyApplication.loadCircleImage(context, Uri.parse(model.getDriverImage()), imgRiderProfileImage);
            }
            else
            {
                MyApplication.getPicasso(context).cancelRequest(imgRiderProfileImage);
                imgRiderProfileImage.setImageResource(R.drawable.img_dummy);
            }

            // The listener is replaced on every bind, so a recycled row reports its current ride
            // rather than the earlier one.
            linMain.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    userOnClick(model,position);
                }
            });

            // Both branches set visibility because a recycled row keeps whatever state its
            // previous ride left.
            if (model.getDriverMobile().equalsIgnoreCase(""))
            {
                llDriverDetail.setVisibility(View.GONE);
            }
            else
            {
                llDriverDetail.setVisibility(View.VISIBLE);
            }

        }
    }
    /**
     * The body is empty here, so a row tap has no effect unless a subclass overrides this method.
     */
    public void userOnClick(MyRidesModel myRidesModel,int position){

    }
}
