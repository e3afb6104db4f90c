/*
 * Binds BookingContent entries to rows built from the design3 layout, each showing the customer
 * name, time slot, phone number and date. It keeps the list it is given rather than a copy, so
 * later changes to that list show up only after a refresh.
 */
package com.ixbero.vijay.saloonapp;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Booking_adpt extends RecyclerView.Adapter<Booking_adpt.ViewInfo1> {
    Context ct;
    List<BookingContent> data = new ArrayList<>();

    /**
     * The booking activity serves as the context for inflating rows and loading fonts, and ct must
     * be set before any holder is built because the holder's font fields read it.
     */
    public Booking_adpt(BookingAdapter bookingAdapter, List<BookingContent> finallist) {
        this.ct = bookingAdapter;
        this.data = finallist;
    }

    @Override
    public ViewInfo1 onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can add the row to the parent itself.
        View view1 = LayoutInflater.from(ct).inflate(R.layout.design3, parent, false);
        ViewInfo1 viewInfo1 = new ViewInfo1(view1);
        return viewInfo1;
    }

    @Override
    public void onBindViewHolder(ViewInfo1 holder, int position) {
        BookingContent current = data.get(position);
        holder.name.setText("Name : " + current.name);
        holder.timing.setText(current.timing);
        holder.phnumber.setText("Contact No : " + current.phnumber);
        holder.date.setText(current.date);

    }

    public int getItemCount() {
        return data.size();
    }

    public class ViewInfo1 extends RecyclerView.ViewHolder {
        View itemView;
        TextView timing;
        TextView date;
        TextView name;
        TextView phnumber;
        /**
         * Both typefaces are loaded from assets again for every holder that is created, since they
         * are instance field initializers.
         */
        Typeface customfont1 = Typeface.createFromAsset(ct.getAssets(), "font1/josefinsans_light.ttf");
        Typeface customfont = Typeface.createFromAsset(ct.getAssets(), "font1/jsoefinsans_regular.ttf");
        TextView bookedsloton;

        public ViewInfo1(View itemView) {
            super(itemView);
            this.itemView = itemView;
            timing = itemView.findViewById(R.id.buser_time);
            date = itemView.findViewById(R.id.buser_date);
            name = itemView.findViewById(R.id.buser_name);
            phnumber = itemView.findViewById(R.id.buser_phnumber);
            // Only the phone number gets the regular font; the light font is loaded but applied to
            // no view.
            phnumber.setTypeface(customfont);
        }
    }
}
