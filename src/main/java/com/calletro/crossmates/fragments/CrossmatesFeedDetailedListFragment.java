/*
 * Shows the entries of one feed in a list, with the feed passed in as JSON through the fragment
 * arguments. Creating the view builds a FeedEntriesPresenter for the feed id and asks it to load.
 * onDataLoaded receives an adapter and a row count, installs the adapter when the count grows,
 * reports the increase through the message broker and scrolls to the end. A Timer runs a refresh
 * task every minute, and broker events requery the current cursor.
 */
package com.calletro.crossmates.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.feed.model.APFeed;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.util.OSUtil;
import com.calletro.util.TextUtil;
import com.google.gson.Gson;

import java.util.Timer;

import proguard.annotation.Keep;

import unnamed.FeedEntriesPresenter;
import unnamed.FeedHeaderClickListener;
import unnamed.ReplaceFeedClickListener;
import unnamed.FeedRefreshTimerTask;

@Keep
public class CrossmatesFeedDetailedListFragment extends Fragment implements IAPBrokerListener {

    private static final String logTag = "CrossmatesFeedDetailedListFragment";

    /**
     * Replaced only when the row count grows; it may already be set when onCreateView runs again
     * on the same instance.
     */
    private CursorAdapter cursorAdapter;
    private boolean loading;
    private boolean firstLoad = true;
    public FeedEntriesPresenter feedPresenter;
    private ListView listView;
    /**
     * Rows already shown, used as the base for the new-row count sent to the broker.
     */
    private int loadedCount = 0;
    private Timer refreshTimer;

    private void startRefreshTimer() {
        // never leave a previous timer running
        stopRefreshTimer();
        refreshTimer = new Timer();
        // Runs the refresh task immediately and then every 60000 ms, once a minute.
        refreshTimer.schedule(new FeedRefreshTimerTask(this), 0, 60000);
    }

    private void setCursorAdapter(CursorAdapter cursorAdapter) {
        this.cursorAdapter = cursorAdapter;
        listView.setAdapter(this.cursorAdapter);
    }

    private void stopRefreshTimer(){
        if (refreshTimer != null) {
            try {
                // Any error from cancelling is swallowed, so stopping never throws out of onStop
                // or startRefreshTimer.
                refreshTimer.cancel();
            } catch (Throwable ignored){}
        }
    }

    private void scrollToBottom(){
        // Passes the item count as the position, one past the last index, to move the list to its
        // end.
        listView.setSelection(listView.getAdapter().getCount());
    }

    private void requeryCursor() {
        if (cursorAdapter != null) {
            cursorAdapter.getCursor().requery();
            cursorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The feed travels as JSON in the arguments so onCreateView can rebuild it; a fragment made
     * without this factory has no feed argument.
     */
    public static CrossmatesFeedDetailedListFragment newInstance(APFeed feed){
        CrossmatesFeedDetailedListFragment fragment = new CrossmatesFeedDetailedListFragment();
        Bundle args = new Bundle();
        args.putString("feed", new Gson().toJson(feed));
        fragment.setArguments(args);
        return fragment;
    }

    public final void onDataLoaded(CursorAdapter adapter, int count){
        Log.d(logTag, "onDataLoaded");
        // With 5 rows shown and a count of 8, the broker gets 3, the new adapter is installed and
        // loadedCount becomes 8; a later count of 8 or less keeps the current adapter.
        if (count > loadedCount){
            APMessageBroker.getInstance().fireNotificationsByType(268435499, count - loadedCount);
            setCursorAdapter(adapter);
            scrollToBottom();
            loadedCount = count;
        }
        // isAdded guards getActivity, which returns null once the fragment is detached.
        if (isAdded()) getActivity().findViewById(OSUtil.getResourceId("progress_bar")).setVisibility(View.GONE);
        // The first load starts the refresh cycle and, once an adapter is set, scrolls to the end
        // even when no new rows arrived.
        if (firstLoad) {
            firstLoad = false;
            startRefreshTimer();
            if (null != cursorAdapter)
                scrollToBottom();
        }
    }

    @Override
    public void onBrokerEventOccurred(Integer arg0, Object arg1) {
        // The event type and payload are ignored; any event requeries the current cursor and
        // scrolls to the end.
        requeryCursor();
        if (null != cursorAdapter)
            scrollToBottom();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = (View) inflater.inflate(OSUtil.getLayoutResourceIdentifier("crossmates_detailed_inbox_list"), container, false);

        listView = (ListView) rootView.findViewById(OSUtil.getResourceId("inbox_list"));
        // A non-null adapter means data was loaded before this view existed, so it is reattached
        // and its cursor requeried instead of waiting for a new load.
        if (cursorAdapter != null){
            listView.setAdapter(cursorAdapter);
            listView.setScrollingCacheEnabled(false);
            listView.setClickable(false);
            cursorAdapter.getCursor().requery();
            cursorAdapter.notifyDataSetChanged();
        }
        String serialized = getArguments().getString("feed");
        APFeed feed = new Gson().fromJson(serialized, APFeed.class);
        TextView feedName = (TextView) rootView.findViewById(OSUtil.getResourceId("feed_name"));
        TextUtil.setRobotoTypeFace(feedName, TextUtil.TextType.BOLD);

        ViewGroup feedInfoContainer = (ViewGroup) rootView.findViewById(OSUtil.getResourceId("feed_info_container"));
        ViewGroup replaceFeedContainer = (ViewGroup) rootView.findViewById(OSUtil.getResourceId("replace_feed_container"));

        feedInfoContainer.setOnClickListener(new FeedHeaderClickListener(this, feed));
        replaceFeedContainer.setOnClickListener(new ReplaceFeedClickListener(this));
        feedName.setText(feed.getName());
        feedPresenter = new FeedEntriesPresenter(this, feed.getId());
        feedPresenter.loadEntries(false);
        return rootView;
    }

    @Override
    public void onStart() {
        // Restarts the one-minute refresh cycle each time the fragment becomes visible; onStop
        // cancels it.
        startRefreshTimer();
        super.onStart();
    }

    @Override
    public void onStop() {
        stopRefreshTimer();
        super.onStop();
    }
}
