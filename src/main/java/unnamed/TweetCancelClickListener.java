package unnamed;

import android.view.View;

import com.calletro.util.twitter.TweetDialog;

/** The Cancel button of the tweet dialog cancels it, which reports onCancel to the tweet listener. */
public class TweetCancelClickListener implements View.OnClickListener {
	private TweetDialog dialog;

	public TweetCancelClickListener(TweetDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// This is cancel, not dismiss, so the dialog's OnCancelListener runs before it closes.
		dialog.cancel();
	}
}
