/*
 * Puts one of several player backends behind a single LinearLayout so the engine can be switched
 * at runtime. initVideoView builds the PlayerView for the chosen type and, for every type except
 * MEDIAPLAYER, adds its view as a child. Most other methods forward to that playerView, so
 * initVideoView has to run before they are used. The listener and media controller setters also
 * keep their argument in a field, and recreate uses those fields to reattach everything to a
 * freshly built player after changeType. Start, pause, seek and stop are also logged to analytics
 * along with a position.
 */
package com.calletro.util.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.model.APVodItem;
import com.calletro.player.wrappers.AkamaiPlayerWrapper;
import com.calletro.player.wrappers.LVMediaPlayerWrapper;
import com.calletro.player.wrappers.MediaPlayerWrapper;
import com.calletro.player.wrappers.NativePlayerWrapper;
import com.calletro.player.wrappers.PlayerView;
import com.calletro.player.wrappers.VitamioPlayerWrapper;

public class APVideoViewWrapper extends LinearLayout
{
    /**
     * Selects which wrapper class initVideoView creates.
     */
    public enum VideoViewTypes {
        NATIVE,
        VITAMIO,
        AKAMAI,
        MEDIAPLAYER,
        LVPLAYER
    }
    
    /**
     * The listener interfaces pass the player as Object because each backend has its own player
     * type.
     */
    public interface OnErrorListener 
    {
        public boolean onError(Object mp, int what, int extra);
    }

    public interface OnCompletionListener 
    {
        void onCompletion(Object mp);
    }

    public interface OnInfoListener
    {
    	public void onInfo(Object mp, int what, int extra); 
    }
    
    public interface OnPreparedListener 
    {
        void onPrepared(Object mp);
    }

    private PlayerView 					playerView;
    private VideoViewTypes 				type 				= VideoViewTypes.NATIVE;
    private Activity 					activity;
    private OnPreparedListener 			preparedListener 	= null;
    private OnErrorListener 			errorListener 		= null;
    private OnCompletionListener 		completionListener 	= null;
    private OnInfoListener      		infoListener;
    private Object 						mediaController 	= null;
    private Uri 						videoUri;
    
	public APVideoViewWrapper(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		// The context must be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity)context;
	}

	public void changeType(VideoViewTypes type)
	{
	    // Asking for the current type does nothing, so the existing player and its state are kept.
	    if (!this.type.equals(type))
	    {
	        this.type = type;
	        this.recreate();
	    }
	}

	public int getCurrentPosition()
	{
        return this.playerView.getCurrentPosition();
	}

	public int getDuration()
	{
        return this.playerView.getDuration();
	}

	public PlayerView getPlayerView()
	{
	    return this.playerView;
	}

	public VideoViewTypes getType()
	{
	    return this.type;
	}

	public Uri getVideoURI()
	{
	    return this.videoUri;
	}

	public boolean handleReload()
	{
        return this.playerView.handleReload();
	}

	public void initVideoView(VideoViewTypes type)
	{
		this.type = type;

		// Create layout params for player wrapper
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layoutParams.gravity = Gravity.CENTER;

		// All five enum values have a case. The default branch leaves playerView as it was.
		switch (type) {
		case NATIVE:
			this.playerView = new NativePlayerWrapper(this.activity);
			break;
		case VITAMIO:
			this.playerView = new VitamioPlayerWrapper(this.activity);
			break;
		case AKAMAI:
			this.playerView = new AkamaiPlayerWrapper(this.activity);
			break;
		case MEDIAPLAYER:
			this.playerView = new MediaPlayerWrapper(this.activity);
			break;
        case LVPLAYER:
            this.playerView = new LVMediaPlayerWrapper(this.activity);
            break;
		default:
			break;
		}
		
		// A MEDIAPLAYER player gets no layout params and is not added as a child view.
		if (type != VideoViewTypes.MEDIAPLAYER)
		{
    		this.playerView.setLayoutParams(layoutParams);
    		this.addView(playerView.getPlayerView());
		}
	}

	public boolean isPlaying()
	{
	    return this.playerView.isPlaying();
	}

	public void pause()
	{
		// The position is read before pausing, so the log records where playback stopped.
		AnalyticsAgentUtil.logPauseEvent(this.getCurrentPosition());
        this.playerView.pause();
	}
	
	/**
	 * Builds a new player of the current type and attaches the saved listeners and media
	 * controller to it.
	 */
	public void recreate()
	{
	    // Removes the old player's view first; without this the old and new views would both
	    // remain children. The old player is not stopped here.
	    this.removeAllViews();

		this.initVideoView(this.type);
		
		// Reattaches the stored listeners and controller, null values included, through the
		// setters so they also update the fields.
		this.setOnPreparedListener(this.preparedListener);
		this.setOnErrorListener(this.errorListener);
		this.setOnCompletionListener(this.completionListener);
		this.setOnInfoListener(this.infoListener);
		this.setMediaController(this.mediaController);
	}

	public void seekTo(int msec)
	{
		AnalyticsAgentUtil.logSeekEvent(msec);
        this.playerView.seekTo(msec);
	}

	public void setMediaController(Object controller)
	{
	    this.mediaController = controller;
        this.playerView.setMediaController(controller);
	}

	public void setOnCompletionListener(OnCompletionListener completionListener)
	{
        System.out.println("***** setOnCompletionListener *****");
	    this.completionListener = completionListener;
        this.playerView.setOnCompletionListener(completionListener);
	}

	public void setOnErrorListener(OnErrorListener errorListener)
	{
	    this.errorListener = errorListener;
        this.playerView.setOnErrorListener(errorListener);
	}

    public void setOnInfoListener(OnInfoListener infoListener)
    {
        // The info listener is stored in a field, so recreate() restores it.
        this.infoListener = infoListener;
        this.playerView.setOnInfoListener(infoListener);
    }
	
	public void setOnPreparedListener(OnPreparedListener runOnPreparationDone)
	{
	    this.preparedListener = runOnPreparationDone;
        this.playerView.setOnPreparedListener(runOnPreparationDone);
	}

	public void setVideo(APVodItem vodItem)
	{
	    this.playerView.setVideo(vodItem);
	}

	public void setVideoURI(Uri videoUri)
	{
	    // Only the URI is stored. recreate does not pass it to the new player.
	    this.playerView.setVideoURI(videoUri);
	    this.videoUri = videoUri;
	}
	
	public void start() 
	{
		System.out.println("Start video");
		// Logs the position before starting, which is where playback resumes from.
		AnalyticsAgentUtil.logPlayEvent(this.getCurrentPosition());
        this.playerView.start();
	}

	public void stopPlayback()
	{
		AnalyticsAgentUtil.logStopEvent(this.getCurrentPosition());
        this.playerView.stopPlayback();
	}

	public void toggleMediaControllerState()
	{
	    this.playerView.toggleMediaControllerState();
	}
}
