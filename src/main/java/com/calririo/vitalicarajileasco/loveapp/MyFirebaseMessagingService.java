/*
 * Receives push messages and shows one notification for each. onMessageReceived takes the body of
 * the notification payload and passes it to createPushNotification. That method builds a
 * notification titled with the app name that opens LoadingActivity, creates the channel on Android
 * O and later if it is missing, and posts under NOTIFICATION_ID, so a new push replaces the
 * previous one. clearPushNotification cancels that same id, and onNewToken only logs that the
 * token changed.
 */
package com.calririo.vitalicarajileasco.loveapp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Shared by createPushNotification and clearPushNotification, and also used as the
     * PendingIntent request code, so the three must agree.
     */
    public static int NOTIFICATION_ID = 1;
    /**
     * Must be the same id on the builder and on the created channel, or on Android O and later the
     * notification has no channel to post to.
     */
    private String CHANNEL_ID = "com.example.loveappset6copy1_channel";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only the body of the notification payload is shown. Data fields are not read, so a
        // data-only push shows the title alone.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String messageBody = notification == null ? null : notification.getBody();
        createPushNotification(messageBody);
    }

    private void sendMyNotification(String message) {

        // Logs the message text at debug level before building the notification.
        Log.d("MESSAGE: ", message);

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP closes any activities above an existing MainActivity in the task and brings it
        // forward instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent. FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle("My Firebase Push notification")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Posts under id 0, unlike createPushNotification, which uses NOTIFICATION_ID (1), so the
        // two don't replace each other.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Log.d("TOKEN: ", "token refreshed");
    }

    private void createPushNotification (String message) {
        Intent intent = new Intent(this, LoadingActivity.class);
        // With FLAG_UPDATE_CURRENT and the fixed request code, every push reuses one PendingIntent
        // and updates it rather than creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getResources().getText(R.string.app_name))
                .setContentText(message)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent);

        builder.setAutoCancel(true);
        // DEFAULT_ALL is set first and the vibration and sound are then set explicitly; the
        // pattern {1000, 1000} waits 1000 ms and then vibrates for 1000 ms.
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setVibrate(new long[] {1000, 1000});
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        Notification notification = builder.build();
        // The vibrate and sound default bits are ORed onto the built Notification as well, so they
        // are present even after the explicit setters above.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android O onward, a notification needs an existing channel. The null check creates
        // the channel once and skips it on later pushes; on those versions the channel's settings
        // govern sound and vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Reusing NOTIFICATION_ID means only the latest push is shown.
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    private void clearPushNotification () {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancel(NOTIFICATION_ID);
    }
}
