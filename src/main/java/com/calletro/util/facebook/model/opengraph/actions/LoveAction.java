/*
 * Preset action whose URL and feedback message are read from the string resources
 * "love_action_url" and "love_action_message".
 */
package com.calletro.util.facebook.model.opengraph.actions;

import com.calletro.app.CustomApplication;
import com.calletro.util.OSUtil;

public class LoveAction extends OpenGraphAction {

	public LoveAction() {
		super();

		// The resources are resolved at construction, so the application context must already
		// exist.
		action_url = CustomApplication.getAppContext().getString(
				OSUtil.getStringResourceIdentifier("love_action_url"));

		feedbackMessage = CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("love_action_message"));
	}

}
