/*
 * Stand-in for the Razorpay checkout (a payment service that is not rebuilt here): it takes no
 * payment and answers every checkout as unpaid, handing the paying activity onPaymentError.
 */
package com.razorpay;

import android.app.Activity;

import org.json.JSONObject;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;

    public void open(Activity activity, JSONObject options) {
        ((PaymentResultListener) activity).onPaymentError(PAYMENT_CANCELED, "Payment not taken");
    }

    public void setImage(int resource) {
    }
}
