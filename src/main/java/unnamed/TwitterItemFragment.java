/*
 * Fragment showing one tweet's text with a retweet toggle button. newInstance stores the image
 * holder and episode as Gson JSON in the arguments, and onCreateView reads the holder back and
 * picks the starting retweet state. A click logs in first when needed, then toggleRetweet runs
 * TwitterRetweetAsyncTask with the opposite of the current state. Only a TRUE result updates the
 * field, the button's selection, the saved argument and the activity result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.feed.model.APEpisode;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.twitter.TwitterAuthenticationUtil;
import com.calletro.util.twitter.loader.TwitterRetweetAsyncTask;
import com.google.gson.Gson;

/**
 * One tweet of the feed with a retweet button that retweets or takes the retweet back; the
 * screen's result tells the feed the tweet's new retweet state.
 */
public class TwitterItemFragment extends Fragment {

	private static final String HOLDER_KEY = "image_holder";
	private static final String EPISODE_KEY = "episode";
	/**
	 * Written only after a confirmed toggle; once present in the arguments it overrides the
	 * holder's user_retweet extension, so a rebuilt view shows the latest state.
	 */
	private static final String RETWEETED_KEY = "retweeted";

	private boolean retweeted;

	public static TwitterItemFragment newInstance(ImageLoader.ImageHolder holder, APEpisode episode) {
		Bundle args = new Bundle();
		args.putString(HOLDER_KEY, new Gson().toJson(holder));
		args.putString(EPISODE_KEY, new Gson().toJson(episode));
		TwitterItemFragment fragment = new TwitterItemFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final ImageLoader.ImageHolder holder = new Gson().fromJson(getArguments().getString(HOLDER_KEY),
				ImageLoader.ImageHolder.class);
		// Example: extension "true" and no saved key give true; after a confirmed un-retweet the
		// saved false wins over the stale extension.
		retweeted = getArguments().containsKey(RETWEETED_KEY) ? getArguments().getBoolean(RETWEETED_KEY)
				: Boolean.parseBoolean(holder.getExtension("user_retweet"));
		LinearLayout content = new LinearLayout(getActivity());
		content.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(getActivity());
		text.setText(holder.getExtension("text"));
		content.addView(text);
		final Button retweet = new Button(getActivity());
		retweet.setText("RT");
		retweet.setSelected(retweeted);
		retweet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without authentication the toggle waits for a successful login; a failed or
				// cancelled login only logs and leaves the state unchanged.
				if (!TwitterAuthenticationUtil.isAuthenticated()) {
					TwitterAuthenticationUtil.logIn(getActivity(), new TwitterAuthenticationUtil.TwitterLoginListener() {
						@Override
						public void onSuccess() {
							toggleRetweet(holder.getImageId(), retweet);
						}

						@Override
						public void onError() {
							Log.d("TwitterItemFragment", "Twitter log-in failed");
						}

						@Override
						public void onCancel() {
							Log.d("TwitterItemFragment", "Twitter log-in cancelled");
						}
					});
				} else {
					toggleRetweet(holder.getImageId(), retweet);
				}
			}
		});
		content.addView(retweet);
		return content;
	}

	private void toggleRetweet(final String tweetId, final Button button) {
		// The target is the opposite of the current state, fixed when the task starts; the field
		// itself changes only once the server confirms.
		final boolean wanted = !retweeted;
		new TwitterRetweetAsyncTask(tweetId, new AsyncTaskListener<Boolean>() {
			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskComplete(Boolean done) {
				Activity activity = getActivity();
				// A FALSE or null result, or a fragment no longer attached to an activity, leaves
				// all state untouched.
				if (!Boolean.TRUE.equals(done) || activity == null) {
					return;
				}
				retweeted = wanted;
				getArguments().putBoolean(RETWEETED_KEY, retweeted);
				button.setSelected(retweeted);
				Intent result = new Intent();
				// The state goes out as the string form of the boolean, the same form that
				// user_retweet is parsed from on load.
				result.putExtra("USER_RETWEET", String.valueOf(retweeted));
				result.putExtra("feed_entry_id", tweetId);
				activity.setResult(Activity.RESULT_OK, result);
			}

			@Override
			public void handleException(Exception e) {
				Log.d("TwitterItemFragment", "retweet failed: " + e);
			}
		}).execute(wanted ? TwitterRetweetAsyncTask.RetweetAction.Retweet : TwitterRetweetAsyncTask.RetweetAction.RemoveRetweet);
	}
}
