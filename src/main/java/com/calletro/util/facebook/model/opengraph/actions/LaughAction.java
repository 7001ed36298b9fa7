/*
 * Preset action whose URL and feedback message are read from the string resources
 * "laugh_action_url" and "laugh_action_message".
 */
package com.calletro.util.facebook.model.opengraph.actions;

import com.calletro.app.CustomApplication;
import com.calletro.util.OSUtil;

public class LaughAction extends OpenGraphAction {

	public LaughAction() {
		super();

		// These lookups run at construction, so the application context must already exist.
		action_url = CustomApplication.getAppContext().getString(
				OSUtil.getStringResourceIdentifier("laugh_action_url"));

		feedbackMessage = CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("laugh_action_message"));
	}

}
