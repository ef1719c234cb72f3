/*
 * Shows the car types in the list the caller passed in. addData and clearData change that same
 * list. The only state of its own is selectedPosition. bind highlights the row whose position
 * equals it, and a tap sets it through userOnClick and redraws every row. Overrides of userOnClick
 * that skip super keep the old highlight.
 */
package com.weldanix.customer.feature.home;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldanix.customer.R;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.model.CarTypesModel;

import java.util.List;

/**
 * The car types offered, side by side. A tap selects one (its row is highlighted) and is passed
 * to userOnClick; nothing is selected at first.
 */
public class CurruntVehicleAdpter extends RecyclerView.Adapter<CurruntVehicleAdpter.ViewHolder> {

    /**
     * Stored by reference, so the caller's list and this adapter change together.
     */
    private List<CarTypesModel> carTypesModels;
    private Activity _activity;
    /**
     * NO_POSITION is -1, which no bound row has, so no row is highlighted until a tap.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public CurruntVehicleAdpter(List<CarTypesModel> carTypesModels, Activity activity) {
        this.carTypesModels = carTypesModels;
        this._activity = activity;
    }

    public void addData(CarTypesModel model) {
        carTypesModels.add(model);
        notifyItemInserted(carTypesModels.size() - 1);
    }

    public void clearData() {
        carTypesModels.clear();
        // Reset so the next list does not show a highlight left over from the old one.
        selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    /** Marks the tapped car type as selected; callers override it to keep the choice. */
    public void userOnClick(CarTypesModel model, int position) {
        selectedPosition = position;
        // A full redraw clears the old highlight and draws the new one; tapping row 2 after row 0
        // rebinds both.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(_activity).inflate(R.layout.item_car_type, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(carTypesModels.get(position), position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return carTypesModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivCarImage;
        TextView tvCarType;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCarImage = itemView.findViewById(R.id.iv_car_type_image);
            tvCarType = itemView.findViewById(R.id.tv_car_type_name);
        }

        void bind(final CarTypesModel model, boolean selected) {
            tvCarType.setText(model.getCarType());
            // A null or empty image URL falls through to the placeholder.
            if (model.getCarImage() != null && !model.getCarImage().isEmpty()) {
                MyApplication.loadImage(_activity, Uri.parse(model.getCarImage()), ivCarImage);
            } else {
                // A recycled row drops the previous car type's image (and any load still on its way).
                MyApplication.getPicasso(_activity).cancelRequest(ivCarImage);
                ivCarImage.setImageResource(R.drawable.img_place_holder);
            }
            // Set on every bind, highlighted or not, because a recycled row would otherwise keep
            // its previous background.
            itemView.setBackgroundColor(selected ? ContextCompat.getColor(_activity, R.color.colorAccent) : Color.TRANSPARENT);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the row was bound, so it
                    // is still right after addData inserts rows.
                    userOnClick(model, getAdapterPosition());
                }
            });
        }
    }
}
