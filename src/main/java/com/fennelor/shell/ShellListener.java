/*
 * Callbacks a host implements to hear about splash-screen visibility, orientation locking and
 * unlocking, a published external interface, the retrieved JSON configuration and the closing of
 * the web view.
 */
package com.fennelor.shell;

import org.json.JSONObject;

public interface ShellListener {
	public void onSplashScreenVisibilityChange(boolean show);
	
	public void onUnlockOrientation();
	
	public void onLockOrientation();
	
	public void onExternalInterfacePublished(ExternalInterface externalInterface);
	
	public void onConfigurationRetrieved(JSONObject json);
	
	public void onCloseWebView();
}
