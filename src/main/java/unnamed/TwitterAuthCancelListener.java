/*
 * Turns a cancelled authorization dialog into the login listener's onCancel; a null listener makes
 * the call a no-op.
 */
package unnamed;

import android.content.DialogInterface;

import com.calletro.util.twitter.TwitterAuthenticationUtil;

/** Reports a cancelled Twitter authorization dialog as a cancelled login. */
public class TwitterAuthCancelListener implements DialogInterface.OnCancelListener {
	private TwitterAuthenticationUtil.TwitterLoginListener listener;

	public TwitterAuthCancelListener(TwitterAuthenticationUtil.TwitterLoginListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.onCancel();
		}
	}
}
