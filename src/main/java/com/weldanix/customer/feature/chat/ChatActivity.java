/*
 * Shows the message thread with one driver and lets the user send messages to that driver. It
 * needs the "id", "name" and "ride_id" extras, and it loads the history through mWebApiRepository
 * at creation. After a successful send it clears the input and reloads the whole history. While
 * the activity is resumed, messages arriving as local "chat" broadcasts are added to the top of
 * the adapter. The public static IS_CHAT_ACTIVITY_OPEN flag reports whether the screen is in the
 * foreground.
 */
package com.weldanix.customer.feature.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.weldanix.customer.R;
import com.weldanix.customer.custome_view.CustomActivity;

import java.util.HashMap;
import java.util.List;

public class ChatActivity extends CustomActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.fragment_message_details_rvMessage)
    RecyclerView rvChat;
    @BindView(R.id.et_send_message)
    EditText etSendMessage;
    @BindView(R.id.iv_send)
    ImageView ivSend;
    /**
     * These are the intent extra keys that callers must use when they open this screen.
     */
    public static String ARGUMENT_DATA_DRIVERID = "id";
    public static String ARGUMENT_DATA_DRIVER_NAME = "name";
    public static String ARGUMENT_DATA_RIDE_ID = "ride_id";
    List<ChatModel> chatModelList;
    ChatAdapter chatAdapter;
    /**
     * This flag is true only between onResume and onPause, in step with the broadcast
     * registration.
     */
    public static boolean IS_CHAT_ACTIVITY_OPEN = false;
    String driverId;
    String driverName;
    String rideId;
    public static String ARGUMENT_ITEM_DATA = "data";

    /**
     * The receiver builds a ChatModel from a HashMap<String, String> extra stored under
     * ARGUMENT_ITEM_DATA.
     */
    private BroadcastReceiver broadCastChat = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle arg = intent.getExtras();
            // Intents without that extra are ignored.
            if (arg == null || !arg.containsKey(ARGUMENT_ITEM_DATA))
                return;
            // The cast is unchecked. A missing key only leaves the matching ChatModel field null.
            HashMap<String, String> map = (HashMap<String, String>) intent.getSerializableExtra(ARGUMENT_ITEM_DATA);

            ChatModel chatModel = new ChatModel();
            chatModel.setIMessageId(map.get("iMessageId"));
            chatModel.setIThreadId(map.get("iThreadId"));
            chatModel.setISenderId(map.get("iSenderId"));
            chatModel.setIReceiverId(map.get("iReceiverId"));
            chatModel.setVMessage(map.get("vMessage"));
            chatModel.setEStatus(map.get("eStatus"));
            chatModel.setESenderStatus(map.get("eSenderStatus"));
            chatModel.setEReceiverStatus(map.get("eReceiverStatus"));
            chatModel.setDCreatedDate(map.get("dCreatedDate"));


            chatAdapter.addFirstModel(chatModel);
            chatAdapter.notifyDataSetChanged();

            // With the reversed layout, position 0 is drawn at the bottom, so this brings the
            // bottom of the list into view.
            rvChat.scrollToPosition(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // Without a driver id the screen closes at once, and the return skips the rest of setup.
        // The "name" and "ride_id" extras must also be present, because bundle.get gives null for
        // a missing key and toString on null throws.
        if (bundle == null || !bundle.containsKey(ARGUMENT_DATA_DRIVERID)) {
            onBackPressed();
            return;
        }
        driverId = bundle.get(ARGUMENT_DATA_DRIVERID).toString();
        driverName = bundle.get(ARGUMENT_DATA_DRIVER_NAME).toString();
        rideId = bundle.get(ARGUMENT_DATA_RIDE_ID).toString();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // A reversed layout draws item 0 at the bottom and later items above it.
        layoutManager.setReverseLayout(true);
        rvChat.setHasFixedSize(true);
        rvChat.setItemAnimator(new DefaultItemAnimator());
        rvChat.setLayoutManager(layoutManager);
        chatAdapter = new ChatAdapter(this);
        rvChat.setAdapter(chatAdapter);
        txtTitle.setText(driverName);
        callGetChatHistory(driverId);

        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only empty text is blocked. The field is cleared after the send succeeds, in
                // successResponse, not here.
                if (!etSendMessage.getText().toString().equalsIgnoreCase("")) {
                    callSendMsg(driverId, etSendMessage.getText().toString(), rideId);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        IS_CHAT_ACTIVITY_OPEN = true;
        // The receiver is registered only while the activity is resumed, so broadcasts sent during
        // the pause are not added here.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadCastChat, new IntentFilter("chat"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        IS_CHAT_ACTIVITY_OPEN = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadCastChat);

    }

    /**
     * et_send_message is bound to this method too, but the switch handles only img_back, so taps
     * on the text field do nothing here.
     */
    @OnClick({R.id.img_back, R.id.et_send_message})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    private void callGetChatHistory(String driverId) {
        mWebApiRepository.getChatHistory(driverId);
    }

    private void callSendMsg(String iMemberId, String message, String rideId) {
        mWebApiRepository.sendMessage(iMemberId, message, rideId);
    }

    @Override
    public void successResponse(Object dataResponse, int responseApi) {
        super.successResponse(dataResponse, responseApi);
        if (responseApi == API_CODE_GET_CHAT_HISTORY) {
            // dataResponse must be a List<ChatModel>. The adapter is cleared and refilled in the
            // list's order, which replaces any items that came in through broadcasts.
            chatModelList = (List<ChatModel>) dataResponse;
            chatAdapter.clearData();
            for (ChatModel data : chatModelList) {
                chatAdapter.addModel(data);
            }
        } else if (responseApi == API_CODE_SEND_MESSAGE) {
            etSendMessage.setText("");
            // The sent message is not added locally. It shows up when the reloaded history arrives
            // in the branch above.
            callGetChatHistory(driverId);
        }
    }
}
