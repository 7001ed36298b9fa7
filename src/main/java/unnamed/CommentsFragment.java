/*
 * Shows a Facebook post's message as a list header, with a button under it that opens the comment
 * screen for a result, and fills the list below with that post's comments loaded in the
 * background. newInstance stores the post and episode as Gson JSON, along with the page id, in the
 * arguments; onActivityCreated reads them back, builds both headers and the adapter, then starts
 * the loader. The adapter is backed directly by the comments list, so both the loader callback and
 * clearComments change that list and then notify the adapter.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calletro.activities.PostOnFeedActivity;
import com.calletro.feed.model.APEpisode;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.loader.APFBCommentsLoader;
import com.calletro.util.facebook.model.opengraph.json.FBComment;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.facebook.model.opengraph.json.FBPost;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FBComments;
import com.google.gson.Gson;

import java.util.ArrayList;

/** A Facebook post with its comments; the button under the post opens the comment screen. */
public class CommentsFragment extends ListFragment {

	private static final String POST_KEY = "post";
	private static final String PAGE_KEY = "facebook_page_id";
	private static final String EPISODE_KEY = "episode";
	/** Request code with which FeedItemActivity reloads the comments after a comment. */
	private static final int COMMENT_REQUEST_CODE = 1;

	/**
	 * Backing list of the adapter; each entry is one display line such as "Name: message".
	 */
	private final ArrayList<String> comments = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	/**
	 * The post and episode travel as JSON strings in the Bundle; onActivityCreated decodes them
	 * with the same classes, so both sides must use matching types.
	 */
	public static CommentsFragment newInstance(FBPost post, String fbPageId, APEpisode episode) {
		Bundle args = new Bundle();
		args.putString(POST_KEY, new Gson().toJson(post));
		args.putString(PAGE_KEY, fbPageId);
		args.putString(EPISODE_KEY, new Gson().toJson(episode));
		CommentsFragment fragment = new CommentsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/** Empties the comment list (the activity then shows a fresh one). */
	public void clearComments() {
		comments.clear();
		// The adapter is null before onActivityCreated, so an earlier clear only empties the list,
		// which the adapter sees once it is built.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final Gson gson = new Gson();
		final FBPost post = gson.fromJson(getArguments().getString(POST_KEY), FBPost.class);
		final String pageId = getArguments().getString(PAGE_KEY);
		final APEpisode episode = gson.fromJson(getArguments().getString(EPISODE_KEY), APEpisode.class);

		TextView message = new TextView(getActivity());
		message.setText(post != null ? post.getMessage() : null);
		// ListView on older Android versions accepts header views only before an adapter is set,
		// which is why both headers come before setListAdapter; false makes the message row
		// unselectable.
		getListView().addHeaderView(message, null, false);
		Button comment = new Button(getActivity());
		comment.setText(OSUtil.getStringResourceIdentifier("write_a_comment_hint"));
		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PostOnFeedActivity.launchActivityForResult(getActivity(), pageId, post, COMMENT_REQUEST_CODE, null, episode);
			}
		});
		getListView().addHeaderView(comment);

		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, comments);
		setListAdapter(adapter);
		// Without a post or post id there is nothing to load, so the list keeps only its two
		// headers.
		if (post == null || post.getPost_id() == null) {
			return;
		}
		new APFBCommentsLoader(post.getPost_id(), new AsyncTaskListener<FBModel>() {
			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskComplete(FBModel model) {
				// Any other model type or a null data list leaves the list unchanged. For example,
				// a comment from "Ann" with message "Hi" becomes "Ann: Hi", one without a sender
				// is just "Hi", and one with no message falls back to its text.
				if (model instanceof FBComments && ((FBComments) model).getData() != null) {
					for (FBComment item : ((FBComments) model).getData()) {
						String author = item.getFrom() != null ? item.getFrom().getName() + ": " : "";
						comments.add(author + (item.getMessage() != null ? item.getMessage() : item.getText()));
					}
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void handleException(Exception e) {
				// A failed load is only logged; the list keeps whatever it already held.
				Log.d("CommentsFragment", "comments not loaded: " + e);
			}
		}).execute();
	}
}
