/*
 * Feeds MyFirebaseMessagingService hand-built RemoteMessage bundles, with no Firebase connection,
 * then inspects what the NotificationManager holds. One test sends a notification message and
 * checks its text, channel and tap target; the other sends a data-only message and only checks
 * that something was posted under the same id.
 */
package com.calririo.vitalicarajileasco.loveapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 11: a push message becomes a notification that opens LoadingActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void messageBodyBecomesANotificationThatOpensLoading() {
        Bundle data = new Bundle();
        // gcm.n.e set to "1" marks the bundle as a notification message, so the message's
        // getNotification() carries the gcm.n.body text.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.body", "New matches are waiting");
        Robolectric.buildService(MyFirebaseMessagingService.class).get().onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(MyFirebaseMessagingService.NOTIFICATION_ID);
        assertEquals("New matches are waiting", notification.extras.getString(Notification.EXTRA_TEXT));
        // The channel must exist on the manager, since Android 8 and later show no notification
        // posted to a missing channel.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // A tap is expected to open LoadingActivity, so it takes the normal launch route.
        assertEquals(LoadingActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessageStillBecomesANotification() {
        Bundle data = new Bundle();
        // No gcm.n keys are set, so the message has no notification part, yet the service is still
        // expected to post one.
        data.putString("offer", "spring");
        Robolectric.buildService(MyFirebaseMessagingService.class).get().onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(MyFirebaseMessagingService.NOTIFICATION_ID));
    }
}
