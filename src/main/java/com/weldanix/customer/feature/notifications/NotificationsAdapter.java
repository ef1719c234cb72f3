/*
 * Shows notifications in a RecyclerView from the adapter's own list, which setData replaces as a
 * whole; each row is inflated from rv_notification_items and bound by position with title, message
 * and date.
 */
package com.weldanix.customer.feature.notifications;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldanix.customer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the notifications list; a notification not yet read has a bold title.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    /**
     * Owned by the adapter; setData copies into it, so later changes to the caller's list do not
     * affect the rows.
     */
    private final List<NotificationModel> notifications = new ArrayList<>();

    public void setData(List<NotificationModel> data) {
        notifications.clear();
        notifications.addAll(data);
        // Redraws every row, since the whole list was replaced and no finer change is known.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_notification_items, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NotificationModel model = notifications.get(position);
        holder.tvTitle.setText(model.getTitle());
        // The typeface is set in both cases because recycled rows keep the style of their previous
        // item; "0".equals also takes a null isRead, which shows as normal.
        holder.tvTitle.setTypeface(null, "0".equals(model.getIsRead()) ? Typeface.BOLD : Typeface.NORMAL);
        holder.tvMessage.setText(model.getMessage());
        holder.tvDate.setText(model.getCreatedDate());
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvMessage, tvDate;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_notification_title);
            tvMessage = itemView.findViewById(R.id.tv_notification_message);
            tvDate = itemView.findViewById(R.id.tv_notification_date);
        }
    }
}
