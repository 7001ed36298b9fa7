/*
 * Backs HTML5 video requests from the page: JavaScript calls these bridge methods, which move to
 * the UI thread to build, place, load, pause, resume, stop and remove one VideoView inside a black
 * container added to the host view. Playback starts in the prepared listener, which also builds a
 * fresh controller and a background task that reads the position each second and sends it to the
 * page as onProgress calls; completion and errors reach the page as onEnd and onError. createVideo
 * must run before playContent, and remove() clears the view, container and controller so that the
 * next createVideo starts over. The host view is held weakly, and once it has been collected the
 * bridge calls that need it do no UI work.
 */
package com.fennelor.shell;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.lang.ref.WeakReference;

/*
 * Class 	: VideoPlayerJSInterface
 * Platform : Android
 * 
 * VideoPlayerJSInterface will handle HTML5 native Video requests.  
 */

public class VideoPlayerJSInterface {

	private static final String TAG = "com.fennelor.shell.VideoPlayerJSInterface";

    /**
     * Progress dialog shown while the video is buffering
     */
    private static ProgressDialog mProgressDialog;
    
    /**
     * Interface to the HTML document root
     */
    private WeakReference<ShellMainView> mMainView;
    
    /**
     * Video
     */
    private VideoView mVideoView;
    
    /**
     * Recent active Playback URI
     */
    private Uri mCurrentContent;
    
    /**
     * Black container that holds the video view and is added to the host view; it is null until
     * the first createVideo runs and again after remove(), and a null value is what marks the next
     * video as the first.
     */
    private RelativeLayout mViewContent;
    
    /**
     * Media controls, built anew on every prepare; null until the first prepare and again after
     * remove().
     */
    private VideoController mController;
    
    /**
     * Position poller started by the latest prepare; it is cancelled before a new one starts and
     * in remove().
     */
    private asyncProgress mCurrentProgressTask;
    
    /**
     * Video length, written by the poller's background thread on each pass and used as the bound
     * of its loop.
     */
    private int mDuration;
    
    /**
     * Whether completion leaves fullscreen; createVideo sets it to true and the two-argument
     * playContent can override it.
     */
    private boolean mAutoExitFullscreen;
    
	/**
	 * Only the host view is kept, and weakly, so this bridge object does not keep it alive.
	 */
	public VideoPlayerJSInterface(ShellMainView mainview, FrameLayout topLayout) {
		mMainView = new WeakReference<ShellMainView>(mainview);
	}
	
	/**
	 * Reads the video position once a second off the UI thread and hands it to onProgressUpdate,
	 * which runs on the UI thread and reports it to the page.
	 */
	private class asyncProgress extends AsyncTask<Void, Integer, Void> {

		int mCurrent = 0;

		@Override
		protected Void doInBackground(Void... params) {

			// The loop ends once the position passes the duration or the task is cancelled;
			// cancel(true) interrupts the sleep, the exception is only logged, and the cancelled
			// check then ends the loop.
			do {
				if (mVideoView != null) {
					try {
						mCurrent = mVideoView.getCurrentPosition();
						mDuration= mVideoView.getDuration();
						
						publishProgress(mCurrent);
						Thread.sleep(1000);
						
					} catch (Exception e) {
						ShellUtils.ShellLog("com.fennelor.shell.VideoPlayerJSInterface", "Catch Exception in doInBackground: " + e);
						
					}
				}
			} while (mCurrent <= mDuration && !isCancelled());
			
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			super.onProgressUpdate(values);
			
			ShellMainView sv = mMainView.get();
			if (sv != null) {
				// A position of 0 is not reported, so nothing is sent before playback has moved; a
				// position of 5000, for example, sends onProgress(5000) to the page.
				if (values[0] > 0) {
					ShellUtils.ShellLog("com.fennelor.shell.VideoPlayerJSInterface", "progress = " + values[0]);
					String jsCmd = "NativeShell.Android.VideoPlayer.onProgress(" + values[0] + ")";
					sv.getShellClient().reportJS(jsCmd);
				}
			}
		}
	}
	
