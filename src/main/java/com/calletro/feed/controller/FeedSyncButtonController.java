/*
 * Singleton that keeps a feed button in step with a feed's episode schedule using two timers.
 * setFeedButton looks up the current and next episode for the shared static feed id. It then fires
 * a broker notification chosen by that state and arms a one-shot timer for the next change. A
 * separate load timer runs LoadTimerTask every 600000 ms, checkStatus requests the account's
 * timelines, and EpisodesListener saves fetched episode data and then recomputes the button.
 */
package com.calletro.feed.controller;

import com.calletro.feed.loader.TimelinesLoader;
import com.calletro.feed.model.APEpisode;
import com.calletro.feed.util.EpisodeUtil;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.Timer;

import unnamed.CheckStatusListener;
import unnamed.FeedButtonTimerTask;
import unnamed.LoadTimerTask;

public class FeedSyncButtonController {

	private static FeedSyncButtonController instance;

	/**
	 * Static, so one value is shared by every caller and read by setFeedButton and
	 * EpisodesListener. It stays null until setFeedId is called.
	 */
	private static String feedId = null;

	private Timer loadTimer;
	private Timer feedButtonTimer;

	private FeedSyncButtonController() {

	}

	public static String getFeedId() {
		return feedId;
	}

	public static void setFeedId(String newFeedId) {
		feedId = newFeedId;
	}

	private void cancelLoadTimer() {

		if (loadTimer != null) {
			loadTimer.cancel();
		}

		loadTimer = null;

	}

	private void cancelFeedButtonTimer() {

		if (feedButtonTimer != null) {
			feedButtonTimer.cancel();
		}

		feedButtonTimer = null;
	}

	public static synchronized FeedSyncButtonController getInstance() {

		if (instance == null) {
			instance = new FeedSyncButtonController();
		}

		return instance;
	}

	/**
	 * The result reaches the caller through CheckStatusListener, which also holds this controller.
	 */
	public void checkStatus(AsyncTaskListener<String> listener) {
		TimelinesLoader loader = new TimelinesLoader(AppData.getProperty("crossDomainAccountsId"), new CheckStatusListener(this, listener));
		loader.load();
	}

	public void setFeedButton() {
		APEpisode ep = EpisodeUtil.getCurrentEpisode(feedId);
		APEpisode nextEp = EpisodeUtil.getNextEpisode(feedId);

		long timeDelta = 0;

		// A current episode takes priority over the next one when both exist.
		if (ep != null) { // Currently on air

			APMessageBroker.getInstance().fireNotificationsByType(268435488, null);

			// Episode times are converted from seconds to milliseconds before being compared with
			// the clock.
			timeDelta = ep.getEndsInMilli() - System.currentTimeMillis();

		} else if (nextEp != null) { // Currently off air

			timeDelta = nextEp.getStartsInMilli() - System.currentTimeMillis();

			APMessageBroker.getInstance().fireNotificationsByType(268435498, null);

		} else { // No episodes left

			APMessageBroker.getInstance().fireNotificationsByType(268435498, null);

		}

		// The old timer is cancelled first, because startFeedButtonTimer does nothing while a
		// timer exists.
		cancelFeedButtonTimer();
		// A non-positive delta falls back to 1800000 ms, including the no-episodes case where it
		// stays 0. An episode ending 90 s from now arms the timer for 90000 ms.
		startFeedButtonTimer(timeDelta > 0 ? timeDelta : 1800000);
	}

	public void startFeedButtonTimer(long duration) {

		// Runs FeedButtonTimerTask once after the given delay, and only if no timer is pending.
		if (feedButtonTimer == null) {
			feedButtonTimer = new Timer();
			feedButtonTimer.schedule(new FeedButtonTimerTask(this), duration);
		}

	}

	public void startLoadTimer() {
		if (loadTimer == null) {
			loadTimer = new Timer();
			loadTimer.schedule(new LoadTimerTask(this), 0, 600000);
		}
	}

	/**
	 * Cancels both timers and clears both fields so that each can be started again.
	 */
	public void stopAllTimers() {
		if (loadTimer != null) {
			loadTimer.cancel();
		}

		loadTimer = null;
		
		cancelFeedButtonTimer();
	}

	public final class EpisodesListener implements AsyncTaskListener<String> {

		/**
		 * Saving happens before setFeedButton, so the episode lookups run after the new list is
		 * stored under the current feed id.
		 */
		private void saveEpisodesAndRefresh(String eps) {

			EpisodeUtil.saveEpisodesList(getFeedId(), eps);
			setFeedButton();

		}

		@Override
		public final void handleException(Exception e) {

		}

		@Override
		public final void onTaskComplete(String eps) {
			saveEpisodesAndRefresh(eps);
		}

		@Override
		public final void onTaskStart() {
		}

	}

}
