package com.calletro.util.facebook.model.opengraph.actions;

import com.calletro.app.CustomApplication;
import com.calletro.util.OSUtil;

/**
 * Reads its URL and feedback text from the surprised_action_url and surprised_action_message
 * string resources; the app context must be ready first.
 */
public class SurprisedAction extends OpenGraphAction {

	public SurprisedAction() {
		super();
		action_url = CustomApplication.getAppContext().getString(
				OSUtil.getStringResourceIdentifier("surprised_action_url"));

		feedbackMessage = CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("surprised_action_message"));

	}

}
