package com.akamai.media.androidPlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import com.akamai.android.analytics.ErrorCodes;
import com.akamai.utils.LicenseManager;
import com.akamai.utils.Utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.Date;

public class VideoPlayerView  extends GLSurfaceView
{
    /**
     * The version of this library.
     */
    public static final String VERSION = "1.4";

    /**
     * Video quality constants.
     * USED in: setVideoQuality
     */
    public static final int MEDIA_VIDEO_QUALITY_NORMAL = 0;
    public static final int MEDIA_VIDEO_QUALITY_MEDIUM = 1;
    public static final int MEDIA_VIDEO_QUALITY_HIGH = 2;

    /**
     * Rebuffering mode constants.
     * USED in: setRebufferingMode
     */
    public static final int MEDIA_REBUFFERING_MODE_MANUAL = 0; //when manual the player will rebuffer for time set in setRebufferingSize
    public static final int MEDIA_REBUFFERING_MODE_AUTOMATIC = 1;

    /**
     * HLS starting algorithm.
     * USED in: setHLSStartingAlgorithm
     */
    public static final int HLS_STARTING_ALGORITHM_AKAMAI = 0;
    public static final int HLS_STARTING_ALGORITHM_APPLE = 1;

    /**
     * NetSession Mode constants
     * USED in: setNetSessionMode
     */
    public static final int NETSESSION_MODE_DISABLED = 0;
    public static final int NETSESSION_MODE_ALLOWED = 1;
    public static final int NETSESSION_MODE_REQUIRED = 2;

    /**
     * Wrong timestamp packets drop mode
     * USED in: setDropWrongTimestampPacketsMode
     */
    public static final int DROP_WRONG_TIMESTAMP_PACKETS_NEVER = 0;
    public static final int DROP_WRONG_TIMESTAMP_PACKETS_ONLY_VOD = 1;
    public static final int DROP_WRONG_TIMESTAMP_PACKETS_ALWAYS = 2;

    /**
     * The internal onscreen player that is used for rendering.
     */
    private PlayerRenderer mPlayerRenderer;

    /**
     * The context that sent create this object.
     */
    private Context mContext = null;

    private Boolean mDebuggingActive = false;
    private String mDebugUrl;
    private String mLicense = "";
    private LicenseManager mLicenseManager;
    private boolean mIsLicenseValid = false;

