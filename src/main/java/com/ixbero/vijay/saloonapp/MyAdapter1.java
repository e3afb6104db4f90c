/*
 * Binds each slot name to a row, red with "(full)" or teal otherwise. The same fullness test runs
 * again on tap, so a slot that filled after binding cannot be opened. Fullness finds the slot's
 * index in the complete slot list and compares the booking count at that index with the worker
 * count. On a free slot it forwards the user, shop, service and day details, plus the slot's index
 * and the slot after it, as extras to the booking screen.
 */
package com.ixbero.vijay.saloonapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

/**
 * The time slots of timing_info. A slot whose bookings (timing at the slot's index in all) reach
 * the shop's workers shows as full; a tap on a free slot opens Details_Booking for it.
 */
public class MyAdapter1 extends RecyclerView.Adapter<MyAdapter1.SlotHolder> {
    Context context;
    /**
     * names are the rows shown and can be fewer than all; all is the full day's slot order, and
     * timing is indexed by it.
     */
    String[] names, all;
    String fulldata, username, purpose, owner, month;
    int[] timing;
    Long userphno;
    int shopid, workers, one;

    public MyAdapter1(Context context, String[] names, String fulldata, int[] timing, String username, Long userphno, int shopid,
                      String purpose, String[] all, int workers, String owner, int one, String month) {
        this.context = context;
        this.names = names;
        this.fulldata = fulldata;
        this.timing = timing;
        this.username = username;
        this.userphno = userphno;
        this.shopid = shopid;
        this.purpose = purpose;
        this.all = all;
        this.workers = workers;
        this.owner = owner;
        this.one = one;
        this.month = month;
    }

    @Override
    public SlotHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SlotHolder(LayoutInflater.from(context).inflate(R.layout.slot_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SlotHolder holder, int position) {
        String time = names[position];
        if (full(time)) {
            holder.time.setText(time + "  (full)");
            holder.time.setTextColor(Color.RED);
        } else {
            holder.time.setText(time);
            holder.time.setTextColor(Color.rgb(0, 121, 107));
        }
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    /**
     * For example, with all = {"7:00am", "8:00am", ...}, timing = {2, 0, ...} and workers 2,
     * "7:00am" is full because 2 >= 2. indexOf gives -1 for a name absent from all, so every entry
     * of names must come from all.
     */
    private boolean full(String time) {
        return timing[Arrays.asList(all).indexOf(time)] >= workers;
    }

    class SlotHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView time;

        SlotHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.slot_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at tap time, so the holder reports the row it is bound to
            // now.
            String slot = names[getAdapterPosition()];
            if (full(slot)) {
                Toast.makeText(context, "This slot is full, please choose another", Toast.LENGTH_LONG).show();
                return;
            }
            // The index in all, not the row position, is sent on as count, because the rows can be
            // a subset of all.
            int count = Arrays.asList(all).indexOf(slot);
            Log.e("slotselected", slot + " " + count);
            Intent intent = new Intent(context, Details_Booking.class);
            intent.putExtra("username", username);
            intent.putExtra("userphno", String.valueOf(userphno));
            intent.putExtra("sid", String.valueOf(shopid));
            intent.putExtra("count", String.valueOf(count));
            intent.putExtra("time", slot);
            intent.putExtra("purpose", purpose);
            intent.putExtra("date", fulldata);
            intent.putExtra("month", month);
            // The slot after this one, or an empty string for the day's last slot.
            intent.putExtra("next", count + 1 < all.length ? all[count + 1] : "");
            intent.putExtra("workers", workers);
            intent.putExtra("owner", owner);
            intent.putExtra("one", one);
            context.startActivity(intent);
        }
    }
}
