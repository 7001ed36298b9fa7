/*
 * Plays one stream at a time through the platform MediaPlayer, whose decoded frames land on a
 * SurfaceTexture bound to an external GL texture that onDrawFrame draws as a full-screen quad.
 * playUrl builds the player and its listeners, onStreamPrepared starts playback and the optional
 * analytics session, and the listeners update the flags and counters that the getters read and
 * forward events to the events listener. The player and the GL surface can appear in either order,
 * and whichever arrives second attaches the surface. This object's lock guards the player and the
 * frame flag shared by the GL thread and other callers, while captureLock pairs a captureFrame
 * request with the next drawn frame.
 */
package com.akamai.media.androidPlayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.akamai.android.analytics.AnalyticsPlugin;
import com.akamai.android.analytics.PluginCallBacks;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer of {@link VideoPlayerView}: plays a stream with the platform's media player into a
 * GL texture and draws it, keeps the playback state and statistics, and reports player events
 * (1 finished, 2 started, 3 error, 6 bitrate switch, 11 full screen) to the events listener.
 * Positions and durations are in seconds. When a media analytics configuration is set, the
 * session is reported to the Akamai analytics plugin.
 */
public class PlayerRenderer implements GLSurfaceView.Renderer {

	private static final String TAG = "AkamaiPlayer";