    /**
     * Returns true as soon as the UI work is queued, not once the view exists. The view is built
     * only on the first call, or the first after remove(); later calls only attach the listeners
     * again, so their x, y, w and h are ignored.
     */
    @JavascriptInterface
    public boolean createVideo(final int x, final int y, final int w, final int h) {

    	ShellUtils.ShellLog(TAG, "createVideo: " + x + ", "+ y + ", "+ w + ", "+ h);

    	final ShellMainView sv = mMainView.get();

		if(sv == null) return false;

		// Each new video starts with auto exit from fullscreen turned on; the two-argument
		// playContent can turn it off afterwards.
		mAutoExitFullscreen = true;
		final VideoPlayerJSInterface vpjsi = this;
		sv.getCurrentActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				boolean firstVideo = false;
				if(mViewContent == null)
					firstVideo = true;
				
				if(firstVideo) {
					mViewContent = new RelativeLayout(sv.getCurrentActivity());
					mVideoView = new VideoView(sv.getCurrentActivity());
				}
				
				// Runs once playContent or resume has set a URI and the player is ready; this is
				// where playback actually starts.
				mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {

						// Closes the Loading dialog that playContent shows.
						mProgressDialog.dismiss();

						// A new controller and progress task are created on every prepare; the
						// previous prepare's task is cancelled first.
						mController = new VideoController (sv.getCurrentActivity(), mMainView.get(), mViewContent);
						mController.setMediaPlayer(mVideoView);
						mVideoView.setMediaController(mController);
						mController.setAnchorView(sv);

						ShellUtils.ShellLog(TAG, "Video Prepared");
						mVideoView.start();
						
						if (mCurrentProgressTask != null)
							mCurrentProgressTask.cancel(true);
						mCurrentProgressTask = new asyncProgress();
						// From Honeycomb on, execute() uses a serial executor, so the pool
						// executor keeps this long-running poller from holding up other tasks.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						    mCurrentProgressTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							mCurrentProgressTask.execute();
						}
					}
				});

				mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {

						ShellUtils.ShellLog(TAG, "Video Completed");

						// Fullscreen is left only when the auto exit flag is set and the
						// controller is enlarged; the page is then told, and the controller is
						// shown with show(3000).
						if(mAutoExitFullscreen) {
							if(mController.isEnlarged())
								mController.toggleFullScreen();
						}
						
						sv.getShellClient().reportJS("NativeShell.Android.VideoPlayer.onEnd()");
						mController.show(3000);
					}
				});

				mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer media, int what, int extra) {

						ShellUtils.ShellLog(TAG, "Video ERROR");

						sv.getShellClient().reportJS("NativeShell.Android.VideoPlayer.onError()");

						// Returning true marks the error as handled, so VideoView shows no error
						// dialog of its own and the completion listener is not called.
						return true;
					}
				});

				mVideoView.setId(201);
				if(firstVideo) {
					// Black fills the parts of the container that the video does not cover.
					mViewContent.setBackgroundColor(0xff000000);

					// The video fills the container and is centred in it.
					RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					vlp.addRule(RelativeLayout.CENTER_VERTICAL);
					vlp.addRule(RelativeLayout.CENTER_HORIZONTAL);

					mViewContent.addView(vpjsi.mVideoView, vlp);

					// The container takes the page's rectangle; for example x 10, y 20, w 320 and
					// h 180 give margins of 10 and 20 and a size of 320 by 180 within the host
					// view.
					FrameLayout.LayoutParams cparams = new FrameLayout.LayoutParams(w, h);
					cparams.leftMargin = x;
					cparams.topMargin = y;
					mViewContent.setLayoutParams(cparams);

					// Setting a click listener makes the container take taps itself; they are only
					// logged.
					mViewContent.setOnClickListener(new View.OnClickListener() {
						@Override 
						public void onClick	(View v) {
							ShellUtils.ShellLog(TAG, "Click");
						}
					});

					sv.addView(mViewContent, cparams);
				}
			}
		});
        return true;
    }
    
    /**
     * Does nothing before createVideo or after remove(); otherwise it moves and resizes the
     * container with the same margin scheme as createVideo.
     */
    @JavascriptInterface
    public void repositionVideo(final int x, final int y , final int w, final int h) {

    	final ShellMainView sv = mMainView.get();

		if(sv != null && mVideoView != null && mViewContent != null) {
			sv.getCurrentActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FrameLayout.LayoutParams cparams = new FrameLayout.LayoutParams(w, h);
					cparams.leftMargin = x;
					cparams.topMargin = y;
					mViewContent.setLayoutParams(cparams);
		        }
		    });
        }
    }

    /**
     * Loads the URI and shows a Loading dialog; playback begins in the prepared listener set by
     * createVideo, which also closes the dialog. Returns true even when no video view exists and
     * nothing is loaded.
     */
    @JavascriptInterface
    public boolean playContent(final String str) {

    	ShellUtils.ShellLog(TAG, "playContent " + str);

        final ShellMainView sv = mMainView.get();

		if(sv == null) return false;

		sv.getCurrentActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Without a video view (createVideo not run yet, or remove() run) there is nothing to play.
				if (mVideoView == null)
					return;
				// Kept so that resume() can open the same content again.
				mCurrentContent = Uri.parse(str);
		        mVideoView.setVideoURI(mCurrentContent);

				// show progress dialog
		        mProgressDialog = ProgressDialog.show(sv.getCurrentActivity(), "", "Loading...", true);
	         }
        });
        return true;
   }

    @JavascriptInterface
    public boolean playContent(final String str,boolean autoExitFullscreen) {

    	ShellUtils.ShellLog(TAG, "playContent " + str);

    	// The flag is set on the calling thread before the load is queued, so it is already in
    	// place when this content completes.
    	mAutoExitFullscreen = autoExitFullscreen;    	
    	
    	playContent(str);
	 
        return true;
	}

	/**
	 * stopPlayback releases the player but leaves the view in the layout, so resume() can open
	 * mCurrentContent again.
	 */
	@JavascriptInterface
    public boolean stop() {

    	ShellUtils.ShellLog(TAG, "stop");

        final ShellMainView sv = mMainView.get();

		if(sv == null) return false;

		sv.getCurrentActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (mVideoView != null) {
					mVideoView.stopPlayback();
				}
	
	         }
        });
        return true;
    }

    @JavascriptInterface
    public boolean pause() {

    	ShellUtils.ShellLog(TAG, "pause");

        final ShellMainView sv = mMainView.get();

		if(sv == null) return false;

		sv.getCurrentActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (mVideoView != null) {
					mVideoView.pause();
				}
	         }
        });
        return true;
    }

    /**
     * Sets the last URI again rather than only calling start, so the content is reopened and
     * passes through the prepared listener, which makes a new controller and poller.
     */
    @JavascriptInterface
    public boolean resume() {

    	ShellUtils.ShellLog(TAG, "start");

        final ShellMainView sv = mMainView.get();

		if(sv == null) return false;

		sv.getCurrentActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (mVideoView != null) {
					mVideoView.setVideoURI(mCurrentContent);
					mVideoView.start();
				}
		    }
        });
        return true;
    }
    
    /*
     * Alias of "remove()".
     */
    @JavascriptInterface
    public boolean removeVideo() {
    	
    	return remove();
    	
    }

    /**
     * Tears down in order: dialog, poller, fullscreen, player, then the views; clearing the fields
     * last makes isPlaying, isVisible and getCurrentPosition answer false, false and 0, and the
     * next createVideo builds everything anew.
     */
    @JavascriptInterface
    public boolean remove() {

    	ShellUtils.ShellLog(TAG, "remove");

        final ShellMainView sv = mMainView.get();

		if(sv == null) return false;

		sv.getCurrentActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (mVideoView != null) {

					if(mProgressDialog != null)
						mProgressDialog.dismiss();

					if(mCurrentProgressTask != null)
						mCurrentProgressTask.cancel(true);

					// Fullscreen is left first, so the web view and the orientation come back.
					if (mController != null && mController.isEnlarged())
						mController.toggleFullScreen();
					
					mVideoView.stopPlayback();
					mViewContent.removeView(mVideoView);
					ShellMainView sv = mMainView.get();
					if(sv != null)
						sv.removeView(mViewContent);
					mVideoView = null;
					mViewContent = null;
					mController = null;
				}
		    }
        });
        return true;
    }

    /**
     * The next three methods read the view on the JavaScript bridge thread; without a view
     * (createVideo not run or remove() run) they answer not playing, not visible and 0.
     */
    @JavascriptInterface
    public boolean isPlaying() {
    	return mVideoView != null && mVideoView.isPlaying();
    }

    @JavascriptInterface
    public boolean isVisible() {
    	return mVideoView != null && mVideoView.isShown();
    }

    @JavascriptInterface
    public int getCurrentPosition() {
    	return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
    }
	
    /**
     * Called by the host, not by the page; nothing happens until the first prepare has made a
     * controller.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    	if(mController != null) {
    		mController.onConfigurationChanged(newConfig);
    	}
	}
    
    /**
     * Only logs when the object is collected.
     */
    @Override
    protected void finalize() throws Throwable {
    	ShellUtils.ShellLog(TAG, "finalize");
    	super.finalize();
    }
};
