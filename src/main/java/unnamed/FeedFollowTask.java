package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calletro.app.APProperties;
import com.calletro.app.CustomApplication;
import com.calletro.feed.util.StarsServerUtil;
import com.calletro.util.AppData;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;
import java.util.Map;

/** Follows (POST) or unfollows (DELETE) a feed's push tag for this device on the push server (the stars server of the cross-domain account); the listener hears true when the server took it. */
public class FeedFollowTask extends AsyncTask<Void, Void, Boolean> {
	private static final String TAG = "FeedFollowTask";
	/**
	 * The stars server prefix and the cross-domain account id fill this in doInBackground.
	 */
	private static final String PUSH_TAGS_URL_TEMPLATE = "{{prefix_url}}/accounts/{{accountId}}/push_tags.json";

	private String tag;
	private boolean unfollow;
	private AsyncTaskListener<Boolean> listener;
	private Exception error;

	/**
	 * @param tag the feed's push tag
	 * @param unfollow true to stop following the tag, false to follow it
	 */
	public FeedFollowTask(String tag, boolean unfollow, AsyncTaskListener<Boolean> listener) {
		this.tag = tag;
		this.unfollow = unfollow;
		this.listener = listener;
	}

	/** Starts the task, like execute(). */
	public void start() {
		execute();
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onTaskStart();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Context context = CustomApplication.getAppContext();
		String accountId = AppData.getProperty(APProperties.NEW_ACCOUNTS_ID_KEY);
		// Without a tag or an account id nothing is sent, and the listener hears false rather than
		// an exception.
		if (StringUtil.isEmpty(tag) || StringUtil.isEmpty(accountId)) {
			return false;
		}
		try {
			String url = PUSH_TAGS_URL_TEMPLATE.replace("{{prefix_url}}", StarsServerUtil.getServerPrefix())
					.replace("{{accountId}}", accountId);
			Map<String, String> values = new HashMap<String, String>();
			values.put("tag", tag);
			// The device is identified by its UUID; the push token is added only once one has been
			// stored.
			values.put("device_id", DeviceUuidProvider.getUUID(context));
			String pushToken = PreferenceUtil.getInstance(context).getStringPref(APProperties.GCM_REGISTRATION_ID, null);
			if (pushToken != null) {
				values.put("push_token", pushToken);
			}
			// For an unfollow the DELETE's own result is passed on; a follow counts as done once
			// the POST returns without throwing.
			if (unfollow) {
				return ServerUtil.doDelete(url, values);
			}
			ServerUtil.doPost(url, values);
			return true;
		} catch (Exception e) {
			// Any failure is kept for onPostExecute, which runs on the UI thread and reports it
			// through handleException instead of onTaskComplete.
			error = e;
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean done) {
		// The outcome is logged even when there is no listener.
		Log.d(TAG, (unfollow ? "unfollow " : "follow ") + tag + ": " + done);
		if (listener == null) {
			return;
		}
		if (error != null) {
			listener.handleException(error);
		} else {
			listener.onTaskComplete(done);
		}
	}
}
