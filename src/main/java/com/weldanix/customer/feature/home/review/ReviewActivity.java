/*
 * Collects a star rating for a finished ride and sends it with the ride id from the starting
 * intent. onCreate reads the id. The submit button checks that a star is set and hands the rating
 * to the repository. The repository's reply comes back through successResponse, which leaves for
 * the main screen.
 */
package com.weldanix.customer.feature.home.review;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import com.weldanix.customer.R;
import com.weldanix.customer.custome_view.CustomActivity;
import com.weldanix.customer.feature.MainActivity;

/**
 * Asks for a star rating of the driver once a ride is paid, sends it and returns to the main
 * screen. Started with the ride id under ARGUMENT_DATA_TYPE.
 */
public class ReviewActivity extends CustomActivity implements View.OnClickListener {

    /**
     * Key of the intent extra holding the ride id; any value works, as its toString is what gets
     * sent.
     */
    public static String ARGUMENT_DATA_TYPE = "data";

    private RatingBar ratingBar;
    private Button btnSubmit;
    private String rideId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        ratingBar = findViewById(R.id.rating_review);
        btnSubmit = findViewById(R.id.btn_submit_review);
        btnSubmit.setOnClickListener(this);

        Bundle b = getIntent().getExtras();
        // Without a ride id there is nothing to rate, so the screen leaves at once; the return
        // skips reading the extra.
        if (b == null || !b.containsKey(ARGUMENT_DATA_TYPE)) {
            onBackPressed();
            return;
        }
        rideId = b.get(ARGUMENT_DATA_TYPE).toString();
    }

    @Override
    public void onClick(View view) {
        if (ratingBar.getRating() == 0) {
            Toast.makeText(this, R.string.s2_error_select_rating, Toast.LENGTH_SHORT).show();
        } else {
            // The rating is cut to a whole number before sending, so 3.5 stars goes out as "3".
            mWebApiRepository.reviewRateRide(rideId, String.valueOf((int) ratingBar.getRating()));
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        // finishAffinity closes this screen and those below it in the task, so back from the main
        // screen does not return here.
        finishAffinity();
    }

    @Override
    public void successResponse(Object response, int requestCode) {
        super.successResponse(response, requestCode);
        if (requestCode == API_CODE_REVIEW_RATING_RIDE) {
            onBackPressed();
        }
    }
}
