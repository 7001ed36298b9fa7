/*
 * Models one achievement whose score rises on message-broker events and is persisted between runs.
 * Its type supplies default trigger keys, and explicit triggers can override them. Each increment
 * is compared with the required amount, so the caller learns when the target is first reached. The
 * score is stored in preferences, and string and drawable resources are looked up, under one key
 * built from the id. The time_spent type counts elapsed seconds between calls instead of single
 * events.
 */
package com.calletro.util.achievements;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Time;

import com.calletro.activities.OrientedWebView;
import com.calletro.app.CustomApplication;
import com.calletro.model.APModel;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;

public class Achievement extends APModel{
    /**
     * Each constant carries the default broker trigger keys for its type; sharing and time_spent
     * listen on two keys each, the rest on one.
     */
    public enum AchievementType {
        achievements(new int[]{268435475}),
        sharing(new int[]{268435466, 268435467}),
        polls(new int[]{268435472}),
        quizzes(new int[]{268435471}),
        favorites(new int[]{268435468}),
        votes(new int[]{268435476}),
        friends(new int[]{268435470}),
        epg_reminders(new int[]{268435474}),
        watching(new int[]{268435469}),
        time_spent(new int[]{268435477, 268435478});

        private int[] triggers;

        AchievementType(int[] triggers) {
            this.triggers = triggers;
        }

        public final int[] getTriggers() {
            return triggers;
        }
    }

    protected AchievementType type;
    protected boolean is_hidden;
    protected Prize prize;
    /**
     * Raw counter, which can exceed the target; getCurrentScore clamps it for display.
     */
    protected int currentScore = 0;
    /**
     * Base target count; for time_spent, getScoreRequired multiplies it by 60.
     */
    protected int amount = 1;
    protected String description_video_id;
    protected String badge_unlock;
    protected String badge_lock;
    protected String winning_message;
    /**
     * When non-null these replace the type's default triggers.
     */
    protected int[] triggers;
    /**
     * Time of the previous incrementTimeScore call; null until the first call and not persisted by
     * save.
     */
    protected Time previousTimeStamp;

    /**
     * There is a dinamic naming convenstions used for locating resources
     * by their name.
     * The dinamic name is the achievment id, or the lower-cased class name
     * when there is no id.
     */
    private String getPageTypeOrdinals() {
        // The same key names both the preference entry and the resources, so an instance with an
        // empty id uses its lower-cased class name, for example "achievement", and such instances
        // of one class share one stored score.
        return StringUtil.isEmpty(this.getId()) ? this.getClass().getSimpleName().toLowerCase() : this.getId();
    }

    public String getAchievementDescription()
    {
        return this.description;
    }

    public String getAchievementTitle()
    {
        return this.getName();
    }

