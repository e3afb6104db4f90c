package com.ixbero.vijay.saloonapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Push messages become notifications, and a new push token is kept for login and registration. */
public class FcmMessagingServiceTest extends AppTestSupport {
    @Test
    public void notifiesAPushMessageAndKeepsTheToken() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.spa_notification),
                new ShadowMediaPlayer.MediaInfo(200, 0));
        FcmMessagingService service = Robolectric.buildService(FcmMessagingService.class).create().get();
        Bundle data = new Bundle();
        data.putString("title", "Booking confirmed");
        data.putString("message", "Your slot is at 9:00am");
        service.onMessageReceived(new RemoteMessage(data));

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Booking confirmed", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your slot is at 9:00am", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(HomeActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        service.onNewToken("push-token-1");
        assertEquals("push-token-1", app.getSharedPreferences("FCM_PREF", 0).getString("FCM_TOKEN", ""));
    }
}
