/*
 * Wraps the Akamai player, held inside a VideoPlayerContainer, behind the app's player-wrapper
 * interface. init creates the container, sets its mode, takes the VideoPlayerView out of it, and
 * gives that player the license key and an event listener. getPlayerView returns the container,
 * and setLayoutParams resizes the container, so the container is the view that goes into a layout
 * while playback calls go to the inner player. The analytics plugin is built only when the
 * account's analytics XML extension is non-empty, and each analytics call first checks
 * analyticsEnabled. PlayerEventsListener logs each event and passes it to the matching listener on
 * the activity's UI thread.
 */
package com.calletro.player.wrappers;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.akamai.android.analytics.AnalyticsPlugin;
import com.akamai.android.analytics.PluginCallBacks;
import com.akamai.media.IPlayerEventsListener;
import com.akamai.media.VideoPlayerContainer;
import com.akamai.media.VideoPlayerView;
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.APVideoViewWrapper;

import java.util.HashMap;

import unnamed.DeviceUuidProvider;
import unnamed.AkamaiCodeMapNew;
import unnamed.AnalyticsCallbacksNew;

@SuppressWarnings({ "rawtypes" })
public class AkamaiPlayerWrapperNew extends PlayerViewWrapper {

	
	public static final String TAG = AkamaiPlayerWrapperNew.class
			.getSimpleName();
	
	// Null unless analyticsEnabled is true; each use below checks that flag first.
	AnalyticsPlugin analytics;
	boolean analyticsEnabled;
	Activity activity;
	public VideoPlayerView playerView;
	// Set by the setOn...Listener methods and read from PlayerEventsListener. While a listener is
	// null, its event is not forwarded.
	private APVideoViewWrapper.OnCompletionListener completionListener = null;

	private APVideoViewWrapper.OnPreparedListener preparedListener = null;
	private APVideoViewWrapper.OnErrorListener errorListener = null;
	private APVideoViewWrapper.OnInfoListener infoListener = null;
	private PluginCallBacks analyticsCallbacks = new AnalyticsCallbacksNew(this);
	private VideoPlayerContainer playerContainer;

	// Looked up with the raw player event type to get the code passed to onError and onInfo.
	private static final HashMap<Integer, Integer> codeMap = new AkamaiCodeMapNew();

	public AkamaiPlayerWrapperNew(Context context) {
		super(context);
	}

	private void initAnalytics() {
		String analytics_xml = ((String) AppData.getAPAccount().getExtension("akamai_analytics_xml"));
		if ((analytics_xml == null) || StringUtil.isEmpty(analytics_xml)) {
			this.analyticsEnabled = false;
		} else {
			this.analytics = new AnalyticsPlugin(this.activity.getApplicationContext(),analytics_xml);
			this.analyticsEnabled = true;
		}
	}

	protected void init(Context context) {
		// Must be an Activity, because listener callbacks are posted through it to the UI thread.
		this.activity = (Activity) context;

		playerContainer = new VideoPlayerContainer(context);
		// -1 is MATCH_PARENT, so the container fills its parent in both directions.
		playerContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		playerContainer.setMode(10);
		// The player comes from the container, so the container has to exist before any player
		// call below.
		playerView = playerContainer.getVideoPlayer();

		playerView.setLicense(AppData.getProperty("akamaiLicenseKey"));
		playerView.setEventsListener(new PlayerEventsListener());

		boolean adjustTimeStamps = true;
		playerView.setAdjustTimestamps(adjustTimeStamps);

		String analytics_xml = ((String) AppData.getAPAccount().getExtension("akamai_analytics_xml"));
		// With a null or empty extension, analytics is never created and every later analytics
		// call is skipped.
		if ((analytics_xml == null) || StringUtil.isEmpty(analytics_xml)) {
			this.analyticsEnabled = false;
		} else {
			this.analytics = new AnalyticsPlugin(this.activity.getApplicationContext(),analytics_xml);
			this.analyticsEnabled = true;
		}
	}

