/*
 * Drives the badge flow through the real screens under Robolectric, each test against a StandIn
 * server started before and stopped after it. Some state outlives one test: the notification
 * timer, the user profile, the AchievementCenter instance and the stored achievements JSON. So an
 * @After resets the first two, and the tests that change the JSON or the center put them back in
 * finally. The main looper is idled by hand after clicks, so that posted UI work such as the badge
 * pop-up has run before an assertion reads the views.
 */
package com.calletro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import com.calletro.activities.base.behaviours.APBaseActivityBehaviour;
import com.calletro.app.APProperties;
import com.calletro.loader.json.APAccountLoader;
import com.calletro.model.APAccount;
import com.calletro.util.AppData;
import com.calletro.util.FavoritesUtil;
import com.calletro.util.achievements.Achievement;
import com.calletro.util.achievements.AchievementCenter;
import com.calletro.util.achievements.loader.APAchievementsLoader;
import com.calletro.util.asynctask.APAccountLoaderListener;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.minotia.deportes.android.Await;
import com.minotia.deportes.android.FavoritesProvider;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.AchievementHideTask;

/** A reminder earns a badge (its pop-up shows; a later badge pops up after it), the menu's Logros lists the badges, the earned one opens its prize. */
@RunWith(RobolectricTestRunner.class)
public class APAchievementActivityTest {

    private StandIn standIn;

    @Before
    public void startServers() throws Exception {
        standIn = StandIn.start();
    }

    @After
    public void stopServers() {
        standIn.stop();
    }

    @After
    public void endTheNotificationsAndForgetTheProfile() {
        // the notification timer and the profile are static: a later test starts without them
        if (APBaseActivityBehaviour.getNotificationTimer() != null) {
            APBaseActivityBehaviour.getNotificationTimer().cancel();
            // The timer is cancelled before its reference is cleared, so no task of this test
            // fires during the next one.
            APBaseActivityBehaviour.clearNotificationTimer(null);
        }
        AppData.setUserProfile(null);
    }

    /** Opens the guide and sets a reminder on its one program still to come. */
    private static void remindTheComingProgram(Activity home) throws Exception {
        HomeMenu.tap(home, "Guía de programación");
        final View root = home.getWindow().getDecorView();
        // The guide loads in the background; three program titles mean all its rows are in.
        Await.until("the guide", new Await.Condition() {
            @Override
            public boolean holds() {
                return Views.texts(root, R.id.tvEpgProgramTitle).size() == 3;
            }
        });
        ListView guide = (ListView) home.findViewById(R.id.lvEpg);
        // getChildAt counts only the rows laid out on screen, so this takes the last of the three
        // shown; its reminder button is what earns the badge.
        guide.getChildAt(guide.getChildCount() - 1).findViewById(R.id.ibEpgReminder).performClick();
        // Idling the main looper runs what the click posted, so the badge's pop-up is in the views
        // when the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aReminderEarnsItsBadgeWhosePrizeOpensFromTheAchievementCenter() throws Exception {
        final Activity home = HomeMenu.open();
        View root = home.getWindow().getDecorView();
        remindTheComingProgram(home);
        assertEquals(Arrays.asList("Puntual"), Views.texts(root, R.id.achievement_notification_title));
        assertEquals(Arrays.asList("Pusiste tu primer recordatorio: tu premio te espera en Logros."),
                Views.texts(root, R.id.achievement_notification_description));

        HomeMenu.tap(home, "Logros");
        // Under Robolectric the tap only records the intent; the center is then built from that
        // intent so it gets the menu's extras.
        Intent started = shadowOf(home).getNextStartedActivity();
        Activity center = Robolectric.buildActivity(APAchievementActivity.class, started).setup().visible().get();
        View screen = center.getWindow().getDecorView();
        assertEquals(Arrays.asList("Gana dos insignias y desbloquea los videos exclusivos."),
                Views.texts(screen, R.id.achievement_vip_lock_description));
        assertEquals(Arrays.asList("AFICIONADO VIP", "INSIGNIAS"), Views.texts(screen, R.id.achievement_titel_text));
        assertEquals(Arrays.asList("Puntual", "Coleccionista"), Views.texts(screen, R.id.achievement_title));
        // Each badge's progress: the one reminder counts 1 toward Puntual, and with no favorites
        // yet Coleccionista stays at 0.
        assertEquals(Arrays.asList("1", "0"), Views.texts(screen, R.id.achievement_text_indicator_achived));

        AdapterView<?> badges = (AdapterView<?>) center.findViewById(R.id.achievement_list);
        // Row 0 is Puntual, the earned badge; its click starts OrientedWebView with the prize page
        // as the URL extra.
        badges.performItemClick(badges.getChildAt(0), 0, 0);
        Intent prize = shadowOf(center).getNextStartedActivity();
        assertEquals(OrientedWebView.class.getName(), prize.getComponent().getClassName());
        assertEquals(standIn.baseUrl() + "enlaces/premio.html", prize.getStringExtra(OrientedWebView.URL));
    }

