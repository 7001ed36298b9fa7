/*
 * Open Graph action posting the surprise verb, with its own feedback message.
 */
package com.calletro.util.facebook.model.opengraph.actions;

public class SurpriseAction extends OpenGraphAction {
	public SurpriseAction() {
		super("https://graph.facebook.com/me/og_itsontv:surprise");
		this.feedbackMessage = "I was surprised by";
	}
}