    /**
     * Constructor
     * @param context - The context of the caller activity.
     */
    public VideoPlayerView(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * Constructor
     * @param context - The context of the caller activity.
     * @param attrs
     */
    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * This is called by the constructors to initialize the Video Player View component.
     * @param context - the context of the caller activity.
     */
    private void initialize(Context context) {
        mContext = context;

        // Set up the rendering flags for the view.
        // This allows for better performance when rendering (The ColorBuffer will be with RGB 565 bits)
        setEGLConfigChooser(5, 6, 5, 0, 0, 0);
        setDebugFlags(0); //no debugging

        // Create the Player Renderer object
        mPlayerRenderer = new PlayerRenderer(mContext);

        // Set the renderer for the view.
        setRenderer(mPlayerRenderer);

        //Create the license manager.
        mLicenseManager = new LicenseManager(context);
    }

    ///////////////////////////////////////////////////////////
    ///////////////////////// PUBLIC METHODS //////////////////
    ///////////////////////////////////////////////////////////

    /**
     * Sets the current player event listener.
     *
     * @param oInPlayer a listener that will receive player event notifications
     */
    public void setEventsListener(IPlayerEventsListener oInPlayer)
    {
        mPlayerRenderer.setEventsListener(oInPlayer);
    }

    /**
     * Initiates the playback on a url. There can be multiple bitrates in the url.
     * @param sInUrl the url of the stream to play
     */
    public void playUrl(String sInUrl) {

        Log.d("AkamaiPlayer", "calling playUrl: " + sInUrl);
        // The logcat buffer is cleared at the start of each play so the report posted on stop only
        // holds lines from this session.
        if(mDebuggingActive)
            resetLog();

        try {
            // The license is checked again on every playUrl, so a license that expires after
            // setLicense still blocks playback. An IOException during the check counts as an
            // invalid license.
            mIsLicenseValid = mLicenseManager.checkLicense(mLicense);
        } catch (IOException e) {
            e.printStackTrace();
            mIsLicenseValid = false;
        }

        if(!mIsLicenseValid) {
            Log.d("AkamaiPlayer", "There was an error while checking the license");
            // When the license is invalid the renderer fires event 3 and the URL is never handed
            // to the renderer.
            mPlayerRenderer.fireEvent(3);
        } else {
            //Start playing the url.
            mPlayerRenderer.playUrl(sInUrl);
        }
    }
    /**
     * Stops the playback of the current url.
     */
    public void stop() {
        mPlayerRenderer.stop();
        // When debugging is active, stop() posts the report on a background thread, after the
        // renderer has stopped, so the report carries the final stats and error code.
        if(mDebuggingActive)
            postDebugData();
    }
    /**
     * Pauses the playback of the current url.
     */
    public void pause() {
        mPlayerRenderer.pause();
    }
    /**
     * Resumes the playback of the current url if it was paused.
     */
    public void resume() {
        mPlayerRenderer.resume();
    }
    /**
     * Sets the full screen mode.
     * @param bInFullScreen true if full screen mode is requested, false otherwise.
     */
    public void setFullScreen(Boolean bInFullScreen) {
        // The toggle only runs when the requested state differs from the current one, so repeated
        // calls with the same value fire no event. isFullScreen() reads the same renderer flag, so
        // both inner branches match the same case.
        if (bInFullScreen != mPlayerRenderer.isFullScreen()) {
            if(bInFullScreen == !isFullScreen()) {
                mPlayerRenderer.toggleFullscreen();
            } else
            if (!bInFullScreen == isFullScreen()){
                mPlayerRenderer.toggleFullscreen();
            }
            // The fullscreen-changed event is fired after the toggle, so listeners reading
            // isFullScreen() see the new state.
            mPlayerRenderer.fireEvent(11);
            //notify the plugin that fullscreen has changed
            if (mPlayerRenderer.mAnalyticsPlugin != null){
                // The plugin is given the state read back after the toggle, not the requested
                // value.
                mPlayerRenderer.mAnalyticsPlugin.handleFullScreen(isFullScreen());
            }
        }
    }

    /**
     * Seeks to a specific position inside the stream, specifing a start position or a relative position from the current time.
     * @param iInNewPos the position to set, in seconds.
     * @param iInRelPos the position relative to the current playback time, in seconds. if relpos is 10 then it will seek to the current time plus 10 secs.
     */
    public void seek(int iInNewPos, int iInRelPos) {
        Log.d("playUrl", "seek:  " + iInNewPos);
        int iDuration;
        if (isLive()) {
            long tmpDuration = getDVRLength();
            // A live seek further back than the DVR window is dropped silently, with no event
            // fired.
            if (iInNewPos > tmpDuration) {
                //the position is outside the dvr window
                return;
            }
            // live positions are passed as negative offsets
            iInNewPos = -iInNewPos;
            // For live streams the relative offset is always discarded and only the absolute
            // offset from the live edge is used.
            iInRelPos = 0;
        } else {
            iDuration = getDuration();
            // For VOD the seek is ignored when either the absolute target or the current time plus
            // the relative offset lies past the end. Negative targets are not checked here.
            if ((iInNewPos > iDuration) || (getTimePosition() + iInRelPos) > iDuration)
                return;
        }
        // Seeks that pass the bounds checks go to the renderer with the same argument order,
        // position first and relative offset second.
        mPlayerRenderer.seek(iInNewPos, iInRelPos);
    }
    /**
     * Seeks to the live stream location. This method should be used only for a live stream. This method has no effect for a vod.
     */
    public void seekToLive() {
        Log.d("playUrl", "seek to live!!!");
        mPlayerRenderer.seekToLive();
    }
    /**
     * Switch to the next higher bitrate. If no more bitrates left then it will do nothing.
     * For this function to work the setManualSwitching(true) must be called in order to disable the automatic switching.
     */
    public void switchBitrateUp() {
        mPlayerRenderer.switchBitrateUp();
        mPlayerRenderer.fireEvent(6);
    }
    /**
     * Switch to the next lower bitrate. If no more bitrates left then it will do nothing.
     * For this function to work the setManualSwitching(true) must be called in order to disable the automatic switching.
     */
    public void switchBitrateDown() {
        mPlayerRenderer.switchBitrateDown();
        mPlayerRenderer.fireEvent(6);
    }
    /**
     * Checks if the stream was already played and has finished.
     * @return true if in the past a stream was played and has finished.
     */
    public boolean isFinished() {
        return mPlayerRenderer.isFinished();
    }
    /**
     * Checks if the playback is in progress (can select that while paused).
     * @return true if the stream is playing
     */
    public boolean isPlaying() {
        return mPlayerRenderer.isPlaying();
    }
    /**
     * Checks if the playback is currently paused.
     * @return true if the playback is paused.
     */
    public boolean isPaused() {
        return mPlayerRenderer.isPaused();
    }
    /**
     * Checks if the playback is currently seeking.
     * @return true if the playback is seeking
     */
    public boolean isSeeking() {
        return mPlayerRenderer.isSeeking();
    }
    /**
     * Checks if an error has occured at the playback (eg stream not found).
     * @return true if there was an error.
     */
    public boolean isError() {
        return mPlayerRenderer.isError();
    }
    /**
     * Checks if the playback is currently on audio only mode.
     * @return true if the playback is audio only.
     */
    public boolean isAudioOnly() {
        return mPlayerRenderer.isAudioOnly();
    }
    /**
     * Checks if the playback is currently on full screen mode.
     * @return true if the playback is currently on full screen mode.
     */
    public boolean isFullScreen() {
        return mPlayerRenderer.isFullScreen();
    }
    /**
     * Checks if the current stream is live.
     * @return <code>true</code> if the stream is live, <code>false<code> otherwise.
     */
    public boolean isLive() {
        return mPlayerRenderer.isLive();
    }

    //SETTERS

    /**
     * Sets the switching mode, whether the player will use automatic bitrate switching or not.
     * @param bInValue If set to true then manual switching will be used and the player will not switch automatically to a different bitrate.
     */
    public void setManualSwitching(boolean bInValue) {
        mPlayerRenderer.setManualSwithing(bInValue);
    }

    /**
     * Set the bitrate at which to start playing. Only in ABR.
     * If you want to bypass the ABR start algorithm and force the indicated bitrate, use in conjunction with setManualSwitching(true).
     *
     * @param bitrate the bitrate at which the playback will begin.
     */
    public void setBitrateToPlay(int bitrate) {
        mPlayerRenderer.setBitrateToPlay(bitrate);
    }

    /**
     * Sets the maximum allowed bitrate for ABR.
     * Only will apply if automatic switching is used.
     *
     * @param bitrate the maximum allowed bitrate.
     */
    public void setMaxBitrate(long bitrate) {
        mPlayerRenderer.setMaxBitrate(bitrate);
    }

    /**
     * Enabled timestamp adjustment. In this case the start position of audio and video will be adjusted to begin at 0 for each.
     * This is useful in the case of invalid timestamps.
     *
     * @param adjust
     *               true = timestamp correction will be used
     *               false = no timestamp correction.
     */
    public void setAdjustTimestamps(boolean adjust) {
        mPlayerRenderer.setAdjustTimestamps(adjust);
    }
    /**
     * Enables or disables the dynamic audio feature.
     *
     * @param disable true if we want to disable the dynamic audio feature.
     *
     */
    public void setDisableDynamicAudioFeature(boolean disable) {
        mPlayerRenderer.setDisableDynamicAudioFeature(disable);
    }

    /**
     * Sets the mode to check wrong timestamp packets.
     *
     * @param mode if 0 wrong timestamp packet checking is disabled, if 1 it's enabled only for VOD, if 2 it's enabled always.
     *
     */
    public void setDropWrongTimestampPacketsMode(int mode) {
        mPlayerRenderer.setDropWrongTimestampPacketsMode(mode);
    }

    /**
     * Sets the rebuffering mode of the player.
     * @param iInMode If set to MEDIA_REBUFFERING_MODE_AUTOMATIC then an appropriate buffer time will be calculated by the player.
     * If set to MEDIA_REBUFFERING_MODE_MANUAL then the rebuffer time provided in the setRebufferingSize function will be used.
     */
    public void setRebufferingMode(int iInMode) {
        mPlayerRenderer.setRebufferingMode(iInMode);
    }
    /**
     * Sets the rebuffering size used in manual rebuffering mode.
     * @param iInRebufferSize the size for rebuffering.
     */
    public void setRebufferingSize(int iInRebufferSize) {
        mPlayerRenderer.setRebufferingSize(iInRebufferSize);
    }
    /**
     * Sets the value of frame dropping.
     * @param value For enabling frame dropping call the method with a TRUE value. For disabling frame dropping call the method with FALSE value.
     */
    public void setDropFrames(boolean value) {
        mPlayerRenderer.setDropFrames(value);
    }
    /**
     * Sets the video quality to start playing a dynamic bitrate video.
     * @param iInQuality one of MEDIA_VIDEO_QUALITY_NORMAL, MEDIA_VIDEO_QUALITY_MEDIUM or MEDIA_VIDEO_QUALITY_HIGH.
     */
    public void setVideoQuality(int iInQuality) {
        mPlayerRenderer.setVideoQuality(iInQuality);
    }
    /**
     * Sets if audio only streams should be avoided or not. This is useful when having HLS stream that contain audio only streams.
     * @param bInValue Set this option to TRUE if audio only streams should be avoided. Set to FALSE if audio only streams should be used.
     */
    public void setAvoidAudioOnlyStreams(boolean bInValue) {
        mPlayerRenderer.setAvoidAudioOnlyStreams(bInValue);
    }

    /**
     * Sets the HLS starting algorithm
     * @param mode
     *               HLS_STARTING_ALGORITHM_AKAMAI or HLS_STARTING_ALGORITHM_APPLE
     */
    public void setHLSStartingAlgorithm(int mode) {
        mPlayerRenderer.setHLSStartingAlgorithm(mode);
    }

    /**
     * Sets the NetSession mode for the Android Player.
     * @param mode
     *               NETSESSION_MODE_DISABLED, NETSESSION_MODE_ALLOWED or NETSESSION_MODE_REQUIRED
     */
    public void setNetSessionMode(int mode) {
        mPlayerRenderer.setNetSessionMode(mode);
    }

    /**
     * Enables or disables logging in the renderer.
     * @param value
     */
    public void setLogEnabled(boolean value) {
        mPlayerRenderer.setLogEnabled(value);
    }

    /**
     * Sets whether the renderer uses multiple threads.
     * @param value
     *
     */
    public void setUseMultiThread(boolean value) {
        mPlayerRenderer.setUseMultiThread(value);
    }

    /**
     * This should be set to true if the initial sequence of frames, from the bitrate you are aiming to play, causes buffering.
     * @param value
     */
    public void setUseBufferingWhenStarting(boolean value) {
        mPlayerRenderer.setUseBufferingWhenStarting(value);
    }

        //GETTERS

    /**
     * Returns the current position of the stream.
     * @return The time position of the displayed packet.
     */
    public int getTimePosition() {
        return (int)mPlayerRenderer.getTimePosition();
    }
    /**
     * Returns the current position of the stream in DVR window.
     * @return The position to display the seek bar progress.
     */
    public int getPositionInDVR(){
        // VOD streams have no DVR window, so the seek bar position is always 0 for them.
        if(!isLive())
            return 0;

        Date dvrPosition = getTimePositionAsDate();
        // A null date means the renderer has no wall-clock time for the current position yet, so 0
        // is returned.
        if(dvrPosition == null)
            return 0;

        Date now = new Date();

        // Age of the displayed position in seconds, measured against the device clock, so clock
        // skew between device and stream timestamps shifts the result.
        long diff = (now.getTime() - dvrPosition.getTime())/1000;
        // The wall-clock age of the current position is subtracted from the DVR window length and
        // rounded down to a multiple of 10 seconds. Example: a 3600 s window and a position 125 s
        // behind now give (3600 - 125) / 10 * 10 = 3470.
        int position = (int)((getDVRLength() - diff)/10)*10;

        return position;
    }

    /**
     * Returns the date and time of current position in stream.
     * @return the date and time of current stream position
     *
     */
    public Date getTimePositionAsDate() {
        return mPlayerRenderer.getTimePositionAsDate();
    }

    /**
     * Returns A descriptive string of the information about the current streams/bitrates of the playing stream.
     *
     * @return A string containing descriptive information about the current bitrates/streams.
     */
    public String getStreamsInfo() {
        return mPlayerRenderer.getStreamsInfo();
    }
    /**
     * Returns The width of the video.
     *
     * @return the width of the video.
     */
    public int getVideoWidth() {
        return mPlayerRenderer.getVideoWidth();
    }
    /**
     * Returns The height of the video.
     *
     * @return the height of the video.
     */
    public int getVideoHeight()
    {
        return mPlayerRenderer.getVideoHeight();
    }
    /**
     * Returns The total duration of the currently playing bitrate.
     * @return the duration of the video.
     */
    public int getDuration()
    {
        return mPlayerRenderer.getDuration();
    }
    /**
     * Returns the current player bitrate.
     *
     * @return Return the bitrate as a long value.
     */
    public long getCurrentBitrate() {
        return mPlayerRenderer.getCurrentBitrate();
    }
    /**
     * Returns the percentage of buffering of the currently playing segment.
     *
     * @return A double value with the percentage.
     */
    public double getBufferingPercentage() {
        return mPlayerRenderer.getBufferingPercentage();
    }
    /**
     * Returns The total number of switches up to higher quality.
     * @return The total number of switches up to higher quality.
     */
    public int getBitratesSwitchesUp() {
        return mPlayerRenderer.getBitratesSwitchesUp();
    }
    /**
     * Returns The total number of switches down to lower quality.
     * @return The total number of switches down to lower quality.
     */
    public int getBitratesSwitchesDown() {
        return mPlayerRenderer.getBitratesSwitchesDown();
    }
    /**
     * Returns the total number of times the rebuffering took place.
     * @return the total number of times the rebuffering took place.
     */
    public int getRebuffers() {
        return mPlayerRenderer.getRebuffers();
    }
    /**
     * Returns the total time needed for rebuffering.
     * @return The total time needed for rebuffering.
     */
    public double getRebufferingTime() {
        return mPlayerRenderer.getRebufferingTime();
    }
    /**
     * Returns the current locally rendered frames per second of the playback.
     * @return The number of frames per second currently rendered.
     */
    public long getFPS() {
        return mPlayerRenderer.getFPS();
    }

    /**
     * Returns the average locally rendered frames per second of the playback.
     * @return The number of frames per second as an average.
     */
    public long getAvgFPS() {
        return mPlayerRenderer.getAvgFPS();
    }
    /**
     * Returns the total downloaded bytes for the current session.
     * @return the total downloaded bytes for the current session.
     */
    public long getBytesLoaded() {
        return mPlayerRenderer.getBytesLoaded();
    }
    /**
     * Returns the total fps that is encoded on the video stream.
     * @return the encoded frames per second.
     */
    public double getEncodedFPS() {
        return mPlayerRenderer.getEncodedFPS();
    }
    /**
     * Returns the streaming protocol that the player is currently using.
     * @return the protocol used as a string.
     */
    public String getProtocol() {
        return mPlayerRenderer.getProtocol();
    }
    /**
     * Returns the server ip that the player is currently connected.
     * @return the server ip as a String.
     */
    public String getServerIp() {
        return mPlayerRenderer.getServerIp();
    }
    /**
     * Returns the server port which the player is currently connected.
     * @return the server port as an integer.
     */
    public int getServerPort() {
        return mPlayerRenderer.getServerPort();
    }
    /**
     * Returns the last http error code the player received, for example: 200 OK, 404 Not found.
     * Even if the response is 200 the stream might have failed to be loaded.
     * @return the last http error code as an integer.
     */
    public int getLastHttpErrorCode() {
        return mPlayerRenderer.getLastHttpErrorCode();
    }
    /**
     * Captures an image at the given configuration.
     * @param iInCaptureWidth Width of the captured frame.
     * @param  iInCaptureHeight Height of the captured frame.
     * @return <code>Bitmap</code> with the captured frame.
     */
    public Bitmap captureFrame(int iInCaptureWidth, int iInCaptureHeight)
    {
        Bitmap capturedBmp = null;
        Bitmap resizedBmp = null;
        ShortBuffer pixelBuffer = null;

        int iRenderWidth = mPlayerRenderer.getVideoWidth();
        int iRenderHeight = mPlayerRenderer.getVideoHeight();

        // When the video size is not known yet (0 or negative), no capture is attempted and null
        // is returned.
        if (iRenderWidth > 0 && iRenderHeight > 0)
        {
        capturedBmp = Bitmap.createBitmap(iRenderWidth, iRenderHeight, Bitmap.Config.RGB_565);
        // RGB_565 uses 2 bytes per pixel, so a 640x360 frame needs 640 * 360 * 2 = 460800 bytes.
        // The size must match the bitmap config given to copyPixelsFromBuffer.
        pixelBuffer = ByteBuffer.allocateDirect(iRenderWidth * iRenderHeight * 2).asShortBuffer();

        if (capturedBmp != null && pixelBuffer != null)
        {
            mPlayerRenderer.captureFrame(pixelBuffer, iRenderWidth, iRenderHeight);
            capturedBmp.copyPixelsFromBuffer(pixelBuffer);

            // The frame is read at the video's own size and then scaled to the requested size, so
            // the result can be stretched when the aspect ratios differ.
            resizedBmp = getResizedBitmap(capturedBmp, iInCaptureWidth, iInCaptureHeight);
        }
        }

        return resizedBmp;
    }

    /**
     * <p>The library uses third party libraries in its code and those libraries licenses agreements must be read by the user.</p>
     * @return a string with the names of the third party libraries.
     */
    public String about()
    {
        return "This software uses source code of FFmpeg licensed under the LGPLv3 and its source code can be downloaded from the following url: ";
    }
    ///////////////////////////////////////////////////////////
    ///////////////////////// HELPER METHODS //////////////////
    ///////////////////////////////////////////////////////////

    private Bitmap getResizedBitmap(Bitmap bm, int desiredWidth, int desiredHeight)
    {
    int width = bm.getWidth();
    int height = bm.getHeight();

    // create a matrix for the manipulation
    Matrix matrix = new Matrix();
    // resize the bit map
    float scaleFactorW = (float) desiredWidth / (float) width;
    float scaleFactorH = (float) desiredHeight / (float) height;
    matrix.postScale(scaleFactorW, scaleFactorH);

    // recreate the new Bitmap
    Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);

    return resizedBitmap;
    }

