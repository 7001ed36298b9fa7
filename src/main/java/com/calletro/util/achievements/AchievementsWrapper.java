/*
 * Root object that Gson fills from the achievements JSON, with the achievement list under
 * "achievements" and the settings object under "settings".
 */
package com.calletro.util.achievements;

import java.util.List;

public class AchievementsWrapper {
    protected List<Achievement> achievements;
    protected AchievementsSettings settings;

    public List<Achievement> getAchievements() {
        return achievements;
    }

    public AchievementsSettings getAchievementsSettings() {
        return settings;
    }

    public void setAchievements(List<Achievement> achievements) {
        this.achievements = achievements;
    }

    public void setAchievementsSettings(AchievementsSettings settings) {
        this.settings = settings;
    }

}