    @Deprecated
    public String getAction() {
        // Unlike getTitle and getDescription, there is no check that the identifier is above zero
        // and no fallback.
        return CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("achievment_action_" + getPageTypeOrdinals()));
    }

    @Deprecated
    public Drawable getBadgeImage() {
        return CustomApplication.getAppContext().getResources().getDrawable(OSUtil.getDrawableResourceIdentifier("achievment_badge_title_" + getPageTypeOrdinals()));
    }

    public int getCurrentScore() {
        // For example, a raw score of 7 with a target of 5 returns 5.
        return Math.min(currentScore, getScoreRequired());
    }

    @Override
    @Deprecated
    public String getDescription() {
        int descriptionId = OSUtil.getStringResourceIdentifier("achievment_description_" + getPageTypeOrdinals());
        // Falls back to the parsed description field when no resource is found.
        return descriptionId > 0 ? CustomApplication.getAppContext().getString(descriptionId) : description;
    }

    public String getDescription_video() {
        return description_video_id;
    }

    @Deprecated
    public Drawable getEarnedImage() {
        return CustomApplication.getAppContext().getResources().getDrawable(OSUtil.getDrawableResourceIdentifier("achievment_earned_" + getPageTypeOrdinals()));
    }

    public String getEarnedImageUrl() {
        return badge_unlock;
    }

    @Deprecated
    public Drawable getIcon() {
        return CustomApplication.getAppContext().getResources().getDrawable(OSUtil.getDrawableResourceIdentifier("achievment_icon_" + getPageTypeOrdinals()));
    }

    @Deprecated
    public int getIconIdentifier() {
        return OSUtil.getDrawableResourceIdentifier("achievment_icon_" + getPageTypeOrdinals());
    }

    public String getOnAchiveMessage() {
        return winning_message;
    }

    public Prize getPrize() {
        return prize;
    }

    public int getScoreRequired() {
        int baseScore = amount;
        // For example, amount 3 on time_spent gives 180, which matches incrementTimeScore adding
        // one per elapsed second.
        int result = getType() == AchievementType.time_spent? baseScore * 60:baseScore;
        return result;
    }

    @Deprecated
    public String getTitle() {
        int titleId = OSUtil.getStringResourceIdentifier("achievment_title_" + getPageTypeOrdinals());
        return titleId > 0 ? CustomApplication.getAppContext().getString(titleId) : getName();
    }

    public int[] getTriggers() {
        return triggers == null ? type.getTriggers() : triggers;
    }

    public AchievementType getType() {
        return type;
    }

    @Deprecated
    public Drawable getUnearnedImage() {
        return CustomApplication.getAppContext().getResources().getDrawable(OSUtil.getDrawableResourceIdentifier("achievment_unearned_" + getPageTypeOrdinals()));
    }

    public String getUnearnedImageUrl() {
        return badge_lock;
    }

    @Deprecated
    public String getWinningMessage() {
        return CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("achievment_achieved_message_" + getPageTypeOrdinals()));
    }

    public void handlePrizeClick(Context context) {
        // Requires a prize to have been set.
        Prize.PrizeType type = getPrize().getType();

        if (type == Prize.PrizeType.none) {
            return;
        }
        if (type == Prize.PrizeType.link) {
            OrientedWebView.launchOrientedWebView(
                    context, getPrize().getLink().getUrl(),
                    OrientedWebView.Orientation.BOTH);
        } else if (type == Prize.PrizeType.vip) {
            // Builds an internal URL from the configured prefix, the Present action and the prize
            // id, and hands it to the web view's internal scheme handler.
            OrientedWebView.handleInternalUrlScheme(
                    context,
                    AppData.getProperty("url_scheme_prefix") + ":\\" +
                            UrlSchemeUtil.UrlScheme.Action.Present.toString() + "?prizeid=" +
                            getPrize().getId());
        }
    }

    public boolean incrementScore() {
        if (getType() == AchievementType.time_spent)
            return incrementTimeScore();


        currentScore++;
        // Equality is true only on the increment that lands exactly on the target. With a target
        // of 3, scores 1 and 2 give false, 3 gives true and 4 gives false, so each achievement is
        // reported once.
        boolean result = (currentScore == getScoreRequired());
        return result;
    }

    public boolean incrementTimeScore()
    {
        Time now = new Time();
        now.setToNow();
        boolean firstTimeAchievmentAchived = false;
        if (previousTimeStamp!=null)
        {
            // Whole seconds elapsed since the previous call; integer division drops any partial
            // second.
            long timeSpentFromLastUpdate = (now.toMillis(true)-previousTimeStamp.toMillis(true))/1000;
            // Adds one per second so the exact crossing of the target is still seen. For example,
            // score 50, target 60 and 125 seconds elapsed reach 60 on the tenth pass and end at
            // 175, returning true.
            for (int i=0; i<timeSpentFromLastUpdate; i++)
            {
                currentScore++;
                // Latched once true, so the later iterations cannot reset it.
                if(!firstTimeAchievmentAchived)
                    firstTimeAchievmentAchived = currentScore == getScoreRequired();
            }
        }
        // Updated on every call, so the first call only sets the baseline and returns false.
        previousTimeStamp = now;
        return firstTimeAchievmentAchived;
    }

    public boolean isDone() {
        // Uses >= so an overshoot still counts as done, unlike the equality test in
        // incrementScore.
        return this.currentScore >= getScoreRequired();
    }

    public boolean isHidden() {
        return is_hidden;
    }

    public void load() {
        // Restores the raw score saved under the same key, defaulting to 0.
        currentScore = PreferenceUtil.getInstance().getIntPref(getPageTypeOrdinals(), 0);
    }

    public void save() {
        PreferenceUtil.getInstance().setIntPref(getPageTypeOrdinals(), currentScore);
    }

    public void setCurrentScore(int currentScore) {
        this.currentScore = currentScore;
    }

    public void setDescription_video(String description_video_id) {
        this.description_video_id = description_video_id;
    }

    public void setEarnedImageUrl(String badge_unlock) {
        this.badge_unlock = badge_unlock;
    }

    public void setHidden(boolean is_hidden) {
        this.is_hidden = is_hidden;
    }

    public void setPrize(Prize prize) {
        this.prize = prize;
    }

    /**
     * Sets the base amount only; the effective target for time_spent is 60 times this.
     */
    public void setScoreRequired(int amount)
    {
        this.amount = amount;
    }

    public void setTriggers(int[] triggers) {
        this.triggers = triggers;
    }

    public void setType(AchievementType type) {
        this.type = type;
    }

    public void setUnearnedImageUrl(String badge_lock) {
        this.badge_lock = badge_lock;
    }
}
