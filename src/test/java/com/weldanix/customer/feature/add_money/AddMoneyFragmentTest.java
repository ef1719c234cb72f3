/*
 * Wallet top-up tests on the add-money screen, opened from the drawer. Each test signs in its own
 * number, so the wallet starts empty. payByCard presses the add button, fills the card widget in
 * the dialog that opens and presses pay. The tests then wait on the shown balance and check it
 * against the wallet_amount the backend reports from user/myProfile.
 */
package com.weldanix.customer.feature.add_money;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.stripe.android.view.CardInputWidget;
import com.weldanix.customer.Backend;
import com.weldanix.customer.R;
import com.weldanix.customer.feature.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AddMoneyFragmentTest {

    @Test
    public void addsAChosenAmountThenATypedOneByCardToTheWallet() throws Exception {
        Backend.signIn("+972501700051");
        MainActivity main = Backend.open(R.id.nav_add_money);
        TextView balance = main.findViewById(R.id.txtbalance);
        assertEquals("0", balance.getText().toString());
        // Tapping the 100 preset picks the amount; after a successful payment the typed-amount
        // field must be empty.
        Backend.click(main.findViewById(R.id.txt_amount_100));
        payByCard(main, "4242424242424242");
        // The payment reply arrives asynchronously, so await turns the main looper until the
        // balance shows it.
        Backend.await(() -> balance.getText().toString().equals("100"));
        assertEquals("Money added to your wallet", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) main.findViewById(R.id.edt_amount)).getText().toString());

        ((EditText) main.findViewById(R.id.edt_amount)).setText("35.5");
        payByCard(main, "5555555555554444");
        Backend.await(() -> balance.getText().toString().equals("135.5"));
        // 100 + 35.5 gives 135.5: the screen shows it without trailing zeros, while the backend
        // reports two decimals.
        assertEquals("135.50", Backend.post("user/myProfile").getAsJsonObject().get("wallet_amount").getAsString());
        // A newly opened screen must load the balance from the backend, not keep it from the
        // previous one.
        MainActivity again = Backend.open(R.id.nav_add_money);
        assertEquals("135.5", ((TextView) again.findViewById(R.id.txtbalance)).getText().toString());
    }

    @Test
    public void refusesNoAmountAndAnInvalidCard() throws Exception {
        Backend.signIn("+972501700052");
        MainActivity main = Backend.open(R.id.nav_add_money);
        // Pressing add with no amount chosen must only toast a request for one.
        Backend.click(main.findViewById(R.id.btn_add_money));
        assertEquals("Please enter an amount", ShadowToast.getTextOfLatestToast());
        Backend.click(main.findViewById(R.id.txt_amount_50));
        // This number must fail card validation, and the wallet must stay at "0.00".
        payByCard(main, "4242424242424241");
        assertEquals("Invalid card details", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00", Backend.post("user/myProfile").getAsJsonObject().get("wallet_amount").getAsString());
    }

    private static void payByCard(MainActivity main, String number) {
        Backend.click(main.findViewById(R.id.btn_add_money));
        Dialog dialog = ShadowDialog.getLatestDialog();
        CardInputWidget card = dialog.findViewById(R.id.card_input_widget);
        card.setCardNumber(number);
        card.setExpiryDate(7, 2029);
        card.setCvcCode("321");
        // No looper turn follows the click; each caller waits or asserts afterwards.
        dialog.findViewById(R.id.btn_pay).performClick();
    }
}
