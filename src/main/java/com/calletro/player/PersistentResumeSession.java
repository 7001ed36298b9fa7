/*
 * Keeps a resume position for each video item in a local database. getInstance rebinds one shared
 * session to a video view and an item, then loads any saved position. startTracking writes the
 * view's current position every five seconds after a ten-second delay, and removeEntry deletes the
 * item's record. Each database access opens and closes its own handler, and all of this work is
 * skipped when the disablePlayerResume property is set.
 */
package com.calletro.player;

import android.database.Cursor;
import android.util.Log;

import com.calletro.app.CustomApplication;
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.database.APVodItemDBHandler;
import com.calletro.util.ui.APVideoViewWrapper;

import java.util.Timer;
import java.util.TimerTask;

public class PersistentResumeSession {

	private static final String TAG = PersistentResumeSession.class.getSimpleName();
	private static PersistentResumeSession instance;
	APVideoViewWrapper videoView;

	private boolean hasSavedPosition = false;
	private int lastPosition = 0;
	private APVodItem vodItem;
	private boolean disabled = false;
	private Timer trackingTimer;

	private PersistentResumeSession() {
	}

	/**
	 * Synchronized so that concurrent callers share one instance. Each call replaces the view and
	 * the item and reloads, so a session held by an earlier caller now points at the new item.
	 */
	public synchronized static PersistentResumeSession getInstance(APVideoViewWrapper videoView, APVodItem vodItem) {
		if (instance == null) {
			instance = new PersistentResumeSession();
		}
		instance.videoView = videoView;
		instance.vodItem = vodItem;

		instance.loadSession();
		return instance;
	}

	private void loadSession() {
		// The flag is read again on every getInstance, so a change to the property takes effect at
		// the next bind.
		disabled = AppData.getBooleanProperty("disablePlayerResume");
		if (!disabled) {
			APVodItemDBHandler handler = null;
			try {
				handler = APVodItemDBHandler.init(CustomApplication.getAppContext());

				Cursor cursor = handler.get(vodItem.getId());
				// When there is no row, nothing has been saved yet, so updateLastPosition will
				// insert rather than update.
				if (cursor.moveToFirst()) {
					// Column 2 of the first row holds the saved position; it is read as a long and
					// narrowed to int.
					lastPosition = (int) cursor.getLong(2);
					hasSavedPosition = true;

				} else {
					lastPosition = 0;
					hasSavedPosition = false;
				}
				cursor.close();
			} catch (Throwable t) {
				// Failures are only logged. lastPosition and hasSavedPosition then keep their
				// values from any earlier load on this shared instance.
				Log.d(TAG, "Failed to init session: " + t.getMessage());
			} finally {
				if (handler != null) {
					handler.close();
				}
			}
		}
	}

	/**
	 * Clears only the static reference and does not cancel a running tracking timer; stopTracking
	 * has to be called separately for that.
	 */
	public void dispose() {
		instance = null;
	}

	public int getLastPosition() {
		return lastPosition;
	}

	public void removeEntry() {
		if (!disabled) {
			APVodItemDBHandler handler = null;
			try {
				handler = APVodItemDBHandler.init(CustomApplication.getAppContext());
				handler.delete(vodItem.getId());
				handler.close();
			} catch (Throwable t) {
				Log.d(TAG, "Failed to remove entry: " + t.getMessage());
			} finally {
				if (handler != null) {
					handler.close();
				}
			}
		}
	}

	public void startTracking() {
		if (!disabled) {
			stopTracking();
			trackingTimer = new Timer();
			TrackingTask trackingTask = new TrackingTask(this);
			// The first write happens after 10 000 ms and then every 5 000 ms. stopTracking runs
			// first, so only one timer is active at a time.
			trackingTimer.schedule(trackingTask, 10 * 1000, 5 * 1000);
		}
	}

	/**
	 * cancel() leaves the reference in place, and a cancelled Timer cannot be scheduled again,
	 * which is why startTracking always creates a new one.
	 */
	public void stopTracking() {
		if (trackingTimer != null) {
			trackingTimer.cancel();
		}
	}

	public void updateLastPosition(int position) {
		if (!disabled) {
			APVodItemDBHandler handler = null;
			try {
				handler = APVodItemDBHandler.init(CustomApplication.getAppContext());
				// After the first successful insert, later ticks update the same row instead of
				// inserting another.
				if (hasSavedPosition) {
					handler.update(vodItem.getId(), position);
				} else {
					// A null duration is stored as 0. A duration that is not numeric throws, the
					// exception is caught below, and nothing is stored.
					int rowPos = (int) handler.insert(vodItem.getId(), vodItem.getTitle(), vodItem.getDuration() == null ? 0 : Integer.parseInt( vodItem.getDuration()), position);
					if (rowPos >= 0) {
						hasSavedPosition = true;
					}
				}

				// Reached only when the write did not throw, so a failed write leaves the previous
				// lastPosition in place.
				lastPosition = position;
			} catch (Throwable t) {
				Log.d(TAG, "Failed to update: " + t.getMessage());
			} finally {
				if (handler != null) {
					handler.close();
				}
			}
		}
	}

	final class TrackingTask extends TimerTask {

		private PersistentResumeSession session;

		private TrackingTask(PersistentResumeSession session) {
			this.session = session;
		}

		@Override
		final public void run() {
			try {
				session.updateLastPosition(session.videoView.getCurrentPosition());
			} catch (IllegalStateException e) {

			}
		}
	}

}
