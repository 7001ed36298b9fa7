/*
 * Open Graph action posting the excite verb, with its feedback message.
 */
package com.calletro.util.facebook.model.opengraph.actions;

public class ExciteAction extends OpenGraphAction {
	public ExciteAction() {
		super("https://graph.facebook.com/me/og_itsontv:exite");
		this.feedbackMessage = "I got excited";
	}
}
