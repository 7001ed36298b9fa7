/*
 * Base model for a feed action: it holds a post URL, a feedback message, an id and optional extra
 * parameters. Subclasses usually fill the URL and message in their constructors. The class name
 * gives the tag, and the tag gives the drawable names. The static factory returns either the
 * configured action list or a fresh set of defaults.
 */
package com.calletro.util.facebook.model.opengraph.actions;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.util.facebook.model.opengraph.OpenGraphConfigurationI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OpenGraphAction{
	private static final String OFF_POSTFIX = "_off"; 
	private static final String ON_POSTFIX = "_on"; 

	protected String feedbackMessage;
	protected String action_url;
	protected String actionId;
	/**
	 * Stays null until setExtraParams is called, so callers must handle a null map.
	 */
	private Map<String, String> extraParams = null;

	public OpenGraphAction() {
		super();
	}

	public OpenGraphAction(String action_url) {
		super();
		this.action_url = action_url;
	}

	/**
	 * The tag is lowercased and wrapped, so LaughAction gives tag "Laugh" and drawable name
	 * "fb_laugh_off".
	 */
	public String getDropDownDrawableResource(){
		return "fb_" + getTag().toLowerCase()+OFF_POSTFIX;
	}

	//return the drawable resource of the on state item
	public String getSelectedDrawableResource(){
		return "fb_" + getTag().toLowerCase()+ON_POSTFIX;
	}

	public String getActionId() {
		return actionId;
	}

	public String getAction_url() {
		return action_url;
	}

	public Map<String, String> getExtraParams() {
		return extraParams;
	}

	public String getFeedbackMessage() {
		return feedbackMessage;
	}

	/**
	 * Removes every "Action" substring from the simple class name, so SurprisedAction becomes
	 * "Surprised".
	 */
	public String getTag(){
		return getClass().getSimpleName().replace("Action", "");
	}

	/**
	 * Each call without a configuration builds new default instances. A configured list is
	 * returned exactly as the configuration gives it.
	 */
	public static List<OpenGraphAction> getOpenGraphActions(){
		OpenGraphConfigurationI openGraphConfiguration = APDynamicConfiguration.getOpenGraphConfiguration();
		List<OpenGraphAction> actions;
		
		//When no configuration was supplied - use the default actions
		if(openGraphConfiguration == null){
			// Capacity 5 matches the five default actions added below, in display order.
			actions = new ArrayList<OpenGraphAction>(5);
			
			actions.add(new LaughAction());
			actions.add(new SurprisedAction());
			actions.add(new CryAction());
			actions.add(new LoveAction());
			actions.add(new ExcitedAction());
			
		}else{
			actions = openGraphConfiguration.getOpenGraphActions();
		}
		
		return actions;
		
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public void setAction_url(String action_url) {
		this.action_url = action_url;
	}

	public void setExtraParams(Map<String, String> extraParams) {
		this.extraParams = extraParams;
	}

	public void setFeedbackMessage(String feedbackMessage) {
		this.feedbackMessage = feedbackMessage;
	}

}
