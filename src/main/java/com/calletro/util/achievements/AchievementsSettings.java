/*
 * Holds the display settings parsed from the achievements JSON: a title, a description and two VIP
 * background values. AchievementCenter picks the tblt value on large screens and the smrt value
 * otherwise.
 */
package com.calletro.util.achievements;

public class AchievementsSettings {

    protected String title;
    protected String description;
    protected String vip_background_android_smrt;
    protected String vip_background_android_tblt;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getVip_background_android_smrt() {
        return vip_background_android_smrt;
    }

    public String getVip_background_android_tblt() {
        return vip_background_android_tblt;
    }

    public void setDescription(String obj) {
        description = obj;

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVip_background_android_smrt(String vip_background_android_smrt) {
        this.vip_background_android_smrt = vip_background_android_smrt;
    }

    public void setVip_background_android_tblt(String vip_background_android_tblt) {
        this.vip_background_android_tblt = vip_background_android_tblt;
    }

}
