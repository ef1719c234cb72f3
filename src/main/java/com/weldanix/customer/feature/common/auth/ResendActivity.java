/*
 * Second step of sign-in: it shows the number from MobileNumberActivity and then checks either an
 * OTP for signup or a password for login, chosen by MyApplication.LOGIN_SIGNUP_FLAG. The
 * CheckUserModel passed in the intent holds the expected OTP and the user id. The code comes from
 * the digit pad or from SMS text relayed by MySMSBroadCastReceiver, and that relay is listened to
 * only between onResume and onPause. Pressing next compares the code with the model on the device,
 * then logs in an existing user, opens ActivityPersonalInfo, or logs in with the password. In
 * successResponse a resend refreshes the model, and either login stores the user and opens
 * MainActivity.
 */
package com.weldanix.customer.feature.common.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaos.view.PinView;
import com.weldanix.customer.R;
import com.weldanix.customer.app.AppSharedPreferences;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.custome_view.CustomActivity;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.feature.personal_info.ActivityPersonalInfo;
import com.weldanix.customer.model.CheckUserModel;
import com.weldanix.customer.model.UserModel;

public class ResendActivity extends CustomActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller puts the CheckUserModel; MobileNumberActivity uses
     * it when starting this screen.
     */
    public static String ARGUMENT_ITEM_DATA = "data";

    private ImageView ivBack, ivRemove;
    private Button btnNext, btnOne, btnTwo, btnThree, btnFour, btnFive, btnSix, btnSeven, btnEight, btnNine, btnZero, btnResend;

    @BindView(R.id.tv_forgot_pwd)
    TextView tvForgotPwd;

    private String userInputCode = "";
    private PinView pinView;
    private TextView tvNumber;

    private LinearLayout llOtp, llPwd;
    private EditText etPwd;

    /**
     * Loaded from the intent in onCreate and updated in place after a resend; the next and resend
     * actions both read it.
     */
    CheckUserModel checkUserModel;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the otp action is handled. The extracted code replaces anything already typed
            // in the pin view, and a message with no ':' passes null to setText.
            if (intent.getAction().equalsIgnoreCase("otp")) {
                final String message = intent.getStringExtra("message");

                pinView.setText(getVerificationCode(message));
            }
        }
    };

    // Takes up to six characters following the first ':' of the SMS text
    private String getVerificationCode(String p_Message) {

        String verificationCode = null;
        int index = p_Message.indexOf(":");

        if (index != -1) {
            int start = index + 1;
            int length = 6;
            // Math.min keeps a short message in range. For "Code:1234", start is 5 and the end is
            // min(11, 9) = 9, which gives 1234. Text after ':' is taken as it is, so "Code:
            // 123456" yields " 12345".
            verificationCode = p_Message.substring(start, Math.min(start + length, p_Message.length()));
            return verificationCode;
        }

        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle p_Bundle) {

        super.onCreate(p_Bundle);

        setContentView(R.layout.activity_resend);

        // ButterKnife fills tvForgotPwd and its click handler; the other views are looked up by
        // hand below.
        ButterKnife.bind(this);
        pinView = findViewById(R.id.pinView);
        btnZero = findViewById(R.id.btnZero);
        btnOne = findViewById(R.id.btnOne);
        btnTwo = findViewById(R.id.btnTwo);
        btnThree = findViewById(R.id.btnThree);
        btnFour = findViewById(R.id.btnFour);
        btnFive = findViewById(R.id.btnFive);
        btnSix = findViewById(R.id.btnSix);
        btnSeven = findViewById(R.id.btnSeven);
        btnEight = findViewById(R.id.btnEeight);
        btnNine = findViewById(R.id.btnNine);
        ivRemove = findViewById(R.id.ivRemove);
        ivBack = findViewById(R.id.activity_resend_ivBack);
        btnNext = findViewById(R.id.activity_resend_btnNext);
        btnResend = findViewById(R.id.btn_resend);
        tvNumber = findViewById(R.id.txt_number);

        llOtp = findViewById(R.id.ll_otp);
        llPwd = findViewById(R.id.ll_password);
        etPwd = findViewById(R.id.et_pwd);

        btnOne.setOnClickListener(this);
        btnTwo.setOnClickListener(this);
        btnThree.setOnClickListener(this);
        btnFour.setOnClickListener(this);
        btnFive.setOnClickListener(this);
        btnSix.setOnClickListener(this);
        btnSeven.setOnClickListener(this);
        btnEight.setOnClickListener(this);
        btnNine.setOnClickListener(this);
        btnZero.setOnClickListener(this);
        ivRemove.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnResend.setOnClickListener(this);

        // The flag decides which input block shows: OTP for signup and password for login. Any
        // other value leaves the visibility from the layout.
        if (MyApplication.LOGIN_SIGNUP_FLAG.equalsIgnoreCase("signup")) {
            llOtp.setVisibility(View.VISIBLE);
            llPwd.setVisibility(View.GONE);
        } else if (MyApplication.LOGIN_SIGNUP_FLAG.equalsIgnoreCase("login")) {
            llOtp.setVisibility(View.GONE);
            llPwd.setVisibility(View.VISIBLE);
        }

        Bundle extras = getIntent().getExtras();
        if (extras == null || !extras.containsKey(ARGUMENT_ITEM_DATA))
            onBackPressed();

        checkUserModel = extras.getParcelable(ARGUMENT_ITEM_DATA);
        // The number shown is the full number with the plus sign that MobileNumberActivity stored
        // in the model.
        tvNumber.setText(getResources().getString(R.string.sent_to) + checkUserModel.getMobileNo());
    }

    @OnClick(R.id.tv_forgot_pwd)
    public void onClick() {
        Intent intent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // The same append-by-rewrite digit pad as MobileNumberActivity, but it writes into the pin
        // view.
        if (view == btnOne) {
            pinView.setText(pinView.getText().toString() + "1");
        } else if (view == btnTwo) {
            pinView.setText(pinView.getText().toString() + "2");
        } else if (view == btnThree) {
            pinView.setText(pinView.getText().toString() + "3");
        } else if (view == btnFour) {
            pinView.setText(pinView.getText().toString() + "4");
        } else if (view == btnFive) {
            pinView.setText(pinView.getText().toString() + "5");
        } else if (view == btnSix) {
            pinView.setText(pinView.getText().toString() + "6");
        } else if (view == btnSeven) {
            pinView.setText(pinView.getText().toString() + "7");
        } else if (view == btnEight) {
            pinView.setText(pinView.getText().toString() + "8");
        } else if (view == btnNine) {
            pinView.setText(pinView.getText().toString() + "9");
        } else if (view == btnZero) {
            pinView.setText(pinView.getText().toString() + "0");
        } else if (view == ivRemove) {
            if (pinView.getText().length() > 0) {
                StringBuilder builder = new StringBuilder(pinView.getText().toString());
                builder.deleteCharAt(pinView.getText().length() - 1);
                pinView.setText(builder);
            }
        } else if (view == ivBack) {
            onBackPressed();
            finish();
        } else if (view == btnNext) {
            // An empty flag takes the OTP path in the same way as signup.
            if (MyApplication.LOGIN_SIGNUP_FLAG.equalsIgnoreCase("signup") || MyApplication.LOGIN_SIGNUP_FLAG.equalsIgnoreCase("")) {
                if (!pinView.getText().toString().equalsIgnoreCase("") && pinView.getText().toString() != null) {
                    // The entered digits are parsed as an int, so leading zeros are dropped before
                    // the comparison: 0123 is compared as 123. A matching code with a non-zero
                    // user id logs that user in by id. With user id 0 the model is passed on to
                    // ActivityPersonalInfo.
                    if (checkUserModel.getOTP().equals(Integer.parseInt(pinView.getText().toString())) && !checkUserModel.getUserId().equals(0)) {
                        callWebApiLogin();
                    } else if (checkUserModel.getOTP().equals(Integer.parseInt(pinView.getText().toString())) && checkUserModel.getUserId().equals(0)) {
                        Intent intent = new Intent(this, ActivityPersonalInfo.class);
                        intent.putExtra(ActivityPersonalInfo.ARGUMENT_ITEM_DATA, checkUserModel);
                        startActivity(intent);
                    } else
                        Toast.makeText(getApplicationContext(), R.string.incorrect_otp, Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getApplicationContext(), R.string.please_enter_otp, Toast.LENGTH_SHORT).show();
            } else if (MyApplication.LOGIN_SIGNUP_FLAG.equalsIgnoreCase("login")) {
                // Login only requires a non-empty password here before it is sent together with
                // the stored mobile number.
                if (!(etPwd.getText().toString().equalsIgnoreCase("")) && etPwd.getText().toString() != null) {
                    callWebApiLoginWithPwd();
                } else
                    Toast.makeText(this, R.string.error_password, Toast.LENGTH_SHORT).show();
            }
        } else if (view == btnResend) {
            // Resend repeats the check-user call with usertype 1, and successResponse then updates
            // the model.
            callWebApi();
        }
    }

    @Override
    protected void onResume() {
        // Registered only while in the foreground, so codes that arrive while paused are not
        // filled in; onPause removes this same receiver instance.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
    }

    private void callWebApi() {
        // The stored number already carries the plus sign and country code, as in the first
        // request from MobileNumberActivity.
        mWebApiRepository.checkUserExist(checkUserModel.getMobileNo(), "1");
    }

    private void callWebApiLogin() {
        mWebApiRepository.callLoginApi(checkUserModel.getUserId().toString());
    }

    private void callWebApiLoginWithPwd() {
        mWebApiRepository.callLoginApiwithPwd(checkUserModel.getMobileNo(), etPwd.getText().toString());
    }

    @Override
    public void successResponse(Object p_Response, int reqId) {
        super.successResponse(p_Response, reqId);

        // 1007: check-user response after resend; 1001 and 1020: login responses
        if (reqId == API_CHECK_USER_EXIST_OR_NOT) {
            // Only the OTP and the user id are copied, so the number and country code set earlier
            // stay. A code typed afterwards is checked against the fresh OTP.
            CheckUserModel resent = (CheckUserModel) p_Response;
            checkUserModel.setOTP(resent.getOTP());
            checkUserModel.setUserId(resent.getUserId());
        } else if (reqId == API_CODE_LOGIN) {

            AppSharedPreferences.getInstance(this).storeUserDetails((UserModel) p_Response);

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // finishAffinity closes the earlier screens in this task, including
            // MobileNumberActivity, so back from MainActivity does not return to sign-in.
            finishAffinity();
            startActivity(intent);
            finish();
        } else if (reqId == API_CODE_LOGIN_WITH_PWD) {

            // Password login stores the user and moves to MainActivity in the same way as OTP
            // login.
            AppSharedPreferences.getInstance(this).storeUserDetails((UserModel) p_Response);

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            finishAffinity();
            startActivity(intent);
            finish();
        }
    }
}
