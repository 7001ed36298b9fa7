/*
 * Fragment for one feed entry, built entirely in code as a scroll view holding a vertical column.
 * newInstance serializes the entry and episode with Gson into the arguments, and onCreateView
 * parses the entry back from them.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calletro.feed.model.APEpisode;
import com.calletro.feed.model.APFeedEntry;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;

/** Shows one feed entry: its text and, when it has one, its picture. */
public class FeedItemFragment extends Fragment {

	private static final String ENTRY_KEY = "entry";
	private static final String EPISODE_KEY = "episode";

	public static FeedItemFragment newInstance(APFeedEntry entry, APEpisode episode) {
		// The framework keeps arguments when it re-creates a fragment but does not keep fields, so
		// the data travels there as JSON strings.
		Bundle args = new Bundle();
		args.putString(ENTRY_KEY, new Gson().toJson(entry));
		args.putString(EPISODE_KEY, new Gson().toJson(episode));
		FeedItemFragment fragment = new FeedItemFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		APFeedEntry entry = new Gson().fromJson(getArguments().getString(ENTRY_KEY), APFeedEntry.class);
		ScrollView scroll = new ScrollView(getActivity());
		LinearLayout content = new LinearLayout(getActivity());
		content.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView takes one direct child, so the text and the picture share the column and
		// scroll together.
		scroll.addView(content);
		if (entry == null) {
			// A null entry, for example one parsed from the JSON string null, gives an empty
			// scrolling view.
			return scroll;
		}
		TextView text = new TextView(getActivity());
		// Entries without text show their question; if both are null the text view is empty.
		text.setText(entry.getText() != null ? entry.getText() : entry.getQuestion());
		content.addView(text);
		if (entry.getImage() != null && entry.getImage().getDefault_image() != null) {
			final ImageView image = new ImageView(getActivity());
			image.setAdjustViewBounds(true);
			// The image view is placed before loading starts, so the picture lands below the text
			// when it arrives. A failed load hides it.
			content.addView(image);
			new ImageLoader(new ImageLoader.ImageHolder(entry.getImage().getDefault_image()),
					new AsyncTaskListener<ImageLoader.ImageHolder[]>() {
						@Override
						public void onTaskStart() {
						}

						@Override
						public void onTaskComplete(ImageLoader.ImageHolder[] holders) {
							if (holders.length > 0 && holders[0] != null) {
								image.setImageDrawable(holders[0].getDrawable());
							}
						}

						@Override
						public void handleException(Exception e) {
							image.setVisibility(View.GONE);
						}
					}).loadImages();
		}
		return scroll;
	}
}
