package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.calletro.util.facebook.DialogListeners;
import com.facebook.FacebookException;

/** Listener for feed posts whose caller gave none: it only logs the outcome. */
public class DefaultFeedListener extends DialogListeners.APFacebookDialogListener {
	private static final String TAG = "FacebookUtil";

	@Override
	public void onComplete(Bundle values) {
		// Nothing else reacts; callers that must react to a feed post pass their own listener.
		Log.d(TAG, "Feed posted: " + values);
	}

	@Override
	public void onCancel() {
		Log.d(TAG, "Feed post cancelled");
	}

	@Override
	public void onError(FacebookException t) {
		Log.e(TAG, "Feed post failed: " + t);
	}
}
