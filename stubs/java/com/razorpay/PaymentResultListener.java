/*
 * Stand-in for the Razorpay checkout's payment result callback, implemented by the paying activity.
 */
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentId);

    void onPaymentError(int code, String response);
}
