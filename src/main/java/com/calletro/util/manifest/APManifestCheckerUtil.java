/*
 * Supplies the fixed requirements for the manifest check. These are the activity classes with
 * their expected launch mode and config-change flags, the permissions that must be requested, and
 * a lookup from single config-change flag values to their manifest attribute names for error
 * messages. Each getter builds a new array, list or map on every call.
 */
package com.calletro.util.manifest;

import android.content.pm.ActivityInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class APManifestCheckerUtil {

	// Extend ActivityInfo
	public enum ExtendActivityInfo {

		screenSize(1024), smallestScreenSize(2048);

		private ExtendActivityInfo(int num) {
			numVal = num;
		}

		public final int getNumVal() {
			return numVal;
		}

		private int numVal;

	}

	private static String screenSizeName = "screenSize";
	private static String smallestScreenSizeName = "smallestScreenSize";

	private static String pendingName;
	// Activities needed by the manifest checker
	private static String playerActivityName, orientedWebViewActivityName,
			facebookAuthActivityName, storefrontClassName,
			redeemClassName, friendInviteActivityName,
			syncButtonActivityName, takeoverEventActivityName, urlLauncherActivityName;

	static {
		// Fully qualified class names, compared exactly against the names the package manager
		// reports.
		playerActivityName = "com.calletro.activities.Player";
		orientedWebViewActivityName = "com.calletro.activities.OrientedWebView";
		facebookAuthActivityName = "com.calletro.activities.APFacebookAuthoriziation";
		storefrontClassName = "com.calletro.billing.APStorefront";
		redeemClassName = "com.calletro.billing.APRedeem";
		friendInviteActivityName = "com.calletro.activities.FriendInviteActivity";
		syncButtonActivityName = "com.calletro.activities.SyncButtonActivity";		
		takeoverEventActivityName = "com.calletro.activities.TakeoverEventActivity";
		urlLauncherActivityName = "com.calletro.activities.URLLauncherActivity";
	}

	public static APManifestActivity[] getNeededActivities() {

		// Each int array is summed and must equal the declared configChanges exactly. For example,
		// Player needs orientation plus screenSize, 128 + 1024 = 1152. Entries without an array,
		// such as the redeem and friend-invite activities, skip the config check. The
		// friend-invite entry also falls back to launch mode 0.
		return new APManifestActivity[] {

		new APManifestActivity(playerActivityName, ActivityInfo.LAUNCH_MULTIPLE,
				new int[] { ActivityInfo.CONFIG_ORIENTATION,
						ExtendActivityInfo.screenSize.getNumVal() }),

		new APManifestActivity(orientedWebViewActivityName,
				ActivityInfo.LAUNCH_MULTIPLE,
				new int[] { ActivityInfo.CONFIG_ORIENTATION }),

		new APManifestActivity(facebookAuthActivityName,
				ActivityInfo.LAUNCH_MULTIPLE,
				new int[] { ActivityInfo.CONFIG_ORIENTATION,
						ExtendActivityInfo.screenSize.getNumVal() }),

		new APManifestActivity(storefrontClassName,
				ActivityInfo.LAUNCH_SINGLE_TASK,
				new int[] { ActivityInfo.CONFIG_ORIENTATION }),

		new APManifestActivity(redeemClassName, ActivityInfo.LAUNCH_SINGLE_TASK),
		new APManifestActivity(friendInviteActivityName),
		new APManifestActivity(syncButtonActivityName, ActivityInfo.LAUNCH_MULTIPLE,
				new int[] { ActivityInfo.CONFIG_ORIENTATION }),
		new APManifestActivity(takeoverEventActivityName, ActivityInfo.LAUNCH_MULTIPLE,
				new int[] { ActivityInfo.CONFIG_ORIENTATION }),
		new APManifestActivity(urlLauncherActivityName, ActivityInfo.LAUNCH_MULTIPLE,
				new int[] { ActivityInfo.CONFIG_ORIENTATION })	

		};

	}

	/**
	 * Compared against requestedPermissions by exact string match.
	 */
	public static ArrayList<String> getNeededPermissions() {
		ArrayList<String> permissions = new ArrayList<String>();
		permissions.add("android.permission.INTERNET");
		permissions.add("android.permission.ACCESS_NETWORK_STATE");
		permissions.add("android.permission.WAKE_LOCK");
		permissions.add("android.permission.READ_PHONE_STATE");
		return permissions;
	}


	/**
	 * Keys are single flag values only, so looking up a flag that is not listed here gives null,
	 * which appears as "null" in the error text.
	 */
	public static HashMap<Integer, String> initConfigChange() {
		HashMap<Integer, String> configChangeNames = new HashMap<Integer, String>();
		configChangeNames.put(ActivityInfo.CONFIG_ORIENTATION, "orientation");
		configChangeNames.put(ActivityInfo.CONFIG_KEYBOARD, "keyboard");
		configChangeNames.put(ActivityInfo.CONFIG_KEYBOARD_HIDDEN,
				"keyboardHidden");
		configChangeNames.put(ActivityInfo.CONFIG_SCREEN_LAYOUT,
				"screenLayout");
		configChangeNames.put(ExtendActivityInfo.screenSize.getNumVal(),
				screenSizeName);
		configChangeNames.put(ExtendActivityInfo.smallestScreenSize.getNumVal(),
				smallestScreenSizeName);

		return configChangeNames;
	}
}
