/*
 * Dismiss handler of the tweet dialog that hides the soft keyboard through the input method
 * service, using the tweet body's window token to say which keyboard to hide.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.calletro.util.twitter.TweetDialog;

/** Hides the soft keyboard opened for the tweet body when the tweet dialog closes. */
public class TweetDialogDismissListener implements DialogInterface.OnDismissListener {
	private TweetDialog dialog;

	public TweetDialogDismissListener(TweetDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface d) {
		// Without a body view there is no window token to pass, and a null input method service is
		// skipped as well.
		if (dialog.tweetBody != null) {
			InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(dialog.tweetBody.getWindowToken(), 0);
			}
		}
	}
}
