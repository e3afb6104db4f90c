/*
 * Drives the customer screens under Robolectric against the test backend. It covers the salon
 * details and their auto-paging images, the service, day and slot choices, the booking screen's
 * prices, holds and payment outcomes, and the rating given after a booking. Two helpers set up
 * state: salon opens a row of the home list as a logged-in customer, and booking starts the
 * booking screen directly with the extras the slot list would send. Many checks read the server
 * back through post, so they test what was stored, not only what the screen shows.
 */
package com.ixbero.vijay.saloonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RatingBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** A customer sees a salon, books a slot, pays and rates the salon. */
public class BookingTest extends AppTestSupport {
    /** Opens the salon of a row of the home screen. */
    private ActivityController<detail_display> salon(int row) throws InterruptedException {
        // A customer in hindupur sees two salons, so the list has to reach two rows before a row
        // is tapped.
        loggedIn(CUSTOMER, 0, "hindupur");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitForRows(home, R.id.recycler_view, 2);
        row(home, R.id.recycler_view, row).performClick();
        // started waits for the intent that the tapped row fired, and the real activity is built
        // from it.
        return Robolectric.buildActivity(detail_display.class, started(detail_display.class)).setup();
    }

    /** The booking screen of today's slot, with the extras that the slot list hands on. */
    private Details_Booking booking(int sid, String time, int one) {
        loggedIn(CUSTOMER, 0, "hindupur");
        // The server-format day goes in month, as the slot list sends it, and workers is 2.
        Intent slot = new Intent(app, Details_Booking.class).putExtra("username", "Ravi Kumar").putExtra("userphno", CUSTOMER)
                .putExtra("sid", "" + sid).putExtra("count", "0").putExtra("time", time).putExtra("purpose", "not special")
                .putExtra("date", "today").putExtra("month", day(new Date())).putExtra("next", "").putExtra("workers", 2)
                .putExtra("owner", "a salon").putExtra("one", one);
        return Robolectric.buildActivity(Details_Booking.class, slot).setup().get();
    }