    private void resetLog() {
        try {
            // Clears the logcat buffer. Failures are ignored, so old lines may then appear in the
            // report.
            Runtime.getRuntime().exec(new String[] {"logcat", "-c"});
        } catch (IOException ioe) {

        }
    }

    private void postDebugData() {
        // Runs off the calling thread because the HTTP POST and the logcat read block. The stats
        // are read from that thread while the renderer may still be changing.
        Thread t = new Thread() {
            public void run() {
                //Post the report to the debug url
                 String sDeviceId = Utils.getDeviceId(mContext);
                String sInfo = String.format("Id: %s\r\nDevice: %s\r\nModel: %s\r\nAndroid Os: %s\r\nCpu Abi: %s\r\nScreen: %dx%d\r\nAvg FPS: %d\r\nUrl: %s\r\nStreams:\r\n%s\r\nError: %d",
                    sDeviceId,
                    Build.DEVICE,
                    Build.MODEL,
                    Build.VERSION.RELEASE,
                    Build.CPU_ABI,
                    getWidth(), getHeight(),
                    getAvgFPS(),
                    mPlayerRenderer.getUrl(),
                    getStreamsInfo(),
                    mPlayerRenderer.getLastErrorCode());
                Log.d("Android Player Report", sInfo);

                try {

                    String lineEnd = "\r\n";
                    String twoHyphens = "--";
                    String boundary =  "*****";

                    // %DEVICE, %TIME (epoch milliseconds) and %ERRORCODE in the debug URL are
                    // replaced before the request. mDebugUrl must have been set through
                    // setDebugUrl, otherwise replace throws a NullPointerException, which is not
                    // caught here.
                    String sUrl = mDebugUrl.replace("%DEVICE", sDeviceId);
                    sUrl = sUrl.replace("%TIME", System.currentTimeMillis()+"");
                    sUrl = sUrl.replace("%ERRORCODE", mPlayerRenderer.getLastErrorCode()+"");

                    URL url = new URL(sUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");

                    connection.setRequestProperty("Connection", "Keep-Alive");
                    // The boundary declared here must match the delimiter lines written to the
                    // body. The closing delimiter adds a trailing "--".
                    connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                    DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                    outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                    outputStream.writeBytes(lineEnd);
                    outputStream.writeBytes(sInfo);

                    outputStream.writeBytes(lineEnd);
                    outputStream.writeBytes("\n\n\n********* LOG **********\n");
                    // writeBytes keeps only the low byte of each char, so non-Latin-1 log text is
                    // garbled in the report.
                    outputStream.writeBytes(getLogLines());

                    outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

                    outputStream.flush();

                    // Reading the response message is what sends the request and waits for the
                    // server's answer.
                    Log.d("Android Player Report", connection.getResponseMessage());
                    Log.d("Android Player Report", "" + connection.getResponseCode());

                    outputStream.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }};
        t.start();
    }

    private String getLogLines() {
        BufferedReader bufferedReader = null;
        StringBuilder log = new StringBuilder();
        try {

            // Dumps the log and exits (-d). The filter keeps AndroidRuntime errors and all
            // AkamaiPlayer lines and silences every other tag. The filter is passed as one
            // argument, exactly as written.
            Process mLogcatProc = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "AndroidRuntime:E AkamaiPlayer:V *:S"});
            bufferedReader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()));

