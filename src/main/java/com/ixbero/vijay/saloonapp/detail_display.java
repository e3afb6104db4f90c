/*
 * Shows the details of one salon picked from a shared list and lets the user either book it or see
 * their own bookings. onCreate fills the text views and rating from the chosen Contacts entry and
 * builds image URLs for a ViewPager. setupAutoPager then turns its pages on a timer. A stored sid
 * decides the main button's mode. With no sid, the button shows a rewarded video ad when one is
 * loaded, and several ad callbacks then open booking_info. If no ad is loaded, it opens
 * booking_info directly. With a sid, it opens BookingAdapter. The rewarded ad follows the activity
 * lifecycle, and the timer is cancelled in onDestroy.
 */
package com.ixbero.vijay.saloonapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class detail_display extends AppCompatActivity implements RewardedVideoAdListener {
    TextView textView;
    /**
     * Points at the list in AdapterFish.data. The "img_id" intent extra is an index into this
     * list.
     */
    List<Contacts> data;
     TextView owner;
    TextView phnum;
    Button button;
    Button googlemaps;
    RatingBar rate;
    ViewPager viewPager;
    TextView address;
    private InterstitialAd mInterstitialAd;
    ImageView imageView1;
    /**
     * Full image URLs for the pager, one per comma-separated name in the shop's images field.
     */
    String[] urls;
    /**
     * Read from shared preferences in onCreate. A value above 0 switches the button to "Your
     * Bookings"; 0 or less switches it to "Book Now".
     */
    int sid =0;
    int temp =0;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Holds the shop name, not the owner name. The ad callbacks send it to booking_info under the
     * "owner" key.
     */
    String ownername;
    /**
     * Index of the next page the auto pager moves to. The Runnable in setupAutoPager advances it
     * and resets it to 0 only at Integer.MAX_VALUE.
     */
    private  int currentPage =0;
    /**
     * Created in setupAutoPager and cancelled in onDestroy.
     */
    private Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_display);
        Typeface font = Typeface.createFromAsset(getAssets(), "font1/gibson_regular.ttf");
        Typeface font1 = Typeface.createFromAsset(getAssets(), "font1/gilroylight.otf");
        Typeface font2 = Typeface.createFromAsset(getAssets(), "font1/jsoefinsans_regular.ttf");

        textView = findViewById(R.id.textView);
        button=findViewById(R.id.button);
        owner=findViewById(R.id.owname);
        owner.setTypeface(font);
        phnum=findViewById(R.id.phnonum);
        phnum.setTypeface(font1);
        viewPager = findViewById(R.id.view_pager);
        address = findViewById(R.id.address);
        address.setTypeface(font2);
        googlemaps=findViewById(R.id.googledirection);
        rate=findViewById(R.id.detailrating);


        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");

        // This activity is the rewarded ad's listener. The ad is requested right away, so it may
        // be ready by the time Book Now is tapped.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
            loadRewardedAd();



        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getString(R.string.Applicationdata), Context.MODE_PRIVATE);

        // Defaults to 0 when no SID was ever stored, which selects the booking mode below.
        sid= sharedPreferences.getInt(getString(R.string.SID),0);
        String name = sharedPreferences.getString(getString(R.string.NAME),"");
        Long num = sharedPreferences.getLong(getString(R.string.PHNO),0);
        Log.e("detail_displays","valueod sid="+ sid+"user   " +name+ "null phone "+num);

        data =AdapterFish.data;
        // If the extra is missing, the index defaults to 0. An index outside the list makes
        // data.get throw.
        int i = getIntent().getIntExtra("img_id",0);
        Log.e("fromintent","value of i is"+i);
        final Contacts current = data.get(i);
        textView.setText(current.shopname);
        owner.setText(current.ownername);
        phnum.setText(current.phonenumber);
        rate.setRating((float) current.rating);
        address.setText(current.address);
        ownername =current.shopname;
        String baseurl =current.imagepath;
        // The coordinates are kept in final locals so the map click listener can capture them.
        final Double lan = new Double(current.lan);
        final Double lat = new Double(current.latlang);
        Log.e("latintconverion",""+lat);
        String commaseparated = current.images;
        // Example: with imagepath "B/" and images "a.jpg,b.jpg", urls becomes ["B/a.jpg",
        // "B/b.jpg"]. An empty images string splits into one empty name, which gives urls =
        // ["B/"].
        String[] images = commaseparated.split(",");
         urls = new String[images.length];
        for (int l=0;l<images.length;l++){
            urls[l]= baseurl+images[l];
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(getString(R.string.workers),current.workers);
        // commit writes the workers count synchronously before the method goes on.
        editor.commit();
        Log.e("beforecomit workers",""+current.workers);
        ViewPagerAdapter adapter = new ViewPagerAdapter(this,urls);
        viewPager.setAdapter(adapter);
        viewPager.canScrollHorizontally(10);
        new Constants(i);
        googlemaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mapintent=new Intent(detail_display.this,MapsActivity.class);
                mapintent.putExtra("lat",lat);
                mapintent.putExtra("lan",lan);
                mapintent.putExtra("title",current.shopname);
                startActivity(mapintent);
            }
        });

        // This block and the sid > 0 block below exclude each other, so exactly one click listener
        // is installed.
        if (sid <=0){
            SharedPreferences.Editor editor2 = sharedPreferences.edit();
            // Stores the shown shop's id under SHOPid. This happens only in booking mode.
            editor2.putInt(getString(R.string.SHOPid),current.sid);
            editor2.commit();
            Log.e("aftercommit",""+sharedPreferences.getInt(getString(R.string.SHOPid),0));

            button.setText("Book Now");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When an ad is loaded, booking_info is opened from the rewarded ad callbacks
                    // instead of here.
                    if (mRewardedVideoAd.isLoaded()) {
                        mRewardedVideoAd.show();
                    }else{
                    Intent intent =new Intent(detail_display.this,booking_info.class);
                        intent.putExtra("owner",current.shopname);
                    startActivity(intent);
                }
                }
            });

        }
        if (sid>0){
            Log.e("sidinstatus",""+sid);
            Log.e("you are clicked",sid +"temp"+temp);
            button.setText("Your Bookings");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(detail_display.this,BookingAdapter.class);
                    intent.putExtra("sid",sid);
                    startActivity(intent);
                }
            });
        }
       // Starts the timer only after the adapter is set, so the first scheduled page change has
       // pages to move to.
       setupAutoPager();

    }

    /**
     * Requests an ad only when none is loaded yet, so calling this again does not replace a ready
     * ad.
     */
    private void loadRewardedAd(){
        if (!mRewardedVideoAd.isLoaded()){
            mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",new AdRequest.Builder().build());
        }
    }


    /**
     * Queues a Volley image request through MySingleton. Max width and height of 0 ask Volley for
     * the full decoded size. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
     */
    public void getImage(String url){
        ImageRequest imgrequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                ImageView imageView = new ImageView(detail_display.this);
                imageView.setImageBitmap(response);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        MySingleton.getInstance(this).addTORequestQueue(imgrequest);
    }
    private void setupAutoPager(){
        // The Handler is created on the thread that runs onCreate, the main thread. Posting to it
        // lets the timer's background thread change the ViewPager safely on the UI thread.
        final Handler handler = new Handler();
        final Runnable update = new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(currentPage,true);
                if(currentPage == Integer.MAX_VALUE){
                    currentPage =0;
                }else{
                    currentPage++;
                }
            }
        };

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        },550,2500);
    }

    @Override
    protected void onResume() {
        // Forwards the activity's resume and pause to the rewarded ad, as the ads library expects.
        mRewardedVideoAd.resume(this);
        super.onResume();

    }

    @Override
    protected void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        mRewardedVideoAd.destroy(this);
        // Stops the timer so it no longer posts page changes after the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }


    @Override
    public void onRewardedVideoAdLoaded() {


    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Opens booking_info with the shop name, as onRewarded, onRewardedVideoCompleted and
        // onRewardedVideoAdFailedToLoad also do.
        Intent intent =new Intent(detail_display.this,booking_info.class);
        intent.putExtra("owner",ownername);
        startActivity(intent);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Intent intent =new Intent(detail_display.this,booking_info.class);
        intent.putExtra("owner",ownername);
        startActivity(intent);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Also opens booking_info, so a failed ad load still leads to the booking screen.
        Intent intent =new Intent(detail_display.this,booking_info.class);
        intent.putExtra("owner",ownername);
        startActivity(intent);
    }

    @Override
    public void onRewardedVideoCompleted() {
        Intent intent =new Intent(detail_display.this,booking_info.class);
        intent.putExtra("owner",ownername);
        startActivity(intent);

    }
}
