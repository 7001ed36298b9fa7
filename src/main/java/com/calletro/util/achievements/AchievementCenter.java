/*
 * Single shared hub that loads achievements from the "achievements_json" property, indexes them by
 * trigger key and registers itself with the message broker for each key. A broker event increments
 * every achievement indexed under that key and saves the scores. Those that reach their target are
 * queued, and they also advance achievements indexed under the achievements-type key. The current
 * activity is then asked to show notifications. clearInstatnce unregisters the listeners and drops
 * the singleton.
 */
package com.calletro.util.achievements;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.calletro.activities.base.interfaces.APBaseActivityAchievementI;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.facebook.loader.APFbFriendsLoader;
import com.calletro.util.facebook.permissions.BasicFBPermissions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import unnamed.FbFriendsListener;

public class AchievementCenter implements IAPBrokerListener {

    protected static AchievementCenter instance = null;
    /**
     * Replaced on every getInstance call, so notifications go to the most recently supplied
     * activity.
     */
    protected static APBaseActivityAchievementI mBaseActivity;
    protected String name = "";
    protected String description = "";
    protected String vipLockBG = "";
    /**
     * Null until init runs, and an empty list when no configuration is present.
     */
    public List<Achievement> availableAchievments = null;

    /**
     * Trigger key to achievements; an achievement with several triggers appears in several lists.
     */
    protected SparseArray<ArrayList<Achievement>> trigger2Achievments;
    /**
     * Entries are only added here; consumers read and handle them through
     * getUnhandledAchievedQueue.
     */
    protected ArrayList<Achievement> UnhandledAchievedQueue = new ArrayList<Achievement>();

    private void loadAchievements(List<Achievement> achievements) {
        if (achievements != null) {
            availableAchievments = achievements;
            trigger2Achievments = new SparseArray<ArrayList<Achievement>>();
            for (Achievement achievement : availableAchievments) {
                // Achievements without a type stay in availableAchievments but are neither loaded
                // nor indexed, so no event ever reaches them.
                if (achievement.getType() != null) {
                    // Restores the saved score before any event can increment it.
                    achievement.load();
                    for (int trigger : achievement.getTriggers()) {
                        // add achievment to the list of achivements from trigger
                        ArrayList<Achievement> achievmentsForTrigger = trigger2Achievments.get(trigger);
                        if (achievmentsForTrigger != null)
                            achievmentsForTrigger.add(achievement);
                        else {
                            achievmentsForTrigger = new ArrayList<Achievement>();
                            achievmentsForTrigger.add(achievement);
                            trigger2Achievments.put(trigger, achievmentsForTrigger);
                        }
                        //register achivments with message broker
                        APMessageBroker.getInstance().addListener(trigger, this);
                    }
                }
            }
            return;
        }

        // Null input yields an empty list and leaves the trigger map untouched.
        availableAchievments = new ArrayList<Achievement>();
    }

    public static void clearInstatnce(){
        if (instance != null) {
            for (int i = 0; instance.trigger2Achievments != null && i < instance.trigger2Achievments.size(); i++)
                APMessageBroker.getInstance().removeListener(instance.trigger2Achievments.keyAt(i), instance);
            // A reference still held to the old instance then finds no achievements for any key,
            // so it ignores events.
            instance.trigger2Achievments = new SparseArray<ArrayList<Achievement>>();
        }
        instance = null;
    }

    public static synchronized AchievementCenter getInstance(APBaseActivityAchievementI base) {
        // The base must be a Context when init parses JSON, because it is cast to one for the
        // screen-size check.
        mBaseActivity = base;
        if (instance == null) {
            instance = new AchievementCenter();
            instance.init();
        }
        return instance;
    }

    public List<Achievement> getAvailableAchievements() {
        return availableAchievments;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Achievement> getUnhandledAchievedQueue() {
        return UnhandledAchievedQueue;
    }

    public String getVIPLockBG() {
        return vipLockBG;
    }

    public void init() {
        // init achivements
        String jsonAchievments = AppData.getProperty("achievements_json");
        if (StringUtil.isEmpty(jsonAchievments))
        {
            // On first init availableAchievments is still null, so this path produces an empty
            // list.
            loadAchievements(availableAchievments);
        }
        else {
            final Gson gson = new Gson();
            // Gson fills fields by their declared names, such as achievements, settings, is_hidden
            // and badge_unlock.
            AchievementsWrapper achievmentwrapper = gson.fromJson(jsonAchievments, AchievementsWrapper.class);
            List<Achievement> achievements = achievmentwrapper.getAchievements();
            name = achievmentwrapper.getAchievementsSettings().getTitle();
            description = achievmentwrapper.getAchievementsSettings().getDescription();
            // Large and extra-large screens take the tablet background; all others take the
            // smartphone one.
            if ((OSUtil.isXLargeScreen((Context) mBaseActivity)
                    || OSUtil.isLargeScreen((Context) mBaseActivity)))
                vipLockBG = achievmentwrapper.getAchievementsSettings().getVip_background_android_tblt();
            else
                vipLockBG = achievmentwrapper.getAchievementsSettings().getVip_background_android_smrt();
            loadAchievements(achievements);
        }
    }

    public void onAchievmentAchieved(ArrayList<Achievement> achievements) {
        UnhandledAchievedQueue.addAll(achievements);
        // every achieved achievement also counts towards the achievements-type achievements
        ArrayList<Achievement> shareAchievements = trigger2Achievments.get(268435475);
        if (shareAchievements != null) {
            for (int shareAchIndex = 0; shareAchIndex < shareAchievements.size(); shareAchIndex++) {
                Achievement shareAch = shareAchievements.get(shareAchIndex);
                // Achievements reached here are queued directly and not fed back into this method,
                // so the cascade stops after one level.
                if (shareAch.incrementScore())
                    UnhandledAchievedQueue.add(shareAch);
                shareAch.save();
            }
        }

        showUnhandledAchievementNotifications();
    }

    @Override
    public void onBrokerEventOccurred(Integer key, Object obj) {

        // The Integer key is unboxed to index the SparseArray.
        ArrayList<Achievement> achievements = trigger2Achievments.get(key);
        if (achievements != null) {
            ArrayList<Achievement> achived = new ArrayList<Achievement>();
            // interate achivements and increase their score
            for (Achievement achievement : achievements) {
                // Every achievement under the key is incremented and saved, including ones already
                // done.
                if (achievement.incrementScore()) {
                    Log.d("AchievementCenter", "achievment name: " + achievement.getName() + "achived");
                    achived.add(achievement);
                }
                achievement.save();
            }
            // notify on all the achivements that are reached theire targets
            if (achived.size() > 0)
                onAchievmentAchieved(achived);
        }
    }

    public synchronized void showUnhandledAchievementNotifications() {
        // Only asks the activity when something is queued.
        if (getUnhandledAchievedQueue().size() > 0) mBaseActivity.showAchivementNotifications();
    }

    public void updateFacebokFriendsAchievement()
    {
        // The friends load runs only with a valid token; FbFriendsListener receives its result.
        if (FacebookUtil.isTokenValid(BasicFBPermissions.getInstance()))
        {
            APFbFriendsLoader loader = new APFbFriendsLoader("me", new FbFriendsListener(this));
            loader.execute();
        }
    }
}
