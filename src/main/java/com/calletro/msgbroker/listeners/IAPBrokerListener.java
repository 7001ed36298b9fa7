package com.calletro.msgbroker.listeners;

/**
 * Receives the broker notifications of the types it registered for with
 * {@link com.calletro.msgbroker.APMessageBroker}.
 */
public interface IAPBrokerListener {

	/**
	 * @param brokerEventType one of {@link com.calletro.msgbroker.APBrokerNotificationTypes}
	 * @param object the data the sender attached, may be null
	 */
	public void onBrokerEventOccurred(Integer brokerEventType, Object object);
}
