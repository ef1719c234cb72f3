/*
 * Lets the user choose or type an amount, collect card details in a dialog, and add that amount to
 * their wallet. A preset tap fills the amount field, and the add button opens the card dialog.
 * Pressing Pay with a valid card sends the amount and card fields through mWebApiRepository. The
 * outcome comes back through successResponse, which updates the current user's wallet amount,
 * stores it and redraws the balance. onCreateView must bind the views before any other method
 * touches them, and onDestroyView closes any open dialog before it unbinds.
 */
package com.weldanix.customer.feature.add_money;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.weldanix.customer.R;
import com.weldanix.customer.app.AppSharedPreferences;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.custome_view.CustomFragment;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.utils.CustomDialog;
import com.stripe.android.model.Card;
import com.stripe.android.view.CardInputWidget;

import java.text.DecimalFormat;

public class AddMoneyFragment extends CustomFragment {
    @BindView(R.id.txtbalance)
    TextView txtbalance;
    @BindView(R.id.edt_amount)
    EditText edtAmount;
    @BindView(R.id.txt_amount_30)
    TextView txtAmount30;
    @BindView(R.id.txt_amount_50)
    TextView txtAmount50;
    @BindView(R.id.txt_amount_100)
    TextView txtAmount100;
    @BindView(R.id.txt_amount_500)
    TextView txtAmount500;
    @BindView(R.id.txt_amount_1000)
    TextView txtAmount1000;
    @BindView(R.id.txt_amount_1500)
    TextView txtAmount1500;
    @BindView(R.id.btn_add_money)
    Button btnAddMoney;
    Unbinder unbinder;

    /**
     * These are filled from the card only when Pay is pressed with a valid card, and then passed
     * straight to callWebApi. They stay empty until that happens.
     */
    Card card;
    String strCardNo = "";
    String strCvv = "";
    String strExpMonth = "";
    String strExpYear = "";
    View rootView;
    /**
     * Holds the card dialog that is showing, or null. viewDialog and onDestroyView dismiss it
     * before dropping it, so at most one is open at a time.
     */
    private Dialog paymentDailog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_money, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // getWalletAmount must hold a decimal string, or parseDouble throws. The pattern "##.##"
        // keeps at most two fraction digits and drops trailing zeros, so "120.50" becomes 120.5
        // and shows as "120.5".
        txtbalance.setText(new DecimalFormat("##.##").format(Double.parseDouble(MyApplication.CURRENT_USER.getWalletAmount())));
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getContext()).setCustomTitle(getString(R.string.add_money));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is closed before the views go away, and unbinding comes last. After unbind,
        // every bound view field is null.
        if (paymentDailog != null) {
            paymentDailog.dismiss();
            paymentDailog = null;
        }
        unbinder.unbind();
    }

    private void callWebApi(String amount, String cardNo, String cvv, String expMonth, String expYear) {
        // Nothing is returned here. The fragment reacts to the outcome in successResponse, when
        // responseApi equals API_CODE_ADD_BALANCE.
        mWebApiRepository.addWalletBalance(amount, cardNo, cvv, expMonth, expYear);
    }

    @Override
    public void successResponse(Object response, int responseApi) {
        // The base class handles the response first, for every API code.
        super.successResponse(response, responseApi);
        if (responseApi == API_CODE_ADD_BALANCE) {
            // The response must be a JsonObject holding "wallet_amount". That value replaces the
            // in-memory balance and is then stored, so the new balance outlives the process.
            MyApplication.CURRENT_USER.setWalletAmount(((JsonObject) response).get("wallet_amount").getAsString());
            AppSharedPreferences.getInstance(getActivity()).storeUserDetails(MyApplication.CURRENT_USER);
            txtbalance.setText(new DecimalFormat("##.##").format(Double.parseDouble(MyApplication.CURRENT_USER.getWalletAmount())));
            // Clearing the field means the next add needs a fresh amount.
            edtAmount.setText("");
            Toast.makeText(getActivity(), R.string.msg_trans_success, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.txt_amount_30, R.id.txt_amount_50, R.id.txt_amount_100, R.id.txt_amount_500, R.id.txt_amount_1000, R.id.txt_amount_1500, R.id.btn_add_money})
    public void onClick(View view) {
        // The six preset views only overwrite the amount field. Only btn_add_money goes on to
        // payment.
        switch (view.getId()) {
            case R.id.txt_amount_30:
                edtAmount.setText("30");
                break;
            case R.id.txt_amount_50:
                edtAmount.setText("50");
                break;
            case R.id.txt_amount_100:
                edtAmount.setText("100");
                break;
            case R.id.txt_amount_500:
                edtAmount.setText("500");
                break;
            case R.id.txt_amount_1000:
                edtAmount.setText("1000");
                break;
            case R.id.txt_amount_1500:
                edtAmount.setText("1500");
                break;
            case R.id.btn_add_money:
                // Only empty text is rejected, so a value such as "0" still opens the dialog and
                // is sent exactly as typed.
                if (!edtAmount.getText().toString().equalsIgnoreCase("")) {
                    viewDialog();
                } else
                    Toast.makeText(getActivity(), R.string.error_enter_valid_amount, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public void viewDialog() {
        // Any earlier dialog is dismissed first, so repeated taps never stack dialogs.
        if (paymentDailog != null) {
            paymentDailog.dismiss();
            paymentDailog = null;
        }
        paymentDailog = CustomDialog.cardDetailDialog(getActivity());
        paymentDailog.show();
        final CardInputWidget cardInputWidget = paymentDailog.findViewById(R.id.card_input_widget);
        final Button btnPay = paymentDailog.findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getCard gives null when the widget's input does not form a usable card. In that
                // case the dialog stays open so the user can correct it.
                card = cardInputWidget.getCard();
                if (card == null) {
                    Toast.makeText(getActivity(), R.string.error_invalid_card_detail, Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is dismissed and cleared before the request, so onDestroyView and
                    // viewDialog do not touch it again.
                    paymentDailog.dismiss();
                    paymentDailog = null;
                    strCardNo = card.getNumber();
                    strCvv = card.getCVC();
                    // Month and year are plain numbers turned into text, so month 3 is sent as "3"
                    // with no leading zero.
                    strExpMonth = String.valueOf(card.getExpMonth());
                    strExpYear = String.valueOf(card.getExpYear());
                    // The amount is read from the field at Pay time, not when the dialog opened.
                    callWebApi(edtAmount.getText().toString(), strCardNo, strCvv, strExpMonth, strExpYear);
                }
            }
        });
    }
}
