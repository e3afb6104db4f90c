/*
 * Creates a high-importance notification channel when constructed on API 26 or later. It hands out
 * notification builders tied to that channel id, with only the title and text set.
 */
package com.ixbero.vijay.saloonapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Makes the app's notification channel (on API 26 and up) and builds notifications on it.
 */
public class NotificationHelper extends ContextWrapper {
    public static final String channel1ID = "channel1";
    public static final String channel1Name = "Salon notifications";

    public NotificationHelper(Context base) {
        super(base);
        // Channels exist only from API 26, and on older versions NotificationCompat ignores the
        // channel id passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel1 = new NotificationChannel(channel1ID, channel1Name, NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel1);
        }
    }

    /**
     * The builder has no small icon, and the platform needs one before it posts a notification.
     */
    public NotificationCompat.Builder getchannel1Nofication(String title, String message) {
        return new NotificationCompat.Builder(getApplicationContext(), channel1ID)
                .setContentTitle(title)
                .setContentText(message);
    }
}
