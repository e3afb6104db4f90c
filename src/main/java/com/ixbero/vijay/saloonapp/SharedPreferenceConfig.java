/*
 * Wraps one private preferences file, named by a string resource, that holds a single login flag.
 */
package com.ixbero.vijay.saloonapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether a user is logged in, in the app's own preferences file.
 */
public class SharedPreferenceConfig {
    private SharedPreferences sharedPreferences;
    private Context context;

    public SharedPreferenceConfig(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(context.getString(R.string.login_preference), Context.MODE_PRIVATE);
    }

    public void writeLoginStatus(boolean status) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(context.getString(R.string.login_status), status);
        // commit writes synchronously, so a read right after this call sees the new flag.
        editor.commit();
    }

    public boolean readLoginStatus() {
        // When nothing is stored yet, as on first launch, the user counts as logged out.
        return sharedPreferences.getBoolean(context.getString(R.string.login_status), false);
    }
}
