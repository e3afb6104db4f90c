package com.ixbero.vijay.saloonapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the shop's place (lat, lan) with its title in the device's maps app, then closes.
 */
public class MapsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lan = getIntent().getDoubleExtra("lan", 0);
        String title = getIntent().getStringExtra("title");
        Uri place = Uri.parse("geo:" + lat + "," + lan + "?q=" + lat + "," + lan + "(" + Uri.encode(title) + ")");
        startActivity(new Intent(Intent.ACTION_VIEW, place));
        finish();
    }
}
