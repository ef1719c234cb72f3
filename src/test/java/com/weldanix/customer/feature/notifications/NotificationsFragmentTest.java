/*
 * Robolectric test of the notifications screen. For a user with no rides it expects the
 * empty-state view. After one ride is driven through four statuses, it expects four items, newest
 * first, with an unread title in bold. Opening the list has to mark every notification on the
 * server as read.
 */
package com.weldanix.customer.feature.notifications;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.weldanix.customer.Backend;
import com.weldanix.customer.R;
import com.weldanix.customer.feature.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest {

    @Test
    public void listsTheRidesNotificationsNewestFirstAndMarksThemRead() throws Exception {
        Backend.signIn("+972501700031");
        MainActivity empty = Backend.open(R.id.nav_notifications);
        Backend.await(() -> empty.findViewById(R.id.tv_empty_notifications).getVisibility() == View.VISIBLE);

        // The ride is booked with an empty date and type "0", then driven through accept, start,
        // end and paid, which gives the four notifications counted below.
        String id = Backend.book("", "0");
        Backend.drive(id, "0", "accept", "start", "end", "paid");
        MainActivity main = Backend.open(R.id.nav_notifications);
        RecyclerView list = main.findViewById(R.id.rv_notifications);
        Backend.await(() -> list.getAdapter().getItemCount() == 4);
        // A measure and layout pass at 480 by 1600 creates the row views; without it
        // findViewHolderForAdapterPosition can return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // Newest first: the payment is at position 0, the start is at position 2 and the
        // acceptance is at position 3.
        assertEquals("Your cash payment was received", text(list, 0, R.id.tv_notification_message));
        assertEquals("Your ride has started", text(list, 2, R.id.tv_notification_message));
        TextView title = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_notification_title);
        // The oldest row is still bold when first shown, even though the server marks it read
        // afterwards.
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
        // The wait continues until every notification reports is_read as "1".
        Backend.await(() -> {
            for (JsonElement notification : Backend.post("user/getAllNotification").getAsJsonArray()) {
                if (!notification.getAsJsonObject().get("is_read").getAsString().equals("1")) {
                    return false;
                }
            }
            return true;
        });
        assertTrue(text(list, 3, R.id.tv_notification_message).endsWith("accepted your ride"));
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
