/*
 * Receives the parsed JSON parameters when a named callback is activated.
 */
package com.fennelor.shell;

import org.json.JSONObject;

public interface ExternalCallbackListener
{
	public void onActivated(JSONObject params);
}
