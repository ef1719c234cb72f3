package com.weldanix.customer.feature.common.auth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.hbb20.CountryCodePicker;
import com.weldanix.customer.R;
import com.weldanix.customer.custome_view.CustomActivity;

/**
 * Asks the server to send a new password to a mobile number (API 1002). A refusal is shown by the
 * repository and the form stays open; success is confirmed and the screen closes.
 */
public class ForgotPasswordActivity extends CustomActivity implements View.OnClickListener {

    private CountryCodePicker ccp;
    private EditText edtMobile;
    private Button btnSubmit;

    @Override
    protected void onCreate(@Nullable Bundle p_Bundle) {
        super.onCreate(p_Bundle);
        setContentView(R.layout.activity_forgot_password);
        ccp = findViewById(R.id.forgot_password_ccp);
        edtMobile = findViewById(R.id.forgot_password_edt_mobile);
        btnSubmit = findViewById(R.id.forgot_password_btn_submit);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Only one leading 0 is removed, e.g. "0712345678" becomes "712345678". An empty field is sent
     * empty.
     */
    @Override
    public void onClick(View view) {
        // The number follows the country code without its national leading 0.
        mWebApiRepository.callForgotPasswordApi(edtMobile.getText().toString().replaceFirst("^0", ""), ccp.getSelectedCountryCode());
    }

    @Override
    public void successResponse(Object p_Response, int reqId) {
        super.successResponse(p_Response, reqId);
        // Only the forgot-password reply confirms and closes. Any other reply leaves the form
        // open.
        if (reqId == API_FORGOT_PASSWORD) {
            Toast.makeText(this, R.string.s1_forgot_password_sent, Toast.LENGTH_LONG).show();
            // Closing returns to the screen that opened this one.
            finish();
        }
    }
}
