package unnamed;

import android.util.Log;

import com.calletro.util.UrlScheme.DefaultUrlSchemePolicy;
import com.calletro.util.asynctask.AsyncTaskListener;

/** Outcome of a push-tag (un)registration requested through the URL scheme policy; nothing waits on it, so it is logged. */
public class PushTagListener implements AsyncTaskListener<Boolean> {
	private DefaultUrlSchemePolicy policy;

	public PushTagListener(DefaultUrlSchemePolicy policy) {
		this.policy = policy;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(Boolean done) {
		// A null result counts as refused. The tag matches the policy's class name, so these lines
		// sit with its logging.
		Log.d("DefaultUrlSchemePolicy", "Push tag registration " + (Boolean.TRUE.equals(done) ? "done" : "refused"));
	}

	@Override
	public void handleException(Exception e) {
		Log.e("DefaultUrlSchemePolicy", "Push tag registration failed: " + e);
	}
}
