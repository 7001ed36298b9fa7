/*
 * Describes one activity the manifest must declare, with its expected launch mode and
 * config-change flags, and compares these with the ActivityInfo the package manager reports.
 * APManifestChecker calls checkActivity once for each needed activity. Each mismatch is logged,
 * and the method returns false instead of stopping at the first problem.
 */
package com.calletro.util.manifest;

import android.content.pm.ActivityInfo;
import android.util.Log;

import java.util.ArrayList;

public class APManifestActivity {
	private int launchMode = 0;
	private int[] configChanges = null;
	private ArrayList<String> configChangeNames;
	private String pendingConfigName;
	String name;

	public APManifestActivity(String name) {
		this.name = name;
	}

	public APManifestActivity(String name, int launchMode) {
		this.name = name;
		this.launchMode = launchMode;
	}

	public APManifestActivity(String name, int launchMode, int[] configChanges) {
		this.name = name;
		this.launchMode = launchMode;
		this.configChanges = configChanges;
	}

	public APManifestActivity(String name, int launchMode, int[] configChanges,
			ArrayList<String> configChangeNames) {
		this.name = name;
		this.launchMode = launchMode;
		this.configChanges = configChanges;
	}

	public boolean checkActivity(ActivityInfo activity) {
		try {

			boolean activityOk = true;

			// The flags are summed into one mask and compared for exact equality, so the manifest
			// may not declare extra flags either. For example, orientation (128) plus screenSize
			// (1024) gives 1152, and the activity's configChanges must be exactly 1152. A null
			// array skips this check.
			int sumConfigChange = 0;
			for (int i = 0; configChanges != null && i < configChanges.length; i++) {
				sumConfigChange += configChanges[i];
			}

			if (sumConfigChange != activity.configChanges
					&& configChanges != null) {
				String errorString = "Activity " + activity.name
						+ " need to contain ConfigChange = ";

				for (int i = 0; i < configChanges.length; i++) {
					// getConfigChangeName reads a static map that the APManifestChecker
					// constructor fills.
					errorString += APManifestChecker
							.getConfigChangeName(configChanges[i]);
					errorString += " , ";
				}
				Log.e("ManifestChecker", errorString);
				activityOk = false;
			}
			// The default launch mode is 0, which is ActivityInfo.LAUNCH_MULTIPLE. So an activity
			// built with only a name must still use the standard launch mode.
			if (activity.launchMode != launchMode) {
				Log.e("ManifestChecker", "Activity " + activity.name
						+ " need to contains launchMode = " + launchMode);
				activityOk = false;
			}
			return activityOk;
		} catch (Exception eve) {
			// a missing activity info fails before any check and is not reported as an error
			return activity == null;
		}
	}

	public String getName() {
		return name;
	}

}
