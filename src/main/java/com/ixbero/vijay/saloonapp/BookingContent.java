package com.ixbero.vijay.saloonapp;

/**
 * One booking of a shop as the server lists it: the customer's phone number and name, the day as
 * "yyyy-MM-d", the time slot and whether it was canceled.
 */
public class BookingContent {
    String phnumber;
    String date;
    String name;
    String timing;
    int canceled;

    public String getdate() {
        return date;
    }
}
