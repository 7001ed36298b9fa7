/*
 * Fills senders in onCreateView, which runs before onActivityCreated, so the first automatic pick
 * can fall back to the first sender. The same list backs both the adapter's rows and the click
 * handler, which keeps the positions aligned. Each pick checks again whether the host layout holds
 * the detail container.
 */
package com.calletro.crossmates.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calletro.crossmates.activities.EventsInboxActivity;
import com.calletro.crossmates.interfaces.CrossmatesNextActivityI;
import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.model.APFeed;
import com.calletro.util.OSUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The senders of the primary inbox: the feed the user follows and the public (narrator) feeds.
 * Picking one shows its messages beside the list when the screen has room for them
 * ("feedDetailedListfragmentContainer"), otherwise in the events inbox screen. The feed given by
 * id, if any, is shown first.
 */
public class CrossmatesSendersListFragment extends Fragment {

	public static final String TIMELINE_ID_KEY = "timelineId";
	/**
	 * Argument naming the feed to show first. An id that resolves to no feed falls back to the
	 * first sender.
	 */
	public static final String FEED_ID_KEY = "feedId";

	/**
	 * Matches the names list given to the adapter: row i shows the name of senders.get(i), so a
	 * click position indexes this list directly.
	 */
	private final List<APFeed> senders = new ArrayList<APFeed>();

	public static CrossmatesSendersListFragment newInstance(String timelineId, String feedId) {
		CrossmatesSendersListFragment fragment = new CrossmatesSendersListFragment();
		Bundle args = new Bundle();
		args.putString(TIMELINE_ID_KEY, timelineId);
		args.putString(FEED_ID_KEY, feedId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Cleared first because onCreateView runs again whenever the view is recreated; without
		// the clear, the feeds would be appended a second time.
		senders.clear();
		for (String id : FeedUtil.getFollowingfeedIdsWithPublicFeeds()) {
			// Null ids and ids that resolve to no feed are skipped. contains() drops repeats as
			// APFeed.equals judges them, so a feed that is both followed and public is listed
			// once.
			APFeed feed = id == null ? null : FeedUtil.getFeedById(id);
			if (feed != null && !senders.contains(feed)) {
				senders.add(feed);
			}
		}
		List<String> names = new ArrayList<String>();
		for (APFeed feed : senders) {
			names.add(feed.getName());
		}
		ListView list = new ListView(getActivity());
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showFeed(senders.get(position));
			}
		});
		return list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs only on a first creation and only when the detail container exists. After
		// recreation the restored detail fragment stays, and on one-pane screens an automatic pick
		// would open a new screen. For example, if FEED_ID_KEY is "f2" and no feed has that id,
		// the first sender is shown; if there are no senders, nothing is shown.
		if (savedInstanceState == null && hasDetailContainer()) {
			String feedId = getArguments() == null ? null : getArguments().getString(FEED_ID_KEY);
			APFeed first = feedId == null ? null : FeedUtil.getFeedById(feedId);
			if (first == null && !senders.isEmpty()) {
				first = senders.get(0);
			}
			if (first != null) {
				showFeed(first);
			}
		}
	}

	private boolean hasDetailContainer() {
		return getActivity().findViewById(OSUtil.getResourceId("feedDetailedListfragmentContainer")) != null;
	}

	private void showFeed(APFeed feed) {
		if (hasDetailContainer()) {
			// commitAllowingStateLoss lets the swap happen even after the host has saved its
			// state, at the cost of the swap being lost if that saved state is restored.
			getFragmentManager().beginTransaction()
					.replace(OSUtil.getResourceId("feedDetailedListfragmentContainer"),
							CrossmatesFeedDetailedListFragment.newInstance(feed))
					.commitAllowingStateLoss();
		} else {
			// A host that implements CrossmatesNextActivityI chooses the inbox class; any other
			// host gets EventsInboxActivity.
			Class<?> next = getActivity() instanceof CrossmatesNextActivityI
					? ((CrossmatesNextActivityI) getActivity()).getNextActivity() : EventsInboxActivity.class;
			EventsInboxActivity.launchActivity(getActivity(), feed, next);
		}
	}
}
