/*
 * Handles the login screen: sign-in, a password-reset OTP request, and a jump to registration. If
 * the stored login status is already set, it opens HomeActivity at once. Login POSTs the phone
 * number, password and a saved FCM token. A reply with present true stores the sid, name, phone
 * number, gender and lowercase location in the app preferences, marks the user logged in and moves
 * to the home screen. Forgot password checks for a ten-digit number, prefixes 91 and asks an OTP
 * endpoint. A reply of type "success" opens the verification screen with both forms of the number.
 */
package com.ixbero.vijay.saloonapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    Button register, login;
    EditText password, phoneNumber;
    String phonenumber1, username, password1, gender;
    /**
     * Empty until loginActivity reads the saved FCM token.
     */
    String token = "";

    private SharedPreferenceConfig preferenceConfig;

    ProgressDialog pdLoading;
    int sid = 0;
    Boolean result = false;
    TextView forgotPassword;
    String location = null;
    /**
     * Set from the login reply; if parsing fails before this key, it keeps its previous value,
     * which starts as false.
     */
    Boolean present=false;
    Spinner spinner;
    String[] language = {""};
    /**
     * When non-empty, this value is saved as the location in preference to the one from the
     * server.
     */
    String location1 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This only warns the user; the screen is still built and requests can still be sent.
        if (connected() == false) {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
        register = findViewById(R.id.registerButton);
        password = findViewById(R.id.password);
        phoneNumber = findViewById(R.id.phoneNumber);
        login = findViewById(R.id.login);

        forgotPassword = findViewById(R.id.forgotpassword);
        spinner = findViewById(R.id.spinner1);

        preferenceConfig = new SharedPreferenceConfig(getApplicationContext());
        // finish() does not return early, so the listeners below are still attached to this
        // finishing activity.
        if (preferenceConfig.readLoginStatus()) {
            Intent intent = new Intent(MainActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();

        }


        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginActivity();
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration replaces this screen, because it is finished after the new one
                // starts.
                Intent i = new Intent(MainActivity.this, register.class);
                startActivity(i);
                finish();

            }
        });
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phonenumber1 = phoneNumber.getText().toString();
                // Setting the error does not return. An empty number also fails the length check
                // next, which replaces this message with "Please correct number".
                if (TextUtils.isEmpty(phonenumber1)) {
                    phoneNumber.setError("Enter your phone number");

                }

                // Only exactly ten digits get through to the OTP request.
                if (phonenumber1.length() > 10 || phonenumber1.length() < 10 || !TextUtils.isDigitsOnly(phonenumber1)) {
                    phoneNumber.setError("Please correct number");
                } else {

                    // Long.valueOf drops leading zeros. For example, "0987654321" becomes
                    // 987654321, giving "91987654321". Ten digits always fit in a long, so the
                    // parse cannot fail here.
                    final String userphno = "91" + Long.valueOf(phonenumber1);
                    Log.e("after91", "" + userphno);
                    String phpurl = "https://www.shopsapp.example/sendOtp.php";
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, phpurl, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("response", "" + response);
                            String status1 = "";
                            try {
                                Log.e("in try", "");
                                Log.e("jsonarray", "");
                                JSONObject jsonObj = new JSONObject(response);
                                // If the reply is not JSON or lacks "type", status1 stays empty
                                // and the failure toast is shown.
                                status1 = jsonObj.getString("type");

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("eoorjson", "" + e);
                            }

                            if (status1.equals("success")) {
                                Intent intent = new Intent(MainActivity.this, forgotverification.class);
                                // The prefixed number goes to the verification step, and the plain
                                // ten-digit entry is passed alongside it as "updatephno".
                                intent.putExtra("phonenumber", userphno);
                                intent.putExtra("updatephno", phonenumber1);
                                startActivity(intent);
                            } else {
                                Toast.makeText(MainActivity.this, "failed sending otp", Toast.LENGTH_LONG).show();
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
                            Log.e("passing", "passing params");
                            // add all params here

                            params.put("userphno", "" + userphno);
                            return params;
                        }
                    };

                    MySingleton.getInstance(MainActivity.this).addTORequestQueue(stringRequest);


                }
            }
        });
    }


    private boolean connected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        else
            return false;


    }

    /**
     * Sends the login request only when both fields are filled. The field checks at the end run
     * afterwards in every case and only set error markers.
     */
    private void loginActivity() {
        phonenumber1 = phoneNumber.getText().toString();
        pdLoading = new ProgressDialog(MainActivity.this);

        password1 = password.getText().toString();

        if (!phonenumber1.isEmpty() && !password1.isEmpty() && !result) {

            SharedPreferences fcmToken = getApplicationContext().getSharedPreferences(getString(R.string.FCM_PREF), Context.MODE_PRIVATE);
            // If no token is saved, an empty string is sent as the fcm parameter.
            token = fcmToken.getString(getString(R.string.FCM_TOKEN), "");

            Log.e("onpreexecute", "token loaded");


            //this method will be running on UI thread
            pdLoading.setMessage("\tPlease Wait..");
            pdLoading.setCancelable(false);
            pdLoading.show();

            String phpurl = "https://www.shopsapp.example/userlogin.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, phpurl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("response", "" + response);
                    // The dialog is dismissed before parsing, so it closes whether or not the
                    // reply is valid.
                    pdLoading.dismiss();
                    try {
                        Log.e("in try", "");
                        Log.e("jsonarray", "");
                        JSONObject jsonObj = new JSONObject(response);

                        // Keys are read in order, so a missing key stops parsing there and leaves
                        // the later fields with their previous values.
                        sid = jsonObj.getInt("sid");
                        username = jsonObj.getString("username");
                        present=jsonObj.getBoolean("present");
                        location=jsonObj.getString("location");
                        gender= jsonObj.getString("gender");

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this, "noerror", Toast.LENGTH_LONG).show();
                        Log.e("eoorjson", "" + e);
                    }
                    if (present == true) {

                        SharedPreferences pref = getApplicationContext().getSharedPreferences(getString(R.string.Applicationdata), Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor = pref.edit();
                        // The login status is written through the config object, separately from
                        // the editor commit below.
                        preferenceConfig.writeLoginStatus(true);
                        editor.putInt(getString(R.string.SID), sid);
                        editor.putString(getString(R.string.NAME), username);
                        // Stored as a long because HomeActivity reads it with getLong and compares
                        // it numerically with shop phone numbers.
                        editor.putLong(getString(R.string.PHNO), Long.valueOf(phonenumber1));
                        editor.putString(getString(R.string.gender),gender);
                        // The location is lowercased before it is saved. HomeActivity posts it
                        // unchanged, so the shops it gets back depend on this exact string.
                        if(location1.length()>0)
                        { editor.putString(getString(R.string.location),location1.toLowerCase());
                            editor.commit();}
                            else
                        {editor.putString(getString(R.string.location),location.toLowerCase());
                        editor.commit();}
                        Log.e("sharedprefstatus", "" + present + sid + username + phonenumber1);
                        Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                        // HomeActivity takes its location from the preferences saved above, not
                        // from this extra.
                        intent.putExtra("location", location);
                        startActivity(intent);
                        finish();
                    } else {
                        Log.e("retrunvlaue", "inelse" + present);
                        Toast.makeText(MainActivity.this, "user name or password incorrect", Toast.LENGTH_LONG).show();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("volleyerror", "" + error);
                    // Only the dialog is closed; the user gets no error message.
                    pdLoading.dismiss();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    Log.e("passing", "passing params");
                    // add all params here


                    params.put("phonenum", phonenumber1);
                    params.put("password", password1);

                    // The token read above, so the server can link this login to the device's push
                    // messages.
                    params.put("fcm", token);
                    Log.e("donepassing", "done");
                    return params;
                }
            };

            MySingleton.getInstance(MainActivity.this).addTORequestQueue(stringRequest);

        }

        // These checks only mark the fields. Whether a request was sent depends only on the
        // emptiness test above.
        if (TextUtils.isEmpty(phonenumber1)) {
            phoneNumber.setError("Enter your phone number");

        }

        // Any length other than ten is flagged, but a non-empty number of another length has
        // already been sent.
        if (phonenumber1.length() > 10 || phonenumber1.length() < 10) {
            phoneNumber.setError("Please correct number");

        }

        if (TextUtils.isEmpty(password1)) {
            password.setError("Enter your password");

        }
    }
}
