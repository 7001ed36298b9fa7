/*
 * Declares the operations every player wrapper provides, so callers can drive different player
 * engines through one type, plus shared info and event code constants. Positions and durations are
 * in milliseconds; the MediaPlayer and VideoView wrappers pass them through, and the Akamai
 * wrapper converts them to seconds.
 */
package com.calletro.player.wrappers;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.model.APVodItem;
import com.calletro.util.ui.APVideoViewWrapper;

/**
 * Basic interface defining default player functions.
 * 
 */
public interface PlayerView {

    void setVideoURI(Uri uri);

    void setVideo(APVodItem video);

    /**
     * Takes Object so each wrapper decides what it accepts; the native and MediaPlayer wrappers
     * cast it to android.widget.MediaController, and the others ignore it.
     */
    void setMediaController(Object controller);

    void setOnCompletionListener(APVideoViewWrapper.OnCompletionListener listener);

    void setOnErrorListener(APVideoViewWrapper.OnErrorListener listener);

    void setOnPreparedListener(APVideoViewWrapper.OnPreparedListener listener);

    void setOnInfoListener(APVideoViewWrapper.OnInfoListener listener);

    void start();

    void pause();

    void seekTo(int i);

    int getDuration();

    int getCurrentPosition();

    /**
     * May return null when a wrapper has no view of its own, as MediaPlayerWrapper does.
     */
    View getPlayerView();

    void setLayoutParams(ViewGroup.LayoutParams params);

    boolean isPlaying();

    void toggleMediaControllerState();

    void stopPlayback();

    /**
     * The result differs by wrapper: the MediaPlayer and native wrappers return true, the others
     * false.
     */
    boolean handleReload();

    // -----------------------------------------------
    // MediaPlayer.OnInfoListener API Constants --START--
    // -----------------------------------------------
    public static int MEDIA_INFO_UNKNOWN = android.media.MediaPlayer.MEDIA_INFO_UNKNOWN;
    /**
     * Copies of the MediaPlayer info codes, so callers can compare info values without referring
     * to MediaPlayer; interface fields are implicitly final even without the keyword.
     */
    public static int MEDIA_INFO_VIDEO_RENDERING_START = android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START;
    public static int MEDIA_INFO_VIDEO_TRACK_LAGGING = android.media.MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING;
    public static int MEDIA_INFO_BUFFERING_START = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START;
    public static int MEDIA_INFO_BUFFERING_END = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END;
    public static int MEDIA_INFO_BAD_INTERLEAVING = android.media.MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING;
    public static int MEDIA_INFO_NOT_SEEKABLE = android.media.MediaPlayer.MEDIA_INFO_NOT_SEEKABLE;
    public static int MEDIA_INFO_METADATA_UPDATE = android.media.MediaPlayer.MEDIA_INFO_METADATA_UPDATE;

    // ----------------------------------------------
    // MediaPlayer.OnInfoListener API Constants --END--
    // ----------------------------------------------

    // ----------------------------------------------
    // Player event constants --START--
    // ----------------------------------------------

    public static int PLAYER_EVENT_TYPE_FULLSCREEN_MODE_CHANGE = 11;
    /**
     * Fixed event codes shared by wrappers and callers; like every interface field they cannot be
     * reassigned.
     */
    public static int PLAYER_EVENT_TYPE_SIZE_CHANGE = 12;
    public static int PLAYER_EVENT_TYPE_POSITION_UPDATE = 40000;
    public static int PLAYER_EVENT_TYPE_SWITCH_REQUESTED = 40006;
    public static int PLAYER_EVENT_TYPE_SWITCH = 40007;
    public static int PLAYER_EVENT_TYPE_LOADING = 40008;
    public static int PLAYER_EXTENDED_EVENT_BANDWIDTH_MEASURE = 40009;
    public static int PLAYER_EXTENDED_EVENT_SEEKING_SUCCEDEED = 40010;

}
