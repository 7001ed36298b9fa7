/*
 * Routes incoming takeover events to one of two screens and keeps a single hidden web view that
 * loads listener URLs. handleTakeoverEvent acts only when no takeover is in progress and the event
 * may interrupt video or no player is running. Events with a sync button open SyncButtonActivity
 * directly or go through SyncButtonTakeoverTask on the UI thread; other events open
 * TakeoverEventActivity with the event's link. launchTakeoverListener and removeTakeOverListener
 * share static state: the current listener web view and the URLs already loaded, both of which
 * clear resets.
 */
package com.calletro.util.takeover;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calletro.activities.SyncButtonActivity;
import com.calletro.activities.TakeoverEventActivity;
import com.calletro.app.CustomApplication;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APLink;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.epg.JSInterface;
import com.calletro.util.takeover.json.APSyncButton;
import com.calletro.util.takeover.json.TakeoverEvent;

import java.util.ArrayList;

import unnamed.SyncButtonTakeoverTask;

public class TakeoverManager {
    public static final String EVENT_JSON_KEY = "eventJson";
    /**
     * URLs whose listener window was attached and loaded; a URL here is skipped until clear resets
     * the list.
     */
    private static ArrayList<String> loadedUrls = new ArrayList<String>();

    /**
     * The one listener web view currently hosted in a window; each new URL replaces it.
     */
    public static WebView takeOverListener;
    private Handler handler;

    /**
     * Only drops the references without detaching or destroying the view; removeTakeOverListener
     * does both before calling this.
     */
    public static void clear() {
        loadedUrls = new ArrayList<String>();
        takeOverListener = null;
    }

    public static void handleTakeoverEvent(Activity activity, TakeoverEvent takeoverEvent) {
        // While another takeover is flagged in progress the event is ignored entirely.
        if (!AppData.isTakeovereventInProcess()) {
            APSyncButton syncButton = takeoverEvent.getSyncButton();

            // For example, with interruptVideo false and the player running, nothing happens.
            if (takeoverEvent.isInterruptVideo() || !AppData.isPlayerRunning()) {
                if (syncButton != null) {
                    // With neither background image URL set there is nothing to fetch, so the
                    // screen opens at once with a null drawable and the current orientation.
                    if (StringUtil.isEmpty(syncButton.getLargeBackgroundImage())
                            && StringUtil.isEmpty(syncButton.getSmallBackgroundImage())) {
                        SyncButtonActivity.launchSyncButtonActivity(activity, takeoverEvent, null,
                                CustomApplication.getAppContext().getResources()
                                        .getConfiguration().orientation);
                    } else {
                        activity.runOnUiThread(new SyncButtonTakeoverTask(activity, takeoverEvent,
                                syncButton));
                    }
                } else {
                    APLink link = takeoverEvent.getLink();
                    // A null link or a failing launch throws here, and the catch discards it.
                    try {
                        TakeoverEventActivity.launchTakeover(activity, link.getUrl(),
                                link.getOrientation());
                    } catch (Throwable t) {

                    }
                }
            }
        }
    }

    /**
     * Image loader callback: both success and failure end by launching the sync button screen, so
     * it appears either way.
     */
    public static final class SyncButtonImageListener implements ImageLoader.APImageListener {
        private Context context;
        private TakeoverEvent event;

        public SyncButtonImageListener(Context context, TakeoverEvent takeoverEvent) {
            this.context = context;
            this.event = takeoverEvent;
        }

        /**
         * Same steps as onTaskComplete: stores the first drawable on the event's sync button, then
         * opens the screen with it.
         */
        private void applyBackground(ImageLoader.ImageHolder[] holder) {
            Drawable drawable = holder[0].getDrawable();
            event.getSyncButton().setBackroundDrawable(drawable);
            SyncButtonActivity.launchSyncButtonActivity(context, event, drawable,
                    CustomApplication.getAppContext().getResources().getConfiguration().orientation);
        }

        @Override
        public final void handleException(Exception paramException) {
            // On load failure the screen still opens, with a null drawable.
            SyncButtonActivity.launchSyncButtonActivity(context, event, null, CustomApplication
                    .getAppContext().getResources().getConfiguration().orientation);
        }

        @Override
        public final void onRequestSent(ImageLoader.ImageHolder paramImageHolder) {
        }

        @Override
        public final void onTaskComplete(ImageLoader.ImageHolder[] obj) {
            // Only the first holder is used, so the array must be non-empty and the event must
            // carry a sync button.
            Drawable drawable = obj[0].getDrawable();
            event.getSyncButton().setBackroundDrawable(drawable);
            SyncButtonActivity.launchSyncButtonActivity(context, event, drawable,
                    CustomApplication.getAppContext().getResources().getConfiguration().orientation);
        }

        @Override
        public final void onTaskStart() {

        }
    }

    public static void launchTakeoverListener(final Context context, String url) {
        // Attaching a window view needs an activity context; any other context is ignored.
        if (!(context instanceof Activity)) {
            return;
        }

        // An empty or already loaded URL returns without touching the current listener.
        if (!StringUtil.isEmpty(url) && !loadedUrls.contains(url)) {
            if (takeOverListener != null) {
                try {
                    // Uses the old view's own window manager, since it may belong to a different
                    // activity than the new context.
                    WindowManager oldWindow = (WindowManager) takeOverListener.getContext()
                            .getSystemService(Context.WINDOW_SERVICE);
                    takeOverListener.loadUrl("about:blank");
                    oldWindow.removeViewImmediate(takeOverListener);
                } catch (Throwable t) {

                }
                // Runs even when the removal above threw.
                takeOverListener.destroy();
            }
            takeOverListener = new WebView(context);
            // Created on the calling thread, which therefore needs a Looper.
            android.os.Handler handler = new android.os.Handler();
            JSInterface.getInstance(context, takeOverListener, handler, AppData
                    .getProperty("facebookAppId"));

            // Zero-sized, non-focusable, non-touchable window hosting the listener web view
            WindowManager.LayoutParams params =
                    new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_BASE_APPLICATION,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            PixelFormat.TRANSLUCENT);

            WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            try {
                // If attaching throws, the URL is not recorded, so a later call retries it, while
                // takeOverListener already points at the new view.
                window.addView(takeOverListener, params);

                takeOverListener.getSettings().setJavaScriptEnabled(true);
                takeOverListener.getSettings().setPluginState(WebSettings.PluginState.ON);
                takeOverListener.loadUrl(url);
                loadedUrls.add(url);
            } catch (Throwable t) {

            }
        }
    }

    /**
     * After removal and clear, every URL can load again; if removal throws, destroy and clear are
     * skipped and the exception is discarded.
     */
    public static void removeTakeOverListener(Context context) {
        try {
            WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (takeOverListener != null) {
                takeOverListener.loadUrl("about:blank");
                window.removeViewImmediate(takeOverListener);
                takeOverListener.destroy();
                clear();
            }
        } catch (Throwable t) {

        }

    }
}
