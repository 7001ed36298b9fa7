/*
 * Preset action whose URL and feedback message are read from the string resources
 * "excited_action_url" and "excited_action_message".
 */
package com.calletro.util.facebook.model.opengraph.actions;

import com.calletro.app.CustomApplication;
import com.calletro.util.OSUtil;

public class ExcitedAction extends OpenGraphAction {

	public ExcitedAction() {
		super();
		// Both values are fixed at construction, though the inherited setters can still replace
		// them.
		action_url = CustomApplication.getAppContext().getString(
				OSUtil.getStringResourceIdentifier("excited_action_url"));

		feedbackMessage = CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("excited_action_message"));

	}

}
