/*
 * Registers a new user in steps. The click handler checks the form: name, phone, password and
 * confirmation must not be empty. The phone must be ten digits and the password at least six
 * characters. registercheck then asks the server whether the phone number is already registered.
 * If the reply's "present" is false, sendotp sends a one-time code to the number with the "91"
 * prefix. When that succeeds, Verification opens with the form data and gender, and this screen
 * finishes. A progress dialog blocks the screen only during the existence check.
 */
package com.ixbero.vijay.saloonapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class register extends AppCompatActivity {
   /**
    * Sized for ten entries, but only slots 0 to 4 are filled: name, phone, password, confirm
    * password and location.
    */
   EditText[] fields=new EditText[10];
   String[] registerData=new String[10];
   private RadioGroup radioSexGroup;
   private RadioButton radioSexButton;
   private Button btnDisplay;
    private SharedPreferenceConfig preferenceConfig;
    String gender;
    /**
     * Suggestions for the location field; the user may still type any other text.
     */
    String[] language = {"Hindupur", "Banglore","Anantapur"};

    Button save;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        fields[0]=findViewById(R.id.name1);
        fields[1]=findViewById(R.id.phno);
        fields[2]=findViewById(R.id.password1);
        fields[3]=findViewById(R.id.confirm_password);
        fields[4]=findViewById(R.id.location);
        preferenceConfig = new SharedPreferenceConfig(getApplicationContext());
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.select_dialog_item, language);
        final AutoCompleteTextView actv = findViewById(R.id.location);
        // Suggestions appear after the first typed character.
        actv.setThreshold(1);
        actv.setAdapter(adapter);
        actv.setTextColor(Color.BLUE);


        save=findViewById(R.id.save1);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean cancel=false;
                View focusView=null;
                fields[0].setError(null);
                fields[1].setError(null);
                fields[2].setError(null);
                fields[3].setError(null);
                // Must run before gender is read below, because it sets radioSexButton from the
                // group's checked id.
                addListenerOnButton();
                // Each empty field among 0 to 3 gets an error and focus is requested. For example,
                // if fields 0 and 2 are empty, focus moves to 0 and then to 2, so it ends on the
                // last empty field.
                for (int i=0;i<=3;i++) {
                    registerData[i] = fields[i].getText().toString();
                    if (TextUtils.isEmpty(registerData[i])) {
                        fields[i].setError("");
                        focusView = fields[i];
                        cancel = true;
                    }
                    if (cancel) {
                        focusView.requestFocus();
                    }
                }
                        // The phone number must be exactly 10 digits.
                        if ((registerData[1].length()>10)||(registerData[1].length()<10)||!TextUtils.isDigitsOnly(registerData[1])){
                            fields[1].setError("Please enter a valid number");
                            fields[1].requestFocus();
                            cancel =true;
                        }
                // The location is stored in lower case, for example "Banglore" becomes "banglore".
                // It is not checked for emptiness.
                registerData[4]= actv.getText().toString().toLowerCase();
                       // A password needs at least 6 characters: "abcde" is rejected and "abcdef"
                       // passes.
                       if (registerData[2].length()<=5) {
                            fields[2].setError("password length should be grater than 5");
                            fields[2].requestFocus();
                           cancel =true;
                       }

                            // registercheck runs only if the passwords match and no earlier check
                            // set cancel. A mismatch only marks the confirm field.
                            if(registerData[2].equals(registerData[3])){
                                if(!cancel){
                                    // registercheck only queues the request. Volley delivers
                                    // replies on the main thread after this click handler returns,
                                    // so gender, set just below, is ready before sendotp reads it.
                                    registercheck();
                                }

                            }
                            else {
                                fields[3].setError("enter password as above");
                            }
                // The layout checks a gender from the start, so a radio button is always chosen.
                gender =radioSexButton.getText().toString();

            }

        });



    }

    // get the selected radio button from radioGroup
    public void addListenerOnButton() {

        radioSexGroup = findViewById(R.id.gender);
        // getCheckedRadioButtonId returns the id of the checked button; findViewById then looks up
        // that button.
        int selectedId = radioSexGroup.getCheckedRadioButtonId();

        // find the radiobutton by returned id
        radioSexButton = findViewById(selectedId);

    }

    public void registercheck(){
        final String phnumber = registerData[1];
        // The dialog cannot be cancelled, and both the response and error listeners dismiss it, so
        // it closes whichever way the request ends.
        final ProgressDialog pdLoading = new ProgressDialog(this);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences(getString(R.string.FCM_PREF), Context.MODE_PRIVATE);
        final String FCM_TOKEN = prefs.getString(getString(R.string.FCM_TOKEN), "");
        pdLoading.setMessage("\tPlease Wait..");
        pdLoading.setCancelable(false);
        pdLoading.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.salon-server.example/register_update.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", "" + response);
                pdLoading.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws JSONException if "present" is missing, which leads to the
                    // toast in the catch block.
                    Boolean exist = jsonObject.getBoolean("present");
                    // Only a phone number the server does not know moves on to sending a code.
                    if (!exist) {
                        sendotp();
                        Log.e("sendotp","true");
                    } else {
                        Toast.makeText(register.this, "Existed user please login!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(register.this,"noerror",Toast.LENGTH_LONG).show();
                    Log.e("eoorjson", "" + e);
                }

            }


        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volleyerror", "" + error);
                pdLoading.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("passing", "passing params");
                // Only the phone number is sent for this existence check.
                params.put("phonenum",phnumber);
                return params;
            }
        };

        MySingleton.getInstance(this).addTORequestQueue(stringRequest);
    }
    public void sendotp(){
                    // parseLong drops leading zeros before "91" is added. For example,
                    // "9876543210" becomes "919876543210". The ten-digit check before
                    // registercheck ensures parsing succeeds.
                    final  String userphno = "91"+Long.parseLong(registerData[1]);
                        Log.e("after91",""+userphno);
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.salon-server.example/sendOtp.php", new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("response", "" + response);
                                try {
                                    Log.e("in try","");
                                    Log.e("jsonarray", "");
                                    JSONObject jsonObject = new JSONObject(response);
                                    String success = jsonObject.getString("type");
                                    // Only an exact "success" opens Verification. Any other type
                                    // shows a toast and leaves the form open for another try.
                                    if (success.equals("success")){
                                        Intent intent =new Intent(register.this,Verification.class);
                                        // The prefixed number is passed as "user", matching the
                                        // number the code was sent to.
                                        intent.putExtra("user",userphno);
                                        // The whole registerData array, including the password, goes to
                                        // Verification, which completes the registration; this
                                        // screen then finishes.
                                        intent.putExtra("registerdata", registerData);
                                        intent.putExtra("gender",gender);
                                        startActivity(intent);
                                        // Finishing removes the form from the back stack, so Back
                                        // from Verification does not return to it.
                                        finish();

                                    }else{
                                        Toast.makeText(register.this,"failed sending otp",Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(register.this,"noerror",Toast.LENGTH_LONG).show();
                                    Log.e("eoorjson", "" + e);
                                }
                            }
                        }, new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("volleyerror", "" + error);
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                Log.e("passing", "passing params");
                                params.put("userphno",userphno);
                                return params;
                            }
                        };
                        // Unlike registercheck, no progress dialog is shown while this request
                        // runs.
                        MySingleton.getInstance(register.this).addTORequestQueue(stringRequest);

            }


}
