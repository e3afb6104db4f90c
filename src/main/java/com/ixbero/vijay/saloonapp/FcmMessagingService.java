/*
 * Receives Firebase Cloud Messaging data messages and turns each one into a system notification
 * that opens HomeActivity. onMessageReceived caches the NotificationManager, converts the data map
 * to JSON and hands it to sendPushNotification. That method reads title and message, builds the
 * notification through NotificationHelper, plays a bundled sound and posts the notification under
 * an incrementing id. onNewToken saves each refreshed registration token to private preferences.
 * showSmallNotification is a separate path that registers the channel itself and posts under a
 * fixed id.
 */
package com.ixbero.vijay.saloonapp;

import static android.content.ContentValues.TAG;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmMessagingService extends FirebaseMessagingService {

    private final String CHANNEL_ID = "personal_notifications";
    private final int NOTIFICATIONAL_ID = 1;

    /**
     * Incremented before each post, so the first notification from a service instance uses id 1
     * and later ones stack instead of replacing it; the count restarts whenever the service is
     * recreated.
     */
    int notifier_counter = 0;

    public static final int ID_SMALL_NOTIFICATION = 235;
    NotificationManager notificationManager;

    @Override
    public void onMessageReceived(RemoteMessage message) {

        // This must be assigned before sendPushNotification runs, because that method posts
        // through this field.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // A message with an empty data map is skipped here, even if it has a notification payload.
        if (message.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + message.getData().toString());

            try {
                JSONObject json = new JSONObject(message.getData());
                sendPushNotification(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        // The token is stored under keys taken from string resources; commit() writes
        // synchronously, so the value is saved before this method returns.
        getSharedPreferences(getString(R.string.FCM_PREF), Context.MODE_PRIVATE).edit().putString(getString(R.string.FCM_TOKEN), token).commit();
    }

    private void sendPushNotification(JSONObject json) {
        // optionally we can display the json into log
        Log.e(TAG, "Notification JSON " + json.toString());
        try {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);




            // getString throws JSONException when a key is missing, so a message without title or
            // message is logged and no notification is posted.
            String title = json.getString("title");
            String message = json.getString("message");


            // Request code 1 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent, updated in place rather than duplicated.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationHelper notificationHelper = new NotificationHelper(this.getBaseContext());
            NotificationCompat.Builder channel1Nofication = notificationHelper.getchannel1Nofication(title, message)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(message))
                    .setSmallIcon(R.mipmap.salonspaicon)
                    .setTicker(title)
                    .setWhen(0);
            channel1Nofication.setAutoCancel(true);
            channel1Nofication.setContentIntent(pendingIntent);


            channel1Nofication.setPriority(Notification.PRIORITY_HIGH);
            channel1Nofication.setSmallIcon(R.mipmap.salonspaicon);
            // The pattern waits 100 ms, vibrates 200 ms, pauses 300 ms, then vibrates 400 ms.
            channel1Nofication.setVibrate(new long[]{100, 200, 300, 400});



            // The sound plays through MediaPlayer separately from the notification, and the player
            // is released when playback completes. This runs before notify, so an exception here
            // skips posting and ends in the catch blocks.
            MediaPlayer mp = MediaPlayer.create(this, R.raw.spa_notification);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });


            notifier_counter++;
            notificationManager.notify(notifier_counter, channel1Nofication.build());


        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Showing notification with text only
     * handle small image notification
     */

    public void showSmallNotification(String title, String message, Intent intent) {
        Log.e("smallnotification",title+message);


        createNotificationChannel();
        // Same request code and flag as sendPushNotification, so both paths update one shared
        // PendingIntent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);



        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext())

                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setTicker(title)
                        .setWhen(0)
                        .setAutoCancel(true)
                        .setContentIntent(resultPendingIntent)
                        .setContentTitle(title)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon( BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher))
                        .setContentText(message)
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI, AudioManager.STREAM_NOTIFICATION);

        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id makes each call replace the notification previously posted under
        // NOTIFICATIONAL_ID.
        notificationManager.notify(NOTIFICATIONAL_ID, notification);


    }


    /**
     * Create the notification channel
     */

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "personal Notifications";
            String description = "Include all the personal notifications";
            // High importance lets notifications on this channel appear as heads-up alerts on API
            // 26 and later.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            Uri alarmSound = Settings.System.DEFAULT_NOTIFICATION_URI;
            channel.setSound(alarmSound, audioAttributes);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // Registering a channel id that already exists leaves it unchanged, so running this on
            // every showSmallNotification call is harmless.
            notificationManager.createNotificationChannel(channel);

        }
    }

}
