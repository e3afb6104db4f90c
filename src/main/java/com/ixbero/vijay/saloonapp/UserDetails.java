/*
 * Reads the stored profile from the private Applicationdata preferences file and fills four text
 * views with it once, at creation.
 */
package com.ixbero.vijay.saloonapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows the name, phone number, gender and location that login stored.
 */
public class UserDetails extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);
        // This must use the same file name and keys that login writes. A missing key falls back to
        // an empty string, or to 0 for the phone number.
        SharedPreferences sp = getApplicationContext().getSharedPreferences(getString(R.string.Applicationdata), Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.username)).setText(sp.getString(getString(R.string.NAME), ""));
        ((TextView) findViewById(R.id.userphno)).setText(String.valueOf(sp.getLong(getString(R.string.PHNO), 0)));
        ((TextView) findViewById(R.id.usergender)).setText(sp.getString(getString(R.string.gender), ""));
        ((TextView) findViewById(R.id.userlocation)).setText(sp.getString(getString(R.string.location), ""));
    }
}
