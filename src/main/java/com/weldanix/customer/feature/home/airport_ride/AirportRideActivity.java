/*
 * Lets the user pick extra services and enter a flight number for an airport ride, then hands both
 * back to the calling activity as a result. onCreate sets up the list and asks the repository for
 * the extra services. successResponse keeps the returned models and feeds the same objects to the
 * adapter. Checkbox changes in the adapter mark those shared models as selected, so the save
 * button can read the selections straight from this activity's list and join them into
 * comma-separated strings.
 */
package com.weldanix.customer.feature.home.airport_ride;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.weldanix.customer.R;
import com.weldanix.customer.custome_view.CustomActivity;
import com.weldanix.customer.model.ExtraServiceModel;

import java.util.ArrayList;
import java.util.List;

public class AirportRideActivity extends CustomActivity {

    @BindView(R.id.rv_extra_service)
    RecyclerView rvExtraService;
    @BindView(R.id.edt_flight_number)
    EditText edtFlightNumber;

    ExtraServiceAdapter extraServiceAdapter;

    List<ExtraServiceModel> extraServiceModelList = new ArrayList<>();

    String strExtraService = "";
    String strExtraServicePrice = "";
    String strFlightNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_ride);
        ButterKnife.bind(this);


        // The anonymous subclass overrides the adapter's onDataChange hook, which runs after every
        // checkbox change, and only calls the empty base version.
        extraServiceAdapter = new ExtraServiceAdapter(AirportRideActivity.this) {
            @Override
            public void onDataChange() {
                super.onDataChange();
            }
        };

        rvExtraService.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rvExtraService.setLayoutManager(layoutManager);
        rvExtraService.setAdapter(extraServiceAdapter);


        // The reply arrives later through successResponse, which fills the adapter; until then the
        // list is empty.
        callWebApi();

    }

    @OnClick({R.id.img_back, R.id.btn_save_and_continue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                finish();
                break;
            case R.id.btn_save_and_continue:

                // Both strings are reset first so a second tap rebuilds them from scratch instead
                // of appending to the earlier result.
                strExtraService = "";
                strExtraServicePrice = "";
                strFlightNo = edtFlightNumber.getText().toString();

                // Names and prices are joined in the same order, so the nth price belongs to the
                // nth name; e.g. selected A at 5 and C at 8 give "A,C" and "5,8". With nothing
                // selected both stay empty.
                for (int i = 0; i < extraServiceModelList.size(); i++) {
                    ExtraServiceModel extraServiceModel = extraServiceModelList.get(i);
                    if (extraServiceModel.isSelected()) {

                        // A comma goes in only before the second and later entries, so there is no
                        // leading or trailing separator.
                        if (!strExtraService.equalsIgnoreCase("")) {
                            strExtraService += ",";
                        }
                        strExtraService += extraServiceModel.getExtraName();

                        if (!strExtraServicePrice.equalsIgnoreCase("")) {
                            strExtraServicePrice += ",";
                        }
                        strExtraServicePrice += extraServiceModel.getPrice();

                    }
                }

                // The caller reads these under the keys "service", "price" and "flight_no" when it
                // gets RESULT_OK.
                Intent mIntent = new Intent();
                mIntent.putExtra("service", strExtraService);
                mIntent.putExtra("price", strExtraServicePrice);
                mIntent.putExtra("flight_no", strFlightNo);
                setResult(RESULT_OK, mIntent);
                finish();
                break;
        }
    }


    private void callWebApi() {
        mWebApiRepository.getExtraService();
    }

    @Override
    public void successResponse(Object response, int responseCode) {
        super.successResponse(response, responseCode);

        // Only the extra-service reply is handled, and the cast assumes the repository delivers a
        // list of ExtraServiceModel for this code.
        if (responseCode == API_CODE_EXTRA_SERVICE) {
            extraServiceModelList = new ArrayList<>();
            extraServiceModelList = (List<ExtraServiceModel>) response;

            // The adapter gets the same model objects this list holds, which is how selections
            // made in the rows show up at save time.
            for (ExtraServiceModel extraServiceModel : extraServiceModelList) {
                extraServiceAdapter.addToArray(extraServiceModel);
            }

            rvExtraService.setAdapter(extraServiceAdapter);
        }

    }
}
