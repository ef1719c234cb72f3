/*
 * Shows extra-service models as a list of checkboxes and keeps each checkbox's state on its model.
 * Items are added one at a time with addToArray or all removed with cleardata, and each change
 * notifies the RecyclerView. Binding a row sets its label to name and price, and toggling the box
 * writes isSelected back to the model and then calls onDataChange, a hook that subclasses
 * override.
 */
package com.weldanix.customer.feature.home.airport_ride;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weldanix.customer.R;
import com.weldanix.customer.model.ExtraServiceModel;

import java.util.ArrayList;
import java.util.List;

public class ExtraServiceAdapter extends RecyclerView.Adapter<ExtraServiceAdapter.ViewHolder> {

    /**
     * Holds the same model references callers pass in, so setSelected here changes objects the
     * caller may also keep.
     */
    public List<ExtraServiceModel> arrayList = new ArrayList<>();
    Activity _activity;

    public ExtraServiceAdapter(Activity activity) {
        this._activity = activity;
    }

    public void addToArray(ExtraServiceModel model) {
        arrayList.add(model);
        // The new item is at the last index, e.g. the third add notifies position 2.
        notifyItemInserted(arrayList.size() - 1);
    }


    public void cleardata() {
        arrayList.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_extra_service, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cb_extra_service)
        CheckBox cbExtraService;

        public ViewHolder(View holderView) {
            super(holderView);
            ButterKnife.bind(this, holderView);
        }

        public void bind(final int position) {

            final ExtraServiceModel extraServiceModel = arrayList.get(position);

            cbExtraService.setText(extraServiceModel.getExtraName() + " " + extraServiceModel.getPrice());

            // The listener is replaced before setChecked, so on a recycled holder the state change
            // reaches this row's listener, which writes the same value back, rather than the
            // previous row's listener, which would overwrite another model.
            cbExtraService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //store the selection state on the model
                    arrayList.get(position).setSelected(isChecked);
                    // Runs for every real state change, including one caused by setChecked when a
                    // recycled box held a different state.
                    onDataChange();
                }
            });

            // Restores the stored choice, so a row scrolled off and back shows its earlier state.
            cbExtraService.setChecked(arrayList.get(position).isSelected());

        }

    }

    public void onItemSelect(ExtraServiceModel extraServiceModel) {

    }

    /**
     * Empty by default; subclasses override it to react after a checkbox changes.
     */
    public void onDataChange() {

    }


}