    @Test
    public void showsASalonWithItsPagingImagesAndItsPlace() throws Exception {
        ActivityController<detail_display> controller = salon(0);
        detail_display salon = controller.get();
        assertEquals("Style Point", text(salon, R.id.textView));
        assertEquals("Lakshmi Devi", text(salon, R.id.owname));
        assertEquals(OWNER, text(salon, R.id.phnonum));
        assertEquals("12 MG Road", text(salon, R.id.address));
        assertEquals(4.0, ((RatingBar) salon.findViewById(R.id.detailrating)).getRating(), 0.01);
        ViewPager pager = salon.findViewById(R.id.view_pager);
        // The pager moves to page 1 or later by itself, which shows the auto pager is running.
        waitFor(() -> pager.getCurrentItem() >= 1);

        click(salon, R.id.googledirection);
        MapsActivity maps = open(MapsActivity.class);
        // open drains the started intents before MapsActivity runs, so the next started intent is
        // the geo view it fires, with the title URL-encoded.
        assertEquals("geo:13.829,77.491?q=13.829,77.491(Style%20Point)", started().getDataString());
        assertTrue(maps.isFinishing());

        // After destroy the page must stay the same for three seconds, which shows the auto pager
        // stops with the activity.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        int page = pager.getCurrentItem();
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, pager.getCurrentItem());
    }

    @Test
    public void booksASlotAndFreesItWhenThePaymentFails() throws Exception {
        detail_display salon = salon(1).get();
        assertEquals("Book Now", text(salon, R.id.button));
        click(salon, R.id.button);
        booking_info info = open(booking_info.class);
        click(info, R.id.haircut_shave);
        click(info, R.id.next);
        Datepick datepick = open(Datepick.class);
        assertEquals("Classic Cuts", text(datepick, R.id.doctor_name));
        click(datepick, R.id.proceed);
        timing_info slots = open(timing_info.class);
        waitForRows(slots, R.id.recycler, 14);
        // The slots are hourly from 7:00am, so row 3 of 14 is 10:00am.
        row(slots, R.id.recycler, 3).performClick();
        Details_Booking booking = open(Details_Booking.class);
        assertEquals("10:00am", text(booking, R.id.pr_self_count));
        waitFor(() -> text(booking, R.id.total_payment).equals("190.00"));

        // Payment is expected to fail here. The app then logs the release of its hold under
        // delete_hold, and today's count for that slot at salon 2 reads back as 0.
        click(booking, R.id.paynow);
        waitForToast("Sorry ! we are unable to process your payment");
        waitFor(() -> ShadowLog.getLogsForTag("delete_hold").stream().anyMatch(log -> log.msg.equals("{\"present\":true}")));
        JSONObject timings = new JSONObject(post("getimings.php", "shopid", "2", "day", "", "date", day(new Date())));
        assertEquals(0, timings.getJSONArray("bookingtiming").getInt(3));
    }

    @Test
    public void sendsTheChosenDayUpToAWeekAheadOnToTheSlots() throws Exception {
        Intent choice = new Intent(app, Datepick.class).putExtra("owner", "Classic Cuts").putExtra("one", 2).putExtra("special", "special");
        Datepick datepick = Robolectric.buildActivity(Datepick.class, choice).setup().get();
        Calendar day = Calendar.getInstance();
        // Tomorrow's button is tapped first. Later the picker's bounds are checked as today
        // through today plus seven.
        day.add(Calendar.DAY_OF_MONTH, 1);
        click(datepick, R.id.tomarrow);
        click(datepick, R.id.proceed);
        Intent slots = started(timing_info.class);
        assertEquals(day(day.getTime()), slots.getStringExtra("month"));
        assertEquals("special", slots.getStringExtra("special"));
        assertEquals(2, slots.getIntExtra("one", 0));

        click(datepick, R.id.pickdate);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(day(new Date()), day(new Date(picker.getDatePicker().getMinDate())));
        // day is now today plus seven, the picker's maximum, and the -4 below moves it to today
        // plus three.
        day.add(Calendar.DAY_OF_MONTH, 6);
        assertEquals(day(day.getTime()), day(new Date(picker.getDatePicker().getMaxDate())));
        day.add(Calendar.DAY_OF_MONTH, -4);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Confirming the picker starts the slot list at once, and tapping proceed afterwards sends
        // the same picked day again.
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals(day(day.getTime()), started(timing_info.class).getStringExtra("month"));
        click(datepick, R.id.proceed);
        assertEquals(day(day.getTime()), started(timing_info.class).getStringExtra("month"));
    }

    @Test
    public void offersSpecialSlotsOnlyWhereTwoFollowingSlotsAreFree() throws Exception {
        for (String time : new String[] {"9:00am", "12:00pm"}) {
            // Two bookings each at 9:00am and 12:00pm, with three workers set below.
            book(2, "4 January 2027", time, "9000000001");
            book(2, "4 January 2027", time, "9000000002");
        }
        loggedIn(CUSTOMER, 0, "hindupur");
        prefs().edit().putInt("SHOPid", 2).putInt("workers", 3).commit();
        Intent day = new Intent(app, timing_info.class).putExtra("date", "Monday January 4 2027").putExtra("special", "special")
                .putExtra("month", "4 January 2027").putExtra("owner", "Classic Cuts").putExtra("one", 1);
        timing_info slots = Robolectric.buildActivity(timing_info.class, day).setup().get();
        waitForRows(slots, R.id.recycler, 5);
        // The expected special slots step through the day in pairs and leave out the pairs 9:00am
        // to 10:00am and 11:00am to 12:00pm, which hold the bookings.
        String[] special = {"7:00am", "1:00pm", "3:00pm", "5:00pm", "7:00pm"};
        for (int i = 0; i < special.length; i++) assertEquals(special[i], text(row(slots, R.id.recycler, i), R.id.slot_time));

        row(slots, R.id.recycler, 1).performClick();
        Intent booking = started(Details_Booking.class);
        assertEquals("1:00pm", booking.getStringExtra("time"));
        // count is the index in the full day list, 6 for 1:00pm, and next is the slot after it.
        assertEquals("6", booking.getStringExtra("count"));
        assertEquals("2:00pm", booking.getStringExtra("next"));
    }

    @Test
    public void showsThePriceOfTheChosenService() throws Exception {
        // Salon 1's prices for services 1 to 3. The total adds 10 to each, so 150 gives 160.00.
        int[] prices = {100, 150, 60};
        for (int one = 1; one <= 3; one++) {
            Details_Booking booking = booking(1, "9:00am", one);
            String price = prices[one - 1] + ".00", total = prices[one - 1] + 10 + ".00";
            waitFor(() -> text(booking, R.id.service_cost).equals(price));
            assertEquals(total, text(booking, R.id.total_payment));
        }
    }

    @Test
    public void refusesASlotThatOthersHoldMeanwhile() throws Exception {
        Details_Booking booking = booking(1, "8:00am", 1);
        for (String other : new String[] {"9000000003", "9000000004"}) {
            // Holds by two other phones fill both workers of the slot before this customer pays.
            post("hold_stoken.php", "sid", "1", "time", "8:00am", "date", day(new Date()), "userphno", other);
        }
        click(booking, R.id.paynow);
        waitForToast("Sorry! some one is already trying to Book this ");
    }

    @Test
    public void confirmsAPaidBooking() throws Exception {
        Details_Booking booking = booking(2, "11:00am", 1);
        // The payment callback is called directly, so the test skips the payment screen.
        booking.onPaymentSuccess("paid");
        open(Confirmbooking.class);
        // The server keeps dates as yyyy-MM-d, so the fifth of a month ends in -5, with no leading
        // zero.
        String today = new SimpleDateFormat("yyyy-MM-d").format(new Date());
        assertTrue(post("showbookings.php", "sid", "2").contains("{\"phonenumber\":\"" + CUSTOMER + "\",\"date\":\"" + today
                + "\",\"name\":\"Ravi Kumar\",\"timing\":\"11:00am\""));
    }

    @Test
    public void tellsThePayerWhenTheBookingCannotBeSent() throws Exception {
        Details_Booking booking = booking(2, "12:00pm", 1);
        // Going offline only after setup lets the screen load, so only the booking sent after
        // payment fails.
        offline();
        booking.onPaymentSuccess("paid");
        waitFor(() -> ShadowToast.showedToast("Sorry ! we are unable to confirm your appointment"));
    }

    @Test
    public void ratesTheSalon() throws Exception {
        // Confirmbooking rates the shop stored under SHOPid, and salon 3 is read back from the
        // anantapur list.
        prefs().edit().putInt("SHOPid", 3).commit();
        Confirmbooking confirm = Robolectric.buildActivity(Confirmbooking.class).setup().get();
        ((RatingBar) confirm.findViewById(R.id.submitrating)).setRating(1);
        click(confirm, R.id.submitrat);
        started(HomeActivity.class);
        double rating = new JSONArray(post("details.php", "location", "anantapur")).getJSONObject(0).getDouble("rating");
        // The expected value treats the seeded 4.5 as the mean of two ratings, so one new rating
        // of 1 gives (4.5 * 2 + 1) / 3, about 3.33.
        assertEquals((4.5 * 2 + 1) / 3, rating, 0.001);
    }
}
