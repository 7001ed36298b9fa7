package com.calletro.util.facebook.model.opengraph.actions;

import com.calletro.app.CustomApplication;
import com.calletro.util.OSUtil;

/**
 * Action whose URL and message come from the "watch_action_url" and "watch_action_message" string
 * resources. It also defines a parameter key constant for expiry.
 */
public class WatchAction extends OpenGraphAction {
	
	/**
	 * Key text usable in the inherited extra-parameter map.
	 */
	public static final String EXPIRES_IN = "expires_in";

	public WatchAction() {
		super();

		action_url = CustomApplication.getAppContext().getString(
				OSUtil.getStringResourceIdentifier("watch_action_url"));

		feedbackMessage = CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("watch_action_message"));
	}

}
