/*
 * Adapts the Akamai VideoPlayerView to the app's player-wrapper interface. init builds the player
 * with the license key from app properties and registers an event listener. It turns analytics on
 * only when the account carries a non-empty analytics XML extension. Playback calls go to the
 * player and, when analyticsEnabled is true, report the same step to the analytics plugin. Times
 * are converted between the player's whole seconds and the milliseconds callers use.
 * PlayerEventsListener takes the player's events and hands them to the registered prepared, error,
 * completion or info listener on the activity's UI thread.
 */
package com.calletro.player.wrappers;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.akamai.android.analytics.AnalyticsPlugin;
import com.akamai.android.analytics.PluginCallBacks;
import com.akamai.media.androidPlayer.IPlayerEventsListener;
import com.akamai.media.androidPlayer.VideoPlayerView;
import com.calletro.model.APChannel;
import com.calletro.model.APProgram;
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.APVideoViewWrapper;

import java.util.HashMap;

import unnamed.DeviceUuidProvider;
import unnamed.AnalyticsCallbacks;
import unnamed.AkamaiCodeMap;

public class AkamaiPlayerWrapper extends PlayerViewWrapper {

	/**
	 * Null unless analyticsEnabled is true; each use below is guarded by that flag.
	 */
	AnalyticsPlugin analytics;
	boolean analyticsEnabled;
	Activity activity;
	public VideoPlayerView playerView;
	/**
	 * Set by the setOn...Listener methods and read from PlayerEventsListener. While a listener is
	 * null, its event is not forwarded.
	 */
	private APVideoViewWrapper.OnCompletionListener completionListener = null;
	private APVideoViewWrapper.OnPreparedListener preparedListener = null;
	private APVideoViewWrapper.OnErrorListener errorListener = null;
	private APVideoViewWrapper.OnInfoListener infoListener = null;
	private PluginCallBacks analyticsCallbacks = new AnalyticsCallbacks(this);

	/**
	 * Looked up with the raw player event type to get the code passed to onError and onInfo.
	 */
	private static final HashMap<Integer, Integer> codeMap = new AkamaiCodeMap();

	public AkamaiPlayerWrapper(Context context) {
		super(context);
	}

	private void initAnalytics() {
		String analytics_xml = ((String) AppData.getAPAccount().getExtension("akamai_analytics_xml"));
		if ((analytics_xml == null) || StringUtil.isEmpty(analytics_xml)) {
			this.analyticsEnabled = false;
		} else {
			AnalyticsPlugin.setViewerId(DeviceUuidProvider.getUUID(this.activity));
			this.analytics = new AnalyticsPlugin(this.activity.getApplicationContext(),analytics_xml);
			this.analyticsEnabled = true;
		}
	}

	protected void init(Context context) {
		// Must be an Activity, because listener callbacks are posted through it to the UI thread.
		this.activity = (Activity) context;

		playerView = new VideoPlayerView(context);
		playerView.setLicense(AppData.getProperty("akamaiLicenseKey"));
		playerView.setEventsListener(new PlayerEventsListener());
		// -1 is MATCH_PARENT, so the player fills its parent in both directions.
		playerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

		boolean adjustTimeStamps = true;
		playerView.setAdjustTimestamps(adjustTimeStamps);

		String analytics_xml = ((String) AppData.getAPAccount().getExtension("akamai_analytics_xml"));
		// With a null or empty extension, analytics is never created and every later analytics
		// call is skipped.
		if ((analytics_xml == null) || StringUtil.isEmpty(analytics_xml)) {
			this.analyticsEnabled = false;
		} else {
			// The viewer id is set before the plugin is constructed.
			AnalyticsPlugin.setViewerId(DeviceUuidProvider.getUUID(this.activity));
			this.analytics = new AnalyticsPlugin(this.activity.getApplicationContext(),analytics_xml);
			this.analyticsEnabled = true;
		}
	}

	public View getPlayerView() {
		return playerView;
	}

	public void start() {
		// Only a paused player is resumed, but analytics is told of a resume either way.
		if (this.playerView.isPaused()) {
			this.playerView.resume();
		}
		if (analyticsEnabled) {
			analytics.handleResume(false);
		}
	}

	public void pause() {
		this.playerView.pause();
		if (analyticsEnabled) {
			analytics.handlePause();
		}
	}

	public void stopPlayback() {
		this.playerView.pause();
		if (analyticsEnabled) {
			analytics.handlePause();
		}
	}


	public boolean isPlaying() {
		// A player that reports playing but is paused counts as not playing.
		return (this.playerView.isPlaying()) && (!this.playerView.isPaused());
	}

	public int getCurrentPosition() {
		// The player reports whole seconds, so for example 75 becomes 75000 ms.
		int currentPositionInSec = this.playerView.getTimePosition();
		return currentPositionInSec * 1000;
	}

