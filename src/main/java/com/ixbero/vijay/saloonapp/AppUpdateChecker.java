/*
 * Posts to a version endpoint through the app-wide Volley queue and reads the integer "version"
 * from the JSON reply. When the reply arrives, that number is compared with the versionCode of the
 * installed package. A larger server number opens a dialog whose Update button views the store
 * page; otherwise a toast appears only if the caller asked to be told. Bad JSON, a missing package
 * entry and network errors are only logged, so the user sees nothing in those cases.
 */
package com.ixbero.vijay.saloonapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the newest version code and, where it is higher than the installed one,
 * offers the app's store page.
 */
public class AppUpdateChecker {
    /**
     * The activity that hosts the dialog and the toast and supplies the package manager; it is
     * held until the reply arrives.
     */
    private Activity activity;

    public AppUpdateChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param tellWhenLatest whether to tell the user when no newer version exists
     */
    public void checkForUpdate(final boolean tellWhenLatest) {
        // The request sends no form fields, so the server answers every caller the same way.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shopsapp.example/version.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("version", "" + response);
                try {
                    // getInt throws JSONException when the key is absent or not a number, and that
                    // lands in the catch below.
                    int newest = new JSONObject(response).getInt("version");
                    int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    // The test is strictly greater, so a server number equal to the installed one
                    // counts as up to date: 12 against 12 shows no dialog.
                    if (newest > installed) {
                        new AlertDialog.Builder(activity)
                                .setTitle("Update available")
                                .setMessage("A new version of the app is available.")
                                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=com.example.shopsapp")));
                                    }
                                })
                                .setNegativeButton("Later", null)
                                .show();
                    } else if (tellWhenLatest) {
                        Toast.makeText(activity, "You have the latest version", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException | PackageManager.NameNotFoundException e) {
                    Log.e("versionerror", "" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volleyerror", "" + error);
            }
        });
        MySingleton.getInstance(activity).addTORequestQueue(stringRequest);
    }
}