            String line;

            String separator = System.getProperty("line.separator");

            // The loop ends at end of stream, when the dumped logcat process closes its output.
            while ((line = bufferedReader.readLine()) != null) {
                log.append(line);
                log.append(separator);
            }



        } catch (IOException ioe) {
            //ignore
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
        return log.toString();
    }

    //MEDIA ANALYTICS FUNCTIONS
    public void setMediaAnalyticsConfigUrl(String configUrl){
        mPlayerRenderer.setMediaAnalyticsConfigUrl(configUrl);
    }
    public void setMediaAnalyticsData(String key, String value){
        mPlayerRenderer.setMediaAnalyticsData(key, value);
    }

    /**
     * Default audio configuration to be used by the decoder.
     *
     * @param sample_rate
     * @param channels
     */
    public void setDefaultAudioConfig(int sample_rate, int channels){
        mPlayerRenderer.setDefaultAudioConfig(sample_rate, channels);
    }

    public void setDebugUrl(String url){
        mDebugUrl = url;
    }

    public void setDebugingActive(Boolean activeDebug){
        mDebuggingActive = activeDebug;
    }

    /**
     * Sets the license for the player.
     *
     * @param license
     */
    public void setLicense(String license) {
        // A null license is ignored and keeps the previous license and its validity.
        if(license != null) {
            mLicense = license;
            try {
                mIsLicenseValid = mLicenseManager.checkLicense(mLicense);
            } catch (IOException e) {
                e.printStackTrace();
                mIsLicenseValid = false;
            }
        }
    }

    /**
     *
     * @return - The name of the package that this player is registered for.
     */
    public String getLicensePackageName() {
        return mLicenseManager.getLicensePackageName();
    }

    /**
     *
     * @return - Gets the expiration date of the license.
     */
    public Date getLicenseExpirationDate() {
        return mLicenseManager.getLicenseExpirationDate();
    }

    /**
     *
     * @return - If the license has expired.
     */
    public boolean isLicenseExpired() {
        // This reports whether the last license check failed for any reason, including an I/O
        // error, not only expiry.
        return !mIsLicenseValid;
    }

    /**
     * Returns the length of the dvr window, if there is one.
     * @return The length of the DVR window.
     */
    public long getDVRLength() {
        return mPlayerRenderer.getDVRLength();
    }

    public String getVersionDescription() {
        return "Java Lib Version: " + VERSION + " - Native Library Version: " + mPlayerRenderer.getNativeComponentVersion();
    }

    @Override
    public void onResume() {
        super.onResume();
        //notify plugin if is active
        if (mPlayerRenderer.mAnalyticsPlugin != null){
            // The analytics plugin is told the app left the background after the GL surface has
            // resumed.
            mPlayerRenderer.mAnalyticsPlugin.handleExitBackground();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //notify plugin if is active
        if (mPlayerRenderer.mAnalyticsPlugin != null){
            // The analytics plugin is told the app entered the background after the GL surface has
            // paused.
            mPlayerRenderer.mAnalyticsPlugin.handleEnterBackground();
        }
    }

    /**
     * This only reports Application_Close to the analytics plugin. It does not stop playback or
     * release the renderer.
     */
    public void onDestroy() {
        //notify plugin if is active
        if (mPlayerRenderer.mAnalyticsPlugin != null){
            mPlayerRenderer.mAnalyticsPlugin.handleError(ErrorCodes.Application_Close.toString());
        }
    }

    public String getStreamUrl() {
        return mPlayerRenderer.getUrl();
    }

}
