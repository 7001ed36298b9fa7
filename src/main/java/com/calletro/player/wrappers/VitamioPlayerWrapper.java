/*
 * Adapts Vitamio's VideoView to the PlayerView contract by delegating playback and wrapping the
 * app's listeners in Vitamio adapters; media controllers and info listeners are not supported. The
 * static helpers check whether the Vitamio library is present on the device. When it is not, they
 * show an installer dialog and return false.
 */
package com.calletro.player.wrappers;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.app.CustomApplication;
import com.calletro.model.APVodItem;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.APVideoViewWrapper;

import io.vov.vitamio.VitamioInstaller;
import io.vov.vitamio.widget.VideoView;

import java.util.Map;

import unnamed.VitamioCompletionListener;
import unnamed.VitamioErrorListener;
import unnamed.VitamioPreparedListener;

/**
 * 
 * A wrapper to the Vitamio player.
 * 
 */
public class VitamioPlayerWrapper extends PlayerViewWrapper {

    private VideoView videoView;

    public VitamioPlayerWrapper(Context context) {
	super(context);
    }

    /**
     * Runs from the base constructor before any field initializer, so videoView must stay without
     * an initializer or it would be reset.
     */
    protected void init(Context context) {
	videoView = new VideoView(context);
    }

    @Override
    public void setVideoURI(Uri uri) {
	videoView.setVideoURI(uri);
    }

    @Override
    public void setMediaController(Object controller) {
    }

    @Override
    public void stopPlayback() {
	videoView.stopPlayback();
    }

    @Override
    public View getPlayerView() {
	return videoView;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
	videoView.setLayoutParams(params);
    }

    @Override
    public boolean isPlaying() {
	return videoView.isPlaying();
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
	videoView.setOnErrorListener(new VitamioErrorListener(this,listener));
    }

    @Override
    public void setOnPreparedListener(APVideoViewWrapper.OnPreparedListener listener) {
	videoView.setOnPreparedListener(new VitamioPreparedListener(this,listener));
    }

    @Override
    public void setOnCompletionListener(APVideoViewWrapper.OnCompletionListener listener) {
	videoView.setOnCompletionListener(new VitamioCompletionListener(this,listener));
    }

    /**
     * Info listeners are accepted and discarded.
     */
    @Override
    public void setOnInfoListener(APVideoViewWrapper.OnInfoListener listner) {
    }

    @Override
    public void start() {
	videoView.start();
    }

    @Override
    public void pause() {
	videoView.pause();
    }

    @Override
    public void seekTo(int i) {
	videoView.seekTo(i);
    }

    @Override
    public int getDuration() {
	// The cast narrows Vitamio's value to the int the contract requires.
	return (int) videoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
	return (int) videoView.getCurrentPosition();
    }

    public static boolean isVitamioInstalled() {
	// The incompatible and the not-found outcomes both count as not installed; other exceptions
	// are not caught here.
	try {
	    VitamioInstaller.checkVitamioInstallation(CustomApplication
		    .getAppContext());
	} catch (VitamioInstaller.VitamioNotCompatibleException e) {
	    return false;
	} catch (VitamioInstaller.VitamioNotFoundException e) {
	    return false;
	}
	return true;
    }

    public static boolean handleLiveStreamPrerequisites(Context context) {
	// When Vitamio is missing, this shows the installer dialog and returns false at once; it does
	// not wait for the install, so a later call is needed to get true.
	if (!VitamioPlayerWrapper.isVitamioInstalled()) {
	    // vitamio library not installed
	    VitamioInstaller vitInst = new VitamioInstaller(context);

	    /* Fill default sources */
	    vitInst.fillDefaultSources();

	    /* Keep only the market source, under a localized title */
	    Map<String, String> mp = vitInst.getSources();
	    // Keeps only the market source: its value is read, both default entries are removed, and
	    // it is re-added under a localized button title that OSUtil resolves from the given key.
	    // If the market entry is absent, the re-added value is null.
	    String mMarketPackageName = mp.get("Android Market");
	    mp.remove("Android Market");
	    mp.remove("Vitamio Website");
	    mp.put(
		    context.getString(OSUtil
			    .getStringResourceIdentifier("install_btn_title")),
		    mMarketPackageName);

	    // The dialog's title, message and close label come from string resources resolved the same
	    // way.
	    vitInst.showInstallerDialog(
		    context.getString(OSUtil
			    .getStringResourceIdentifier("plugin_install_title")),
		    context.getString(OSUtil
			    .getStringResourceIdentifier("vitamio_install_message")),
		    context.getString(OSUtil
			    .getStringResourceIdentifier("close_btn")));

	    return false;
	}

	return true;
    }

    @Override
    public void setVideo(APVodItem video) {

    }

}
