/*
 * Shows a booking summary, fetches the slot's price and runs a hold-then-pay flow against the
 * salon backend, with every Volley request going through MySingleton's queue. Pay now first calls
 * hold_appointment, and setUpPayment opens Razorpay Checkout only when the server reports fewer
 * holders than workers. Razorpay then calls onPaymentSuccess, which stores the payment id and runs
 * uploadData, or onPaymentError, which releases the hold through delete_hold_token. A failed
 * upload also releases the hold. All slot requests send sid, time, the month text under "date" and
 * the phone number, all read once from the intent in onCreate.
 */
package com.ixbero.vijay.saloonapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Details_Booking extends AppCompatActivity implements PaymentResultListener {
    String username, userphno, sid;
    String count, time;
    String date;
    String purpose;
    String month;
    String next;
    String owner;
    String paymentid;


    TextView Bdate;
    TextView Bpurpose;
    TextView bname;
    TextView Btime;
    Button paynow;

    /**
     * Prices returned by salonprice.php under the keys "c", "cs" and "s"; the one extra picks
     * which of them is displayed.
     */
    int c=0;
int cs=0;
int s=0;

    TextView servicecharge;
    TextView serviecost;
    TextView totalpayment;
    /**
     * Slot capacity compared against the server's hold count in hold_appointment; it falls back to
     * 0 when the extra is missing.
     */
    int workers;
    int one;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details__booking);
        /*
          Getting All Values to Temporary String to use in this activity
         */
        username = getIntent().getStringExtra("username");
        userphno = getIntent().getStringExtra("userphno");
        sid = getIntent().getStringExtra("sid");
        count = getIntent().getStringExtra("count");
        time = getIntent().getStringExtra("time");
        purpose = getIntent().getStringExtra("purpose");
        date = getIntent().getStringExtra("date");
        month = getIntent().getStringExtra("month");
        next = getIntent().getStringExtra("next");
        workers = getIntent().getIntExtra("workers", 0);
        owner = getIntent().getStringExtra("owner");
        one = getIntent().getIntExtra("one", 0);


        /*
        Printing All the value
         */
        Log.e("values","username "+username+"\n phono "+userphno+"\nsid "+sid+"\n count "+count+"\n time"+time+"\npurpose"+purpose+"\n next "+next+"\n owner"+owner+"\n "+month);





        /*
        Getting all the Textview
         */
        Bdate= findViewById(R.id.apt_book_month);
        Bpurpose= findViewById(R.id.token_am_pm);
        bname=findViewById(R.id.doctor_name);
        Btime=findViewById(R.id.pr_self_count);
        paynow=findViewById(R.id.paynow);
        servicecharge=findViewById(R.id.service_charge);
        serviecost=findViewById(R.id.service_cost);
        totalpayment=findViewById(R.id.total_payment);


/*
        Showing the booking data on the activity
 */
        Bdate.setText(date);
       bname.setText(owner);
       Btime.setText(time);

        //Volley Request
        String url="https://www.salon-backend.example/salonprice.php";
        /*
        Request with the slot id to fetch the price of the slot
         */
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response",""+response);
                try {
                    Log.e("tofor","enter");
                    JSONObject obj=new JSONObject(response);
                   c=obj.getInt("c");
                    Log.e("ccost","ccost"+c);
                   cs=obj.getInt("cs");
                   s=obj.getInt("s");


                    //show the price of the selected service
                    if(one==1) {
                        Log.e("one","one"+one);
                        totalpayment.setText(c + 10 + ".00");
                        serviecost.setText(c + ".00");
                    }
                    if(one==2){
                        Log.e("one","two"+one);
                        totalpayment.setText(cs + 10 + ".00");
                        serviecost.setText(cs + ".00");
                    }
                    if(one==3){
                        Log.e("one","three"+one);
                        totalpayment.setText(s + 10 + ".00");
                        serviecost.setText(s + ".00");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volleyerror",""+error);
            }
        })
        {
          @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();
                params.put("sid",sid);
                return params;

            }
        };
        MySingleton.getInstance(this).addTORequestQueue(stringRequest);

        // The fixed fee on the button matches the amount charged in setUpPayment, not the fetched
        // service price.
        paynow.setText("pay now 10/-");
        paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(Details_Booking.this, "Please wait until Your appointment Confirmation", Toast.LENGTH_LONG).show();

                // Payment opens only from inside the hold response, so a tap without network
                // access ends with just an error toast.
                hold_appointment(); //this function hold appointment of user

            }

        });
    }

