/*
 * Exposes a native video overlay to JavaScript in a WebView through @JavascriptInterface methods.
 * Bridge calls arrive off the UI thread, so each control method first checks that the weakly held
 * main view still exists, then posts its view work with runOnUiThread and returns before that work
 * runs. createVideo must come first: it builds a black FrameLayout wrapping an OverlayVideoView,
 * places it by margins and adds it to the main view. Later calls move it, give it a URI, control
 * playback or detach it. Player errors and completion go back through the main view's shell
 * client, and mCurrentContent keeps the last URI for resume.
 */
package com.fennelor.shell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class  LiveVideoJSInterface {

    private static final String     TAG = "com.fennelor.shell.VideoJSInterface";

    /**
     * Held weakly so this bridge does not keep the main view alive; once it is collected, each
     * control method returns false or does nothing without touching any view.
     */
    private WeakReference<ShellMainView>   mMainView;
    private WeakReference<Context>         mContext;
    /**
     * Container that wraps the video view and carries its on-screen position and size; createVideo
     * builds it once and it is reused across remove and create cycles.
     */
    private FrameLayout                    mViewContent;
    private OverlayVideoView               mVideoView;
    /**
     * Last URI set by playContent, kept so resume can hand it back to the video view.
     */
    private Uri                            mCurrentContent;

    public LiveVideoJSInterface(ShellMainView mainView, ViewGroup topLayout, Context context) {
        mMainView       = new WeakReference<ShellMainView>(mainView);
        mContext        = new WeakReference<Context>(context);
        mCurrentContent = null;
    }

    @JavascriptInterface
    public boolean createVideo(final int x, final int y, final int w, final int h) {
        final LiveVideoJSInterface lvjsi = this;

        ShellUtils.ShellLog(TAG, "createVideo: " + x + ", " + y + ", " +  w + ", " + h);
        final ShellMainView sv = mMainView.get();

        if (null == sv) {
            return false;
        }

        sv.getCurrentActivity().runOnUiThread(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                // Views are built only on the first call; later calls just reapply the geometry,
                // so the listeners are registered once.
                if (lvjsi.mViewContent == null) {
                    lvjsi.mViewContent = new FrameLayout(sv.getCurrentActivity());
                    lvjsi.mVideoView = new OverlayVideoView(sv.getCurrentActivity());
                    mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            sv.getShellClient().reportVideoError();
                            // Returning false marks the error as not handled by this listener.
                            return false;
                        }
                    });
                    mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            sv.getShellClient().reportVideoComplete();
                        }
                    });

                    // Giving the container a click listener makes it clickable, so taps on the
                    // video box are consumed here rather than reaching views beneath it.
                    mViewContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShellUtils.ShellLog(TAG, "click catched !");
                        }
                    });
                    mViewContent.setBackgroundColor(0xFF000000);

                    FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    mViewContent.addView(lvjsi.mVideoView, vlp);
                }
                // Geometry is applied as margins inside the parent: createVideo(10, 20, 320, 180)
                // gives a 320 by 180 box whose top-left corner sits 10 px from the left and 20 px
                // from the top.
                FrameLayout.LayoutParams cparams = new FrameLayout.LayoutParams(w, h);
                cparams.leftMargin = x;
                cparams.topMargin = y;
                mViewContent.setLayoutParams(cparams);
                // After remove() detaches the container its parent is null, so this re-adds the
                // same container; while it is still attached it is not added a second time.
                if (mViewContent.getParent() == null) {
                    sv.addView(mViewContent, cparams);
                }
            }
        });
        return true;
    }

    @JavascriptInterface
    public void repositionVideo(final int x, final int y, final int w, final int h) {
        final ShellMainView sv = mMainView.get();

        if (null == sv || mVideoView == null || mViewContent == null) {
            return;
        }
        sv.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams cparams = new FrameLayout.LayoutParams(w, h);
                cparams.leftMargin = x;
                cparams.topMargin  = y;
                mViewContent.setLayoutParams(cparams);        
            }
        });
    }

    @JavascriptInterface
    public boolean playContent(String contentUrl) {
        final ShellMainView sv = mMainView.get();

        if (null == sv) {
            return false;
        }
        final String url;

        if (Build.VERSION.SDK_INT < 11) {
            url = contentUrl.replace("http://", "httpLive://");            
        } else {
            url = contentUrl;
        }
        
        ShellUtils.ShellLog(TAG, "playContent " + url);
        sv.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Parse or player failures are only logged, since the method has already returned
                // true to JavaScript.
                try {
                    mCurrentContent = Uri.parse(url);
                    mVideoView.setVideoURI(mCurrentContent);
                } catch (Exception e) {
                    ShellUtils.ShellLog(TAG, "EXCEPTION video: " + e);
                }
            }
        });

        return true;
    }

    @JavascriptInterface
    public boolean stop() {
        final ShellMainView sv = mMainView.get();

        if (null == sv) {
            return false;
        }

        ShellUtils.ShellLog(TAG, "stop");
        sv.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoView == null) {
                    return;
                }
                mVideoView.stop();
            }
        });
        return true;
    }

    @JavascriptInterface
    public boolean pause() {
        final ShellMainView sv = mMainView.get();

        if (null == sv) {
            return false;
        }

        ShellUtils.ShellLog(TAG, "pause");
        sv.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoView == null) {
                    return;
                }
                mVideoView.pause();
            }
        });
        return true;
    }

    @JavascriptInterface
    public boolean resume() {
        final ShellMainView sv = mMainView.get();

        if (null == sv) {
            return false;
        }

        ShellUtils.ShellLog(TAG, "start");
        sv.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() { 
                if (mVideoView == null) {
                    return;
                }
                // Reassigning the stored URI before start gives the player its source again, so
                // start has something to play even after remove() released it with stopPlayback.
                mVideoView.setVideoURI(mCurrentContent);
                mVideoView.start();
            }
        });
        return true;
    }
    
    
    
    /**
     * Alias so JavaScript can call either name; it shares remove's result and behavior.
     */
    @JavascriptInterface
    public boolean removeVideo() {
        return remove();
    }

    @JavascriptInterface
    public boolean remove() {
        final ShellMainView sv = mMainView.get();

        if (null == sv) {
            return false;
        }

        ShellUtils.ShellLog(TAG, "remove");
        // Only stops playback and detaches the container; the views and fields are kept, so a
        // later createVideo re-attaches the same objects.
        sv.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoView == null) {
                    return;
                }
                mVideoView.stopPlayback();
                sv.removeView(mViewContent);
            }
        });
        return true;
    }
    
    /**
     * The getters below run on the calling bridge thread rather than the UI thread; until the
     * posted createVideo work has built the view they answer not playing, not visible and 0.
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
    
    @Override
    protected void finalize() throws Throwable {
        ShellUtils.ShellLog(TAG, "finalize");
        super.finalize();
    }

}
