/*
 * Lets a user set a new password for the phone number passed in the "phnonumber" extra. Clicking
 * update reads the text field, posts phno and password to updatepassword.php, and reads the
 * boolean "done" from the JSON answer. Both true and false send the user to MainActivity in a new
 * task with the back stack cleared; only the message differs. A malformed answer or a network
 * error just shows a toast and leaves this screen open.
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

public class updatepassword extends AppCompatActivity {
    EditText newpass;
    Button update;
    /**
     * password is a field so that getParams, which Volley calls after the click handler returns,
     * sees the value read at click time.
     */
    String password,phno;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepassword);
        newpass=findViewById(R.id.newpass);
        update=findViewById(R.id.update);
        Intent intent=getIntent();
        phno=intent.getStringExtra("phnonumber");
       update.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Read on every click, so each request carries the field's current text, empty text
               // included.
               password=newpass.getText().toString();
               StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.salonhost.example/updatepassword.php",
                       new Response.Listener<String>() {
                           @Override
                           public void onResponse(String response) {
                               Log.e("response",""+response);
                               Boolean check = false;
                               try {
                                   JSONObject jsonObject = new JSONObject(response);
                                   // getBoolean throws JSONException when "done" is missing or
                                   // can't be read as a boolean, which lands in the catch below.
                                   check = jsonObject.getBoolean("done");
                                   if (check) {
                                       Intent intent = new Intent(updatepassword.this, MainActivity.class);
                                    // NEW_TASK with CLEAR_TASK empties the back stack, so Back
                                    // from the login screen can't return here.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                       startActivity(intent);
                                       Toast.makeText(updatepassword.this, "password update successfull Please Login", Toast.LENGTH_LONG).show();


                                   } else {
                                       Toast.makeText(

                                               updatepassword.this, "some thing went wrong please try after sometime", Toast.LENGTH_LONG)
                                               .show();
                                       Intent intent = new Intent(updatepassword.this, MainActivity.class);
                                       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                       startActivity(intent);
                                       finish();
                                   }

                               } catch (JSONException e) {
                                   // A parse failure keeps the user on this screen so they can
                                   // press update again.
                                   e.printStackTrace();
                                   Toast.makeText(updatepassword.this, "some thing went wrong please try after sometime", Toast.LENGTH_LONG).show();
                               }
                           }
                       }, new Response.ErrorListener() {
                   @Override
                   public void onErrorResponse(VolleyError error) {
                       Log.e("volleyerror",""+error);
                       Toast.makeText(updatepassword.this, "some thing went wrong please try after sometime", Toast.LENGTH_LONG).show();

                   }
               }) {
                   @Override
                   protected Map<String, String> getParams() {
                       // Both values come from fields that are set before the request is queued.
                       Map<String, String> parameters = new HashMap<String, String>();
                       Log.e("passing","passing params");
                       parameters.put("phno", phno);
                       parameters.put("password", password);

                       Log.e("donepassing","done");

                       return parameters;

                   }

               };

               // Each click queues a separate request, so repeated clicks send the password more
               // than once.
               MySingleton.getInstance(updatepassword.this).addTORequestQueue(stringRequest);

           }
       });
    }}
