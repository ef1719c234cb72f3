/*
 * Drives the chat screen end to end under Robolectric. A signed-in user books a ride, Backend
 * pushes an accept and a chat message for it, and ChatActivity is opened from the intent of the
 * tapped notification. The test then sends a reply and receives one more push. After each step it
 * waits for the adapter count to grow and reads texts through message, which expects the newest
 * message at position 0.
 */
package com.weldanix.customer.feature.chat;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.weldanix.customer.Backend;
import com.weldanix.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** The text of the message shown at the position (0 is the newest, at the top). */
    private static String message(RecyclerView list, int position) {
        // Runs pending main-looper work first so the RecyclerView has laid out and bound the new
        // item; before layout, findViewHolderForAdapterPosition returns null and the cast chain
        // would throw.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_chat_message)).getText().toString();
    }

    @Test
    public void chatPushOpensTheChatWhereMessagesGoAndCome() throws Exception {
        Backend.signIn("0541230701");
        String rideId = Backend.bookRide();
        Backend.push("accept", rideId);
        Backend.push("chat", rideId, "message", "I am at the corner");

        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, Backend.tapLatestNotification()).setup();
        ChatActivity chat = controller.get();
        RecyclerView list = chat.findViewById(R.id.fragment_message_details_rvMessage);
        // Waits on the item count rather than a fixed delay because the pushed message reaches the
        // adapter asynchronously; the title is then expected to be the ride's driver_name as
        // Backend holds it.
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Backend.ride(rideId).get("driver_name").getAsString(), ((TextView) chat.findViewById(R.id.txt_title)).getText().toString());

        EditText field = chat.findViewById(R.id.et_send_message);
        field.setText("Coming down now");
        chat.findViewById(R.id.iv_send).performClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        // An emptied field shows the click handler took the text; the reply then sits above the
        // first message, so the list is ordered newest first.
        assertEquals("", field.getText().toString());
        assertEquals("Coming down now", message(list, 0));
        assertEquals("I am at the corner", message(list, 1));

        Backend.push("chat", rideId, "message", "See you");
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        // A later push lands at position 0 in the already open screen, without reopening it.
        assertEquals("See you", message(list, 0));
        controller.pause().stop();
    }
}
