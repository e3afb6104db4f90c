/*
 * Loads and lists the shops for the location saved in the app preferences, and lets the user
 * filter that list from the action-bar search box. On creation it shows a blocking progress dialog
 * and POSTs the location to a details endpoint through the shared request queue. The JSON array
 * reply is parsed into shop records. If the logged-in phone number owns any of those shops, only
 * copies of them are listed; otherwise every shop is listed. An empty reply instead offers an
 * alert that clears the stored data and login status and returns to the login screen.
 */
package com.ixbero.vijay.saloonapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    String json_url;
    SharedPreferences sp;
    private RecyclerView mRVShops;
    /**
     * Filled from the stored preferences once the shop list has loaded.
     */
    int sid = 0;
    private AdapterFish mAdapter;
    /**
     * Logged-in phone number read from preferences, 0 when none is stored; it is compared with
     * each shop's phone number to find the user's own shops.
     */
    Long phno = 0L;
    /**
     * Every shop from the server reply, in reply order; the search filter always works on this
     * list, even when only owned shops are shown.
     */
    List<Contacts> data = new ArrayList<>();
    /**
     * Copies of the shops whose phone number equals phno; when this list is non-empty it is shown
     * instead of data.
     */
    List<Contacts> data1 = new ArrayList<Contacts>();

    String location="";
    String gender;
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem serachItem = menu.findItem(R.id.app_bar_search);
        // Routing query events to this activity ties the search box to onQueryTextChange below.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(serachItem);
        searchView.setQueryHint("search area or shop name");
        searchView.setOnQueryTextListener(this);
        // Runs an update check every time the options menu is built.
        AppUpdateChecker appUpdateChecker=new AppUpdateChecker(this);
        appUpdateChecker.checkForUpdate(false);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.person) {
            startActivity(new Intent(this, UserDetails.class));
            return true;
        }
        if (id == R.id.share) {
            // Opens the system chooser so the user can send the store link as plain text through
            // any app.
            ShareCompat.IntentBuilder.from(this)
                    .setType("text/plain")
                    .setChooserTitle("share App")
                    .setText("http://play.google.com/store/apps/details?id=com.example.shopsapp")
                    .startChooser();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The warning does not stop anything; the request below is still queued and reports
        // through its error listener.
        if (connected() == false) {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_LONG).show();

        }
        sp = this.getApplicationContext().getSharedPreferences(getString(R.string.Applicationdata), Context.MODE_PRIVATE);
        final ProgressDialog pdLoading = new ProgressDialog(HomeActivity.this);

        //this method will be running on UI thread
        location=sp.getString(getString(R.string.location),"");
        Log.e("from shared pref",""+location);

            pdLoading.setMessage("\tLoading...");
            // Non-cancelable, so the user cannot touch the screen until one of the two listeners
            // dismisses it.
            pdLoading.setCancelable(false);
            pdLoading.show();

        String phpurl = "https://www.shopsapp.example/details.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, phpurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", "" + response);
                try {
                    Log.e("tofor", "enter");
                    // The reply must be a JSON array. Any other shape, missing key or non-numeric
                    // sid, rating or workers throws JSONException, which ends in the catch below
                    // and shows no list.
                    JSONArray jsonarray = new JSONArray(response);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);

                        Contacts contact = new Contacts();
                        contact.sid = jsonobject.getInt("sid");
                        contact.shopname = jsonobject.getString("name");
                        contact.ownername = jsonobject.getString("owner");
                        contact.phonenumber = jsonobject.getString("phonenumber");
                        contact.address = jsonobject.getString("address");
                        contact.imagepath = jsonobject.getString("imagepath");
                        contact.images = jsonobject.getString("images");
                        contact.latlang = jsonobject.getString("lat");
                        contact.lan = jsonobject.getString("lan");
                        contact.rating = jsonobject.getDouble("rating");

                           contact.workers = jsonobject.getInt("workers");



                        data.add(contact);


                    }

                        // The list view is looked up only after a successful parse.
                        mRVShops = findViewById(R.id.recycler_view);

                        // set to 1 when shops owned by the logged-in phone number are found
                        int j = 0;
                        // Stored as a long by the login screen; the default of 0 matches no shop
                        // phone number.
                        phno = sp.getLong(getString(R.string.PHNO), 0);
                        for (int i = 0; i < data.size(); i++) {
                            Log.e("phnumber=", "" + "datasize" + phno + "  " + data.size() + "  ");
                            Contacts current = data.get(i);
                            long owner = Long.parseLong(current.phonenumber);


                            // phno is a boxed Long, so this comparison unboxes it and compares
                            // numbers. For example, a stored 9876543210 matches a shop whose phone
                            // string is "9876543210".
                            if (phno == owner) {
                                Log.e("in owner data", "" + current.phonenumber);
                                // A separate copy goes into data1, so the full list in data is
                                // left as it was.
                                Contacts data2=new Contacts();
                                data2.sid=current.sid;
                                data2.phonenumber=current.phonenumber;
                                data2.shopname=current.shopname;
                                data2.latlang=current.latlang;
                                data2.lan=current.lan;
                                data2.images=current.images;
                                data2.imagepath=current.imagepath;
                                data2.address=current.address;
                                data2.ownername=current.ownername;
                                data2.rating=current.rating;

                                data1.add(data2);

                                j = 1;

                            }




                        }

                        // Reached with an empty reply array; data1 is built from data, so it is
                        // empty too and the alert is always shown in this case.
                        if (data.isEmpty()) {

                            if(data1.isEmpty()) {
                                AlertDialog ad = new AlertDialog.Builder(
                                        HomeActivity.this).create();
                                ad.setTitle("Alert");
                                ad.setMessage("sorry, \n No shops available in this location \n please change your location in login");
                                ad.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences pref = getApplicationContext().getSharedPreferences(getString(R.string.Applicationdata), Context.MODE_PRIVATE);
                                                Intent intent = new Intent(HomeActivity.this, MainActivity.class);

                                                // Clearing the task means Back cannot return to this
                                                // screen after logging out.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

                                                // Resets the status that MainActivity reads on start
                                                // through readLoginStatus, so the login screen does
                                                // not jump straight back here.
                                                new SharedPreferenceConfig(HomeActivity.this).writeLoginStatus(false);
                                                SharedPreferences.Editor editor = pref.edit();
                                                // Wipes every key in the app data file, including
                                                // location, phone number, sid and gender.
                                                editor.clear();
                                                editor.commit();
                                                startActivity(intent);

                                                dialog.dismiss();


                                            }
                                        });
                                ad.show();
                            }
                        }



                        // j is 1 exactly when at least one owned shop was found.
                        if (j == 1) {
                             mAdapter = new AdapterFish(HomeActivity.this, data1);}
                             else
                             mAdapter = new AdapterFish(HomeActivity.this, data);



                        // The adapter is set even for an empty list, which lets the search filter
                        // below work once loading is done.
                        mRVShops.setAdapter(mAdapter);
                        mRVShops.setLayoutManager(new LinearLayoutManager(HomeActivity.this));
                        sp = HomeActivity.this.getApplicationContext().getSharedPreferences(getString(R.string.Applicationdata), Context.MODE_PRIVATE);
                        // sid and gender are read only after a successful load; on an error they
                        // keep their defaults.
                        sid = sp.getInt(getString(R.string.SID), 0);
                        gender=sp.getString(getString(R.string.gender),"");
                        Log.e("got gender",""+gender);
                        pdLoading.dismiss();
                } catch (JSONException e) {
                    pdLoading.dismiss();
                    // Shows the raw exception text; any shops parsed before the failure stay in
                    // data but are never displayed.
                    Toast.makeText(HomeActivity.this, e.toString(), Toast.LENGTH_LONG).show();

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdLoading.dismiss();
                Log.e("volleyerror", "" + error);
                Toast.makeText(HomeActivity.this, "some thing went wrong please try after sometime", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
               Map<String,String> params=new HashMap<String,String>();
                // An empty string is sent when no location has been saved.
                params.put("location",location);

                return params;
            }
        };

        MySingleton.getInstance(HomeActivity.this).addTORequestQueue(stringRequest);
    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    private boolean connected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        else
            return false;


    }


    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the search view; filtering already happens on
        // every keystroke.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {

        // Both the query and the fields are lowercased, so matching ignores case; for example,
        // "Main" matches an address containing "main road".
        String text = s.toLowerCase();
        ArrayList<Contacts> newlist = new ArrayList<>();
        // An empty query matches every address, so clearing the box restores the full list.
        for (Contacts name : data) {
            String name1 = name.getAddress().toLowerCase();

            if (name1.contains(text)) {
                newlist.add(name);
            }
        }
        // Names are searched only when no address matched. For example, "style" matching no
        // address but two shop names yields those two shops.
        if(newlist.size()==0)
        {
            for (Contacts name : data) {
                String name1 = name.getName().toLowerCase();

                if (name1.contains(text)) {
                    newlist.add(name);
                }
            }
        }
        // The adapter exists only once the salons have loaded.
        if (mAdapter != null)
            mAdapter.setFiltet(newlist);


        return true;

    }
}
