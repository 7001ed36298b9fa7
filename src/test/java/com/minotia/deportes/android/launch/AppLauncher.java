package com.minotia.deportes.android.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.minotia.deportes.android.StandIn;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a unit test (surefire's default includes do not match its name): StartApp runs it to start the app the way
 * a launcher would. It starts the servers' stand-in, points the app's settings at it, launches the manifest's
 * MAIN/LAUNCHER activity and lets the main looper run, printing each screen that the app opens (a screen that
 * finishes hands its result back to the one that started it). -Ddeportes.log=1 also prints the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /** How long the app may take to open its next screen. */
    private static final long SCREEN_TIMEOUT_MS = 20000;
    /**
     * Caps the screens followed, the first included, so a loop of screens ends.
     */
    private static final int MAX_SCREENS = 6;

    @Test
    public void start() throws Exception {
        // The test entry point draws no PNGs.
        run(false);
    }

    static void run(final boolean png) throws Exception {
        // Any value of the property turns the log on.
        if (System.getProperty("deportes.log") != null) {
            ShadowLog.stream = System.out;
        }
        StandIn standIn = StandIn.start();
        try {
            follow(launch(), null, new ScreenListener() {
                @Override
                public void onScreen(Activity activity) throws Exception {
                    show(activity, png);
                }
            });
        } finally {
            standIn.stop();
        }
    }

    /** Hears each screen that opens. */
    public interface ScreenListener {
        void onScreen(Activity activity) throws Exception;
    }

    /**
     * Follows the app from the given screen as a phone would: each activity it starts is created and shown, and an
     * activity that finishes hands its result back to the one that started it. Stops at the first screen of class
     * {@code until} (returned), or when no new screen opens in time (the last screen is returned).
     */
    public static Activity follow(Activity first, Class<? extends Activity> until, ScreenListener listener)
            throws Exception {
        // The screens open, with the current one on top. started holds the intent that opened each
        // screen above the first.
        Deque<Activity> stack = new ArrayDeque<Activity>();
        Deque<IntentForResult> started = new ArrayDeque<IntentForResult>();
        stack.push(first);
        if (listener != null) {
            listener.onScreen(first);
        }
        // With until null the class check never matches, so only MAX_SCREENS or a timeout ends the
        // loop.
        for (int screens = 1; screens < MAX_SCREENS && !stack.peek().getClass().equals(until); ) {
            Activity current = stack.peek();
            IntentForResult next = awaitNext(current);
            if (next == null) {
                break;
            }
            // Compared by reference, since FINISHED is a marker object.
            if (next == FINISHED) {
                // back to the screen that started it, with its result when it was started for one
                stack.pop();
                IntentForResult by = started.pop();
                if (stack.isEmpty()) {
                    return current;
                }
                // A negative request code means the screen was started without asking for a
                // result, so none is delivered.
                if (by.requestCode >= 0) {
                    shadowOf(stack.peek()).receiveResult(by.intent, shadowOf(current).getResultCode(),
                            shadowOf(current).getResultIntent());
                }
                // Going back does not count as a new screen. The loop goes on with the screen
                // below.
                continue;
            }
            started.push(next);
            // visible() attaches the window, so the views are laid out and can be drawn.
            stack.push(Robolectric.buildActivity(activityClass(next.intent), next.intent).setup().visible().get());
            if (listener != null) {
                listener.onScreen(stack.peek());
            }
            screens++;
        }
        return stack.peek();
    }

    /**
     * Marks a screen that finished. It is never started.
     */
    private static final IntentForResult FINISHED = new IntentForResult(null, -1, null);

    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's MAIN/LAUNCHER activity, as a launcher would start it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new AssertionError("no MAIN/LAUNCHER activity in " + app.getPackageName());
        }
        return Robolectric.buildActivity(activityClass(launch), launch).setup().visible().get();
    }

    /**
     * Runs the main looper (the app loads over HTTP on background threads) until the activity starts another
     * (returned) or finishes (FINISHED); null when neither happens in time.
     */
    public static IntentForResult awaitNext(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + SCREEN_TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            // idle() runs what the background loads have posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            // An intent with no component names no activity class, so it is not followed.
            if (next != null && next.intent.getComponent() != null) {
                return next;
            }
            if (activity.isFinishing()) {
                return FINISHED;
            }
            // Polls every 50 ms. The 20000 ms limit allows about 400 rounds.
            Thread.sleep(50);
        }
        return null;
    }

    /** Lets the screen's own loads finish, then prints it (and draws it into a PNG). */
    private static void show(Activity activity, boolean png) throws Exception {
        // 40 rounds of 50 ms give the screen's loads about two seconds.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Screen.print(activity, System.out);
        if (png) {
            View root = activity.getWindow().getDecorView();
            // createBitmap fails on a width or height of 0, so the decor view must already be laid
            // out.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // One file per activity class. A class shown twice overwrites its earlier PNG.
            File file = new File("target", activity.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless and ignores the quality value of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("PNG " + root.getWidth() + "x" + root.getHeight() + " -> " + file.getAbsolutePath());
        }
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the component is not an Activity.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }
}
