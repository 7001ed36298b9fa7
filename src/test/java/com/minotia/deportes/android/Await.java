package com.minotia.deportes.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import java.util.List;
import org.junit.Assert;

/** Runs the main looper while a screen loads on background threads (AsyncTask), until a condition holds. */
public final class Await {
    private static final long TIMEOUT_MS = 10000;

    private Await() {}

    /** What the test waits for. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * The condition is checked before each round, so one that already holds returns at once. The
     * 10 s limit is wall-clock time, not looper time.
     */
    public static void until(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Background tasks post their results to the main looper. Only idling it runs them, so
            // without this the condition would never turn true.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Waits until the shown TextViews with that id read the expected texts, in order; fails showing what they read. */
    public static void untilTexts(final Activity activity, final int id, final List<String> expected) throws Exception {
        try {
            until(expected.toString(), new Condition() {
                @Override
                public boolean holds() {
                    return Views.texts(activity.getWindow().getDecorView(), id).equals(expected);
                }
            });
        } catch (AssertionError e) {
            // On timeout, this replaces the bare timeout message with a comparison of the expected
            // texts against what is shown.
            Assert.assertEquals(expected, Views.texts(activity.getWindow().getDecorView(), id));
        }
    }
}
