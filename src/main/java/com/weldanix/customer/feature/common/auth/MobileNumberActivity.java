/*
 * Collects a phone number through an on-screen digit pad and a CountryCodePicker, then asks the
 * server whether that user exists before moving on to ResendActivity. Digit and delete taps
 * rewrite the edit text, and the picker watches that text and reports its validity into
 * isvalidNumber. Pressing next first makes sure the location and SMS permissions are held,
 * requesting them if not. Only then does it call callWebApi, which sends the check only when the
 * picker last reported a valid number. The reply arrives in successResponse, which adds the full
 * number and country code to the model and passes it on.
 */
package com.weldanix.customer.feature.common.auth;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.hbb20.CountryCodePicker;
import com.weldanix.customer.R;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.custome_view.CustomActivity;
import com.weldanix.customer.model.CheckUserModel;
import com.weldanix.customer.utils.RequestPermission;

import java.util.List;

public class MobileNumberActivity extends CustomActivity implements View.OnClickListener {

	private ImageView ivBack, ivRemove;
	private Button btnNext, btnOne, btnTwo, btnThree, btnFour, btnFive, btnSix, btnSeven, btnEight, btnNine, btnZero;

	AppCompatEditText edtPhoneNumber;
	CountryCodePicker ccp;

	/**
	 * Set only by the picker's validity listener and starts false, so callWebApi shows the error
	 * toast until the picker reports a valid number.
	 */
	boolean isvalidNumber = false;

	@Override
	protected void onCreate(@Nullable Bundle p_Bundle) {
		super.onCreate(p_Bundle);
		setContentView(R.layout.activity_mobilenumber);
		ccp = findViewById(R.id.ccp_login_country);
		edtPhoneNumber = findViewById(R.id.activity_login_edNumber);
		// Linking the field lets the picker read whatever the digit pad writes here and fire the
		// validity listener registered below.
		ccp.registerCarrierNumberEditText(edtPhoneNumber);
		ivBack = findViewById(R.id.activity_mobilenumber_ivBack);
		btnNext = findViewById(R.id.activity_mobilenumber_btnNext);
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
		btnNext.setOnClickListener(this);
		ivBack.setOnClickListener(this);

		// Prefills the number from the shared social profile when one is set.
		if (MyApplication.USER_SOCIAL != null) {
			edtPhoneNumber.setText(MyApplication.USER_SOCIAL.getMobile());
		}

		ccp.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {

			@Override
			public void onValidityChanged(boolean isValidNumber) {
				isvalidNumber = isValidNumber;
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Each digit button appends its digit by rewriting the whole text, so the cursor position
		// plays no part; text 98 plus button 7 gives 987.
		if (view == btnOne) {
			edtPhoneNumber.setText(edtPhoneNumber.getText().toString() + "1");
		} else if (view == btnTwo) {
			edtPhoneNumber.setText(edtPhoneNumber.getText().toString() + "2");
		} else if (view == btnThree) {
			edtPhoneNumber.setText(edtPhoneNumber.getText().toString() + "3");
		} else if (view == btnFour) {
			edtPhoneNumber.setText(edtPhoneNumber.getText().toString() + "4");
		} else if (view == btnFive) {
			edtPhoneNumber.setText(edtPhoneNumber.getText().toString() + "5");
		} else if (view == btnSix) {
			edtPhoneNumber.setText(edtPhoneNumber.getText().toString() + "6");
		} else if (view == btnSeven) {
			edtPhoneNumber.setText(edtPhoneNumber.getText().toString() + "7");
		} else if (view == btnEight) {
			edtPhoneNumber.setText(edtPhoneNumber.getText().toString() + "8");
		} else if (view == btnNine) {
			edtPhoneNumber.setText(edtPhoneNumber.getText().toString() + "9");
		} else if (view == btnZero) {
			edtPhoneNumber.setText(edtPhoneNumber.getText().toString() + "0");
		} else if (view == ivRemove) {
			// Removes only the last character and does nothing on an empty field, so repeated taps
			// on 987 give 98, then 9, then an empty field, which stays empty.
			if (edtPhoneNumber.getText().length() > 0) {
				StringBuilder builder = new StringBuilder(edtPhoneNumber.getText().toString());
				builder.deleteCharAt(edtPhoneNumber.getText().length() - 1);
				edtPhoneNumber.setText(builder);
			}
		} else if (view == btnNext) {
			// All four location and SMS permissions must already be granted to call straight
			// through. If any is missing, all four are requested, and the call runs only when the
			// callback reports a grant.
			if (m_RequestPermission.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION) && m_RequestPermission.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
					&& m_RequestPermission.checkPermission(Manifest.permission.READ_SMS) && m_RequestPermission.checkPermission(Manifest.permission.RECEIVE_SMS)) {
				callWebApi();
			} else {
				m_RequestPermission.permissionRequestShow(new RequestPermission.PermissionCallBack() {
					@Override
					public void callBack(boolean isgrant, boolean isalways, List<Boolean> list) {
						if (isgrant) {
							callWebApi();
						}
					}
				}, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);

			}
		} else if (view == ivBack) {
			finish();
		}
	}

	/**
	 * usertype is 1 for signup and 0 for login, and it stays 1 for any other flag value.
	 */
	private void callWebApi() {
		String usertype = "1";
		if (MyApplication.LOGIN_SIGNUP_FLAG.equalsIgnoreCase("signup")) {
			usertype = "1";
		} else if (MyApplication.LOGIN_SIGNUP_FLAG.equalsIgnoreCase("login")) {
			usertype = "0";
		}
		// Uses the picker's last reported validity rather than checking the number again here.
		if (isvalidNumber)
			mWebApiRepository.checkUserExist(ccp.getFullNumberWithPlus(), usertype);
		else
			Toast.makeText(this, R.string.error_enter_valid_no, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void successResponse(Object p_Response, int reqId) {
		super.successResponse(p_Response, reqId);

		// The cast assumes that every success reaching this activity is a check-user reply; the
		// number and country code are read from the picker when the reply arrives.
		CheckUserModel checkUserModel = (CheckUserModel) p_Response;
		checkUserModel.setMobileNo(ccp.getFullNumberWithPlus());
		checkUserModel.setCountryCode(ccp.getSelectedCountryCode());

		// ResendActivity reads the model back under ARGUMENT_ITEM_DATA, and this activity stays
		// underneath it.
		Intent intent = new Intent(this, ResendActivity.class);
		intent.putExtra(ResendActivity.ARGUMENT_ITEM_DATA, checkUserModel);
		startActivity(intent);
	}
}