	public void seekTo(int msec) {
		// Integer division drops the sub-second part: 75999 ms seeks to 75 s, and analytics gets
		// the same seconds value.
		int toSeconds = msec / 1000;
		this.playerView.seek(toSeconds, 0);
		if (this.analyticsEnabled) {
			this.analytics.handleSeekEnd(toSeconds);
		}
	}

	public int getDuration() {
		int durationInSec = this.playerView.getDuration();
		return durationInSec * 1000;
	}

	public void setOnCompletionListener(APVideoViewWrapper.OnCompletionListener completionListener) {
		this.completionListener = completionListener;
	}

	public void setOnPreparedListener(APVideoViewWrapper.OnPreparedListener l) {
		this.preparedListener = l;
	}

	public void setOnErrorListener(APVideoViewWrapper.OnErrorListener l) {
		this.errorListener = l;
	}

	public void setOnInfoListener(APVideoViewWrapper.OnInfoListener l) {
		this.infoListener = l;
	}

	public void setMediaController(Object controller) {
	}

	public void setVideoURI(Uri uri) {
		this.playerView.playUrl(uri.toString());
		if (analyticsEnabled) {
			// The analytics session is set up before the play is reported, and both come after
			// playUrl has started loading.
			analytics.handleSessionInit(analyticsCallbacks, false);
			analytics.handlePlay();
		}
	}

	public void toggleMediaControllerState() {
	}

	/**
	 * Receives player events, possibly on a non-UI thread, and posts each listener callback to the
	 * UI thread through the activity.
	 */
	public final class PlayerEventsListener implements IPlayerEventsListener {
		private AkamaiPlayerWrapper wrapper = AkamaiPlayerWrapper.this;

		private PlayerEventsListener() {
		}

		public final void onPlayerEvent(int eventType) {

			if (2 == eventType) {
				// The listener is checked before posting and again inside the runnable, because
				// the field can be set to null between the two.
				if (AkamaiPlayerWrapper.this.preparedListener != null) {
					AkamaiPlayerWrapper.this.activity.runOnUiThread(new Runnable() {
						public void run() {

							if (preparedListener != null)
								preparedListener.onPrepared(wrapper);
						}
					});
				}
			} else if (3 == eventType) {
				if (AkamaiPlayerWrapper.this.errorListener != null) {
					AkamaiPlayerWrapper.this.activity.runOnUiThread(new Runnable() {
						public void run() {
							if (errorListener != null) {

								// The mapped code is passed as the error type, and the raw event
								// type as the extra value.
								int errorType = codeMap.get(Integer.valueOf(eventType)).intValue();
								errorListener.onError(wrapper, errorType, eventType);
							}
						}
					});
				}

				// Analytics hears of the error at once on this thread, whether or not an error
				// listener is set.
				if (AkamaiPlayerWrapper.this.analyticsEnabled) {
					AkamaiPlayerWrapper.this.analytics.handleError(String.valueOf(eventType));
				}
			} else if (1 == eventType) {
				if (AkamaiPlayerWrapper.this.completionListener != null) {
					AkamaiPlayerWrapper.this.activity.runOnUiThread(new Runnable() {
						public void run() {
							if (completionListener != null)
								completionListener.onCompletion(wrapper);
						}
					});
				}

				if (AkamaiPlayerWrapper.this.analyticsEnabled) {
					// The completion is reported to analytics with an empty string argument.
					AkamaiPlayerWrapper.this.analytics.handlePlayEnd("");
				}
			} else {
				// Each event type other than 1, 2 and 3 goes to the info listener, mapped through
				// codeMap as errors are.
				if (AkamaiPlayerWrapper.this.infoListener != null) {
					AkamaiPlayerWrapper.this.activity.runOnUiThread(new Runnable() {
						public void run() {

							if (infoListener != null) {
								int akamaiEvent = codeMap.get(Integer.valueOf(eventType)).intValue();

								infoListener.onInfo(wrapper, akamaiEvent, eventType);
							}
						}
					});
				}
			}
		}

		public final void onPlayerExtendedEvent(int permissionLevel, int arg2, int arg3) {
		}
	}

	public boolean handleReload() {
		// Reloading only resumes playback and always reports false.
		start();
		return false;
	}

	public void setVideo(APVodItem apvo) {
		if (this.analyticsEnabled) {
			this.analytics.setData("IDTV", apvo.getStream_url());
			this.analytics.setData("title", apvo.getName());
			this.analytics.setData("os", "Android");
			this.analytics.setData("playerId", OSUtil.getApplicationName());
			this.analytics.setData("device", OSUtil.getDeviceModel());

			// For a channel, the name of its next program is also sent as eventName, but only when
			// a next program exists.
			if (apvo instanceof APChannel) {
				APChannel channel = (APChannel) apvo;
				APProgram program = channel.getNext_program();

				if (program != null) {
					String eventName = program.getName();
					analytics.setData("eventName", eventName);
				}

			}

		}
	}

	public void setLayoutParams(ViewGroup.LayoutParams playerViewParams) {
		// The params go to the inner player view; this wrapper's own params are left unchanged.
		this.playerView.setLayoutParams(playerViewParams);
	}
}
