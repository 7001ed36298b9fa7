// Stand-in for the Appoxee push SDK (com.appoxee): no Appoxee server is reached.
package com.appoxee;

/**
 * The keys and options of the Appoxee client.
 */
public class Configuration {

	private String appSdkKey;
	private String appSecretKey;
	private boolean inboxEnabled;
	private String defaultActivityClass;

	public void SetAppSDKKey(String appSdkKey) {
		this.appSdkKey = appSdkKey;
	}

	public void SetAppSecretKey(String appSecretKey) {
		this.appSecretKey = appSecretKey;
	}

	public void SetAppoxeeInboxEnable(boolean inboxEnabled) {
		this.inboxEnabled = inboxEnabled;
	}

	public void SetAppDefaultActivityClass(String defaultActivityClass) {
		this.defaultActivityClass = defaultActivityClass;
	}
}
