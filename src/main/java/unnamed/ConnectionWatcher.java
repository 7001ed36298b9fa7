/*
 * Reacts to Smack connection events for a FacebookChatManager. Either kind of close stops the
 * presence notifier, and a successful reconnect starts it again. Errors from a lost connection or
 * a failed reconnect go to the manager's handleException. Work that reaches the manager's
 * listeners or restarts presence is posted to the manager's handler instead of running on Smack's
 * thread.
 */
package unnamed;

import android.util.Log;

import com.calletro.util.facebook.xmpp.FacebookChatManager;

import org.jivesoftware.smack.ConnectionListener;

/** Follows the chat's XMPP connection: presence updates stop while it is down, and a lost connection is reported to the chat listeners (on the UI thread). */
public class ConnectionWatcher implements ConnectionListener {
	private FacebookChatManager manager;

	public ConnectionWatcher(FacebookChatManager manager) {
		this.manager = manager;
	}

	@Override
	public void connectionClosed() {
		Log.d(FacebookChatManager.getTag(), "Connection closed");
		manager.stopPresenceNotifier();
	}

	@Override
	public void connectionClosedOnError(final Exception e) {
		Log.d(FacebookChatManager.getTag(), "Connection closed on error: " + e);
		// Stopping happens directly on the calling thread, while the error report waits its turn
		// on the handler.
		manager.stopPresenceNotifier();
		FacebookChatManager.getHandlerOf(manager).post(new Runnable() {
			@Override
			public void run() {
				manager.handleException(e);
			}
		});
	}

	@Override
	public void reconnectingIn(int seconds) {
		Log.d(FacebookChatManager.getTag(), "Reconnecting in " + seconds + " s");
	}

	@Override
	public void reconnectionSuccessful() {
		Log.d(FacebookChatManager.getTag(), "Reconnected");
		FacebookChatManager.getHandlerOf(manager).post(new Runnable() {
			@Override
			public void run() {
				manager.startPresenceNotifier();
			}
		});
	}

	@Override
	public void reconnectionFailed(final Exception e) {
		FacebookChatManager.getHandlerOf(manager).post(new Runnable() {
			@Override
			public void run() {
				manager.handleException(e);
			}
		});
	}
}
