/*
 * Shows one tab per hashtag for an episode. launchActivity serializes the hashtag list to a JSON
 * extra; onCreate parses it into hashTags and the pager adapter makes a HashtagFragment for each
 * entry, with a TabPageIndicator showing the tags as titles. The activity registers with
 * APMessageBroker for the feed notification event in onCreate, removes itself in onDestroy, and
 * adds each event's new-entry count to the number in the notification circle. Tapping the circle
 * or the back button finishes the screen.
 */
package com.calletro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.util.OSUtil;
import com.calletro.util.SerializationUtil;
import com.calletro.util.StringUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

import unnamed.FeedListFragment;
import unnamed.HashtagFragment;
import unnamed.HashtagPageChangeListener;

public class CombinedFeedTwitterActivity extends APBaseFragmentActivity implements IAPBrokerListener {

	public static final String HASH_TAGS = "hash_tags";

	public static final String EPISODE_NAME = "episode_name";
	/**
	 * Replaced in onCreate by the parsed list; the adapter reads this field directly, so it must
	 * be set before the adapter is attached.
	 */
	public ArrayList<String> hashTags = new ArrayList<String>();

	/** The notificaition circle like the one in android, but own implemetation */
	private TextView notificationCircle;
	
	/** A pager to put fragments inside **/
	private ViewPager pager;

	/** The adapter of the pager **/
	private HashtagsPagerAdapter pagerAdapter;

	/** The indicator of the pages **/
	private TabPageIndicator tabIndicator;

	public CombinedFeedTwitterActivity() {
	}

	/**
	 * Started without a result request, so this screen returns nothing to its caller.
	 */
	public static void launchActivity(Context context, ArrayList<String> hashTags, String episodeName) {
		Intent intent = new Intent(context, APDynamicConfiguration.getFeedTwitterClass());
		intent.putExtra(HASH_TAGS, SerializationUtil.listToJson(hashTags, String.class));
		intent.putExtra(EPISODE_NAME, episodeName);
		context.startActivity(intent);
	}

	/**
	 * Adapter that bind the fragments
	 */
	final class HashtagsPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The outer activity, so the adapter always reads the current hashTags field.
		 */
		private CombinedFeedTwitterActivity activity;

		public HashtagsPagerAdapter(FragmentManager fm) {
			super(fm);
			activity = CombinedFeedTwitterActivity.this;

		}

		@Override
		public int getCount() {
			// A null list yields zero pages instead of failing.
			return activity.hashTags != null ? activity.hashTags.size() : 0;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only for positions whose fragment is not already
			// held by the fragment manager.
			return HashtagFragment.newInstance(activity.hashTags.get(position));
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the list: with 3 tags, position 4 maps to index 1.
			return activity.hashTags.get(position % activity.hashTags.size());
		}
	}

	/**
	 * Adds the event's new-entry count to the number already shown. If the circle text is not a
	 * number, for example empty on the first event, the count starts fresh: text "3" plus 2 new
	 * entries shows "5".
	 */
	@Override
	public void onBrokerEventOccurred(Integer what, Object data) {
		// 268435499 is the feed notification event
		if (what.intValue() == 268435499) {
			notificationCircle.setVisibility(View.VISIBLE);
			FeedListFragment.FeedEntryEvent e = (FeedListFragment.FeedEntryEvent) data;
			int tempCounter = e.newEntriesCount;

			if (StringUtil.isANumber(((String) notificationCircle.getText()))) {
				int counter = Integer.valueOf((String) notificationCircle.getText());
				tempCounter = counter + e.newEntriesCount;
			}
			notificationCircle.setText(String.valueOf(tempCounter));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(OSUtil.getLayoutResourceIdentifier("combined_feed_twitter_layout"));
		// Registered here and removed in onDestroy, so the broker stops calling this activity once
		// it is destroyed.
		APMessageBroker.getInstance().addListener(268435499, this);

		notificationCircle = (TextView) findViewById(OSUtil.getResourceId("feed_notification_circle"));
		pager = (ViewPager) findViewById(OSUtil.getResourceId("twitter_pager"));

		TextView nameTv = (TextView) findViewById(OSUtil.getResourceId("feed_name"));
		nameTv.setText(getIntent().getStringExtra(EPISODE_NAME));

		// The notification circle closes the screen, just like the back button.
		notificationCircle.setOnClickListener(new CloseClickListener(this));
		findViewById(OSUtil.getResourceId("back_button")).setOnClickListener(
				new CloseClickListener(this));

		hashTags = (ArrayList<String>) SerializationUtil.listFromJson
				(getIntent().getStringExtra(HASH_TAGS), String.class);
		pagerAdapter = new HashtagsPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		tabIndicator = (TabPageIndicator) findViewById(OSUtil
				.getResourceId("hashtags_tabs"));

		// The listener is set on the indicator, which forwards page changes once it is bound to
		// the pager.
		tabIndicator.setOnPageChangeListener(new HashtagPageChangeListener(
				this));
		tabIndicator.setViewPager(pager);
	}

	@Override
	protected void onDestroy() {
		APMessageBroker.getInstance().removeListener(268435499, this);
		super.onDestroy();
	}

	/**
	 * Simple close click listener;
	 * 
	 */
	static final class CloseClickListener implements View.OnClickListener {

		/**
		 * Must be an Activity, because onClick casts it in order to finish it.
		 */
		private Context context;

		public CloseClickListener(Context c) {
			this.context = c;
		}

		@Override
		public final void onClick(View view) {
			((Activity) this.context).finish();
		}

	}

}
