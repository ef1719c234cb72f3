/*
 * Robolectric tests of the your-rides list in MainActivity. Tab 0 shows upcoming rides with the
 * later date first and opens ModifyRideActivity with the ride id. Tab 1 shows a ride that was
 * driven and paid in cash, and opens RidesDetailsActivity. The second test switches from a row
 * that has a driver photo to a row whose driver has none, to check that a reused row does not keep
 * the old image. row lays out the list before looking up a view holder, and photoWidth idles the
 * looper before it reads the image.
 */
package com.weldanix.customer.feature.your_rides;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldanix.customer.Backend;
import com.weldanix.customer.R;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.feature.your_rides.modify_ride.ModifyRideActivity;
import com.weldanix.customer.feature.your_rides.rides_details.RidesDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YourRidesFragmentTest {

    @Test
    public void upcomingRidesOpenForModifyingAndPastRidesTheirDetails() throws Exception {
        Backend.signIn("+972501700001");
        String first = Backend.book("2031-05-04 09:15:00", "0");
        String second = Backend.book("2031-05-06 18:30:00", "1");
        // An empty date books the ride for now; driving it to end and paying in cash puts it on
        // the past tab.
        String past = Backend.book("", "0");
        Backend.drive(past, "0", "accept", "start", "end");
        Backend.post("user/pay_with_cash", "ride_id", past);

        MainActivity main = Backend.open(R.id.nav_your_rides);
        RecyclerView list = main.findViewById(R.id.rv_your_rides);
        // Only the two dated bookings are upcoming; the completed ride is not counted here.
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        // The later date is at position 0: the 6 May 18:30 ride comes before the 4 May 09:15 ride.
        assertEquals("2031-05-06 18:30:00", text(list, 0, R.id.txt_rides_date_time));
        assertEquals("2031-05-04 09:15:00", text(list, 1, R.id.txt_rides_date_time));
        // Nobody has accepted the first booking, so its driver section is hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.ll_driver_detail).getVisibility());
        row(list, 1).findViewById(R.id.lin_main).performClick();
        Intent modify = shadowOf(main).getNextStartedActivity();
        assertEquals(ModifyRideActivity.class.getName(), modify.getComponent().getClassName());
        // Row 1 holds the first booking, so its id is what ModifyRideActivity receives.
        assertEquals(first, modify.getStringExtra(ModifyRideActivity.ARGUMENT_DATA_RIDE_ID));

        ((TabLayout) main.findViewById(R.id.tab_rides)).getTabAt(1).select();
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        String driver = Backend.ride(past).get("driver_name").getAsString();
        assertEquals(driver, text(list, 0, R.id.txt_rider_name));
        assertEquals("Jaffa Port", text(list, 0, R.id.drop_off));
        row(list, 0).findViewById(R.id.lin_main).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(RidesDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(past, details.getStringExtra(RidesDetailsActivity.ARGUMENT_DATA_TYPE));
    }

    @Test
    public void aDriverWithoutAPhotoDoesNotShowThePreviousRowsPhoto() throws Exception {
        Backend.forgetPicasso();
        Backend.signIn("+972501700002");
        String past = Backend.book("", "0");
        Backend.drive(past, "0", "accept", "start", "end");
        Backend.post("user/pay_with_cash", "ride_id", past);
        // This upcoming ride is accepted, so its row shows driver details, but no photo is set for
        // its driver.
        Backend.drive(Backend.book("2031-05-04 09:15:00", "0"), "0", "accept");
        Uri photo = Uri.parse("content://com.weldanix.test/driver.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A 120-pixel-wide PNG is served from a content URI and given only to the past ride's
        // driver.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        Backend.ride(past).addProperty("driver_img", photo.toString());

        MainActivity main = Backend.open(R.id.nav_your_rides);
        RecyclerView list = main.findViewById(R.id.rv_your_rides);
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        ((TabLayout) main.findViewById(R.id.tab_rides)).getTabAt(1).select();
        // The past tab has to show the 120-wide photo before the switch back.
        Backend.await(() -> list.getAdapter().getItemCount() == 1 && photoWidth(list) == 120);
        ((TabLayout) main.findViewById(R.id.tab_rides)).getTabAt(0).select();
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        // The extra 400 ms lets any late image load finish before the row is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ll_driver_detail).getVisibility());
        // The upcoming row shows driver details but must not show the 120-wide photo from before.
        assertNotEquals(120, photoWidth(list));
    }

    private static int photoWidth(RecyclerView list) {
        // Each call idles the main looper for 200 ms, and a missing drawable counts as width 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ImageView image = row(list, 0).findViewById(R.id.img_rider_profile_image);
        return image.getDrawable() == null ? 0 : image.getDrawable().getIntrinsicWidth();
    }

    private static View row(RecyclerView list, int position) {
        // Without a measure and layout pass at 480 by 1600 there are no view holders, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
