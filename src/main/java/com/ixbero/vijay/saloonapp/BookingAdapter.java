/*
 * Lets a shop owner browse the bookings for their shop one day at a time. On create it limits the
 * calendar to a range around the current day, reads the shop id from shared preferences and posts
 * it as "sid" to the server. From the returned "shop" array it keeps every booking in data1 and
 * the ones for the current day in data, and it shows data in the list. Picking a day filters data1
 * again by that day's date string and swaps in a new Booking_adpt. Days are compared as the text
 * "yyyy-MM-d", so they match only when the server writes dates in that exact form.
 */
package com.ixbero.vijay.saloonapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.CalendarView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity is called when salon/barber shop owner
 * wants to see the appointments he received so far.
 */
public class BookingAdapter extends AppCompatActivity {
    Booking_adpt adpt;
    Calendar calendar;
    CalendarView calendarView;
    Calendar formincal;
    RecyclerView recyclerView;
    TextView textView26;
    int shopid;
    TextView today;
    /**
     * data holds the bookings for the day shown at start and data1 holds every booking received;
     * the date listener filters only data1.
     */
    List<BookingContent> data = new ArrayList<>();
    List<BookingContent> data1 = new ArrayList<>();
    String todaydate;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_adapter);
        textView26 = findViewById(R.id.textView26);
        Typeface face = Typeface.createFromAsset(getAssets(), "font1/gilroylight.otf");
        textView26.setTypeface(face);
        calendarView = findViewById(R.id.calendarView_doc);
        today = findViewById(R.id.doc_today);
        recyclerView = findViewById(R.id.booking_adapter);
        calendar = Calendar.getInstance();
        // The month is zero-padded and the day is not, so the fifth day of a month ends in "-5"
        // rather than "-05"; a server date in another form never matches.
        todaydate = new SimpleDateFormat("yyyy").format(calendar.getTime());
        todaydate = todaydate + "-" + new SimpleDateFormat("MM").format(calendar.getTime());
        todaydate = todaydate + "-" + new SimpleDateFormat("d").format(calendar.getTime());
        formincal = Calendar.getInstance();
        // The earliest day the calendar allows is seven days before now.
        formincal.add(Calendar.DATE, -7);
        calendar.add(Calendar.DATE, 12);
        // Combined with AM_PM set to AM, this moves the upper limit to midnight at the start of the
        // day twelve days ahead.
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);
        calendarView.setMaxDate(calendar.getTimeInMillis());
        calendarView.setMinDate(formincal.getTimeInMillis());
        // Resets calendar to the current time so the date listener starts from a clean instance
        // and not from the shifted upper limit.
        calendar = Calendar.getInstance();
        SharedPreferences sp = getApplicationContext().getSharedPreferences(getString(R.string.Applicationdata), Context.MODE_PRIVATE);
        // Reads the shop id saved under the SID key, or 0 if none is stored, and the request sends
        // it as the "sid" field.
        shopid = sp.getInt(getString(R.string.SID), 0);
        final ProgressDialog pdLoading = new ProgressDialog(this);
        pdLoading.setMessage("\tLoading...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        // The progress dialog shown just above is dismissed once the answer has been read, or has failed.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.salonbooking.example/showbookings.php", new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("shop");
                    Log.e("jsonarray", "");
                    int i = 0;
                    while (i < jsonArray.length()) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        BookingContent info = new BookingContent();
                        info.phnumber = jsonObject.getString("phonenumber");
                        info.date = jsonObject.getString("date");
                        info.name = jsonObject.getString("name");
                        info.timing = jsonObject.getString("timing");
                        info.canceled = jsonObject.getInt("canceled");
                        Log.e("outcompare", "today=" + todaydate + " date=" + info.date);
                        // Only bookings whose date text equals the current day's string go into
                        // the list shown first.
                        if (info.date.equals(todaydate)) {
                            data.add(info);
                            Log.e("incompare", "today=" + todaydate + " date");
                        }
                        // Every booking goes into data1 whatever its date, so later calendar picks
                        // can filter it again without another request.
                        data1.add(info);
                        i++;
                    }
                    // recyclerView is also found before the request, so the date listener below has
                    // it even when the request fails.
                    recyclerView = findViewById(R.id.booking_adapter);
                    adpt = new Booking_adpt(BookingAdapter.this, data);
                    recyclerView.setLayoutManager(new LinearLayoutManager(BookingAdapter.this));
                    recyclerView.setAdapter(adpt);
                    pdLoading.dismiss();
                } catch (JSONException e) {
                    pdLoading.dismiss();
                    Toast.makeText(BookingAdapter.this, e.toString(), Toast.LENGTH_LONG).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volleyerror", "" + error);
                pdLoading.dismiss();
                Toast.makeText(BookingAdapter.this, "some thing went wrong please try after sometime", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                Log.e("passing", "passing params");
                param.put("sid", String.valueOf(shopid));
                Log.e("donepassing", "done");
                return param;
            }
        };
        MySingleton.getInstance(BookingAdapter.this).addTORequestQueue(stringRequest);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView gives a zero-based month, the same as java.util.Calendar, so it can
                // be passed straight to set.
                calendar.set(year, month, dayOfMonth);
                todaydate = new SimpleDateFormat("yyyy").format(calendar.getTime());
                todaydate = todaydate + "-" + new SimpleDateFormat("MM").format(calendar.getTime());
                todaydate = todaydate + "-" + new SimpleDateFormat("d").format(calendar.getTime());
                List<BookingContent> finallist = new ArrayList<>();
                // A new list is built on each pick, and a day with no matching booking leaves it
                // empty so the view shows no rows.
                if (data1.size() != 0) {
                    for (int i = 0; i < data1.size(); i++) {
                        BookingContent info1 = data1.get(i);
                        String temp = info1.getdate();
                        if (temp.equals(todaydate)) {
                            finallist.add(info1);
                            Log.e("match", "caldate" + todaydate + " appdate" + temp);
                        }
                        Log.e("compare2", "caldate" + todaydate + " appdate" + temp);
                    }
                }
                long timestamp = calendar.getTimeInMillis();
                // The header shows the chosen day as weekday, month name and two-digit day, in the
                // form "EEE,MMM dd".
                String dayofmon = new SimpleDateFormat("dd").format(new Date(timestamp));
                String month1 = new SimpleDateFormat("MMM").format(new Date(timestamp));
                String dayofweek = new SimpleDateFormat("EEE").format(new Date(timestamp));
                today.setText(dayofweek + "," + month1 + " " + dayofmon);
                Log.e("sizeofarray", "list" + finallist.size());
                // Each pick builds a new adapter and layout manager instead of changing the
                // existing adapter's list.
                adpt = new Booking_adpt(BookingAdapter.this, finallist);
                recyclerView.setLayoutManager(new LinearLayoutManager(BookingAdapter.this));
                recyclerView.setAdapter(adpt);
            }
        });
    }
}
