/*
 * Shows a list of shops, each item drawn from a Contacts record, in a RecyclerView. Every bound
 * row shows the shop name, the owner name and the rating, and loads the first listed image through
 * the Volley queue held by MySingleton. Tapping a row opens detail_display and passes the row
 * position as the "img_id" extra. The list sits in a static field, so the constructor and
 * setFiltet both replace the one list that every instance, and anything reading AdapterFish.data,
 * sees.
 */
package com.ixbero.vijay.saloonapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdapterFish extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Static, so the this.data assignment in the constructor writes the class-wide list rather
     * than a per-adapter one.
     */
    public static  List<Contacts> data = Collections.emptyList();
    Contacts current;
    private Context context;

    public AdapterFish(Context context, List<Contacts> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.design, parent, false);
        // The holder keeps the application context, not the activity, because its click handler
        // starts an activity from it.
        MyHolder holder = new MyHolder(view, context.getApplicationContext());
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final MyHolder myHolder = (MyHolder) holder;
        Contacts current = data.get(position);
        myHolder.textShopName.setText(current.getName());
        myHolder.textOwnerName.setText(current.getOName());
        myHolder.rate.setRating((float) current.getRating());

        // images holds a comma-separated list and only its first entry is shown; for example
        // "a.jpg,b.jpg" with imagepath "base/" loads "base/a.jpg".
        String[] imagePathSplit = current.getImges().split(",");
        String imagepathtobeloaded = imagePathSplit[0];
        String imageUrl = current.getImagepath() + imagepathtobeloaded;
        Log.e("imageurlis", ""+imageUrl);
        // A recycled row may still wait for its old image; only the image of the row's own shop is set.
        myHolder.img.setTag(imageUrl);

         /* Creation of image Request*/
        ImageRequest imageRequest = new ImageRequest(imageUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                if (imageUrl.equals(myHolder.img.getTag()))
                    myHolder.img.setImageBitmap(response);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        // Max width and height of 0 leave the bitmap at its decoded size, and RGB_565 stores each
        // pixel in 2 bytes instead of 4.
        MySingleton.getInstance(context).addTORequestQueue(imageRequest);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Copies the given list into a fresh ArrayList and redraws every row; because data is static,
     * the new list also replaces the one every other instance reads.
     */
    public void setFiltet(ArrayList<Contacts> filteredList){
        data = new ArrayList<>();
        data.addAll(filteredList);
        notifyDataSetChanged();
    }
    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textShopName;
        TextView textOwnerName;
        ImageView img;
        RatingBar rate;
        Context context;

        public MyHolder(View itemView, Context ctx) {
            super(itemView);
            this.context = ctx;
            textShopName = itemView.findViewById(R.id.info_title);
            textOwnerName = itemView.findViewById(R.id.details);
            img = itemView.findViewById(R.id.image_info);
            rate = itemView.findViewById(R.id.ratingBar);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {


            Log.e("callingIntnet", "");
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and that value is passed on unchanged.
            int pos = getAdapterPosition();
            Intent intent = new Intent(context, detail_display.class);
            intent.putExtra("img_id", pos);
            // Starting an activity from a non-activity context, here the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            Log.e("going", "intent");
        }
    }

}
