package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.calletro.util.facebook.DialogListeners;
import com.facebook.FacebookException;

/** Listener for Open Graph actions whose caller gave none: it only logs the outcome. */
public class DefaultActionListener extends DialogListeners.APFacebookDialogListener {
	private static final String TAG = "FacebookUtil";

	@Override
	public void onComplete(Bundle values) {
		// Nothing else reacts to a posted action; callers that must react pass their own listener.
		Log.d(TAG, "Open Graph action posted: " + values);
	}

	@Override
	public void onCancel() {
		Log.d(TAG, "Open Graph action cancelled");
	}

	@Override
	public void onError(FacebookException t) {
		// Errors log at error level, completions and cancels at debug.
		Log.e(TAG, "Open Graph action failed: " + t);
	}
}
