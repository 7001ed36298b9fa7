/*
 * Defines an Open Graph action whose URL and feedback message are read by name from the app's
 * string resources through the application context when constructed.
 */
package com.minotia.deportes.android.actions;

import com.calletro.app.CustomApplication;
import com.calletro.util.OSUtil;
import com.calletro.util.facebook.model.opengraph.actions.OpenGraphAction;

public class DissapointedAction extends OpenGraphAction
{
	public DissapointedAction()
	{
        action_url = CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("dissapointed_action_url"));
        feedbackMessage = CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("dissapointed_action_message"));
	}
}
