/*
 * Shows the notification list in a RecyclerView, with an empty text when there is none. Each
 * onStart sets the title on MainActivity and fetches the list again. successResponse fills the
 * adapter and then asks the server to mark everything read. failureResponse shows the empty text.
 */
package com.weldanix.customer.feature.notifications;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldanix.customer.R;
import com.weldanix.customer.custome_view.CustomFragment;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.network.APIError;

import java.util.List;

/**
 * Lists the user's notifications and, once they are shown, marks them all read on the server.
 */
public class NotificationsFragment extends CustomFragment {

    private TextView tvEmpty;
    private NotificationsAdapter notificationsAdapter;

    public NotificationsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        tvEmpty = view.findViewById(R.id.tv_empty_notifications);
        RecyclerView rvNotifications = view.findViewById(R.id.rv_notifications);
        rvNotifications.setLayoutManager(new LinearLayoutManager(getContext()));
        notificationsAdapter = new NotificationsAdapter();
        rvNotifications.setAdapter(notificationsAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getContext()).setCustomTitle(getString(R.string.s2_notifications));
        // Fetching in onStart reloads the list whenever the fragment comes back to the front.
        mWebApiRepository.getNotifications();
    }

    @Override
    public void successResponse(Object response, int requestCode) {
        super.successResponse(response, requestCode);
        if (requestCode == API_CODE_GET_NOTIFICATIONS) {
            // A reply without "data" arrives as null: nothing to show or mark read.
            if (response == null || ((List<NotificationModel>) response).isEmpty()) {
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                // The unchecked cast relies on the repository returning a list of
                // NotificationModel for this request code.
                notificationsAdapter.setData((List<NotificationModel>) response);
                tvEmpty.setVisibility(View.GONE);
                // Notifications are marked read only after binding, so this pass still shows
                // unread titles bold; they turn normal on the next fetch.
                mWebApiRepository.readAllNotifications();
            }
        }
    }

    @Override
    public void failureResponse(APIError error, int requestCode) {
        super.failureResponse(error, requestCode);
        if (requestCode == API_CODE_GET_NOTIFICATIONS) {
            // Shows the same empty text as an empty list; a failed load does not clear rows
            // already shown.
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }
}
