/*
 * Adapts an async post-action task to a Facebook dialog listener. Success wraps the response id in
 * a Bundle, failure wraps the exception in a FacebookException, and the start callback does
 * nothing.
 */
package unnamed;

import android.os.Bundle;

import com.calletro.util.FacebookUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.DialogListeners;
import com.calletro.util.facebook.model.APFbPostActionResponse;
import com.facebook.FacebookException;

/** Reports the Open Graph post request to a dialog listener, with the new action id under FacebookUtil.ACTION_ID_KEY. */
public class PostActionListenerAdapter implements AsyncTaskListener<APFbPostActionResponse> {
	private DialogListeners.APFacebookDialogListener listener;

	public PostActionListenerAdapter(DialogListeners.APFacebookDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(APFbPostActionResponse response) {
		// Without a listener, the result is dropped.
		if (listener == null) {
			return;
		}
		Bundle values = new Bundle();
		// A null response still completes the listener, with a null action id in the Bundle.
		values.putString(FacebookUtil.ACTION_ID_KEY, response != null ? response.getId() : null);
		listener.onComplete(values);
	}

	@Override
	public void handleException(Exception e) {
		if (listener != null) {
			listener.onError(new FacebookException(e));
		}
	}
}
