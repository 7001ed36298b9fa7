/*
 * Adapts the LVMediaPlayer to the PlayerView contract, drawing video on an LVSurfaceView that
 * getPlayerView returns. init creates the player and surface. setVideoURI defers loading to a
 * SurfaceCallback, which sets the data source and starts asynchronous preparation once the surface
 * exists, then releases the player when the surface is destroyed. The listener setters store
 * listeners and register LV adapters on the player, and static accessors return the stored
 * listeners.
 */
package com.calletro.player.wrappers;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.APVideoViewWrapper;
import com.lifevibes.LVSurfaceView;
import com.lifevibes.lvmediaplayer.LVMediaPlayer;

import unnamed.LVCompletionListener;
import unnamed.LVErrorListener;
import unnamed.LVInfoListener;
import unnamed.LVPreparedListener;

public class LVMediaPlayerWrapper extends PlayerViewWrapper {
	
	LVSurfaceView surfaceView;
	/**
	 * Becomes null once surfaceDestroyed releases it; stopPlayback, getDuration and
	 * getCurrentPosition tolerate that, while the other playback methods and listener setters need
	 * a live player.
	 */
	public LVMediaPlayer player;

	private static final String TAG = LVMediaPlayerWrapper.class.getSimpleName();
    private long positionOffset;
    private SurfaceHolder.Callback surfaceCallback = null;
    private APVideoViewWrapper.OnCompletionListener completionListener = null;
	private APVideoViewWrapper.OnPreparedListener preparedListener = null;
	private APVideoViewWrapper.OnErrorListener errorListener = null;
	private APVideoViewWrapper.OnInfoListener infoListener = null;
	private Context context;
	
	private boolean isPrepared;
	/**
	 * Fallback returned when the player cannot be queried; only captureCurrentPosition updates it,
	 * so it stays 0 until that is called.
	 */
	private int lastPosition = 0;

    public LVMediaPlayerWrapper(Context context) {
		super(context);
	}
	
	public void captureCurrentPosition(){
		// Call while the player is still alive, for example before the surface is torn down, so
		// getCurrentPosition can return this value afterwards.
		lastPosition = getCurrentPosition();
	}
	
	public void init(Context context) {
		player = new LVMediaPlayer(context);
		player.setLooping(false);
		
		// optional Verimatrix settings from the app properties
        String vcasBoot = AppData.getProperty("vcasBootAddress");
        // Each Verimatrix setting is applied only when its app property is non-empty; otherwise
        // the setter is not called.
        if (!StringUtil.isEmpty(vcasBoot) ){
        	player.setVerimatrixBootAddress(vcasBoot);
        }
        String vcasCompanyName = AppData.getProperty("vcasCompanyName");
        if (!StringUtil.isEmpty(vcasCompanyName) ){
        	player.setVerimatrixCompanyName(vcasCompanyName);
        }
		
		// The surface is built once and kept if init runs again; its size wraps its content.
		if(surfaceView == null){
			surfaceView = new LVSurfaceView(context);
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
			surfaceView.setLayoutParams(params);
		}
	}
	
