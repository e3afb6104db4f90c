/*
 * Seeds bookings through the backend's form endpoint and logs in as salon 1's owner. It then walks
 * from the home list to the bookings screen and checks that the screen lists today's bookings,
 * then only that salon's booking on a later day. A second test takes the phone offline and checks
 * that the bookings screen still clears its dialog and accepts a day pick with an empty list.
 */
package com.ixbero.vijay.saloonapp;

import static org.junit.Assert.assertEquals;

import android.widget.CalendarView;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** A salon owner sees the bookings of his salon day by day. */
public class BookingAdapterTest extends AppTestSupport {
    @Test
    public void showsTheOwnersBookingsDayByDay() throws Exception {
        Calendar fifth = Calendar.getInstance();
        // The fifth of next month keeps the later day apart from today, whatever today's date is.
        fifth.add(Calendar.MONTH, 1);
        fifth.set(Calendar.DAY_OF_MONTH, 5);
        book(1, day(new Date()), "7:00am", "9000000011");
        book(1, day(new Date()), "8:00am", "9000000012");
        book(1, day(fifth.getTime()), "9:00am", "9000000013");
        // This booking at salon 2 on the same day checks that the owner's list leaves out other
        // salons.
        book(2, day(fifth.getTime()), "9:00am", "9000000014");

        loggedIn(OWNER, 1, "hindupur");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The owner's home list shows one row, his own salon, where a customer in the same town
        // sees two.
        waitForRows(home, R.id.recycler_view, 1);
        row(home, R.id.recycler_view, 0).performClick();
        detail_display salon = open(detail_display.class);
        assertEquals("Your Bookings", text(salon, R.id.button));
        click(salon, R.id.button);
        BookingAdapter bookings = open(BookingAdapter.class);
        waitForRows(bookings, R.id.booking_adapter, 2);
        assertEquals("Contact No : 9000000011", text(row(bookings, R.id.booking_adapter, 0), R.id.buser_phnumber));

        pick(bookings, fifth);
        waitForRows(bookings, R.id.booking_adapter, 1);
        assertEquals("9:00am", text(row(bookings, R.id.booking_adapter, 0), R.id.buser_time));
        assertEquals("Name : Customer 9000000013", text(row(bookings, R.id.booking_adapter, 0), R.id.buser_name));
    }

    @Test
    public void aFailedLoadFreesTheScreenAndTheCalendar() throws Exception {
        offline();
        loggedIn(OWNER, 1, "hindupur");
        BookingAdapter bookings = Robolectric.buildActivity(BookingAdapter.class).setup().get();
        waitForTheDialogToGo();
        pick(bookings, Calendar.getInstance());
        waitForRows(bookings, R.id.booking_adapter, 0);
    }

    /** Picks a day on the calendar, as the owner's tap does. */
    private static void pick(BookingAdapter bookings, Calendar day) {
        CalendarView calendar = bookings.findViewById(R.id.calendarView_doc);
        // The calendar keeps its listener in a private delegate, so reflection fetches it and
        // calls it as a real tap would.
        CalendarView.OnDateChangeListener pick = ReflectionHelpers.getField(ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        pick.onSelectedDayChange(calendar, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }
}
