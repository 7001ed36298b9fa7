package com.minotia.deportes.android;

import android.app.Activity;
import com.calletro.loader.json.APAccountLoader;
import com.calletro.model.APAccount;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.APAccountLoaderListener;
import java.util.concurrent.Callable;
import org.robolectric.Robolectric;

/** Loads the stand-in's account into AppData with the SDK's account loader, as the intro does, without its screens. */
public final class Account {
    private Account() {}

    /** @return a plain started activity, for a test to start the app's screens from */
    public static Activity load() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared first so the wait below can only end on this load, not on an account an earlier
        // test left in the static AppData.
        AppData.setAPAccount(null);
        new APAccountLoader(new APAccountLoaderListener(from) {
            // The listener does no screen work. The wait below checks AppData, which is filled
            // without this handler's help.
            @Override
            protected void handleApplicationDataLoaded(APAccount account) {
            }
        }, AppData.getProperty("accountId")).loadBean();
        if (!HomeMenu.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppData.getAPAccount() != null;
            }
        })) {
            throw new AssertionError("the account did not load");
        }
        return from;
    }
}
