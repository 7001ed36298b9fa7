// Stand-in for the Appoxee push SDK (com.appoxee): no Appoxee server is reached.
package com.appoxee;

import java.util.HashMap;
import java.util.Map;

/**
 * The Appoxee client and its stored settings. Registering a device fails, since the Appoxee
 * server is not reachable from this stand-in.
 */
public final class AppoxeeManager {

	/** The client that talks to the Appoxee server. */
	public static final class Client {

		private Client() {
		}

		/** Returns false: the device could not be registered. */
		public boolean registerDevice(String registrationId) {
			return false;
		}
	}

	private static final Client CLIENT = new Client();
	private static final Map<String, Boolean> configuration = new HashMap<String, Boolean>();

	private AppoxeeManager() {
	}

	public static Client getClient() {
		return CLIENT;
	}

	public static synchronized void setConfiguration(String key, boolean value) {
		configuration.put(key, value);
	}
}
