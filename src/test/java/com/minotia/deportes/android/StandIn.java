package com.minotia.deportes.android;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import com.calletro.app.APProperties;
import com.calletro.util.AppData;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.services.PodcastPlayerService;
import com.minotia.deportes.server.StandInServer;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the servers' stand-in (stubs/server) and points the app's server settings at it (and gives Robolectric's
 * device what a phone has: an Android id, the app's own services bound): the account server
 * (custom server type), the stars server and every legacy feed URL of app.properties (same path, stand-in host,
 * under legacy/). Used by the start command and the tests; nothing in the app's code changes for it.
 */
public final class StandIn {

    private final StandInServer server;

    private StandIn(StandInServer server) {
        this.server = server;
    }

    /**
     * The server starts first so its base URL is known to the settings. The services are bound
     * last.
     */
    public static StandIn start() throws IOException {
        StandInServer server = new StandInServer();
        server.start();
        StandIn standIn = new StandIn(server);
        standIn.pointSettings();
        bindOwnServices();
        return standIn;
    }

    public String baseUrl() {
        return server.baseUrl();
    }

    public void stop() {
        server.stop();
    }

    /** Robolectric binds no service by itself: the app's own podcast player service is bound as a phone would. */
    private static void bindOwnServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PodcastPlayerService.class);
        // The service is created directly and its binder taken from onBind. A bindService with
        // this intent then receives that binder.
        IBinder binder = Robolectric.buildService(PodcastPlayerService.class, intent).create().get().onBind(intent);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, PodcastPlayerService.class), binder);
    }

    private void pointSettings() throws IOException {
        // Robolectric's device has no Android id; a phone always has one
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5ca1ab1e0dd5eed5");
        String base = server.baseUrl();
        // The account and stars servers take the same server type. Their CUSTOM_* settings give
        // the URLs: base, and base + "stars".
        AppData.setProperty(APProperties.SERVER_TYPE, "5");
        AppData.setProperty(APProperties.CUSTOM_CALLETRO2_SERVER, base);
        AppData.setProperty(APProperties.STARS_SERVER_TYPE, "5");
        AppData.setProperty(APProperties.CUSTOM_STARS_SERVER, base + "stars");
        AppData.setProperty(APProperties.API_KEY, StandInServer.DEFAULT_API_KEY);
        AppData.setProperty(APProperties.ACCOUNT_ID_KEY, "1");
        AppData.setProperty(APProperties.BROADCASTER_ID_KEY, "2");
        Properties settings = new Properties();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(AppData.SETTINGS_FILE)) {
            settings.load(in);
        }
        for (String key : settings.stringPropertyNames()) {
            String value = settings.getProperty(key);
            // Only keys ending in "_url" with https values are rewritten. Other settings keep
            // their app.properties values.
            if (key.endsWith("_url") && value.startsWith("https://")) {
                AppData.setProperty(key, base + "legacy/" + value.substring(value.indexOf('/', "https://".length()) + 1));
            }
        }
        // the legacy screens' data services keep the URLs they were built with (one TDAppCtx a process, as on a
        // phone); tests share the process, so a new stand-in (new port) needs a new TDAppCtx
        try {
            Field tdAppCtx = BaseActivityBehavior.class.getDeclaredField("tdAppCtx");
            tdAppCtx.setAccessible(true);
            // Clearing the static field lets the next legacy screen build a new one with these
            // URLs. A failed lookup makes start() fail instead of running against the old port.
            tdAppCtx.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
