/*
 * Lets a customer rate a shop and then returns to the home screen. Pressing submit shows an
 * interstitial ad if one has finished loading, and the rating is sent once the ad closes; with no
 * loaded ad it is sent at once. The Rating task reads the star value and saved shop id on the UI
 * thread, posts them form-encoded on a background thread and, once the server has answered, starts
 * HomeActivity with a cleared task. The back button also goes straight to a fresh HomeActivity.
 */
package com.ixbero.vijay.saloonapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Collects the customer's rating for the shop and sends it to the server.
 */

public class Confirmbooking extends AppCompatActivity {
    RatingBar ratingBar;
    Button button;
    InterstitialAd mInterstitialAd;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmbooking);
        button = findViewById(R.id.submitrat);
        ratingBar = findViewById(R.id.submitrating);
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        // The ad begins loading when the screen is created, so it is usually ready by the time the
        // user presses submit.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the rating is sent once the ad is closed
                mInterstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        new Rating().execute();
                    }
                });
                // If no ad is loaded, nothing calls onAdClosed, so the rating is sent here instead
                // of being skipped.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    new Rating().execute();
                }
            }
        });
    }
    /**
     * Sends one rating per execution, and each submit creates a new task because an AsyncTask
     * instance can run only once.
     */
    class  Rating extends AsyncTask<Void, Void, Void>{
        float rate;
        int shopid;
        String json_url=null;
        boolean sent;
        SharedPreferences sp;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The rating is read here, on the UI thread, before the background step needs it.
            rate = ratingBar.getRating();
            sp = getApplicationContext().getSharedPreferences(getString(R.string.Applicationdata), Context.MODE_PRIVATE);
            // The shop id comes from the SHOPid key, not the SID key that the booking screen
            // reads, and is 0 if that key is missing.
            shopid = sp.getInt(getString(R.string.SHOPid),0);
            json_url = "https://www.salonbooking.example/ratingupdate.php";
            Log.e("in onpre", "");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.e("in doin","");
                URL url = new URL(json_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // For a rating of 3.5 and shop 7 the body is "rating=3.5&shopid=7", since
                // URLEncoder leaves digits and dots unchanged.
                String data = URLEncoder.encode("rating", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(rate), "UTF-8");
                data += "&" + URLEncoder.encode("shopid", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(shopid), "UTF-8");
                // setDoOutput must be called before getOutputStream so the connection sends a
                // request body, which makes it a POST.
                httpURLConnection.setDoOutput(true);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(httpURLConnection.getOutputStream());
                outputStreamWriter.write(data);
                outputStreamWriter.flush();
                outputStreamWriter.close();
                Log.e("data", ""+data);
                // Reading the input stream is what makes the request actually complete; the text
                // gathered below is never used.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                sent = true;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("in onpost", "");
            // A rating that did not reach the server keeps this screen, so it can be sent again.
            if (!sent) {
                Toast.makeText(Confirmbooking.this, "some thing went wrong please try after sometime", Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent(Confirmbooking.this, HomeActivity.class);
            // NEW_TASK together with CLEAR_TASK removes this screen and any others below it, so
            // HomeActivity becomes the only activity in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

    }
    @Override
    public void onBackPressed() {
        // super finishes this activity, and HomeActivity is then started with the task cleared,
        // the same as after a submitted rating.
        super.onBackPressed();
        Intent intent = new Intent(Confirmbooking.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
