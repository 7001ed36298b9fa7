package unnamed;

import android.view.View;

import com.calletro.crossmates.activities.SelectFeedActivity;
import com.calletro.feed.util.FeedPersistentUtil;

/** Binds the select-character view: once a character is chosen, a tap on it goes on to the Crossmates inbox. */
public class CharacterViewBinder {

	private CharacterViewBinder() {
	}

	public static void setSelectCharacterView(View view, final SelectFeedActivity activity) {
		if (view == null) {
			return;
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until a character is chosen the tap does nothing, and the user stays on the
				// selection screen.
				if (FeedPersistentUtil.getSelectedFeedId() != null) {
					activity.launchCrossmates(v);
				}
			}
		});
	}
}
