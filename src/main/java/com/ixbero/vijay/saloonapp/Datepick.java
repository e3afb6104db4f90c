/*
 * Lets the user choose a booking day and passes it on to timing_info. onCreate shows today in
 * three labels and seeds the shared fields s (the full date text without commas) and moth (day,
 * month name and year). The today and tomarrow taps overwrite both fields, and proceed forwards
 * them together with the purpose, owner and one values received from the previous screen. The
 * pickdate image shows an interstitial ad first when one is loaded, then opens DatePickerFragment.
 * onDateSet refreshes the labels and starts timing_info at once, without waiting for proceed.
 */
package com.ixbero.vijay.saloonapp;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class Datepick extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener {
    ImageView pickdate;

    TextView day;
    TextView month;
    TextView monthday;
    TextView today;
    TextView tomarrow;
    TextView dateselected;
    TextView DocName;

    Button proceed;
    /**
     * onCreate overwrites this with the "special" extra, which is null when the caller sent none,
     * so this initial text never survives past onCreate.
     */
    String purpose="not special";
    AdView mAdView;
    AdView mAdview1;
    InterstitialAd mInterstitialAd;
    /**
     * Unpadded day, full month name and four-digit year, sent as the "month" extra; every date
     * change recomputes it.
     */
    String moth;

    /**
     * Locale-dependent full date with commas removed, sent as the "date" extra.
     */
    String s;
    Calendar cal;
    Long ldate;
    String owner;
    /**
     * Selector copied from the "one" extra (0 when absent) and passed on unchanged to the next
     * screen.
     */
    int one;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datepick);

        pickdate=findViewById(R.id.pickdate);
        day = findViewById(R.id.pr_self_count);
        month = findViewById(R.id.apt_book_month);
        monthday = findViewById(R.id.apt_book_week_day);
        today = findViewById(R.id.today);
        tomarrow = findViewById(R.id.tomarrow);
        proceed = findViewById(R.id.proceed);
        DocName=findViewById(R.id.doctor_name);

        Calendar calendar = Calendar.getInstance();
        // "dd" pads the day to two digits, so the fifth shows as 05, while "MMMM" and "EEEE" give
        // the full month and weekday names.
        String date1 = new SimpleDateFormat("dd").format(calendar.getTime());
        String date2 = new SimpleDateFormat("MMMM").format(calendar.getTime());
        String date3 = new SimpleDateFormat("EEEE").format(calendar.getTime());
        day.setText(date1);
        month.setText(date2);
        monthday.setText(date3);
         ldate=calendar.getTimeInMillis();

        today.setOnClickListener(this);
        tomarrow.setOnClickListener(this);
        day.setOnClickListener(this);
        month.setOnClickListener(this);
        monthday.setOnClickListener(this);
        pickdate.setOnClickListener(this);
        proceed.setOnClickListener(this);

        // FULL style follows the device locale; in US English it separates weekday, month, day and
        // year with commas, which the replace below removes before the text is sent on.
        s = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        moth = new SimpleDateFormat("d MMMM yyyy").format(calendar.getTime());
        Log.e("moth get",""+moth);


        s = s.replace(",", "");

    purpose=getIntent().getStringExtra("special");
    owner=getIntent().getStringExtra("owner");
    DocName.setText(owner);
    one=getIntent().getIntExtra("one",0);


        MobileAds.initialize(Datepick.this, "ca-app-pub-0000000000000000~0000000000");

        mInterstitialAd = new InterstitialAd(Datepick.this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mAdView=findViewById(R.id.top);
        mAdview1=findViewById(R.id.bottom);
        // Both banners load in the background from this one shared request, while the interstitial
        // above loads on its own for the pickdate tap.
        AdRequest adx= new AdRequest.Builder().addTestDevice("").build();
        mAdView.loadAd(adx);
        mAdview1.loadAd(adx);

        // This replaces the activity listener set on pickdate a few lines earlier, so the
        // activity's onClick never receives pickdate taps.
        pickdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                    Log.e("ADD WILL LOAD AND SHOW","");
                }
                else {
                    DialogFragment dialogFragment = new DatePickerFragment();
                    Log.e("add not loaded","");
                    dialogFragment.show(getSupportFragmentManager(), "dialogFragment");
                    Log.e("picktap","");
                }
                // A new listener is installed on every tap, after show() has returned; onAdClosed
                // fires later, so the listener is in place when the ad closes and opens the
                // picker, and the user reaches the picker whether or not an ad was shown.
                mInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        DialogFragment dialogFragment = new DatePickerFragment();

                        dialogFragment.show(getSupportFragmentManager(), "dialogFragment");
                        Log.e("picktap", "");
                    }
                });
            }
        });
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // Starts from the current time and replaces only year, month and day; monthOfYear is
        // zero-based like Calendar.MONTH, so it is passed through unchanged.
        Calendar c= Calendar.getInstance();

        c.set(Calendar.YEAR,year);
        c.set(Calendar.MONTH,monthOfYear);
        c.set(Calendar.DAY_OF_MONTH,dayOfMonth);

        String s1=DateFormat.getDateInstance(DateFormat.FULL).format(c.getTime());
        moth = new SimpleDateFormat("d MMMM yyyy").format(c.getTime());
        Log.e("moth get",""+moth);
        s=s1.replace(",","");
        Log.e("dateformat",""+null);

        String date1=new SimpleDateFormat("dd").format(c.getTime());
        String date2=new SimpleDateFormat("MMMM").format(c.getTime());
        String date3=new SimpleDateFormat("EEEE").format(c.getTime());

        Log.e("today","timestamp "+ldate);

        day.setText(date1);
        month.setText(date2);
        monthday.setText(date3);


        // Unlike the today and tomorrow taps, choosing a date here moves on immediately, carrying
        // the same extras that proceed sends.
        Intent intent=new Intent(this,timing_info.class);
        intent.putExtra("date",s);
        intent.putExtra("special",purpose);
        intent.putExtra("month",moth);
        intent.putExtra("owner",owner);
        intent.putExtra("one",one);

        Log.e("getpurpose",""+purpose);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {

        // The view id is tested in separate ifs, and each tap matches at most one branch; the bold
        // typeface marks which quick choice is active.
        if(view.getId()==R.id.today) {

            today.setTypeface(null, Typeface.BOLD);
            tomarrow.setTypeface(null, Typeface.NORMAL);

            // A fresh Calendar makes "today" reflect the moment of the tap rather than the time
            // onCreate ran.
            cal = Calendar.getInstance();
            s = DateFormat.getDateInstance(DateFormat.FULL).format(cal.getTime());
            moth = new SimpleDateFormat("d MMMM yyyy").format(cal.getTime());
            Log.e("moth get",""+moth);


            s = s.replace(",", "");
            ldate=cal.getTimeInMillis();

            String date1=new SimpleDateFormat("dd").format(cal.getTime());
            String date2=new SimpleDateFormat("MMMM").format(cal.getTime());
            String date3=new SimpleDateFormat("EEEE").format(cal.getTime());

            Log.e("today","timestamp "+ldate);

            day.setText(date1);
            month.setText(date2);
            moth = new SimpleDateFormat("d MMMM yyyy").format(cal.getTime());
            monthday.setText(date3);


        }

        if(view.getId()==R.id.tomarrow) {
            today.setTypeface(null,Typeface.NORMAL);
            tomarrow.setTypeface(null,Typeface.BOLD);

            cal = Calendar.getInstance();
            // Adding one day rolls the month and year over, so the last day of a month advances to
            // the first day of the next.
            cal.add(Calendar.DAY_OF_MONTH, 1);


            s = DateFormat.getDateInstance(DateFormat.FULL).format(cal.getTime());
            moth = new SimpleDateFormat("d MMMM yyyy").format(cal.getTime());
            Log.e("moth get",""+moth);


            s = s.replace(",", "");

            ldate=cal.getTimeInMillis();

            String date1=new SimpleDateFormat("dd").format(cal.getTime());
            String date2=new SimpleDateFormat("MMMM").format(cal.getTime());
            String date3=new SimpleDateFormat("EEEE").format(cal.getTime());

            Log.e("today","timestamp "+ldate);

            moth = new SimpleDateFormat("d MMMM yyyy").format(cal.getTime());
            day.setText(date1);
            month.setText(date2);
            monthday.setText(date3);
        }
        // Sends whatever s and moth hold now: today's values from onCreate unless a quick choice
        // or the picker has since replaced them.
        if(view.getId()==R.id.proceed)
        {
            Intent intent=new Intent(this,timing_info.class);
            intent.putExtra("date",s);
            intent.putExtra("special",purpose);
            intent.putExtra("month",moth);
            intent.putExtra("owner",owner);
            intent.putExtra("one",one);
            startActivity(intent);

        }
    }
}
