package com.calletro.analytics;

/**
 * Base of the analytics agents: it records the agent's class name in the "clazz" field, so an
 * agent serialized with Gson can be rebuilt as the same class by {@link AnalyticAgentDeserializer}.
 */
public abstract class BaseAnalyticsAgent {

	protected String clazz;

	protected BaseAnalyticsAgent() {
		// getClass() names the concrete agent class, not this base class.
		clazz = getClass().getName();
	}
}
