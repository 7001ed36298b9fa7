/*
 * Verifies at runtime that the app's own manifest declares the activities and permissions listed
 * by APManifestCheckerUtil. The constructor loads those requirements and fills the static
 * config-name map that APManifestActivity uses for its error text. check queries the package
 * manager twice, once for activities and once for permissions, indexes the activities by class
 * name and runs both checks, logging every missing or mismatched entry. checkManifest wraps this
 * and throws only in debug mode when the result is false.
 */
package com.calletro.util.manifest;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.calletro.util.APDebugUtil;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * Checks that all needed Activities and permissions are added to the Manifest
 * 
 */
public class APManifestChecker {

	private Context context;
	private HashMap<String, ActivityInfo> activities = null; // list of
																// activities
																// in Manifest
	private ArrayList<String> neededPermissions = new ArrayList<String>(); // list
																			// of
																			// needed
																			// permission

	private APManifestActivity[] neededActivities;
	/**
	 * Static and shared: every constructor replaces it, and it stays null until the first instance
	 * is built.
	 */
	private static HashMap<Integer, String> configChangeNames = null;

	public APManifestChecker(Context c) {
		context = c;
		neededActivities = APManifestCheckerUtil.getNeededActivities();
		neededPermissions = APManifestCheckerUtil.getNeededPermissions();

		configChangeNames = APManifestCheckerUtil.initConfigChange();
	}

	/**
	 * return true if all permissions are declared
	 */
	private boolean checkPermissions(PackageInfo packageInfo) {
		ArrayList<String> permissions = new ArrayList<String>();
		boolean allOK = true;
		for (String permission : packageInfo.requestedPermissions) {
			permissions.add(permission);
		}
		// Every missing permission is logged; the loop does not stop at the first one.
		for (String neededPermission : neededPermissions) {
			if (!permissions.contains(neededPermission)) {
				allOK = false;
				Log.e("ManifestChecker",
						"Permission not found in manifest, must declare permission : "
								+ neededPermission);
			}
		}

		return allOK;

	}

	/**
	 * return true if all activities are declared
	 */
	private boolean checkActivities() {

		boolean allOK = true;

		for (APManifestActivity activity : neededActivities) {
			// Keys are ActivityInfo.name values, which are fully qualified class names, so the
			// needed names must match them exactly.
			if (activities.containsKey(activity.getName())) {
				if (!activity.checkActivity(activities.get(activity.getName()))) { // check
																	// if
																	// activity
																	// is ok
					allOK = false;
				}
			} else {
				Log.e("ManifestChecker",
						"Activity not found in manifest, must declare activity : "
								+ activity.name);
				allOK = false;
			}
		}

		return allOK;
	}

	public static void checkManifest(Context context) {
		// If check throws, result stays true, so a lookup failure is printed but never turns into
		// the debug-mode exception.
		boolean result = true;
		try {
			result = new APManifestChecker(context).check();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(APDebugUtil.getIsInDebugMode() && !result) {
			throw new RuntimeException("Manifest Error.");
		}
	}

	/**
	 * Returns true if the the manifest contains the needed permissions and
	 * activities
	 */
	public boolean check() throws Exception {

		Log.w("ManifestChecker", "Start check Manifest");
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		// Activities and permissions are fetched in separate calls. The second call below replaces
		// packageInfo, so the activity map has to be built from this result first.
		PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
				PackageManager.GET_ACTIVITIES);

		activities = new HashMap<String, ActivityInfo>(
				packageInfo.activities.length);

		for (ActivityInfo activity : packageInfo.activities) {
			activities.put(activity.name, activity);
		}

		packageInfo = packageManager.getPackageInfo(packageName,
				PackageManager.GET_PERMISSIONS);
		boolean permissionOK = checkPermissions(packageInfo);
		// checkActivities reads the activities field, so it must run after the map above is
		// filled.
		boolean activityOK = checkActivities();

		Log.w("ManifestChecker", "Manifest checker result is "
				+ (activityOK && permissionOK));

		if (activityOK && permissionOK) {
			return true;
		} else {
			return false;
		}

	}

	public static String getConfigChangeName(int configNumber) {
		return configChangeNames.get(configNumber);
	}

}
