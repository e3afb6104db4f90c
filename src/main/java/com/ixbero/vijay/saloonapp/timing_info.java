/*
 * Loads the bookable time slots of one shop for a chosen day and shows them in a list. onCreate
 * reads the shop id, user name, phone and worker count from the app's shared preferences. It takes
 * the day from the "date" extra and the date to send from the "month" extra, then posts them to
 * getimings.php. The answer fills names (slot labels) and timing (booking count per slot), and the
 * finally block picks which labels to show before handing everything to MyAdapter1. Coming back to
 * the screen restarts it, so the request runs again.
 */
package com.ixbero.vijay.saloonapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class timing_info extends AppCompatActivity {
/**
 * Booking counts per slot, indexed like names and filled from "bookingtiming"; it holds 14
 * entries, and slots the answer doesn't cover stay 0.
 */
int[] timing=new int[14];
  public String fulldata;
 int shopid=0;
    int workers=0;
String owner;
  RecyclerView recyclerView ;
    MyAdapter1 my=null;
    String username;
    Long userphno;
    String timings="";
    String[] names,special,all;
    SharedPreferences sp;
    String purpose="not special";
    String[] s;
    String month;
    int one;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing_info);

       recyclerView = findViewById(R.id.recycler);

        sp = this.getApplicationContext().getSharedPreferences(getString(R.string.Applicationdata), Context.MODE_PRIVATE);
        shopid = sp.getInt(getString(R.string.SHOPid), 0);
            username=sp.getString(getString(R.string.NAME),"");
            userphno=sp.getLong(getString(R.string.PHNO),0);
            Log.e("shopid=",""+shopid);
        workers= sp.getInt(getString(R.string.workers), 0);
      Bundle b=  getIntent().getExtras();
        fulldata= b.getString("date");
        Log.e("fulldate",""+fulldata);
        // Only used to tell whether the "date" extra holds a comma; s is rebuilt below in both
        // branches.
        s=fulldata.split(",");
        Log.e("s.length",""+s.length);
        owner=getIntent().getStringExtra("owner");
        // Splits at the first comma, or at the first space when there is no comma, so "Monday,12
        // March" gives s[0] = "Monday" and s[1] = "12 March".
        if(s.length>1)
        {
            s=new String[2];
            s[0]=fulldata.substring(0,fulldata.indexOf(','));
            s[1]=fulldata.substring(fulldata.indexOf(',')+1);
            Log.e("s[0],s[1]",s[0] + "s[1]" + s[1]);

        }
        else{
            s=new String[2];
            s[0]=fulldata.substring(0,fulldata.indexOf(' '));
            s[1]=fulldata.substring(fulldata.indexOf(' ')+1);

        }
        // The parsed second part is discarded here: the "date" parameter sent to the server is
        // always the "month" extra.
        s[1]=getIntent().getStringExtra("month");
        month=getIntent().getStringExtra("month");
        Log.e("s[0]",""+s[0]);
        Log.e("s[1]",""+s[1]);
        purpose=b.getString("special");
        Log.e("specialdata",""+purpose);
        one=getIntent().getIntExtra("one",0);
        // Not cancelable, so the screen stays blocked until one of the two listeners dismisses it.
        final ProgressDialog pdLoading = new ProgressDialog(this);
        pdLoading.setMessage("\tLoading...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://www.salonhost.example/getimings.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("hold_token",""+response);
                        pdLoading.dismiss();

                        try {
                            Log.e("in try","");
                            Log.e("jsonarray","");
                            JSONObject object = new JSONObject(response);
                                     // Slot labels arrive as one space-separated string; all keeps
                                     // a reference to the full list even when a filtered list is
                                     // displayed.
                                     timings = object.getString("timings");
                             names = timings.split(" ");
                            all=names;
                             JSONArray jsonArray = object.getJSONArray("bookingtiming");
                            // optInt yields 0 for entries that aren't numbers.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                timing[i] = jsonArray.optInt(i);
                            }
                            }
                            catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("eoorjson",""+e);
                        }
                        finally {
                            // Runs whether parsing succeeded or threw, so the layout manager is
                            // set either way.
                            recyclerView.setLayoutManager(new LinearLayoutManager(timing_info.this));
                            // An answer without the timings leaves the list empty.
                            if (names == null) {
                                Toast.makeText(timing_info.this, "some thing went wrong please try after sometime", Toast.LENGTH_LONG).show();
                            }
                            else if (purpose.equals("special")) {
                                // The first shown label is always "7:00am", whatever names[0]
                                // holds.
                                String special1 = "7:00am";
                                // keep even slots where this and the next slot have fewer than two bookings
                                for(int i=1;i<names.length-1;i++){
                                    if(i%2==0){
                                        if(timing[i]<2&&timing[i+1]<2){
                                            special1=special1+" "+names[i];
                                        }
                                    }
                                }
                                            special = special1.split(" ");
                                            Log.e("splitedspecial",""+special1);
                                            // The adapter gets the filtered labels to display,
                                            // plus all and timing for the full slot list.
                                            my = new MyAdapter1(timing_info.this,special,fulldata,timing,username,userphno,shopid,purpose,all,workers,owner,one,month);
                                        }
                                else
                            {
                                my=new MyAdapter1(timing_info.this,names,fulldata,timing,username,userphno,shopid,purpose,all,workers,owner,one,month);
                            }
                            recyclerView.setAdapter(my);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdLoading.dismiss();
                Log.e("responseerror",""+error.toString());
                Toast.makeText(timing_info.this, "some thing went wrong please try after sometime", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body, after onCreate has already set
                // shopid and s.
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("shopid",String.valueOf(shopid));
                parameters.put("day", s[0]);
                parameters.put("date", s[1]);
                return parameters;
            }
        };
        MySingleton.getInstance(this).addTORequestQueue(stringRequest);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Intent intent=getIntent();
        finish();
        startActivity(intent);

    }
}