	@Override
	public void setVideoURI(Uri uri) {
		String path = uri.toString();
		// Drops the callback of any earlier URI so only the newest path loads when the surface
		// appears.
		surfaceView.getHolder().removeCallback(surfaceCallback);
		surfaceCallback = new SurfaceCallback(path);
		surfaceView.getHolder().addCallback(surfaceCallback);
		// An existing surface sends no new creation event, so the callback is triggered by hand to
		// start loading now.
		if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
			surfaceCallback.surfaceCreated(surfaceView.getHolder());
		}
		Log.d(TAG, "setVideoURI :: " + path);
	}
	
	/**
	 * Binds one data-source path to the surface lifecycle: loading waits for surfaceCreated, and
	 * surfaceDestroyed releases the player.
	 */
	final class SurfaceCallback implements SurfaceHolder.Callback {
        private String dataSourcePath;

        public SurfaceCallback(String dataSourcePath) {
            this.dataSourcePath = dataSourcePath;
        }

        @Override
        public final void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        }

        @Override
        public final void surfaceCreated(final SurfaceHolder holder) {
            try {
									
            	player.setVideoView(surfaceView);
                player.setDataSource(dataSourcePath);
                // Preparation is asynchronous; the player's prepared callback, registered by
                // setOnPreparedListener, fires when it finishes.
                player.prepareAsync();

            } catch (Exception e) {
                Log.e(TAG, "Failed to set path " + dataSourcePath + " - "+e.getClass()+" :: "+(e.getMessage()));
                // Failures go to the error listener with codes 0 and 0, so setOnErrorListener must
                // be called before loading starts.
                getErrorListener(LVMediaPlayerWrapper.this).onError(player, 0, 0);
            }
        }

        @Override
        public final void surfaceDestroyed(final SurfaceHolder holder) {
            Log.d(TAG, "surfaceDestroyed");
            if (player != null) {
                player.setVideoView(null);
                Log.d(TAG, "release");
                // Releasing ends this player for good; loading another URI afterwards needs init
                // to build a new player first.
                player.release();
                player = null;
            }
        }
    }
	
	@Override
	public void setMediaController(Object controller) {
	}
	
	@Override
	public void stopPlayback() {
		if (player != null) {
			player.stop();
		}
	}

	@Override
	public View getPlayerView() {
		return surfaceView;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) { 
		surfaceView.setLayoutParams(params);
	}
	
	@Override
	public boolean isPlaying() {
		return player.isPlaying();
	}

	@Override
	public void toggleMediaControllerState() {
	}
	
	@Override
	public boolean handleReload() {
		return false;
	}
	
	@Override
	public void setOnErrorListener(APVideoViewWrapper.OnErrorListener listener) {
		errorListener = listener;
		// Each call stores the listener and replaces the adapter on the player; the adapter is
		// given this wrapper, whose static getter returns the stored listener.
		player.setOnErrorListener(new LVErrorListener(this));
	}
	
	@Override
	public void setOnPreparedListener(APVideoViewWrapper.OnPreparedListener listener) {
		preparedListener = listener;
		player.setOnPreparedListener(new LVPreparedListener(this));		
	}
	
	@Override
	public void setOnCompletionListener(APVideoViewWrapper.OnCompletionListener listener) {
		completionListener = listener;
		player.setOnCompletionListener(new LVCompletionListener(this));
	}
	
	@Override
	public void setOnInfoListener(APVideoViewWrapper.OnInfoListener listener) {
		infoListener = listener;
		player.setOnInfoListener(new LVInfoListener(this));
	}
	
	@Override
	public void start() {
		player.start();
	}
	
	@Override
	public void pause() {
		player.pause();	
	}
	
	@Override
	public void seekTo(int i) {
		player.seekTo(i);
	}
	
	@Override
	public int getDuration() {
		// Returns 0 once the player has been released.
		return (player != null) ? player.getDuration():0;
	}
	
	@Override
	public int getCurrentPosition() {
		int time;
		try{
			time = player.getCurrentPosition();
		}catch (Throwable e){
			time = lastPosition;
		}
		return time;
	}
	
	public int getLastCurrentPosition(){
		return lastPosition;
	}

	@Override
	public void setVideo(APVodItem video) {		
	}

	public static APVideoViewWrapper.OnErrorListener getErrorListener(
			LVMediaPlayerWrapper LVMediaPlayerWrapper) {
		return LVMediaPlayerWrapper.errorListener;
	}

	public static String getTag() {
		return TAG;
	}

	public static APVideoViewWrapper.OnPreparedListener getPreparedListener(
			LVMediaPlayerWrapper LVMediaPlayerWrapper) {
		return LVMediaPlayerWrapper.preparedListener;
	}

	public static APVideoViewWrapper.OnCompletionListener getCompletionListener(
			LVMediaPlayerWrapper LVMediaPlayerWrapper) {
		return LVMediaPlayerWrapper.completionListener;
	}

	public static APVideoViewWrapper.OnInfoListener getInfoListener(
			LVMediaPlayerWrapper LVMediaPlayerWrapper) {
		return LVMediaPlayerWrapper.infoListener;
	}
}
