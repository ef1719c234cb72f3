/*
 * Shows the user's rides as a list under two tabs, and reloads the list from the server whenever
 * the tab changes or the fragment starts. rideType is shared by the tab listener, the request in
 * loadRides and the row click, so a tap follows whichever tab is selected at that moment. Replies
 * arrive in the inherited successResponse and failureResponse and are matched by
 * API_CODE_GET_MY_RIDES.
 */
package com.weldanix.customer.feature.your_rides;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldanix.customer.R;
import com.weldanix.customer.custome_view.CustomFragment;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.feature.your_rides.modify_ride.ModifyRideActivity;
import com.weldanix.customer.feature.your_rides.rides_details.RidesDetailsActivity;
import com.weldanix.customer.network.APIError;

import java.util.List;

/**
 * The user's rides in two tabs: upcoming (scheduled) rides open for modifying, past rides open
 * their details.
 */
public class YourRidesFragment extends CustomFragment {

    /**
     * Sent as the ride-type argument of getMyRides. Tab 0 maps to upcoming and every other tab
     * maps to past.
     */
    private static final String RIDE_TYPE_UPCOMING = "upcoming";
    private static final String RIDE_TYPE_PAST = "past";

    private TabLayout tabRides;
    private RecyclerView rvRides;
    private TextView tvEmpty;
    private YourRidesAdpter ridesAdapter;
    /**
     * Defaults to upcoming to match tab 0. That tab is selected before the listener is attached,
     * so no reload fires then, and onStart makes the first request.
     */
    private String rideType = RIDE_TYPE_UPCOMING;

    public YourRidesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_your_rides, container, false);
        tabRides = view.findViewById(R.id.tab_rides);
        rvRides = view.findViewById(R.id.rv_your_rides);
        tvEmpty = view.findViewById(R.id.tv_empty_rides);

        ridesAdapter = new YourRidesAdpter(getActivity()) {
            @Override
            public void userOnClick(MyRidesModel myRidesModel, int position) {
                Intent intent;
                // rideType is read at click time. After switching to the past tab, a tap opens the
                // details screen even for rows still showing from the earlier list.
                if (rideType.equals(RIDE_TYPE_UPCOMING)) {
                    intent = new Intent(getActivity(), ModifyRideActivity.class);
                    intent.putExtra(ModifyRideActivity.ARGUMENT_DATA_RIDE_ID, myRidesModel.getId());
                } else {
                    intent = new Intent(getActivity(), RidesDetailsActivity.class);
                    // The details screen receives the ride id under its ARGUMENT_DATA_TYPE key.
                    intent.putExtra(RidesDetailsActivity.ARGUMENT_DATA_TYPE, myRidesModel.getId());
                }
                startActivity(intent);
            }
        };
        rvRides.setLayoutManager(new LinearLayoutManager(getContext()));
        rvRides.setAdapter(ridesAdapter);

        tabRides.addTab(tabRides.newTab().setText(R.string.s2_upcoming_rides));
        tabRides.addTab(tabRides.newTab().setText(R.string.s2_past_rides));
        tabRides.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 sets "past" and position 0 sets "upcoming", and the list is then
                // refetched for that type.
                rideType = tab.getPosition() == 0 ? RIDE_TYPE_UPCOMING : RIDE_TYPE_PAST;
                loadRides();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getContext()).setCustomTitle(getString(R.string.s2_your_rides));
        loadRides();
    }

    private void loadRides() {
        // Old rows and the empty text are cleared before the request, so the previous tab's rides
        // do not linger while the reply is pending.
        ridesAdapter.clearData();
        tvEmpty.setVisibility(View.GONE);
        mWebApiRepository.getMyRides(rideType);
    }

    @Override
    public void successResponse(Object response, int requestCode) {
        super.successResponse(response, requestCode);
        if (requestCode == API_CODE_GET_MY_RIDES) {
            // Cleared again so the list holds exactly this reply's rides.
            ridesAdapter.clearData();
            // A reply without "data" arrives as null and leaves the list empty.
            if (response != null) {
                for (MyRidesModel ride : (List<MyRidesModel>) response) {
                    ridesAdapter.addData(ride);
                }
            }
            // For example, a null reply or an empty list leaves zero rows, which shows the empty
            // text.
            tvEmpty.setVisibility(ridesAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void failureResponse(APIError error, int requestCode) {
        super.failureResponse(error, requestCode);
        if (requestCode == API_CODE_GET_MY_RIDES) {
            // The list was already emptied by loadRides, so a failure shows only the empty text.
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }
}
