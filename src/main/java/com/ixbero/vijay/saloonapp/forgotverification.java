/*
 * Checks the one-time code a user types during password recovery. The code and the phone number
 * from the "phonenumber" extra are POSTed through the shared Volley queue. If the JSON reply's
 * "type" is "success", updatepassword opens with the "updatephno" extra under the key
 * "phnonumber". Any other type shows a "wrong otp" toast. A reply that is not JSON or has no
 * "type" only logs a JSONException. A network error is only logged.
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

public class forgotverification extends AppCompatActivity {
    EditText otp;
    Button submit;
    /**
     * Sent to the server as "userphno" to check the code.
     */
    String phno;
    /**
     * Not used to check the code; it is only passed on to updatepassword.
     */
    String phonenumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotverification);
        otp = findViewById(R.id.forgototp);
        submit =findViewById(R.id.forgotsubmit);
       phno = getIntent().getStringExtra("phonenumber");
       phonenumber = getIntent().getStringExtra("updatephno");
        Log.e("foundmobile","");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is read when the button is clicked and kept in a final local, because
                // Volley calls getParams later, when it builds the request body.
                final String otp1 = otp.getText().toString();

                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.salon-server.example/verifyopt.php", new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response", "" + response);
                        try {
                            Log.e("in try","");
                            Log.e("jsonarray", "");
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("type");
                            Log.e("success2",""+success);
                            // Compared exactly, so a different case such as "Success" counts as a
                            // wrong code.
                            if (success.equals("success")){
                                Intent intent =new Intent(forgotverification.this,updatepassword.class);
                                intent.putExtra("phnonumber",phonenumber);
                                startActivity(intent);
                            }else{
                                Toast.makeText(forgotverification.this,"wrong otp entered",Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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
                        params.put("otp",otp1);
                        params.put("userphno",phno);
                        return params;
                    }
                };

                // Each click queues a new request, so tapping again sends the code again.
                MySingleton.getInstance(forgotverification.this).addTORequestQueue(stringRequest);

            }
        });
    }
}
