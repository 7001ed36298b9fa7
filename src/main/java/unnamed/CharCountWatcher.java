package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletro.activities.PostOnFeedActivity;

/**
 * Keeps the post screen in step with the text: the text and its length, the count and its bar,
 * and the share button (a tweet must fit in the characters left beside the hashtags).
 */
public class CharCountWatcher implements TextWatcher {

	private final PostOnFeedActivity activity;
	private final TextView charCountView;
	private final ProgressBar countBar;

	public CharCountWatcher(PostOnFeedActivity activity, TextView charCountView, ProgressBar countBar) {
		this.activity = activity;
		this.charCountView = charCountView;
		this.countBar = countBar;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int length = s.length();
		// The activity's copies are updated before the buttons, so its share logic sees the
		// current text.
		PostOnFeedActivity.setPostText(activity, s.toString());
		PostOnFeedActivity.setCharCount(activity, length);
		charCountView.setText(String.valueOf(length));
		countBar.setProgress(length);
		// The tweet limit applies only when Twitter is chosen and no Facebook post is set. With
		// maxChars 100, lengths 1 to 100 enable sharing and 101 disables it.
		if (PostOnFeedActivity.isTwitterSelected(activity) && activity.fbPost == null) {
			boolean fits = length > 0 && length <= activity.maxChars;
			PostOnFeedActivity.setShareButtonState(activity, fits);
			PostOnFeedActivity.showProgress(activity, length > activity.maxChars);
		} else {
			// Anywhere else, any non-empty text can be shared.
			PostOnFeedActivity.setShareButtonState(activity, length > 0);
		}
	}
}
