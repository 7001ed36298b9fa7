/*
 * Looks up resource IDs by name in the activity's own package, for layouts, strings and view IDs;
 * Resources.getIdentifier returns 0 when no such resource exists.
 */
package com.fennelor.shell;

import android.app.Activity;

public class RessourceManager {

	public static int getLayoutID(Activity act, String name) {
		int value = act.getResources().getIdentifier(name, "layout", act.getPackageName());
		return value;
	}

	public static int getStringID(Activity act, String name) {
		int value = act.getResources().getIdentifier(name, "string", act.getPackageName());
		return value;
	}

	public static int getRessourceFromID(Activity act, String name) {
		int value = act.getResources().getIdentifier(name, "id", act.getPackageName());
		return value;
	}
}
