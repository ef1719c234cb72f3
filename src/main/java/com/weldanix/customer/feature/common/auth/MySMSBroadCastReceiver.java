/*
 * Rebuilds the text of an incoming SMS from the broadcast's PDUs and relays it inside the app as a
 * local broadcast with action otp and extra message, which ResendActivity listens for while it is
 * resumed.
 */
package com.weldanix.customer.feature.common.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

public class MySMSBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String strMessage = "";
        if (bundle != null) {
            Object[] pdu = (Object[]) bundle.get("pdus");
            SmsMessage[] messages = new SmsMessage[pdu.length];
            for (int i = 0; i < messages.length; i++) {

                messages[i] = SmsMessage.createFromPdu((byte[]) pdu[i]);
                // The text builds up across parts, and a broadcast goes out after each part, so a
                // two-part message sends the first part and then both parts joined.
                strMessage += messages[i].getMessageBody().toString();
                messages[i].getOriginatingAddress();

                Intent otpIntent = new Intent("otp");
                otpIntent.putExtra("message", strMessage);
                LocalBroadcastManager.getInstance(context).sendBroadcast(otpIntent);
            }
        }
    }
}
