/*
 * Fans each analytics call out to every agent made so far, in the order they were added. getAgents
 * refreshes the agent list on every call: when the loaded account names a Flurry account not seen
 * before, a FlurryAnalyticsAgent is made, initialized and appended. Each public method iterates a
 * copy of that list. Until an account with a Flurry name is loaded, every call does nothing.
 */
package com.calletro.analytics;

import android.content.Context;

import com.calletro.model.APAccount;
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hands each analytics call to the app's analytics agents. The agents follow the loaded account:
 * a Flurry agent once the account names a Flurry account.
 */
public class AnalyticsAgentUtil {

	/**
	 * Agents made so far; the list changes only inside getAgents, under the class lock.
	 */
	private static final List<AnalyticsAgentI> agents = new ArrayList<AnalyticsAgentI>();
	/**
	 * Flurry account of the newest agent, so loading the same account again adds no second agent.
	 */
	private static String flurryAccount;

	/** The agents for the current account, made on first need. */
	private static synchronized List<AnalyticsAgentI> getAgents() {
		APAccount account = AppData.getAPAccount();
		String flurry = account == null ? null : account.getFlurry_account();
		// A new, non-empty account name adds an agent. Earlier agents stay in the list, so after
		// the account changes from A to B both agents receive calls.
		if (!StringUtil.isEmpty(flurry) && !flurry.equals(flurryAccount)) {
			AnalyticsAgentI agent = new FlurryAnalyticsAgent(flurry);
			agent.initializeAnalyticsAgent();
			agents.add(agent);
			flurryAccount = flurry;
		}
		// A copy is returned so that callers iterate outside the lock while another thread may add
		// an agent.
		return new ArrayList<AnalyticsAgentI>(agents);
	}

	public static void createTracking(Context context) {
		for (AnalyticsAgentI agent : getAgents()) {
			agent.createTracking(context);
		}
	}

	public static void startActivityTrackingSessions(Context context) {
		for (AnalyticsAgentI agent : getAgents()) {
			agent.startTrackingSession(context);
		}
	}

	public static void stopActivityTrackingSessions(Context context) {
		for (AnalyticsAgentI agent : getAgents()) {
			agent.stopTrackingSession(context);
		}
	}

	public static void pauseTracking(Context context) {
		for (AnalyticsAgentI agent : getAgents()) {
			agent.pauseTracking(context);
		}
	}

	public static void resumeTracking(Context context) {
		for (AnalyticsAgentI agent : getAgents()) {
			agent.resumeTracking(context);
		}
	}

	/**
	 * Page views carry no parameters, so each agent gets null for them.
	 */
	static void pageView(String screenName) {
		for (AnalyticsAgentI agent : getAgents()) {
			agent.pageView(screenName, null);
		}
	}

	public static void logEvent(String eventName) {
		for (AnalyticsAgentI agent : getAgents()) {
			agent.logEvent(eventName);
		}
	}

	public static void logEvent(String eventName, Map<String, String> parameters) {
		for (AnalyticsAgentI agent : getAgents()) {
			agent.logEvent(eventName, parameters);
		}
	}

	/** Starts an event whose duration is measured until endTimedEvent. */
	public static void logTimedEvent(String eventName) {
		for (AnalyticsAgentI agent : getAgents()) {
			agent.startTimedEvent(eventName);
		}
	}

	public static void logTimedEvent(String eventName, Map<String, String> parameters) {
		for (AnalyticsAgentI agent : getAgents()) {
			agent.startTimedEvent(eventName, parameters);
		}
	}

	/**
	 * Ends the event that logTimedEvent started under the same name.
	 */
	public static void endTimedEvent(String eventName) {
		for (AnalyticsAgentI agent : getAgents()) {
			agent.endTimedEvent(eventName);
		}
	}

	/**
	 * Passes the item and the current seek position to each agent.
	 */
	public static void initPlayerSesssion(APVodItem vodItem, int currentSeek) {
		for (AnalyticsAgentI agent : getAgents()) {
			agent.initPlayerSesssion(vodItem, currentSeek);
		}
	}

	public static void logPlayEvent(long position) {
		for (AnalyticsAgentI agent : getAgents()) {
			agent.logPlayEvent(position);
		}
	}

	public static void logPauseEvent(long position) {
		for (AnalyticsAgentI agent : getAgents()) {
			agent.logPauseEvent(position);
		}
	}

	public static void logSeekEvent(long position) {
		for (AnalyticsAgentI agent : getAgents()) {
			agent.logSeekEvent(position);
		}
	}

	public static void logStopEvent(long position) {
		for (AnalyticsAgentI agent : getAgents()) {
			agent.logStopEvent(position);
		}
	}
}
