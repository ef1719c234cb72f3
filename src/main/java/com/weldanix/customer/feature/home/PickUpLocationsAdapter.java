package com.weldanix.customer.feature.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.location.places.Place;
import com.weldanix.customer.R;
import com.weldanix.customer.model.PickUpModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the extra pickups of a ride (passenger name and place). In mode "home" each row has a
 * remove button; any other mode (the "confirm" screen) only shows them.
 */
public class PickUpLocationsAdapter extends RecyclerView.Adapter<PickUpLocationsAdapter.ViewHolder> {

    /**
     * The adapter owns its own list; callers keep their own list in step.
     */
    private List<PickUpModel> arrayList = new ArrayList<>();
    private Activity _activity;
    private boolean removable;

    public PickUpLocationsAdapter(Activity activity, String mode) {
        this._activity = activity;
        // mode must not be null. Any value but "home" hides the remove button.
        this.removable = mode.equals("home");
    }

    public void addToArray(PickUpModel model) {
        arrayList.add(model);
        notifyItemInserted(arrayList.size() - 1);
    }

    public void cleardata() {
        arrayList.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(_activity).inflate(R.layout.item_pickup_location, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(arrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Drops the row from this list; callers override it to drop the pickup from their own list
     * too and then refresh.
     */
    public void onRemoveClick(PickUpModel model, int position) {
        // Removes by position and notifies nothing. The position is the row's adapter position at
        // tap time.
        arrayList.remove(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPassenger;
        TextView tvAddress;
        ImageView ivRemove;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPassenger = itemView.findViewById(R.id.tv_pickup_passenger);
            tvAddress = itemView.findViewById(R.id.tv_pickup_address);
            ivRemove = itemView.findViewById(R.id.iv_pickup_remove);
        }

        void bind(final PickUpModel model) {
            tvPassenger.setText(model.getPassengerName());
            // The passenger name must not be null. An empty name hides its line.
            tvPassenger.setVisibility(model.getPassengerName().isEmpty() ? View.GONE : View.VISIBLE);
            // As on the other screens, a name with a degree sign is raw coordinates, so only the
            // address is shown then.
            Place place = model.getPlace();
            if (place.getName().toString().contains("°")) {
                tvAddress.setText(place.getAddress());
            } else if (place.getAddress().length() == 0) {
                // With an empty address, only the name is shown.
                tvAddress.setText(place.getName());
            } else {
                // No space after the comma, e.g. "Central Station,Main St".
                tvAddress.setText(place.getName() + "," + place.getAddress());
            }
            // Set on every bind, because rows are recycled between modes' data.
            ivRemove.setVisibility(removable ? View.VISIBLE : View.GONE);
            ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRemoveClick(model, getAdapterPosition());
                }
            });
        }
    }
}
