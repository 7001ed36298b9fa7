/*
 * Replays GCM delivery by hand: deliver broadcasts a c2dm intent carrying the app's package as
 * category, runs the main looper so the app's receiver handles it, then takes the service intent
 * the receiver started and runs GCMIntentService with it. Each test sets a fixed device UUID, so
 * the push server's JSON lists, read back over HTTP, are keyed by a known id. Teardown clears that
 * UUID and the selected feed id, since both persist across tests. Notifications are read from the
 * shadow NotificationManager, polling until the expected count is there.
 */
package com.calletro.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.calletro.feed.util.FeedPersistentUtil;
import com.calletro.util.UrlScheme.DefaultUrlSchemePolicy;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.StandIn;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.DeviceUuidProvider;

/** GCM pushes through the app's receiver and GCM service: notifications, feed pushes, the push server. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    private StandIn standIn;
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void startServers() throws Exception {
        standIn = StandIn.start();
        // The device id keys the devices and push_tags lists that awaitPushServer compares.
        DeviceUuidProvider.setUUID(app, "dispositivo-1");
    }

    @After
    public void stopServers() {
        // the SDK's preferences object outlives a test
        FeedPersistentUtil.setSelectedFeedId(null);
        // Cleared together with the selected feed, since both would carry into the next test
        // otherwise.
        DeviceUuidProvider.setUUID(app, null);
        standIn.stop();
    }

    @Test
    public void pushesBecomeNotificationsAndAFeedPushGoesThroughTheAppsBroadcast() throws Exception {
        // A plain alert push: its alert and url extras become the notification text and the data
        // of the content intent.
        deliver(gcm("com.google.android.c2dm.intent.RECEIVE").putExtra("alert", "Gol de México")
                .putExtra("url", "deportes://play?vodid=1001"));
        Notification alert = awaitNotification(1);
        assertEquals("Gol de México", alert.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("deportes://play?vodid=1001", shadowOf(alert.contentIntent).getSavedIntent().getDataString());

        // a push of the feed the user follows: the app's ordered broadcast, which no open screen takes
        FeedPersistentUtil.setSelectedFeedId("2");
        // Feed 2 is the selected feed, so this push notifies too, and its url comes back with
        // type=crossmates appended after the eventid parameter.
        deliver(gcm("com.google.android.c2dm.intent.RECEIVE").putExtra("alert", "Nuevo mensaje del narrador")
                .putExtra("url", "deportes://present?feedid=2&eventid=9").putExtra("event_id", "9")
                .putExtra("feed_id", "2").putExtra("feed_tag", "narrador_2"));
        Notification feed = awaitNotification(2);
        assertEquals("Nuevo mensaje del narrador", feed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("deportes://present?feedid=2&eventid=9&type=crossmates",
                shadowOf(feed.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void registrationReachesThePushServerAndAPushOfAnUnfollowedFeedUnfollowsItsTag() throws Exception {
        // The registration id is sent to the push server, which stores it under the device id.
        deliver(gcm("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "token-gcm-1"));
        awaitPushServer("devices.json", "{\"dispositivo-1\":\"token-gcm-1\"}");

        // Registering the tag directly fills the tag list, so the later push can be seen removing
        // it.
        new DefaultUrlSchemePolicy().registerToPushTag("narrador_3", true);
        awaitPushServer("push_tags.json", "{\"dispositivo-1\":[\"narrador_3\"]}");

        // feed 3 is neither the selected feed nor a registered one: no notification, and its tag is dropped
        FeedPersistentUtil.setSelectedFeedId("2");
        // This push has no url extra; feed 3 is not selected, so it is dropped and unregisters
        // narrador_3.
        deliver(gcm("com.google.android.c2dm.intent.RECEIVE").putExtra("alert", "Otro narrador")
                .putExtra("event_id", "10").putExtra("feed_id", "3").putExtra("feed_tag", "narrador_3"));
        awaitPushServer("push_tags.json", "{\"dispositivo-1\":[]}");
        // Checked only after the tag list has emptied, so the push is fully handled when no
        // notification is found.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    private Intent gcm(String action) {
        // GCM broadcasts name the receiving app's package as their category, which is how the
        // app's receiver matches them.
        return new Intent(action).addCategory(app.getPackageName());
    }

    /** As GCM does: the broadcast reaches the app's GCM receiver, which starts the app's GCM service with it. */
    private void deliver(Intent gcm) {
        app.sendBroadcast(gcm);
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver must have started GCMIntentService; this asserts it before running the
        // service.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
        // The service is created and given one start command, flags 0 and start id 1, as the
        // system would start it.
        Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1);
    }

    private Notification awaitNotification(final int count) throws Exception {
        assertTrue(HomeMenu.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(notifications).getAllNotifications().size() == count;
            }
        }));
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        // The last notification in the list is taken as the one just posted.
        return all.get(all.size() - 1);
    }

    private void awaitPushServer(final String list, final String expected) throws Exception {
        final String[] last = new String[1];
        boolean seen = HomeMenu.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Reads the whole response body, since the \A delimiter makes a single token of
                // the stream.
                try (InputStream in = new URL(standIn.baseUrl() + "stars/accounts/1/" + list).openStream()) {
                    last[0] = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                }
                return expected.equals(last[0]);
            }
        });
        // The message shows the last body read, so a timeout shows what the server held instead.
        assertTrue(list + ": " + last[0], seen);
    }
}
