/*
 * Preset action whose URL and feedback message come from the app's string resources
 * "cry_action_url" and "cry_action_message".
 */
package com.calletro.util.facebook.model.opengraph.actions;

import com.calletro.app.CustomApplication;
import com.calletro.util.OSUtil;

public class CryAction extends OpenGraphAction {

	public CryAction() {
		super();
		// The resource lookup needs the application context to be available when the action is
		// constructed.
		action_url = CustomApplication.getAppContext().getString(
				OSUtil.getStringResourceIdentifier("cry_action_url"));

		feedbackMessage = CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("cry_action_message"));

	}

}
