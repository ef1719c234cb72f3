/*
 * Runs the signed-in screen. onCreate stops before any layout when checkUserAbleToLogin(true)
 * fails; otherwise it wires the drawer and toolbar, shows the first page and asks the server about
 * a pending payment. Every drawer page goes through showFragment, which also removes the home map.
 * Server replies come back through successResponse, failureResponse and noInternet, keyed by
 * apiCode. Local sign-out goes through logoutRemoveUserData in three cases: a logout success, a
 * logout failure other than the 401 kind, and a lost connection after logout was chosen.
 */
package com.weldanix.customer.feature;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.gson.JsonObject;
import com.weldanix.customer.R;
import com.weldanix.customer.custome_view.CustomActivity;
import com.weldanix.customer.feature.add_money.AddMoneyFragment;
import com.weldanix.customer.feature.home.HomeFragment;
import com.weldanix.customer.feature.home.complate_ride.ComplateRideActivity;
import com.weldanix.customer.feature.my_account.MyAccountFragment;
import com.weldanix.customer.feature.notifications.NotificationsFragment;
import com.weldanix.customer.feature.setting.SettingFragment;
import com.weldanix.customer.feature.your_rides.YourRidesFragment;
import com.weldanix.customer.network.APIError;

/**
 * Home of a logged-in user: a drawer switches the fragment shown under the toolbar, whose title
 * the fragments set. At start, a ride left unpaid (API 1019) opens its payment screen.
 */
public class MainActivity extends CustomActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout mDrawer;
    private Toolbar mToolbar;
    /**
     * Set only when logout is picked from the drawer, so that noInternet can tell the dropped
     * request was the logout and still sign out locally.
     */
    private boolean mLoggingOut = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On failure nothing below runs, so mDrawer and mToolbar stay null and setCustomTitle must
        // not be reached.
        if (!checkUserAbleToLogin(true)) {
            return;
        }
        setContentView(R.layout.activity_main);
        mDrawer = findViewById(R.id.main_drawer);
        mToolbar = findViewById(R.id.main_toolbar);
        NavigationView navigationView = findViewById(R.id.main_navigation);
        navigationView.setNavigationItemSelectedListener(this);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, mToolbar, R.string.s1_drawer_open, R.string.s1_drawer_close);
        mDrawer.addDrawerListener(toggle);
        // Called after the toggle is attached so the toolbar icon matches the drawer's current
        // open or closed state.
        toggle.syncState();

        // On recreation the fragment manager restores the page that was shown; adding HomeFragment
        // again would put a second page on top of it.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
        // Sent on every creation, recreation included; the reply arrives as
        // API_CODE_PENDING_PAYMENT in successResponse.
        mWebApiRepository.getPendingPayment();
    }

    public void setCustomTitle(String title) {
        mToolbar.setTitle(title);
    }

    /**
     * HomeFragment puts its map into the activity's fragment manager, so the map is removed along
     * with the page that holds its container.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment map = manager.findFragmentById(R.id.map);
        if (map != null) {
            transaction.remove(map);
        }
        // Remove and replace share one transaction, so the map and the old page leave together;
        // commit runs later, not before this method returns.
        transaction.replace(R.id.main_container, fragment).commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes for every item, logout included, before the page changes.
        mDrawer.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_home:
                showFragment(new HomeFragment());
                break;
            case R.id.nav_your_rides:
                showFragment(new YourRidesFragment());
                break;
            case R.id.nav_my_account:
                showFragment(new MyAccountFragment());
                break;
            case R.id.nav_add_money:
                showFragment(new AddMoneyFragment());
                break;
            case R.id.nav_notifications:
                showFragment(new NotificationsFragment());
                break;
            case R.id.nav_setting:
                showFragment(new SettingFragment());
                break;
            case R.id.nav_logout:
                // The flag is set before the call so a noInternet callback for this request
                // already sees it; no page is shown until a reply signs the user out.
                mLoggingOut = true;
                mWebApiRepository.logout();
                break;
        }
        // Returning true lets NavigationView mark the tapped item as checked.
        return true;
    }

    /**
     * 1005 is the location-settings prompt HomeFragment starts on the activity; other results go
     * to super, which hands the fragments theirs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1005) {
            // The result reaches HomeFragment only while it is the shown page; on any other page
            // it is dropped.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).onActivityResultGPS(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void successResponse(Object response, int apiCode) {
        super.successResponse(response, apiCode);
        if (apiCode == API_CODE_PENDING_PAYMENT) {
            // No ride_id, or a null body, means nothing is pending, so the user just stays on the
            // current page.
            JsonObject ride = (JsonObject) response;
            if (ride != null && ride.has("ride_id")) {
                Intent intent = new Intent(this, ComplateRideActivity.class);
                intent.putExtra(ComplateRideActivity.ARGUMENT_DATA_TYPE, ride.get("ride_id").getAsString());
                startActivity(intent);
            }
        } else if (apiCode == API_CODE_LOGOUT) {
            logoutRemoveUserData();
        }
    }

    /** A logout refused with 401 has already gone through logout(). */
    @Override
    public void failureResponse(APIError error, int apiCode) {
        super.failureResponse(error, apiCode);
        // Any other logout failure, such as a server error, still clears local data, so a failed
        // request does not leave the user signed in.
        if (apiCode == API_CODE_LOGOUT && !error.isLogout()) {
            logoutRemoveUserData();
        }
    }

    @Override
    public void noInternet() {
        super.noInternet();
        // noInternet fires for any request; only after logout was chosen does it sign out locally.
        if (mLoggingOut) {
            logoutRemoveUserData();
        }
    }
}