	public View getPlayerView() {
		return playerContainer;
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
		// The player reports whole seconds, so for example 42 becomes 42000 ms.
		int currentPositionInSec = this.playerView.getTimePosition();
		return currentPositionInSec * 1000;
	}

	public void seekTo(int msec) {
		// Integer division drops the sub-second part: 42999 ms seeks to 42 s, and analytics gets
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

	// Receives player events, possibly on a non-UI thread, and posts each listener callback to the
	// UI thread through the activity.
	public final class PlayerEventsListener implements IPlayerEventsListener {
		private AkamaiPlayerWrapperNew wrapper = AkamaiPlayerWrapperNew.this;

		private PlayerEventsListener() {
		}

		public final void onPlayerEvent(int eventType) {
			// Every event is logged before it is dispatched, including ones no listener will
			// receive.
			Log.d("AkamaiEventListener", "onPlayerEvent " + eventType);
			if (2 == eventType) {
				Log.d("AkamaiEventListener", "PLAYER_EVENT_TYPE_START_PLAYING");
				// The listener is checked before posting and again inside the runnable, because
				// the field can be set to null between the two.
				if (AkamaiPlayerWrapperNew.this.preparedListener != null) {
					AkamaiPlayerWrapperNew.this.activity.runOnUiThread(new Runnable() {
						public void run() {

							if (preparedListener != null)
								preparedListener.onPrepared(wrapper);
						}
					});
				}

						
			} else if (3 == eventType) {
				Log.d("AkamaiEventListener", "PLAYER_EVENT_TYPE_ERROR");
				if (AkamaiPlayerWrapperNew.this.errorListener != null) {
					AkamaiPlayerWrapperNew.this.activity.runOnUiThread(new Runnable() {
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
				if (AkamaiPlayerWrapperNew.this.analyticsEnabled) {
					AkamaiPlayerWrapperNew.this.analytics.handleError(String.valueOf(eventType));
				}
			} else if (1 == eventType) {
				Log.d("AkamaiEventListener", "PLAYER_EVENT_TYPE_FINISHED");
				if (AkamaiPlayerWrapperNew.this.completionListener != null) {
					AkamaiPlayerWrapperNew.this.activity.runOnUiThread(new Runnable() {
						public void run() {
							if (completionListener != null)
								completionListener.onCompletion(wrapper);
						}
					});
				}

				if (AkamaiPlayerWrapperNew.this.analyticsEnabled) {
					// The finish is reported to analytics with an empty string argument.
					AkamaiPlayerWrapperNew.this.analytics.handlePlayEnd("");
				}
			} else {
				// Each event type other than 1, 2 and 3 goes to the info listener, mapped through
				// codeMap as errors are; these are logged only when an info listener is set.
				if (AkamaiPlayerWrapperNew.this.infoListener != null) {
					Log.d("AkamaiEventListener", "Other " + eventType);
					AkamaiPlayerWrapperNew.this.activity.runOnUiThread(new Runnable() {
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
			// These fields describe the video for the analytics session and are sent only when
			// analytics is on.
			this.analytics.setData("IDTV", apvo.getStream_url());
			this.analytics.setData("title", apvo.getName());
			this.analytics.setData("IDGalaxy", apvo.getExternal_id());
			// The device UUID is sent as the viewerId field with each video's data.
			this.analytics.setData("viewerId", DeviceUuidProvider.getUUID(this.activity));
			this.analytics.setData("device", "Android");
			this.analytics.setData("playerId", OSUtil.getApplicationName());
		}
	}

	public void setLayoutParams(ViewGroup.LayoutParams playerViewParams) {
		// The params go to the container, the view returned by getPlayerView; this wrapper's own
		// params are left unchanged.
		this.playerContainer.setLayoutParams(playerViewParams);
	}
}
