package com.calletro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.activities.IntroActivity;
import com.minotia.deportes.android.launch.AppLauncher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A support link (deportes://support?recipient=...) or a support intent opens the user's mail app. */
@RunWith(RobolectricTestRunner.class)
public class URLLauncherActivityTest {

    @Test
    public void supportLinkOpensAMailToTheRecipient() throws Exception {
        // Only this test starts the servers, and the finally block stops them even when an
        // assertion fails.
        StandIn standIn = StandIn.start();
        try {
            Activity intro = Robolectric.buildActivity(IntroActivity.class, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("deportes://support?recipient=soporte%40deportes.example"))).setup().get();
            Activity launcher = AppLauncher.follow(intro, URLLauncherActivity.class, null);

            // The message names the activity that was actually reached, so a wrong redirect shows
            // where the launch stopped.
            assertTrue("ended on " + launcher, launcher instanceof URLLauncherActivity);
            assertTrue(launcher.isFinishing());
            Intent mail = nextMail();
            // The recipient arrives percent-encoded in the link (%40) and must come out decoded in
            // the mailto data.
            assertEquals("mailto:soporte@deportes.example", mail.getDataString());
            // The link carries only a recipient, so the subject and body here are the launcher's
            // own fixed texts.
            assertEquals("Soporte Deportes Android 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("Escribe aquí tu comentario:", mail.getStringExtra(Intent.EXTRA_TEXT));
        } finally {
            standIn.stop();
        }
    }

    @Test
    public void supportIntentMailsItsOwnTextsAndOtherLinksMailNothing() {
        Intent support = new Intent(RuntimeEnvironment.getApplication(), URLLauncherActivity.class)
                .putExtra(URLLauncherActivity.TYPE_STRING, URLLauncherActivity.SUPPORT_MAIL)
                .putExtra(URLLauncherActivity.ADDRESS, "ayuda@deportes.example")
                .putExtra(URLLauncherActivity.SUBJECT, "Compra").putExtra(URLLauncherActivity.BODY, "Mi compra");
        // The launcher finishes during setup itself, with no user action.
        assertTrue(Robolectric.buildActivity(URLLauncherActivity.class, support).setup().get().isFinishing());
        Intent mail = nextMail();
        assertEquals("mailto:ayuda@deportes.example", mail.getDataString());
        assertEquals("Compra", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Mi compra", mail.getStringExtra(Intent.EXTRA_TEXT));

        // A play link is no support request: the launcher still finishes, and a null from nextMail
        // shows that no mail intent was queued.
        Intent play = new Intent(Intent.ACTION_VIEW, Uri.parse("deportes://play?vodid=1001"))
                .setClass(RuntimeEnvironment.getApplication(), URLLauncherActivity.class);
        assertTrue(Robolectric.buildActivity(URLLauncherActivity.class, play).setup().get().isFinishing());
        assertNull(nextMail());
    }

    /** The next mail the app asked the phone to write, among the screens it started. */
    private static Intent nextMail() {
        Intent started;
        // Each call removes the intent it returns, so the loop uses up non-mail intents and stops
        // at the first ACTION_SENDTO or at an empty queue.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_SENDTO.equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }
}
