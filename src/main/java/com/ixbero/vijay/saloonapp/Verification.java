/*
 * Runs two chained POSTs through the shared Volley queue. Tapping submit sends the typed OTP with
 * the phone number from the intent, and only a reply whose "type" is "success" triggers
 * register(). register() posts the profile fields and the gender. A reply with "done" true then
 * restarts at MainActivity in a fresh task and shows a toast; any other answer shows an error
 * toast, and JSON or network failures are only logged.
 */
package com.ixbero.vijay.saloonapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the OTP sent to a new user's number and, when it is right, stores the user that register
 * collected (name, phone number, password and location in registerdata, and the gender) on the
 * server, then goes back to login.
 */
public class Verification extends AppCompatActivity {
    EditText otp;
    Button submit;
    /**
     * The phone number the OTP was sent to, given as the "user" extra.
     */
    String phno;
    String gender;
    /**
     * Profile fields from the previous screen, which register() reads by index.
     */
    String[] registerdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotverification);
        otp = findViewById(R.id.forgototp);
        submit = findViewById(R.id.forgotsubmit);
        phno = getIntent().getStringExtra("user");
        registerdata = getIntent().getStringArrayExtra("registerdata");
        gender = getIntent().getStringExtra("gender");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OTP is read when the button is tapped and is kept final so that getParams
                // can use it when Volley builds the body.
                final String otp1 = otp.getText().toString();
                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.salon-server.example/verifyopt.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response", "" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any "type" other than "success" counts as a wrong code. A reply
                            // without the key throws and is only logged.
                            if (jsonObject.getString("type").equals("success")) {
                                register();
                            } else {
                                Toast.makeText(Verification.this, "wrong otp entered", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("eoorjson", "" + e);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("volleyerror", "" + error);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("otp", otp1);
                        params.put("userphno", phno);
                        return params;
                    }
                };
                MySingleton.getInstance(Verification.this).addTORequestQueue(stringRequest);
            }
        });
    }

    /**
     * Called only after the OTP check passes. It relies on registerdata and gender having been set
     * in onCreate.
     */
    public void register() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.salon-server.example/register.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", "" + response);
                try {
                    if (new JSONObject(response).getBoolean("done")) {
                        Intent intent = new Intent(Verification.this, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK drops this screen and every screen behind it,
                        // so Back from login does not return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        Toast.makeText(Verification.this, "registration successfull Please Login", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(Verification.this, "some thing went wrong please try after sometime", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("eoorjson", "" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volleyerror", "" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Indexes 0, 1, 2 and 4 are sent, so registerdata must have at least five entries.
                params.put("name", registerdata[0]);
                params.put("phonenum", registerdata[1]);
                params.put("password", registerdata[2]);
                params.put("location", registerdata[4]);
                params.put("gender", gender);
                return params;
            }
        };
        MySingleton.getInstance(this).addTORequestQueue(stringRequest);
    }
}
