/*
 * Logs the outcome of unfollowing the feed for a character id under the GCMIntentService tag: TRUE
 * at info level, FALSE or null as an error, and an exception as an error with its text.
 */
package unnamed;

import android.util.Log;

import com.calletro.services.GCMIntentService;
import com.calletro.util.asynctask.AsyncTaskListener;

/** Reports how unfollowing a feed that pushed without being followed went. */
public class UnregisterFeedListener implements AsyncTaskListener<Boolean> {

	private final GCMIntentService service;
	private final String characterId;

	public UnregisterFeedListener(GCMIntentService service, String characterId) {
		this.service = service;
		this.characterId = characterId;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(Boolean unfollowed) {
		// Boolean.TRUE.equals counts a null result as failure instead of unboxing it into a
		// NullPointerException.
		if (Boolean.TRUE.equals(unfollowed)) {
			Log.i("GCMIntentService", "Unregistered from characterid = " + characterId);
		} else {
			Log.e("GCMIntentService", "Could not unregister from characterid = " + characterId);
		}
	}

	@Override
	public void handleException(Exception e) {
		Log.e("GCMIntentService", "Unregister from characterid = " + characterId + " failed: " + e);
	}
}