/*
Opens the Razorpay checkout
 */
    private void setUpPayment() {


        final Activity activity = this;


        // open starts Razorpay's checkout screen; the result comes back to this activity through
        // the PaymentResultListener methods below, which the activity implements.
        final Checkout co = new Checkout();



        try {
            JSONObject options = new JSONObject();

            options.put("name", "simple slot");
            options.put("description", "this if for my product");
            options.put("image","2131099796");
            options.put("currency", "INR");
            // 1000 paise is 10 rupees, the same fee shown on the pay button.
            options.put("amount", "1000");//pass amount in currency subunits
            options.put("payment_capture", true);

            JSONObject preFill = new JSONObject();
            preFill.put("email", "");
            preFill.put("contact", "");

            options.put("preFill", preFill);

            co.open(activity, options);
            co.setImage(R.mipmap.salonspaicon);

        } catch (JSONException e) {
            Toast.makeText(activity, "Exception:" + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }


    /*
    Called by Razorpay when the payment succeeds; uploads the booking information with the payment id
     */


    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        //Payment and information Upload and show new activity
        paymentid = razorpayPaymentID;
        // The id goes into a field first because uploadData's getParams reads it later, when
        // Volley builds the request body.
        uploadData();
        Log.e("paymentsuccess","success");
    }


    /*
    Called by Razorpay when the payment fails; releases the held slot
     */
    @Override
    public void onPaymentError(int code, String response) {
        // Releases the slot that hold_appointment reserved, so the hold does not stay counted
        // after a failed payment.
        delete_hold_token();
        Toast.makeText(this, "Sorry ! we are unable to process your payment", Toast.LENGTH_LONG).show();
    }

    /*
    Uploads the booking details and opens the confirmation screen
     */
    public void uploadData() {
        Log.e("uploading","upload data");

        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://www.salon-backend.example/updatebookingcopied.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response",""+response);
                try {
                    // Any successful HTTP response opens Confirmbooking; the body is only logged,
                    // never checked.
                    Intent intent=new Intent(Details_Booking.this,Confirmbooking.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volleyerror",""+error);
                delete_hold_token();
                Toast.makeText(Details_Booking.this, "Sorry ! we are unable to confirm your appointment", Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();
                Log.e("passing","passing params");
                params.put("userphno",userphno);
                params.put("username",username);
                params.put("sid",sid);
                params.put("time",time);
                params.put("count",count);
                params.put("purpose",purpose);
                // Sends the month field under "date", the same value that the hold and release
                // requests use, not the date extra shown on screen.
                params.put("date",month);
                params.put("next",next);
                params.put("paymentid",paymentid);
                Log.e("donepassing","done");
                return params;
            }
        };
        MySingleton.getInstance(this).addTORequestQueue(stringRequest);
    }


    /*
    blocking The scheduled time  function
     */
    public void hold_appointment(){
        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://www.salon-backend.example/hold_stoken.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("hold_token",""+response);
                try {
                    JSONObject obj= new JSONObject(response);
                    int present=obj.getInt("present");
                    Log.e("successorfail",""+present);
                    // present is the server's hold count for this slot. With workers = 2, a count
                    // of 2 rejects the booking and a count of 1 proceeds to payment; when workers
                    // fell back to 0, every non-negative count rejects. A body without "present"
                    // throws JSONException, which is only printed, so the user sees nothing after
                    // the first toast.
                    if(present>=workers)
                    {
                        Toast.makeText(Details_Booking.this, "Sorry! some one is already trying to Book this ", Toast.LENGTH_LONG).show();
                    }
                    else{
                        setUpPayment();
                        Log.e("inelse","noooo");
                        Log.e("inelse1","");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Details_Booking.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String , String> params=new HashMap<String,String>();
                /*
                Service owner id and slot sent to check its status
                 */
                params.put("sid",sid);
                params.put("time",time);
                params.put("date",month);
                params.put("userphno",userphno);
                return params;
            }
        };
        MySingleton.getInstance(this).addTORequestQueue(stringRequest);


    }


    /*
    This function will delete blocked time
     */

    public void delete_hold_token(){
        // The release is fire-and-forget: the returned "present" flag is only logged, and nothing
        // waits on it.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://www.salon-backend.example/delete_block_token.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("delete_hold",""+response);
                try {
                    JSONObject obj= new JSONObject(response);
                    Boolean present=obj.getBoolean("present");
                    Log.e("successorfail",""+present);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Details_Booking.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String , String> params=new HashMap<String,String>();
                /*
                Getting Service Owner id to work
                 */
                params.put("sid",sid);
                params.put("time",time);
                params.put("date",month);
                params.put("userphno",userphno);
                return params;
            }
        };
        MySingleton.getInstance(this).addTORequestQueue(stringRequest);


    }
}
