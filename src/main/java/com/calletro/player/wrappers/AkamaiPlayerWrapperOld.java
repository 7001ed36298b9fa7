/*
 * Adapts an Akamai VideoPlayerView to the PlayerView contract. It converts millisecond positions
 * to the player's whole seconds and mirrors playback calls to an optional AnalyticsPlugin. init
 * runs from the base constructor, builds the view and decides once whether analytics is on; every
 * later method checks analyticsEnabled before touching the plugin. Player events arrive at the
 * inner AkamaiPlayerEventsListener, which maps event codes onto the listeners stored by the
 * setters and posts them to the UI thread.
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
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.APVideoViewWrapper;

import java.util.HashMap;

import unnamed.AkamaiCompletionRunnable;
import unnamed.AkamaiErrorCodeMap;
import unnamed.AkamaiErrorRunnable;
import unnamed.AkamaiInfoRunnable;
import unnamed.AkamaiPluginCallBacks;
import unnamed.AkamaiPreparedRunnable;
import unnamed.DeviceUuidProvider;

public class AkamaiPlayerWrapperOld extends PlayerViewWrapper{

    /**
     * Set in init, which the base constructor calls before this class's field initializers run;
     * giving this field, playerView, analytics or analyticsEnabled an initializer would overwrite
     * what init stored.
     */
    Activity activity;
	
	public VideoPlayerView playerView;
	
	private static final HashMap<Integer, Integer> errorCodeMap = new AkamaiErrorCodeMap();
	
	private APVideoViewWrapper.OnCompletionListener completionListener = null;
	private APVideoViewWrapper.OnPreparedListener preparedListener = null;
	private APVideoViewWrapper.OnErrorListener errorListener = null;
	private APVideoViewWrapper.OnInfoListener infoListener = null;
	
	AnalyticsPlugin analytics;
	boolean analyticsEnabled;
	
	/**
	 * Created after init has run, since field initializers execute once the base constructor
	 * returns; handed to the plugin at each session start in setVideoURI.
	 */
	private PluginCallBacks pluginCallBacks = new AkamaiPluginCallBacks(this);
	
    public AkamaiPlayerWrapperOld(Context context) {
		super(context);
	}	
	/**
	 * Initializes the player wrapper and the optional analytics plugin.
	 * 
	 * @param context
	 */
	protected void init(Context context) {
		// The context must be an Activity or this cast throws ClassCastException; the activity is
		// later used to post listener callbacks with runOnUiThread.
		activity = (Activity) context;
		
		playerView = new VideoPlayerView(context);
		// Set the licence key
		playerView.setLicense(AppData.getProperty("akamaiLicenseKey"));
		
		// Set an events listener
		playerView.setEventsListener(new AkamaiPlayerEventsListener());
		
		// Set desired layout
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		playerView.setLayoutParams(params);
		
		playerView.setAdjustTimestamps(true);
		// set the analytics support
		 String analyticsXmlPath = (String)AppData.getAPAccount().getExtension("akamai_analytics_xml");
		
		// Analytics is enabled only when the account extension is a non-empty string; nothing else
		// changes the flag, so a missing value leaves analytics off for the wrapper's lifetime.
		if (analyticsXmlPath != null && !StringUtil.isEmpty(analyticsXmlPath)) {
			analytics = new AnalyticsPlugin(activity.getApplicationContext(), analyticsXmlPath);
			analyticsEnabled = true;
		} else {
			analyticsEnabled = false;
		}
	}

	@Override
	public void setVideoURI(Uri uri) {
		// Playback starts at once from the URL; with analytics on, a new plugin session is opened
		// and a play is reported right after.
		playerView.playUrl(uri.toString());
		
		if (analyticsEnabled) {
			analytics.handleSessionInit(pluginCallBacks, false);
			analytics.handlePlay();
		}
	}
	
	@Override
	public void setMediaController(Object controller) {
	}
	
	@Override
	public void stopPlayback() {
		// Analytics records a stop as a pause, not as the end of playback.
		playerView.stop();
		
		if (analyticsEnabled) {
			analytics.handlePause();
		}
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) { 
		playerView.setLayoutParams(params);
	}
	
	@Override
	public boolean isPlaying() {
		return playerView.isPlaying() && !playerView.isPaused();
	}

	@Override
	public void toggleMediaControllerState() {
	}
	
	@Override
	public boolean handleReload() {
		 // Reload only resumes a paused player through start, and always reports false.
		 start();
		 return false;
	}
	
	@Override
	public void setOnErrorListener(APVideoViewWrapper.OnErrorListener listener) {
		errorListener = listener;
	}
	
	@Override
	public void setOnPreparedListener(APVideoViewWrapper.OnPreparedListener listener) {
		preparedListener = listener;
	}
	
	@Override
	public void setOnCompletionListener(APVideoViewWrapper.OnCompletionListener listener) {
		completionListener = listener;
	}
	
	@Override
	public void setOnInfoListener(APVideoViewWrapper.OnInfoListener listener) {
		infoListener = listener;
	}
	
	@Override
	public void start() {
		// Only a paused player is resumed; playback itself begins in setVideoURI, so start on a
		// playing player makes no player call, yet analytics still gets a resume report.
		if (playerView.isPaused()) {
			playerView.resume();
		}

		if (analyticsEnabled) {
			analytics.handleResume(false);
		}
	}
	
	@Override
	public void pause() {
		playerView.pause();
		
		if (analyticsEnabled) {
			analytics.handlePause();
		}
	}
	
	@Override
	public void seekTo(int i) {
		// Integer division turns milliseconds into whole seconds, so seekTo(12345) seeks to second
		// 12 and drops 345 ms; analytics receives the same second value.
		int pos = i / 1000;
		
		playerView.seek(pos, 0);
		
		if (analyticsEnabled) {
			analytics.handleSeekEnd(pos);
		}
	}
	
	@Override
	public int getDuration() {
		// The player works in whole seconds here; multiplying gives milliseconds, so 95 becomes
		// 95000.
		return playerView.getDuration() * 1000;
	}
	
	@Override
	public int getCurrentPosition() {
		return playerView.getTimePosition() * 1000;
	}

	@Override
	public View getPlayerView() {
		return playerView;
	}

	@Override
	public void setVideo(APVodItem video) {
		
		// Item metadata reaches analytics only when it is enabled; otherwise the item is ignored.
		if(analyticsEnabled) {
        	analytics.setData("IDTV", video.getStream_url());
        	analytics.setData("title", video.getName());
        	analytics.setData("IDGalaxy", video.getExternal_id());
        	analytics.setData("viewerId", DeviceUuidProvider.getUUID(activity));
        	analytics.setData("device", "Android");
        	analytics.setData("playerId", OSUtil.getApplicationName());
         }
        
	}
	
	/**
	 * Turns raw Akamai event codes into wrapper listener calls; each callback is posted with
	 * runOnUiThread, and only if the matching listener is set when the event arrives.
	 */
	public final class AkamaiPlayerEventsListener implements IPlayerEventsListener {
		/**
		 * Lets code holding this listener, such as the runnables constructed with it, reach the
		 * enclosing wrapper.
		 */
		public final AkamaiPlayerWrapperOld getWrapper() {
			return AkamaiPlayerWrapperOld.this;
		}

		// handle akamai events and map to the native media player events
	    @Override
	    public final void onPlayerEvent(final int event) {
	    	// Only switch on player event types we want to handle
			if (2 == event) {
				// Code 2 goes to the prepared listener, 3 to the error listener and analytics, 1
				// to the completion listener and analytics play end; every other code goes to the
				// info listener.
				if (preparedListener != null) {
					activity.runOnUiThread(new AkamaiPreparedRunnable(this));
				}
				
			} else if (3 == event) {
				if (errorListener != null) {
							
					activity.runOnUiThread(new AkamaiErrorRunnable(this,event));
				}
				
				
				if (analyticsEnabled) {
					// The code is sent as text, so analytics receives "3".
					analytics.handleError(String.valueOf(event));
				}
			} else if (1 == event) {
				if (completionListener != null) {
					activity.runOnUiThread(new AkamaiCompletionRunnable(this));
				}
	
				// report the end of playback to analytics
				if (analyticsEnabled) {
					analytics.handlePlayEnd("");
				}
			} else {
				if (infoListener != null) {
					// The raw Akamai event code is passed along unchanged.
					activity.runOnUiThread(new AkamaiInfoRunnable(this,event));
				}
			}
		}
	    
	    @Override
	    public final void onPlayerExtendedEvent(final int code, final int value, final int extraParam) {
	    }
	}
	


	/**
	 * Returns the shared static map itself, so a caller's changes affect every instance.
	 */
	public static HashMap getErrorCodeMap() {
		return errorCodeMap;
	}
	
	/**
	 * These static accessors return a given wrapper's private listener fields, each null until its
	 * setter has been called.
	 */
	public static APVideoViewWrapper.OnErrorListener getErrorListener(
			AkamaiPlayerWrapperOld akamaiPlayerWrapperOld) {
		return akamaiPlayerWrapperOld.errorListener;
	}

	
	public static APVideoViewWrapper.OnCompletionListener getCompletionListener(
			AkamaiPlayerWrapperOld akamaiPlayerWrapperOld) {
		return akamaiPlayerWrapperOld.completionListener;
	}

	public static APVideoViewWrapper.OnPreparedListener getPreparedListener(
			AkamaiPlayerWrapperOld akamaiPlayerWrapperOld) {
		return akamaiPlayerWrapperOld.preparedListener;
	}

	public static APVideoViewWrapper.OnInfoListener getInfoListener(
			AkamaiPlayerWrapperOld akamaiPlayerWrapperOld) {
		
		return akamaiPlayerWrapperOld.infoListener;
	}


	

}
