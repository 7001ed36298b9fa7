/*
 * Turns WebView page-load progress into fixed-size progress reports on the weakly held main view,
 * and acts as a MediaPlayer error and completion listener that adds no handling of its own.
 */
package com.fennelor.shell;

import android.media.MediaPlayer;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class VideoChromeClient extends WebChromeClient implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener{
    static private final String TAG = "com.fennelor.shell.VideoChromeClient";

    private WeakReference<ShellMainView> mPlayalongMainView;

    public VideoChromeClient(ShellMainView mainView){
        mPlayalongMainView = new WeakReference<ShellMainView>(mainView);
    }

    @Override
    public void onProgressChanged(WebView view,int progress){
        ShellMainView sv = mPlayalongMainView.get();
        if (sv == null){
            return;
        }
        // The progress value is ignored and every callback adds 5, so ten callbacks report 50 even
        // if the page jumped straight to 100.
        sv.reportProgressIncrement(5 /*iProgressIncrement*/);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false marks the error as unhandled, so the MediaPlayer goes on to call its
        // completion listener.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    protected void finalize() throws Throwable {
        ShellUtils.ShellLog(TAG, "finalize");
        super.finalize();
    }
}