    @Test
    public void aSecondBadgeShowsItsNotificationAfterTheFirstOneHasEnded() throws Exception {
        Activity home = HomeMenu.open();
        View root = home.getWindow().getDecorView();
        remindTheComingProgram(home);
        assertEquals(Arrays.asList("Puntual"), Views.texts(root, R.id.achievement_notification_title));
        // the first notification ends as its 8 s timer would end it
        APBaseActivityBehaviour.getNotificationTimer().cancel();
        // Runs the hide task directly on the notification container, in place of the cancelled
        // timer, so the first pop-up is gone before the second badge is earned.
        new AchievementHideTask(home, home.findViewById(R.id.achievement_notification_container)).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), Views.texts(root, R.id.achievement_notification_title));

        // A null profile followed by a fresh load makes the wait below end only once
        // FavoritesProvider has stored a profile, so the toggles act on a loaded one.
        AppData.setUserProfile(null);
        FavoritesProvider.load(home);
        assertTrue(HomeMenu.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppData.getUserProfile() != null;
            }
        }));
        // three videos added to the favorites earn "Coleccionista"
        for (String video : new String[] {"1001", "1002", "1003"}) {
            FavoritesUtil.toggleFavoriteState(video);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The second badge's title is now the only one shown, because the first pop-up was hidden
        // above.
        assertEquals(Arrays.asList("Coleccionista"), Views.texts(root, R.id.achievement_notification_title));
    }

    @Test
    public void anAchievementCenterWithoutAVipEntryStillListsItsBadges() throws Exception {
        // The stored JSON is saved so finally can put it back; the replacement has a title and a
        // background in its settings but no VIP entry, and a single badge.
        String before = AppData.getProperty(APAchievementsLoader.ACHIEVEMENTS_JSON);
        AppData.setProperty(APAchievementsLoader.ACHIEVEMENTS_JSON, "{\"settings\": {\"title\": \"Insignias\", \"vip_background_android_smrt\": \""
                + standIn.baseUrl() + "img/foto_1.png\"}, \"achievements\": [{\"id\": \"logro_recordatorio\","
                + " \"name\": \"Puntual\", \"type\": \"epg_reminders\", \"amount\": 1}]}");
        // AchievementCenter keeps one instance; clearing it here makes the activity read the JSON
        // just set, and clearing it again in finally drops the instance built from it.
        AchievementCenter.clearInstatnce();
        try {
            Activity center = Robolectric.buildActivity(APAchievementActivity.class).setup().visible().get();
            View screen = center.getWindow().getDecorView();
            // With no VIP entry the first header is empty, while the badges header and the list
            // still show.
            assertEquals(Arrays.asList("", "INSIGNIAS"), Views.texts(screen, R.id.achievement_titel_text));
            assertEquals(Arrays.asList("Puntual"), Views.texts(screen, R.id.achievement_title));
        } finally {
            AppData.setProperty(APAchievementsLoader.ACHIEVEMENTS_JSON, before);
            AchievementCenter.clearInstatnce();
        }
    }

    @Test
    public void achievementsAnsweredWithAPageInsteadOfJsonAreReportedAndNotKept() throws Exception {
        // The JSON stored before this test; a load that fails must leave it as it was.
        String kept = AppData.getProperty(APAchievementsLoader.ACHIEVEMENTS_JSON);
        final List<Exception> failures = new ArrayList<Exception>();
        // Only failures are recorded; start and completion do nothing, so the wait below ends on
        // an exception alone.
        final AsyncTaskListener<List<Achievement>> achievements = new AsyncTaskListener<List<Achievement>>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(List<Achievement> loaded) {
            }

            @Override
            public void handleException(Exception e) {
                failures.add(e);
            }
        };
        // the account's achievements URL answers with a web page, as start-up loads them
        new APAccountLoader(new APAccountLoaderListener(null) {
            @Override
            protected void handleApplicationDataLoaded(APAccount account) {
                // Swapping the feed path in the account's extensions sends the achievements
                // request to a web page on the StandIn server.
                account.setExtensions(account.getExtensions().replace("feeds/logros.json", "enlaces/premio.html"));
                // Achievements are loaded only after the account has loaded, in the same order as
                // at start-up.
                new APAchievementsLoader(achievements).doQuery();
            }
        }, AppData.getProperty(APProperties.ACCOUNT_ID_KEY)).loadBean();
        Await.until("the achievements", new Await.Condition() {
            @Override
            public boolean holds() {
                return !failures.isEmpty();
            }
        });

        // The failed answer was not stored in place of the kept JSON.
        assertEquals(kept, AppData.getProperty(APAchievementsLoader.ACHIEVEMENTS_JSON));
    }
}
