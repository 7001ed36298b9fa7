package com.calletro.msgbroker;

import android.os.Handler;
import android.os.Looper;

import com.calletro.msgbroker.listeners.IAPBrokerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process message broker: screens and components register for notification types (see
 * {@link APBrokerNotificationTypes}) and are told when any part of the app fires one. Listeners
 * are called on the main thread.
 */
public class APMessageBroker {

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static final APMessageBroker instance = new APMessageBroker();

	private final Map<Integer, List<IAPBrokerListener>> listeners = new HashMap<Integer, List<IAPBrokerListener>>();
	/**
	 * Tied to the main looper explicitly, so the broker works even if first used on a thread
	 * without a looper.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private APMessageBroker() {
	}

	public static APMessageBroker getInstance() {
		return instance;
	}

	/**
	 * Registers the listener for one notification type; registering it twice has no further effect.
	 */
	public synchronized void addListener(int type, IAPBrokerListener listener) {
		List<IAPBrokerListener> typeListeners = listeners.get(type);
		if (typeListeners == null) {
			typeListeners = new ArrayList<IAPBrokerListener>();
			listeners.put(type, typeListeners);
		}
		// Matching uses equals.
		if (!typeListeners.contains(listener)) {
			typeListeners.add(listener);
		}
	}

	/**
	 * Removing an unregistered listener, or from an unknown type, does nothing.
	 */
	public synchronized void removeListener(int type, IAPBrokerListener listener) {
		List<IAPBrokerListener> typeListeners = listeners.get(type);
		if (typeListeners != null) {
			typeListeners.remove(listener);
		}
	}

	/**
	 * Tells every listener registered for the type, with the given data. Called off the main
	 * thread, the delivery is posted to it.
	 */
	public void fireNotificationsByType(final int type, final Object data) {
		final List<IAPBrokerListener> targets;
		synchronized (this) {
			List<IAPBrokerListener> typeListeners = listeners.get(type);
			if (typeListeners == null || typeListeners.isEmpty()) {
				return;
			}
			// a copy, so a listener may unregister while it is being told
			targets = new ArrayList<IAPBrokerListener>(typeListeners);
		}
		// On the main thread, delivery happens before this returns. From other threads it comes
		// later, in posting order.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(targets, type, data);
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					deliver(targets, type, data);
				}
			});
		}
	}

	/**
	 * Runs outside the lock, so listeners may register, unregister or fire further notifications.
	 * An exception from one listener stops the rest.
	 */
	private static void deliver(List<IAPBrokerListener> targets, int type, Object data) {
		for (IAPBrokerListener listener : targets) {
			listener.onBrokerEventOccurred(type, data);
		}
	}
}
