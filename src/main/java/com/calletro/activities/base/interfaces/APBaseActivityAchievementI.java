/*
 * Declares the single hook an activity exposes for showing achievement notifications.
 */
package com.calletro.activities.base.interfaces;

public interface APBaseActivityAchievementI {
	void showAchivementNotifications();
}
