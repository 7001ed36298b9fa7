/*
 * Walks the TV guide and one program reminder through HomeMenu. The guide is opened from the side
 * menu, its program titles are awaited and read, and the reminder button of the one program still
 * to come is tapped. That tap must show a confirmation dialog and schedule an alarm about an hour
 * and a half ahead. Firing the alarm's pending intent must post a notification that opens
 * IntroActivity, and a second tap on the same button removes the alarm. The steps share the home
 * activity, the reminder view and the alarm shadow, so their order matters.
 */
package com.minotia.deportes.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import com.minotia.deportes.android.activities.IntroActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** The TV guide from the side menu, and a program reminder: alarm, notification, removal. */
@RunWith(RobolectricTestRunner.class)
public class EpgFragmentTest {

    private StandIn standIn;

    @Before
    public void startServers() throws Exception {
        standIn = StandIn.start();
    }

    @After
    public void stopServers() {
        standIn.stop();
    }

    @Test
    public void guideListsTheProgramsAndAReminderFiresItsNotificationUntilRemoved() throws Exception {
        final Activity home = HomeMenu.open();
        HomeMenu.tap(home, "Guía de programación");
        final View root = home.getWindow().getDecorView();
        // idleUntil returns whether the condition came to hold, and asserting it makes a guide
        // that never shows a title fail here rather than at the comparison.
        assertTrue(HomeMenu.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Views.texts(root, R.id.tvEpgProgramTitle).isEmpty();
            }
        }));
        // every channel's programs, by start time; a reminder only for the one still to come
        assertEquals(Arrays.asList("Noticiero deportivo", "Fútbol en vivo: América vs Chivas", "Tenis: final del torneo"),
                trimmed(Views.texts(root, R.id.tvEpgProgramTitle)));
        // reminderOf looks only at the rows the list has laid out (getChildCount), so the program
        // must be among them.
        View reminder = reminderOf((ListView) home.findViewById(R.id.lvEpg), "Tenis: final del torneo");
        // Buttons are counted with isShown(), so a button hidden itself or under a hidden parent
        // does not count; exactly one must show.
        assertEquals(1, shownReminders((ListView) home.findViewById(R.id.lvEpg)));

        reminder.performClick();
        // The looper is idled so that what the click posts, the dialog included, has run before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Te avisaremos cuando empiece Tenis: final del torneo", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Integer division rounds the minutes down; for example, a trigger 89.5 minutes ahead
        // gives 89. The range 88 to 90 absorbs that rounding and the time that passes while the
        // test runs.
        long inMinutes = (alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60000;
        assertTrue("alarm in " + inMinutes + " min", inMinutes >= 88 && inMinutes <= 90);

        // the alarm comes: the reminder notification, which opens the app
        alarm.operation.send();
        // Idling lets the work that the sent pending intent posts to the main looper finish before
        // the notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) takes the first notification posted; the reminder is the only one this test
        // expects.
        Notification shown = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Tenis: final del torneo está por comenzar", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent of the notification's content intent names the activity a tap on it
        // starts.
        assertEquals(IntroActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // a second tap removes it
        reminder.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Recordatorio eliminado", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the second tap no alarm is left scheduled, so that tap cancels the alarm the first
        // one set.
        assertNull(alarms.getNextScheduledAlarm());
    }

    /**
     * Titles are trimmed before comparing, so spaces around a row's text do not matter.
     */
    private static List<String> trimmed(List<String> texts) {
        List<String> out = new ArrayList<String>();
        for (String text : texts) {
            out.add(text.trim());
        }
        return out;
    }

    private static View reminderOf(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The row's title list is searched through its toString, so a row matches when any of
            // its program titles contains the given title.
            if (Views.texts(row, R.id.tvEpgProgramTitle).toString().contains(title)) {
                return row.findViewById(R.id.ibEpgReminder);
            }
        }
        // A title found in no laid-out row fails the test, with the title in the message.
        throw new AssertionError("no row " + title);
    }

    private static int shownReminders(ListView list) {
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View reminder = list.getChildAt(i).findViewById(R.id.ibEpgReminder);
            if (reminder != null && reminder.isShown()) {
                shown++;
            }
        }
        return shown;
    }
}