	/**
	 * Vertex shader: passes positions through and maps texture coordinates by uTexMatrix, the
	 * transform SurfaceTexture reports for each latched frame, so the image is oriented and
	 * cropped as the decoder produced it.
	 */
	private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
			+ "attribute vec4 aTexCoord;\n" + "uniform mat4 uTexMatrix;\n" + "varying vec2 vTexCoord;\n"
			+ "void main() {\n" + "  gl_Position = aPosition;\n" + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n" + "}\n";
	/**
	 * Fragment shader sampling the external texture; the GL_OES_EGL_image_external extension is
	 * required because SurfaceTexture frames are read through samplerExternalOES.
	 */
	private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
			+ "precision mediump float;\n" + "varying vec2 vTexCoord;\n" + "uniform samplerExternalOES sTexture;\n"
			+ "void main() {\n" + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n" + "}\n";
	/**
	 * Four interleaved vertices (x, y, s, t) for a triangle strip covering the viewport:
	 * bottom-left, bottom-right, top-left, top-right, with texture coordinates 0..1 at the
	 * matching corners.
	 */
	private static final float[] QUAD = { -1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f };

	/**
	 * Analytics session of the current stream; it stays null until a stream is prepared while a
	 * configuration URL is set, and every use checks for null.
	 */
	public AnalyticsPlugin mAnalyticsPlugin;

	private final Context context;
	private IPlayerEventsListener eventsListener;
	private MediaPlayer mediaPlayer;
	private SurfaceTexture surfaceTexture;
	private Surface surface;
	private int textureId;
	private int program;
	/**
	 * Set by the SurfaceTexture listener and cleared by onDrawFrame, both under this object's
	 * lock, so each new frame is latched into the texture once.
	 */
	private boolean frameAvailable;
	private final float[] texMatrix = new float[16];
	private final FloatBuffer quad;

	private String url;
	private boolean playing, paused, finished, seeking, error, fullScreen, audioOnly, live;
	private int videoWidth, videoHeight;
	private int lastErrorCode;
	private int lastHttpErrorCode;
	/**
	 * Last percentage from the buffering listener, 0..100.
	 */
	private double bufferingPercentage;
	private int rebuffers;
	/**
	 * Wall-clock start of the open stall, or 0 when no stall is open.
	 */
	private long rebufferStartMillis;
	private double rebufferingTime;
	private int switchesUp, switchesDown;
	/**
	 * Wall-clock start of playback, 0 before the first prepared stream; the base of
	 * getTimePositionAsDate.
	 */
	private long startWallClockMillis;

	/**
	 * Counters updated by countFrame on the GL thread: totals since the first frame feed
	 * getAvgFPS, and a window of at least one second feeds getFPS.
	 */
	private long framesDrawn;
	private long firstFrameMillis;
	private long fpsWindowStart;
	private int fpsWindowFrames;
	private long fps;

	/**
	 * Monitor of the capture handshake between captureFrame and onDrawFrame; a non-null
	 * captureBuffer means a request is open.
	 */
	private final Object captureLock = new Object();
	private ShortBuffer captureBuffer;
	private int captureWidth, captureHeight;

	/**
	 * Null means the next stream runs without analytics.
	 */
	private String analyticsConfigUrl;
	/**
	 * Custom analytics data, replayed into each new plugin in insertion order; putting a key again
	 * keeps its first position with the newest value.
	 */
	private final Map<String, String> analyticsData = new LinkedHashMap<String, String>();

	// Decoder settings of the player; the platform player decides buffering and bitrate itself, so
	// they are kept and reported in getStreamsInfo.
	private boolean manualSwitching, adjustTimestamps, disableDynamicAudio, dropFrames, avoidAudioOnly,
			logEnabled, useMultiThread, useBufferingWhenStarting;
	private int bitrateToPlay, dropWrongTimestampPacketsMode, rebufferingMode, rebufferingSize, videoQuality,
			hlsStartingAlgorithm, netSessionMode, defaultSampleRate, defaultChannels;
	private long maxBitrate;

	public PlayerRenderer(Context context) {
		this.context = context;
		// GL vertex pointers need a direct buffer in native byte order; onDrawFrame moves its
		// position to 0 or 2 to select positions or texture coordinates.
		quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		quad.put(QUAD).position(0);
	}

	public void setEventsListener(IPlayerEventsListener listener) {
		eventsListener = listener;
	}

	/** Reports the event to the events listener. */
	public void fireEvent(int eventType) {
		// Event 3 is an error: it sets the error flag and records 3 itself as the last error code
		// before the listener is told.
		if (eventType == 3) {
			error = true;
			lastErrorCode = eventType;
		}
		if (logEnabled) {
			Log.d(TAG, "event " + eventType);
		}
		// Without a listener the event is only recorded.
		if (eventsListener != null) {
			eventsListener.onPlayerEvent(eventType);
		}
	}

	// ------------------------------------------------------------------ playback

	public synchronized void playUrl(String streamUrl) {
		// Releases any previous player first, so only one MediaPlayer is held at a time.
		stop();
		url = streamUrl;
		finished = false;
		error = false;
		mediaPlayer = new MediaPlayer();
		// Preparation is asynchronous: playback, dimensions and the analytics session are set up
		// in onStreamPrepared once the platform reports readiness.
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				onStreamPrepared(mp);
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// State and analytics are updated before event 1, so a listener that reads
				// isFinished sees true.
				playing = false;
				finished = true;
				if (mAnalyticsPlugin != null) {
					mAnalyticsPlugin.handlePlayEnd("Play.End.Detected");
				}
				fireEvent(1);
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// extra is kept as the HTTP error code, and analytics gets "what:extra". Returning
				// true marks the error handled, which keeps the platform from also calling the
				// completion listener and firing event 1.
				playing = false;
				lastHttpErrorCode = extra;
				if (mAnalyticsPlugin != null) {
					mAnalyticsPlugin.handleError(what + ":" + extra);
				}
				fireEvent(3);
				return true;
			}
		});
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				bufferingPercentage = percent;
			}
		});
		mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// Stall accounting: a start counts a rebuffer and opens a timer, and an end with
				// no open timer is ignored. Example: an end 2,500 ms after the start adds 2.5
				// seconds.
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					rebuffers++;
					rebufferStartMillis = System.currentTimeMillis();
				} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && rebufferStartMillis > 0) {
					rebufferingTime += (System.currentTimeMillis() - rebufferStartMillis) / 1000.0;
					rebufferStartMillis = 0;
				}
				// Every info code goes to the listener as an extended event, with what as the type
				// and extra as the first value.
				if (eventsListener != null) {
					eventsListener.onPlayerExtendedEvent(what, extra, 0);
				}
				return false;
			}
		});
		mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				// Clears the flag set by seek or seekToLive and reports the landing position in
				// whole seconds.
				seeking = false;
				if (mAnalyticsPlugin != null) {
					mAnalyticsPlugin.handleSeekEnd((int) getTimePosition());
				}
			}
		});
		// The surface is attached here only when the GL surface already exists; otherwise
		// onSurfaceCreated attaches it later.
		try {
			mediaPlayer.setDataSource(context, Uri.parse(streamUrl));
			if (surface != null) {
				mediaPlayer.setSurface(surface);
			}
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e(TAG, "Cannot play " + streamUrl + ": " + e);
			fireEvent(3);
		}
	}

	private synchronized void onStreamPrepared(MediaPlayer mp) {
		// A zero width or height means no picture, so the stream counts as audio only.
		videoWidth = mp.getVideoWidth();
		videoHeight = mp.getVideoHeight();
		audioOnly = videoWidth == 0 || videoHeight == 0;
		// A duration that is not above zero marks the stream as live, and getDuration then reports
		// 0.
		live = mp.getDuration() <= 0;
		mp.start();
		playing = true;
		paused = false;
		startWallClockMillis = System.currentTimeMillis();
		// A new plugin is made for each prepared stream. Stored data is replayed first, so values
		// set before playback reach it, and then the session starts with callbacks that read
		// position and length in seconds.
		if (analyticsConfigUrl != null) {
			mAnalyticsPlugin = new AnalyticsPlugin(context, analyticsConfigUrl);
			for (Map.Entry<String, String> entry : analyticsData.entrySet()) {
				mAnalyticsPlugin.setData(entry.getKey(), entry.getValue());
			}
			mAnalyticsPlugin.handleSessionInit(new PluginCallBacks() {
				@Override
				public float streamHeadPosition() {
					return getTimePosition();
				}

				@Override
				public float streamLength() {
					return getDuration();
				}

				@Override
				public boolean isLive() {
					return live;
				}
			}, live);
			mAnalyticsPlugin.handlePlay();
		}
		// Event 2 goes out after the analytics play call.
		fireEvent(2);
	}

	/**
	 * Releases the player and clears the playback flags. The counters are never reset, and
	 * finished and error keep their values until the next playUrl.
	 */
	public synchronized void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		playing = false;
		paused = false;
		seeking = false;
	}

	public synchronized void pause() {
		// Only a playing stream can pause. Pausing leaves playing true, so onDrawFrame keeps
		// drawing the last frame.
		if (mediaPlayer != null && playing) {
			mediaPlayer.pause();
			paused = true;
			if (mAnalyticsPlugin != null) {
				mAnalyticsPlugin.handlePause();
			}
		}
	}

	public synchronized void resume() {
		// Resumes only after this class's own pause.
		if (mediaPlayer != null && paused) {
			mediaPlayer.start();
			paused = false;
			if (mAnalyticsPlugin != null) {
				mAnalyticsPlugin.handleResume(false);
			}
		}
	}

	/**
	 * Seeks to newPos seconds plus relPos; a negative newPos (live) is a position in the DVR
	 * window.
	 */
	public synchronized void seek(int newPos, int relPos) {
		if (mediaPlayer == null) {
			return;
		}
		// A negative newPos is a DVR position and relPos is ignored; otherwise relPos is added.
		// Examples: (30, 5) seeks to 35,000 ms, (-20, 5) seeks to 20,000 ms, and (10, -15) is
		// clamped to 0.
		int target = newPos < 0 ? -newPos : newPos + relPos;
		seeking = true;
		mediaPlayer.seekTo(Math.max(0, target) * 1000);
	}

	public synchronized void seekToLive() {
		if (mediaPlayer != null && live) {
			// With a known DVR window of L seconds, the live edge is its end at L*1000 ms. Without
			// one, the stream is reopened from its URL, and playUrl re-enters this lock
			// reentrantly.
			if (getDVRLength() > 0) {
				seeking = true;
				mediaPlayer.seekTo((int) Math.max(0, getDVRLength() * 1000));
			} else {
				playUrl(url);
			}
		}
	}

	/** The platform player chooses the bitrate itself; a requested switch is counted. */
	public void switchBitrateUp() {
		// Counts the request only; nothing here changes the platform player's bitrate.
		switchesUp++;
	}

	public void switchBitrateDown() {
		switchesDown++;
	}

	public void toggleFullscreen() {
		// Flips the flag only; no event is fired here.
		fullScreen = !fullScreen;
	}

	// ------------------------------------------------------------------ state

	public boolean isFinished() {
		return finished;
	}

	public boolean isPlaying() {
		return playing;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isSeeking() {
		return seeking;
	}

	public boolean isError() {
		return error;
	}

	public boolean isAudioOnly() {
		return audioOnly;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public boolean isLive() {
		return live;
	}

	public String getUrl() {
		return url;
	}

	public int getLastErrorCode() {
		return lastErrorCode;
	}

	public int getLastHttpErrorCode() {
		return lastHttpErrorCode;
	}

	public synchronized long getTimePosition() {
		// Milliseconds are truncated to whole seconds, so 12,345 ms reads as 12; the result is 0
		// without a player.
		return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition() / 1000;
	}

	/** Wall-clock time of the shown position: when playback started plus the position played. */
	public Date getTimePositionAsDate() {
		// Null before any stream has started; a position of 90 s gives the start time plus 90,000
		// ms.
		return startWallClockMillis == 0 ? null : new Date(startWallClockMillis + getTimePosition() * 1000);
	}

	public synchronized int getDuration() {
		// 0 without a player and for live streams, where getDVRLength reports the length instead.
		return mediaPlayer == null || live ? 0 : mediaPlayer.getDuration() / 1000;
	}

	/** Length of the live DVR window in seconds (0 when it is unknown). */
	public synchronized long getDVRLength() {
		return mediaPlayer == null || !live ? 0 : Math.max(0, mediaPlayer.getDuration() / 1000);
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	/** The bitrate asked for with setBitrateToPlay (the platform player does not report its own). */
	public long getCurrentBitrate() {
		return bitrateToPlay;
	}

	public double getBufferingPercentage() {
		return bufferingPercentage;
	}

	public int getBitratesSwitchesUp() {
		return switchesUp;
	}

	public int getBitratesSwitchesDown() {
		return switchesDown;
	}

	public int getRebuffers() {
		return rebuffers;
	}

	public double getRebufferingTime() {
		return rebufferingTime;
	}

	public long getFPS() {
		return fps;
	}

	public long getAvgFPS() {
		// Frames drawn since the first latched frame per elapsed second: 300 frames over 10,000 ms
		// gives 30. The result is 0 before the first frame.
		long elapsed = System.currentTimeMillis() - firstFrameMillis;
		return firstFrameMillis == 0 || elapsed <= 0 ? 0 : framesDrawn * 1000 / elapsed;
	}

	/** Bytes are not reported by the platform player; estimated from the buffered share. */
	public long getBytesLoaded() {
		// Estimates bytes as the buffered share of the whole stream at the configured maximum
		// bitrate: 50 % of a 600 s stream at 2,000,000 bit/s is 50*2,000,000/8*600/100 =
		// 75,000,000. Live streams give 0 because their duration is 0.
		return (long) (bufferingPercentage * maxBitrate / 8 * getDuration() / 100);
	}

	public synchronized double getEncodedFPS() {
		MediaFormat format = getVideoFormat();
		// Frame rate from the first video track's format when the platform supplies it, otherwise
		// 0.
		return format != null && format.containsKey(MediaFormat.KEY_FRAME_RATE)
				? format.getInteger(MediaFormat.KEY_FRAME_RATE) : 0;
	}

	public String getProtocol() {
		return url == null ? null : Uri.parse(url).getScheme();
	}

	public String getServerIp() {
		return url == null ? null : Uri.parse(url).getHost();
	}

	public int getServerPort() {
		if (url == null) {
			return 0;
		}
		Uri uri = Uri.parse(url);
		return uri.getPort() > 0 ? uri.getPort() : "https".equals(uri.getScheme()) ? 443 : 80;
	}

	/** One line per track of the playing stream, then the player settings. */
	public synchronized String getStreamsInfo() {
		StringBuilder info = new StringBuilder();
		if (mediaPlayer != null) {
			// One CRLF-terminated line per track, with its type and language.
			for (MediaPlayer.TrackInfo track : mediaPlayer.getTrackInfo()) {
				info.append("track type ").append(track.getTrackType()).append(' ').append(track.getLanguage()).append("\r\n");
			}
		}
		info.append("bitrate ").append(bitrateToPlay).append(" max ").append(maxBitrate).append(" quality ")
				.append(videoQuality).append(" rebuffering ").append(rebufferingMode).append('/').append(rebufferingSize)
				.append(" hls ").append(hlsStartingAlgorithm).append(" netsession ").append(netSessionMode)
				.append(" manual switching ").append(manualSwitching).append(" adjust timestamps ").append(adjustTimestamps)
				.append(" dynamic audio off ").append(disableDynamicAudio).append(" drop frames ").append(dropFrames)
				.append(" drop wrong timestamps ").append(dropWrongTimestampPacketsMode).append(" avoid audio only ")
				.append(avoidAudioOnly).append(" multithread ").append(useMultiThread).append(" buffer on start ")
				.append(useBufferingWhenStarting).append(" default audio ").append(defaultSampleRate).append('/')
				.append(defaultChannels);
		return info.toString();
	}

	public String getNativeComponentVersion() {
		return "android.media.MediaPlayer " + Build.VERSION.RELEASE;
	}

	/**
	 * Format of the first video track, or null without a player or without a video track.
	 */
	private MediaFormat getVideoFormat() {
		if (mediaPlayer == null) {
			return null;
		}
		for (MediaPlayer.TrackInfo track : mediaPlayer.getTrackInfo()) {
			if (track.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
				return track.getFormat();
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ settings

	public void setManualSwithing(boolean value) {
		manualSwitching = value;
	}

	public void setBitrateToPlay(int bitrate) {
		bitrateToPlay = bitrate;
	}

	public void setMaxBitrate(long bitrate) {
		maxBitrate = bitrate;
	}

	public void setAdjustTimestamps(boolean adjust) {
		adjustTimestamps = adjust;
	}

	public void setDisableDynamicAudioFeature(boolean disable) {
		disableDynamicAudio = disable;
	}

	public void setDropWrongTimestampPacketsMode(int mode) {
		dropWrongTimestampPacketsMode = mode;
	}

	public void setRebufferingMode(int mode) {
		rebufferingMode = mode;
	}

	public void setRebufferingSize(int size) {
		rebufferingSize = size;
	}

	public void setDropFrames(boolean value) {
		dropFrames = value;
	}

	public void setVideoQuality(int quality) {
		videoQuality = quality;
	}

	public void setAvoidAudioOnlyStreams(boolean value) {
		avoidAudioOnly = value;
	}

	public void setHLSStartingAlgorithm(int mode) {
		hlsStartingAlgorithm = mode;
	}

	public void setNetSessionMode(int mode) {
		netSessionMode = mode;
	}

	public void setLogEnabled(boolean value) {
		logEnabled = value;
	}

	public void setUseMultiThread(boolean value) {
		useMultiThread = value;
	}

	public void setUseBufferingWhenStarting(boolean value) {
		useBufferingWhenStarting = value;
	}

	public void setDefaultAudioConfig(int sampleRate, int channels) {
		defaultSampleRate = sampleRate;
		defaultChannels = channels;
	}

	/** Turns media analytics on for the next stream, with the plugin's configuration URL. */
	public void setMediaAnalyticsConfigUrl(String configUrl) {
		analyticsConfigUrl = configUrl;
	}

	/** Custom data sent with the analytics of the stream. */
	public void setMediaAnalyticsData(String key, String value) {
		// Stored for later streams, and also sent right away when a session is running.
		analyticsData.put(key, value);
		if (mAnalyticsPlugin != null) {
			mAnalyticsPlugin.setData(key, value);
		}
	}

	// ------------------------------------------------------------------ frames

	/**
	 * Copies the next drawn frame (RGB 565) into buffer; waits at most half a second for it.
	 */
	public void captureFrame(ShortBuffer buffer, int width, int height) {
		// The request is published under captureLock and answered by the next onDrawFrame; the
		// buffer needs width*height shorts, one per RGB 565 pixel. Called on the GL thread itself,
		// the wait is never answered and runs out after 500 ms.
		synchronized (captureLock) {
			captureBuffer = buffer;
			captureWidth = width;
			captureHeight = height;
			try {
				captureLock.wait(500);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// The request is withdrawn whether the frame came or the wait timed out, so a later
			// draw writes nothing into the caller's buffer.
			captureBuffer = null;
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Runs on the GL thread with a fresh context: it builds the external texture, the shader
		// program and the SurfaceTexture, then hands a Surface over that texture to the player.
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		textureId = textures[0];
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		program = createProgram();
		surfaceTexture = new SurfaceTexture(textureId);
		surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
			@Override
			public void onFrameAvailable(SurfaceTexture texture) {
				synchronized (PlayerRenderer.this) {
					frameAvailable = true;
				}
			}
		});
		// Taken under this object's lock so that playUrl sees either no surface or the finished
		// one; whichever of the two runs second attaches it.
		synchronized (this) {
			surface = new Surface(surfaceTexture);
			if (mediaPlayer != null) {
				mediaPlayer.setSurface(surface);
			}
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The quad covers the whole viewport, so the video is stretched to the surface size
		// without keeping its aspect ratio.
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized (this) {
			// updateTexImage needs the GL context, so the frame is latched here rather than in the
			// availability listener.
			if (frameAvailable) {
				surfaceTexture.updateTexImage();
				surfaceTexture.getTransformMatrix(texMatrix);
				frameAvailable = false;
				countFrame();
			}
		}
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		// Draws only while a stream is playing, so the screen otherwise stays black. Each vertex
		// is 16 bytes (4 floats), so positions start at float 0 and texture coordinates at float
		// 2, both with that stride.
		if (program != 0 && playing) {
			GLES20.glUseProgram(program);
			int position = GLES20.glGetAttribLocation(program, "aPosition");
			int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
			quad.position(0);
			GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
			GLES20.glEnableVertexAttribArray(position);
			quad.position(2);
			GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
			GLES20.glEnableVertexAttribArray(texCoord);
			GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		}
		// For an open capture, reads the frame just drawn from the framebuffer's lower-left
		// origin, then wakes captureFrame.
		synchronized (captureLock) {
			if (captureBuffer != null) {
				GLES20.glReadPixels(0, 0, captureWidth, captureHeight, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5,
						captureBuffer);
				captureLock.notifyAll();
			}
		}
	}

	/**
	 * FPS is recomputed once the window reaches one second: 61 frames over 1,017 ms gives
	 * 61,000/1,017 = 59 by integer division, and the window then restarts.
	 */
	private void countFrame() {
		long now = System.currentTimeMillis();
		if (firstFrameMillis == 0) {
			firstFrameMillis = now;
			fpsWindowStart = now;
		}
		framesDrawn++;
		fpsWindowFrames++;
		if (now - fpsWindowStart >= 1000) {
			fps = fpsWindowFrames * 1000L / (now - fpsWindowStart);
			fpsWindowFrames = 0;
			fpsWindowStart = now;
		}
	}

	/**
	 * Compiles both shaders and links them into one program; onDrawFrame uses it only when the
	 * handle is non-zero.
	 */
	private static int createProgram() {
		int vertex = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
		int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertex);
		GLES20.glAttachShader(program, fragment);
		GLES20.glLinkProgram(program);
		return program;
	}

	private static int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}
}
