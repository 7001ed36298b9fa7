/*
 * Runs the full-screen video player for one on-demand item or live channel: onCreate reads the
 * item id and flags from the launching intent, then PlayerLoader fetches the item and calls back
 * onItemLoaded. From there an optional splash image and an optional pre-roll clip come before the
 * main stream. Each clip goes through prepareVideo, waitForHLSVodToBeReady and finalizeOnPrepare,
 * and then playVideo starts it. The lifecycle methods hold wake locks, save and restore the play
 * position, and start or stop resume tracking. Static helpers build the launch intents and let the
 * listener classes reach private state.
 */
package com.calletro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.MediaController;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.app.CustomApplication;
import com.calletro.controller.PlayerLoader;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APChannel;
import com.calletro.model.APEndUserProfile;
import com.calletro.model.APProgram;
import com.calletro.model.APVodItem;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.player.BasePlayerConfiguration;
import com.calletro.player.PersistentResumeSession;
import com.calletro.player.controller.APMediaController;
import com.calletro.player.controller.APMediaControllerI;
import com.calletro.stream.StreamUtil;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.epg.JSInterface;
import com.calletro.util.ui.APVideoViewWrapper;
import com.calletro.util.ui.FriendsWatchingView;
import com.calletro.util.ui.MenuHandler;
import com.calletro.util.ui.ScreenOffView;
import com.calletro.util.ui.VideoPreloader;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.PlayerErrorListener;
import unnamed.PrerollCompletionListener;
import unnamed.PlayerInfoListener;
import unnamed.PlayerClickListener;
import unnamed.DefaultCompletionListener;
import unnamed.ErrorDialogOkListener;
import unnamed.SplashDoneRunnable;
import unnamed.SnippetSeekRunnable;
import unnamed.OverlayWebViewClient;
import unnamed.ResumeClickListener;
import unnamed.ResumeRestartClickListener;
import unnamed.ShareClickListener;
import unnamed.SnippetRestartListener;
import unnamed.SnippetContinueListener;
import unnamed.EpgHandler;
import unnamed.PlayerPreparedListener;
import unnamed.SocialBarData;

/**
 * The activity also acts as the listener for the splash ImageLoader: the loader is given this
 * instance, and onTaskComplete receives the loaded images.
 */
public class Player extends APBaseActivity implements AsyncTaskListener<ImageLoader.ImageHolder[]> {
    public static final String VOD_ID_KEY = "vodItemId";
    public static final String LOAD_LAST_EPISODE_KEY = "lastEpisode";
    public static final String IS_CHANNEL_KEY = "isChannel";
    public static final String SAVED_CURRENT_POSITION = "savedCurrentPosition";
    private static final String START_POSITION_KEY = "startPosition";
    private static final String END_POSITION_KEY = "endPosition";
    private static final String BROADCASTER_ID_KEY = "broadcasterIdKey";
    /**
     * Sentinel request code: when it is passed, startPlayerActivity uses plain startActivity and
     * no result is delivered back.
     */
    public static final int NO_REQUEST_CODE = -777;
    /**
     * Position to seek to when the main video starts. It is filled by onPause, pause and a
     * restored instance state, and playVideo sets it back to 0 once it has seeked.
     */
    public int videoCurrentPosition = 0;
    /**
     * Snippet bounds taken from the intent. Both default to -1 when absent, and startPosition >= 0
     * is what turns snippet mode on.
     */
    public int startPosition, endPosition;
    public APVodItem vodItem;
    public BasePlayerConfiguration playerConfig;
    public APVideoViewWrapper videoView;
    public boolean isChannel;
    public String itemId;
    public String streamUrl;
    public String preRollUrl;
    public boolean isPreRollPending;
    public JSInterface jsInterface;
    public WebView webOverlay;
    /**
     * True when only a segment between startPosition and endPosition plays. In that mode the media
     * controller, the resume prompt and the start-from-zero analytics are skipped.
     */
    public boolean isSnippestMode = false;
    public boolean isPlaybackReady = false;
    protected String splashUrl;
    protected boolean isPaused = false;
    protected View playerContainer;
    protected VideoPreloader preloaderContainer;
    protected ScreenOffView screenOffView;
    protected int screenWidth;
    protected int screenHeight;
    protected boolean isLoadLastEpisode;
    protected String broadcasterId;
    protected PlayerLoader loader;
    protected Timer stopVideoTimer;
    protected boolean overlayLoaded = false;
    protected ImageView splash;
    
    protected APMediaControllerI customMediaController;
    private AlertDialog errorDialog;
    private boolean isSplashPending;
    private Handler epgHandler;
    private FriendsWatchingView friendsWatchingView;
    private Dialog resumeDialog;
    /**
     * Activity result codes; onCreate sets RESULT_CODE_USER_CLOSED up front, so it is what the
     * caller gets unless other code replaces it.
     */
    public static int RESULT_CODE_USER_CLOSED = 1;
    public static int RESULT_CODE_VIDEO_ENDED = 2;
    public static int RESULT_CODE_VIDEO_ERROR = 3;
    public static int RESULT_CODE_LOAD_ERROR = 4;
    private PowerManager.WakeLock playerWakeLock = null;
    private PowerManager.WakeLock nexPlayerWakeLock = null;
    private MenuHandler menuHandler = null;
    private boolean optionsMenuEnabled = false;
    /**
     * When true, playVideo wires up the video but does not call start; the external listener
     * classes set it through setStartSuppressed.
     */
    private boolean startSuppressed = false;
    public PersistentResumeSession persistResumeSession = null;
    public APCategory lastEpisodeCategory = null;
    
    private boolean timedEventStarted = false;
    private int savedResultCode = 0;
    
    /**
     * Guards onWindowFocusChanged so the preloader is started only on the first gain of focus.
     */
    private boolean preloaderStarted = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(OSUtil.getLayoutResourceIdentifier("player"));

        itemId = getIntent().getStringExtra(VOD_ID_KEY);
        isLoadLastEpisode = getIntent().getBooleanExtra(LOAD_LAST_EPISODE_KEY, false);
        isChannel = getIntent().getBooleanExtra(IS_CHANNEL_KEY, false);
        broadcasterId = getIntent().getStringExtra(BROADCASTER_ID_KEY);
        playerConfig = APDynamicConfiguration.getPlayerConfiguration();
        playerConfig.setPlayer(this);
        // A missing extra gives -1, so a normal launch has isSnippestMode false;
        // startPlayerSegment is the launcher here that puts these positions.
        startPosition = getIntent().getIntExtra(START_POSITION_KEY, -1);
        endPosition = getIntent().getIntExtra(END_POSITION_KEY, -1);
        isSnippestMode = startPosition >= 0;
        
        screenWidth = OSUtil.getScreenWidth(this);
        screenHeight = OSUtil.getScreenHeight(this);
        
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // Both wake locks are acquired here, released in onStop and acquired again in onStart,
        // so they are held only while the activity is visible.
        playerWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "Player");
        nexPlayerWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "NexPlayer");
        playerWakeLock.acquire();
        nexPlayerWakeLock.acquire();
        videoView = (APVideoViewWrapper) findViewById(OSUtil.getResourceId("video_view"));
        // The video view implementation is picked per content type, so channels and on-demand
        // items may use different players.
        videoView.initVideoView(StreamUtil.getVideoViewImplementation(isChannel));
        webOverlay = (WebView) findViewById(OSUtil.getResourceId("web_overlay"));
        webOverlay.setBackgroundColor(0x37C23D);
        webOverlay.setWebViewClient(new OverlayWebViewClient(this));
        screenOffView = (ScreenOffView) findViewById(OSUtil.getResourceId("screen_off_layout"));
        // JavaScript and the EPG handler are set up only when the EPG overlay is enabled;
        // otherwise jsInterface stays null and playVideo never touches the overlay.
        if (!playerConfig.disableEPG) {
            WebSettings settings = webOverlay.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLightTouchEnabled(true);
            epgHandler = new EpgHandler(this);
            jsInterface = JSInterface.getInstance(this, webOverlay, 
                    epgHandler, AppData.getProperty("facebookAppId"));
        }
        // isActivityRestored comes from the base activity. On restore the position saved by
        // onSaveInstanceState is reused, and onItemLoaded skips the splash and the pre-roll.
        if (isActivityRestored) {
            videoCurrentPosition = savedInstanceState.getInt(SAVED_CURRENT_POSITION, 0);
        }
        preloaderContainer = (VideoPreloader) findViewById(OSUtil.getResourceId("video_preloader"));
        splash = (ImageView) findViewById(OSUtil.getResourceId("splash"));
        playerContainer = findViewById(OSUtil.getResourceId("player_container"));

        menuHandler = playerConfig.getMenuHandler(this);
        
        // Sets a default result so that backing out without any other outcome reports that the
        // user closed the player.
        setResult(RESULT_CODE_USER_CLOSED);

        // Loading is asynchronous. onItemLoaded runs on success, and handleException is the
        // fallback that prepares the video directly.
        loader = new PlayerLoader(this, broadcasterId);
        loader.loadItem();
    }

    private void acquireWakeLocks() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        playerWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "Player");
        nexPlayerWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "NexPlayer");
        playerWakeLock.acquire();
        nexPlayerWakeLock.acquire();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu exists only after playVideo has started the main video, which sets
        // optionsMenuEnabled; before that, and during a pre-roll, no menu is shown.
        return optionsMenuEnabled && menuHandler != null ? menuHandler.onCreateOptionsMenu(menu) : false;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Clears the running flag and detaches this activity from the shared player configuration,
        // so the configuration holds no reference to a destroyed activity.
        AppData.setPlayerRunning(false);

        playerConfig.setPlayer(null);
        // The wake locks are normally released in onStop; release any that are still held.
        if (playerWakeLock.isHeld()) {
            playerWakeLock.release();
        }
        if (nexPlayerWakeLock.isHeld()) {
            nexPlayerWakeLock.release();
        }
        videoView.stopPlayback();

        // Timed events are ended only if playVideo started them, so each begin is matched by one
        // end.
        if (timedEventStarted) {
            AnalyticsAgentUtil.endTimedEvent(isChannel ? "Play Channel" : "Play VOD Item");
            if (!isChannel) {
                AnalyticsAgentUtil.endTimedEvent(getVodAnalyticsEventName());
            }
        }
        if (stopVideoTimer != null) {
            stopVideoTimer.cancel();
            stopVideoTimer = null;
        }
        // Stops any pending HLS readiness poll so HlsReadyRunnable does not run against a
        // destroyed activity.
        if (hlsReadyHandler != null) {
            hlsReadyHandler.removeCallbacks(hlsReadyRunnable);
            hlsReadyHandler = null;
        }
        
        if (persistResumeSession != null) {
            persistResumeSession.dispose();
        }
    }
    
    /**
     * Chooses the paid or free variant of the on-demand event name; the same name must be used to
     * start and to end the timed event.
     */
    private String getVodAnalyticsEventName() {
        return AppData.isVodItemFree(vodItem) ? "Play VOD Item - Free" : "Play VOD Item - Paid";
    }
    
    /**
     * Entry point after PlayerLoader succeeds. It picks the first thing to show: the splash image,
     * else the pre-roll, else the main stream. An item without a stream URL closes the player
     * instead.
     */
    public void onItemLoaded(APVodItem item) {
        
        vodItem = item;
        videoView.setVideo(vodItem);
        splashUrl = item.getSplash_url();
        preRollUrl = item.getPreroll_url();
        streamUrl = item.getStream_url();

        if (streamUrl != null && !streamUrl.equals("")) {
            // After a restore both flags are false, so a rotated or recreated player goes straight
            // back to the main stream.
            isSplashPending = !StringUtil.isEmpty(splashUrl) 
            && !isActivityRestored;
            isPreRollPending = !StringUtil.isEmpty(preRollUrl) 
            && !isActivityRestored;
            // With a splash pending, no video is prepared here; the splash path runs through
            // onTaskComplete and SplashTimerTask before playback.
            if (isSplashPending) {
                loadSplashImage(splashUrl);
            } else {
                if (!isSplashPending && isPreRollPending) {
                    prepareVideo(preRollUrl, true);
                } else {
                    prepareVideo(streamUrl, false);
                }
            }
            // Logs once per load that a captured moment was played, keyed by show name, title and
            // item id.
            if (isSnippestMode) {
                HashMap<String, String> params = new HashMap<String, String>(3);
                params.put("Show name", vodItem.getShow_name());
                params.put("Vod title", vodItem.getTitle());
                params.put("ID", itemId);
                
                AnalyticsAgentUtil.logEvent("Capture a moment played", params);
            }
                
            // The screen-off view is set up only for live channels when the account property
            // enables it; vodItem is cast to APChannel in that case.
            if(isChannel && AppData.getBooleanProperty("playerOffFeatureEnabled")){
            	screenOffView.setChannel((APChannel)vodItem);
            	screenOffView.initView();
            	
            }
        } else {
            // With a null or empty stream URL, a broker notification is fired carrying the item
            // and the activity finishes without playing anything.
            APMessageBroker.getInstance().fireNotificationsByType(268435457, vodItem);
            finish();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean returnValue;
		// While the chat view is open, Back closes only the chat and is consumed; any other key,
		// or Back with chat closed, goes to the base handling.
		if (isChatEnabled(isChannel) && friendsWatchingView != null && keyCode == KeyEvent.KEYCODE_BACK
				&& friendsWatchingView.isChatViewOpen) {
			System.out.println("Back key pressed");
			friendsWatchingView.closeChatView();
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return menuHandler.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved before pausing so that a later playVideo, or onSaveInstanceState,
        // can return to it. isPaused marks only pauses made here.
        videoCurrentPosition = videoView.getCurrentPosition();
        if (videoView.isPlaying()) {
            videoView.pause();
            isPaused = true;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return menuHandler.onPrepareOptionsMenu(menu);
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        
        // Returning from a stopped state: resume tracking starts again for on-demand items, then
        // either the video view reloads behind the preloader or only the overlay page is reloaded.
        if (!isChannel && persistResumeSession != null) {
            persistResumeSession.startTracking();
        }
        
        // handleReload is asked first; when it returns true the preloader covers the player while
        // the video comes back.
        if(videoView.handleReload()){
        	startPreloader();
        }else{
        	webOverlay.reload();
        }  
        if (friendsWatchingView != null && PreferenceUtil.getInstance().getBooleanPref("is_fb_chat_enabled", false)) {

            if (friendsWatchingView == null) {
                friendsWatchingView = FriendsWatchingView.getInstanceForContext(this);
            }
            friendsWatchingView.startWatchingSession();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Restarts only video that onPause paused. onStop clears isPaused, so after a stop the
        // restart goes through onRestart instead.
        if (isPaused) {
            videoView.start();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the live position rather than videoCurrentPosition, because it can be called
        // while the video is still playing.
        outState.putInt(SAVED_CURRENT_POSITION, videoView.getCurrentPosition());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks the player as running and takes the wake locks again if onStop released them.
        AppData.setPlayerRunning(true);
        if (!playerWakeLock.isHeld()) {
            playerWakeLock.acquire();
        }
        if (!nexPlayerWakeLock.isHeld()) {
            nexPlayerWakeLock.acquire();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        
        // The resume dialog is dropped on stop; showPlayerResumeAlert creates a new one when it is
        // next needed.
        if (resumeDialog != null) {
            resumeDialog.dismiss();
            resumeDialog = null;
        }

        AppData.setPlayerRunning(false);
        if (playerWakeLock.isHeld()) {
            playerWakeLock.release();
        }
        if (nexPlayerWakeLock.isHeld()) {
            nexPlayerWakeLock.release();
        }
        if (!playerConfig.disableEPG) {
            webOverlay.setVisibility(View.GONE);
        }
        if (!isChannel && persistResumeSession != null) {
            persistResumeSession.stopTracking();
        }
        // onStop always stops playback, so isPaused is cleared to keep onResume from calling start
        // on a stopped view.
        isPaused = false;
        videoView.stopPlayback();
        
        if (friendsWatchingView != null && PreferenceUtil.getInstance().getBooleanPref("is_fb_chat_enabled", false)) {

            if (friendsWatchingView == null) {
                friendsWatchingView = FriendsWatchingView.getInstanceForContext(this);
            }
            friendsWatchingView.stopWatchingSession();
        }
    }

    public void onTaskStart() {
        // do nothing
    }

    /**
     * Splash image arrived: hides the preloader and shows the first drawable for 4000 ms, after
     * which SplashTimerTask hands control back on the UI thread.
     */
    public void onTaskComplete(ImageLoader.ImageHolder[] result) {

        preloaderContainer.setVisibility(View.GONE);
        playerContainer.setVisibility(View.VISIBLE);
        splash.setVisibility(View.VISIBLE);
        splash.setImageDrawable(result[0].getDrawable());
        
        // A one-shot Timer that is not stored, so onDestroy does not cancel it; its task posts to
        // the UI thread with runOnUiThread.
        new Timer().schedule(new SplashTimerTask(), 4000);
        
        Map<String, String> analyticsParams = new HashMap<String, String>();
        analyticsParams.put("Splash Image URL", splashUrl);
        
        AnalyticsAgentUtil.logEvent("Player displayed splash image", analyticsParams);
    }

    /**
     * The preloader waits until the window first has focus, and starts only once per activity
     * instance.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            if (!preloaderStarted) {
                startPreloader();
                preloaderStarted = true;
            }
        }
    }

    /**
     * Saving the position here lets a later playVideo seek back to where the user paused.
     */
    public void pause() {
        videoCurrentPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    public void play() {
        videoView.start();
    }

    /**
     * Makes the player visible and starts the prepared clip. A pre-roll only gets a completion
     * listener. The main video also gets listeners, the seek, the snippet timer, analytics, the
     * menu, the media controller toggle and the EPG overlay.
     */
    public void playVideo(boolean isPreroll) {
        stopPreloader();
        OSUtil.dimNavigationBar(this.getWindow().getDecorView());

        playerContainer.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        // Pre-roll completion is handled by PrerollCompletionListener, which is separate from the
        // main video's completion handling.
        if (isPreroll) {
            Map<String, String> analyticsParams = new HashMap<String, String>();
            analyticsParams.put("PreRoll Video URL", preRollUrl);
            AnalyticsAgentUtil.logEvent("Video Preroll Played", analyticsParams);
            videoView.setOnCompletionListener(new PrerollCompletionListener(this));
        } else {
            if (isFriendsWatchingEnabled(isChannel)) {
                loadfriendsWatching();
            }
   
            videoView.setOnInfoListener(new PlayerInfoListener(this));
            videoView.setOnClickListener(new PlayerClickListener(this));
            if (!isChannel) {
                // Snippet seek example: startPosition 30000 and endPosition 45000 seek to 30000
                // and schedule the stop check 15000 later, in the same units getCurrentPosition
                // returns.
                if (isSnippestMode) {
                    videoView.seekTo(startPosition);
                    // An endPosition of 0 or less means no end was given, so the snippet plays on
                    // without a stop timer.
                    if (endPosition > 0) {
                        scheduleStopVideoTimer(endPosition - startPosition);
                    }
                } else {
                    // Plain on-demand playback returns to the saved position, which is 0 on a
                    // fresh start.
                    videoView.seekTo(videoCurrentPosition);
                }
                // A completion listener from the configuration takes priority;
                // DefaultCompletionListener is used only when the configuration supplies none.
                // Channels get no completion listener here.
                videoView.setOnCompletionListener(
                        playerConfig.getOnCompletionListener() == null 
                        ? new DefaultCompletionListener(this)
                        : playerConfig.getOnCompletionListener()
                );
            }
            
            // The social bar data goes only to the custom controller, and not in snippet mode,
            // because prepareVideo skips controller setup for snippets.
            if (!playerConfig.showNativeMediaController && !isSnippestMode && customMediaController != null) {
                SocialBarData apSocialBarData = getAPSocialBarData();
                customMediaController.setFBData(apSocialBarData);
            }
            optionsMenuEnabled = true;
            
            APMessageBroker.getInstance().fireNotificationsByType(268435469, itemId);
            AnalyticsAgentUtil.initPlayerSesssion(vodItem, videoView.getDuration());
            
            // Timed analytics events begin only on a fresh start from position 0 outside snippet
            // mode; timedEventStarted lets onDestroy end exactly those events.
            if (!isSnippestMode && videoCurrentPosition == 0) {
                Map<String, String> params = buildAnalyticsParams();
                AnalyticsAgentUtil.logTimedEvent((isChannel ? "Play Channel" : "Play VOD Item"), params);
                if (!isChannel) {
                    Map<String, String> vodParams = new HashMap<String, String>();
                    vodParams.put("Show Name", vodItem.getShow_name());
                    vodParams.put("Title", vodItem.getTitle());
                    vodParams.put("Season Name", vodItem.getTitle() + " - " + vodItem.getSeason_name());
                    AnalyticsAgentUtil.logTimedEvent(getVodAnalyticsEventName(), vodParams);
                }
                timedEventStarted = true;
            } 
            // Reset after use so that a later call for the same activity does not seek back to an
            // old position.
            videoCurrentPosition = 0;
        }
        // The start call comes after every listener and seek above is set, so playback begins from
        // the right position with handlers in place.
        if (!startSuppressed) {
            videoView.start();
        }

        if (!isPreroll) {
            toggleMediaControllerState();
        }
      

        // The EPG page is loaded once, with the screen parameters appended to its URL; later calls
        // only make it visible again, since onStop hides it.
        if (!playerConfig.disableEPG) {
            if (!isPreroll) {
                if (!overlayLoaded) {
                    webOverlay.loadUrl(vodItem.getEpg_url() + jsInterface.getScreenParams());
                    overlayLoaded = true;
                } else {
                    webOverlay.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    /**
     * Switches the view type when needed, attaches the media controller for the main non-snippet
     * video, sets prepared and error listeners that carry the pre-roll flag, and sets the URI.
     * Playback then continues from PlayerPreparedListener.
     */
    public void prepareVideo(String streamUrl, boolean isPreroll) {

        playerContainer.setVisibility(View.VISIBLE);
        
        // With that player enabled, MP4 URLs use the native view type and all other URLs use the
        // alternate type.
        if(StreamUtil.isAkamiPlayer() ){
	        if(StringUtil.isMp4Url(streamUrl)){
	        	videoView.changeType(APVideoViewWrapper.VideoViewTypes.NATIVE);
	        }else{
	        	videoView.changeType(APVideoViewWrapper.VideoViewTypes.AKAMAI);
	        }
        }
        Uri video = Uri.parse(streamUrl);

        // No controller is attached for pre-rolls or snippets, so they cannot be scrubbed through
        // the controller.
        if (!isPreroll && !isSnippestMode && playerConfig.showMediaController) {
            setMediaController();
        }
        
        videoView.setOnPreparedListener(new PlayerPreparedListener(this, isPreroll));
        videoView.setOnErrorListener(new PlayerErrorListener(this, isPreroll));

        videoView.setVideoURI(video);
        Log.d("Player", "after setVideoURI(video)");
        // Focus goes to the overlay when the EPG is enabled, so its page receives key input;
        // otherwise the video view gets it.
        if (playerConfig.disableEPG) {
            videoView.requestFocus();
        } else {
            webOverlay.requestFocus();
        }
    }

    /**
     * Leaves snippet mode, restoring the same -1 defaults onCreate uses for missing positions.
     */
    public void resetSnippestParams() {
        isSnippestMode = false;
        startPosition = -1;
        endPosition = -1;
    }

    /**
     * Pausing before the seek to 0 means start begins the clip from its start.
     */
    public void restart() {
        videoView.pause();
        videoView.seekTo(0);
        videoView.start();
    }

    public void setCustomMediaController(APMediaControllerI customMediaController) {
        this.customMediaController = customMediaController;
    }

    /**
     * The configuration chooses between the platform MediaController anchored to the video view
     * and the custom controller from the layout. The custom one is given the video view and the
     * live flag before initView.
     */
    public void setMediaController() {
        if (playerConfig.showNativeMediaController) {
        	Log.d("Player", "playerConfig.showNativeMediaController==true");
            MediaController controller = new MediaController(this);
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
        } else {
        	Log.d("Player", "!playerConfig.showNativeMediaController");
            customMediaController = (APMediaControllerI) findViewById(OSUtil.getResourceId("customMediaController"));
            customMediaController.setPlayer(videoView);
            customMediaController.setIsLive(isChannel);
            customMediaController.initView();
        }
    }

    /**
     * The what code is passed to the title and content hooks, so subclasses can vary the text;
     * extra is not used here. The dialog cannot be cancelled, so its OK listener is the only way
     * out.
     */
    public void showMediaErroDialog(int what, int extra) {
        String title = getMediaErrorTitle(what);
        String content = getMediaErrorContent(what);
        String okButtonTitle = getMediaErrorOKTitle();
        
        stopPreloader();
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(okButtonTitle, new ErrorDialogOkListener(this));
        errorDialog = builder.create();
        errorDialog.show();
    }
    
    /**
     * Offers share, restart and continue once a snippet ends; the restart and continue listeners
     * receive the dialog so they can close it.
     */
    private void showSnippetResumeDialog() {
        int notitle = OSUtil.getStyleResourceIdentifier("Theme.Transparent");
        Dialog dialog = new Dialog(Player.this, notitle);

        dialog.setContentView(OSUtil.getLayoutResourceIdentifier("player_snippest_resume_dialog"));
        dialog.setCancelable(false);
        dialog.findViewById(OSUtil.getResourceId("share_btn"))
                .setOnClickListener(new ShareClickListener(this));
        dialog.findViewById(OSUtil.getResourceId("restart_btn"))
                .setOnClickListener(new SnippetRestartListener(this, dialog));
        dialog.findViewById(OSUtil.getResourceId("continue_btn"))
                .setOnClickListener(new SnippetContinueListener(this, dialog));
        dialog.show();
    }
    
    /**
     * Freezes the preloader and asks whether to resume or restart. The dialog object is kept in
     * resumeDialog, which onStop dismisses and clears.
     */
    protected void showPlayerResumeAlert() {
        preloaderContainer.pause();
        
        int notitle = OSUtil.getStyleResourceIdentifier("Theme.Transparent");
        if (resumeDialog == null) {
            resumeDialog = new Dialog(Player.this, notitle);
        }
        
        resumeDialog.setContentView(OSUtil.getLayoutResourceIdentifier("player_resume_dialog"));
        resumeDialog.setCancelable(false);
        resumeDialog.findViewById(OSUtil.getResourceId("resume_btn"))
                .setOnClickListener(new ResumeClickListener(this));
        resumeDialog.findViewById(OSUtil.getResourceId("restart_btn"))
                .setOnClickListener(new ResumeRestartClickListener(this));
        resumeDialog.show();
    }

    /**
     * Shows the loading screen over a hidden player; for channels it is given the next program
     * name, which may be null when none is found.
     */
    public void startPreloader() {
        if (isChannel) {
            String nextProgram = getNextProgramName();
            preloaderContainer.start(nextProgram);
        } else {
            preloaderContainer.start();
        }
        playerContainer.setVisibility(View.GONE);
        splash.setVisibility(View.GONE);
    }

    public void stop() {
        videoView.stopPlayback();
        finish();
    }

    /**
     * Hides both the preloader and the splash, so the player surface shown by playVideo is the
     * only thing visible.
     */
    public void stopPreloader() {
        preloaderContainer.stop();
        preloaderContainer.setVisibility(View.GONE);
        splash.setVisibility(View.GONE);
    }

    public String getItemId() {
        return itemId;
    }

    public boolean isChannel() {
        return isChannel;
    }

    public boolean isLoadLastEpisode() {
        return isLoadLastEpisode;
    }

    /**
     * Builds the data for the custom controller's social bar. For channels the display name comes
     * from the APChannel cast, otherwise from the item title.
     */
    public SocialBarData getAPSocialBarData() {
        SocialBarData sbd = new SocialBarData();
        sbd.data = vodItem.getFacebook_object_id();
        sbd.facebookUrl = APVodItem.getPublicPageUrl(itemId, isChannel);
        sbd.captureFeature = AppData.getAPAccount().isCapture_video_enabled();
        sbd.isChatEnable = isChatEnabled(isChannel);
        sbd.channelName = isChannel ? ((APChannel) vodItem).getName() : vodItem.getTitle();
        sbd.vodItemId = itemId;
        sbd.showName = vodItem.getShow_name();
        return sbd;
    }

    public APMediaController getCustomMediaController() {
        return (APMediaController) customMediaController;
    }

    public FriendsWatchingView getFriendsWatchingView() {
        return friendsWatchingView;
    }

    /**
     * Adds the current item to the user profile or removes it, depending on value, and logs
     * matching analytics with a show - season - title label.
     */
    public void handleToggleFavorites(boolean value) {
        APEndUserProfile enduserProfile = CustomApplication.getUserProfile();
        Map<String, String> params = new HashMap<String, String>();
        params.put("Title", vodItem.getShow_name() + " - " + vodItem.getSeason_name() + " - " + vodItem.getTitle());
        if (value) {
            enduserProfile.addItem(vodItem);
            AnalyticsAgentUtil.logEvent("Overlay Favorite Item Added", params);
        } else {
            enduserProfile.removeItem(vodItem);
            AnalyticsAgentUtil.logEvent("Overlay Favorite Item Removed", params);
        }
    }
    
    /**
     * The custom controller takes priority; the video view's own toggle is used only when the
     * native controller is configured.
     */
    public void toggleMediaControllerState() {
        if (customMediaController != null) {
            customMediaController.toggleMediaControllerState();
        } else if (playerConfig.showNativeMediaController) {
            videoView.toggleMediaControllerState();
        }
    }

    /**
     * Creates the friends-watching view lazily, then flips its shared static open state.
     */
    public void toggleFriendsWatching() {
        if (isFriendsWatchingEnabled(isChannel)) {
            Log.v("APMediaController", "chatView isOpen status : " + FriendsWatchingView.isOpen);
            if (friendsWatchingView == null) {
                friendsWatchingView = FriendsWatchingView.getInstanceForContext(this);
            }
            Log.v("APMediaController", "chatView isOpen status : " + FriendsWatchingView.isOpen);
            friendsWatchingView.showFriendsWatching(!FriendsWatchingView.isOpen, true);
        }
    }

    private void forceToggleFriendsWatching() {
        if (friendsWatchingView == null) {
            friendsWatchingView = FriendsWatchingView.getInstanceForContext(this);
        }
        Log.v("APMediaController", "chatView isOpen status : " + FriendsWatchingView.isOpen);
        friendsWatchingView.showFriendsWatching(!FriendsWatchingView.isOpen, true);
    }

    private void toggleOverlays() {
        toggleMediaControllerState();
        toggleFriendsWatching();
    }
    
    /**
     * Starts the asynchronous splash load; the result arrives in onTaskComplete.
     */
    public void loadSplashImage(String imageUrl) {
        System.out.println("Splash image url = " + imageUrl);
        ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(imageUrl);
        ImageLoader loader = new ImageLoader(this, holder);
        loader.loadImages();
    }
    
    /**
     * Overridable hooks for the error dialog text; by default they ignore the error code and
     * return the platform's generic video error strings.
     */
    protected String getMediaErrorTitle(int what) {
        return getString(android.R.string.VideoView_error_title);
    }
    
    protected String getMediaErrorContent(int what) {
        return getString(android.R.string.VideoView_error_text_unknown);
    }
    
    protected String getMediaErrorOKTitle() {
        return getString(OSUtil.getStringResourceIdentifier("ok_btn"));
    }

    /**
     * Scans the account's channels for the one whose id equals itemId. It returns that channel's
     * next program name, or null when the channel has no next program or no id matches.
     */
    private String getNextProgramName() {
        for (APChannel apChannel : AppData.getInstace().getAccount().getChannels()) {
        	if (!apChannel.getId().equals(itemId)) {
        		continue;
        	}
        	
            APProgram nextProgram = apChannel.getNext_program();
            if (nextProgram != null) {
                return nextProgram.getName();
            }
            break;
        }
        return null;
    }
    
    /**
     * Cancels any earlier timer before creating a new one, so only one snippet end check is
     * pending at a time. SnippetEndTimerTask calls this again to reschedule.
     */
    public void scheduleStopVideoTimer(int delay) {
        if (stopVideoTimer != null) {
            stopVideoTimer.cancel();
        }
        stopVideoTimer = new Timer();
        stopVideoTimer.schedule(new SnippetEndTimerTask(), delay);
    }

    private void pauseAndOfferSnippetResume() {
        videoView.pause();
        
        persistResumeSession = PersistentResumeSession.getInstance(videoView, vodItem);
        persistResumeSession.removeEntry();
        showSnippetResumeDialog();
    }

    private static void emptyHook() {
    }
    
    /**
     * The view is created in this activity with the channel name or item title. loadView runs only
     * if a view came back.
     */
    protected void loadfriendsWatching() {
        friendsWatchingView = FriendsWatchingView.loadViewInContainer(Player.this, isChannel ? ((APChannel) vodItem).getName() : vodItem.getTitle(),
                itemId, isChannel());
        if (friendsWatchingView != null) {
            friendsWatchingView.loadView(itemId);
        }

    }

    
   
    /**
     * Shared parameter map for the timed play event: channels get only a name, items get a
     * composite title, show name and id, and season label. Both get the free or paid flag.
     */
    private Map<String, String> buildAnalyticsParams() {
        Map<String, String> params = new HashMap<String, String>();
        
        if (isChannel) {
        	params.put("Name", vodItem.getTitle());
        } else {
            params.put("Title", vodItem.getShow_name() + " - " + vodItem.getSeason_name() + " - " + vodItem.getTitle());
        	params.put("Show Name", vodItem.getShow_name());
        	params.put("Show ID", vodItem.getShow_category_id());
        	params.put("Season Name", vodItem.getTitle() + " - " + vodItem.getSeason_name());
        }
        params.put("Free/Paid", AppData.isVodItemFree(vodItem) ? "Free" : "Paid");
        return params;
    }

    // Accessors used by the listener classes that live outside this class.

    public static void stopSnippet(Player player) {
        // Runs when a snippet reaches its end: pauses, takes the resume session for this item,
        // calls removeEntry on it, and then offers the snippet resume dialog.
        player.videoView.pause();
        player.persistResumeSession = PersistentResumeSession.getInstance(player.videoView, player.vodItem);
        player.persistResumeSession.removeEntry();
        player.showSnippetResumeDialog();
    }

    /**
     * Only the stored reference is cleared; the dialog argument is not used.
     */
    public static void clearResumeDialog(Player player, Dialog dialog) {
        player.resumeDialog = null;
    }

    public static void setStartSuppressed(Player player, boolean startSuppressed) {
        player.startSuppressed = startSuppressed;
    }

    public static Map getAnalyticsParams(Player player) {
        return player.buildAnalyticsParams();
    }

    public static void setSavedResultCode(Player player, int savedResultCode) {
        player.savedResultCode = savedResultCode;
    }

    public static void toggleOverlaysOf(Player player) {
        player.toggleMediaControllerState();
        player.toggleFriendsWatching();
    }

    public static void noOp(Player player) {
    }

    public static int getSavedResultCode(Player player) {
        return player.savedResultCode;
    }

    public static void openSnippetResumeDialog(Player player) {
        player.showSnippetResumeDialog();
    }

    public static Dialog getResumeDialog(Player player) {
        return player.resumeDialog;
    }
    
    /**
     * Friends watching needs both the local chat preference and the account's chat flag for the
     * content type.
     */
    public static boolean isFriendsWatchingEnabled(boolean isLive) {
        return PreferenceUtil.getInstance().getBooleanPref("is_fb_chat_enabled",
                false)
                && isChatEnabled(isLive);
    }

    /**
     * Live content is checked against the live chat flag and on-demand content against the VOD
     * chat flag of the account.
     */
    protected static boolean isChatEnabled(boolean isLive) {
        return isLive ? AppData.getAPAccount().isLive_chat_enabled() : AppData.getAPAccount().isVod_chat_enabled();
    }

    /**
     * The short overloads default to not loading the last episode, not a channel, no request code,
     * and the broadcaster id from app properties.
     */
    public static void startPlayerActivity(Context context, String itemId) {
        startPlayerActivity(context, itemId, false, false);
    }

    public static void startPlayerActivity(Context context, String itemId, boolean loadLastEpisode) {
        startPlayerActivity(context, itemId, loadLastEpisode, false);
    }

    public static void startPlayerActivity(Context context, String itemId, boolean loadLastEpisode, boolean isChannel) {
        startPlayerActivity(context, itemId, loadLastEpisode, isChannel, NO_REQUEST_CODE, AppData.getProperty("broadcasterId"));
    }
    /*We are currently not handling the case in which context isn't of type Activity and we passed request code is != -777*/
    public static void startPlayerActivity(Context context, String itemId, boolean loadLastEpisode, boolean isChannel, int requestCode, String broadcasterId) {
        // The activity class comes from the dynamic configuration, so a subclass of Player can be
        // launched in its place.
        Intent intent = new Intent(context, APDynamicConfiguration.getPlayerClass());
        intent.putExtra(VOD_ID_KEY, itemId);
        intent.putExtra(LOAD_LAST_EPISODE_KEY, loadLastEpisode);
        intent.putExtra(IS_CHANNEL_KEY, isChannel);
        intent.putExtra(BROADCASTER_ID_KEY, broadcasterId);
        
        if (APDynamicConfiguration.getPlayerConfiguration().disableInAnimation) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        
        // A result is requested only when a real request code is given and the context is an
        // Activity, because startActivityForResult exists only on Activity.
        if (requestCode != NO_REQUEST_CODE && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
        	// Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        	// context such as a service or the application.
        	if (!(context instanceof Activity)) {
        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	}
            context.startActivity(intent);
        }
    }
    /*requires that an activity called it*/
    public static void startPlayerActivityForResult(Activity activity, String itemId, int requestCode) {
        startPlayerActivityForResult(activity, itemId, requestCode, false);
    }
    /*requires that an activity called it*/
    public static void startPlayerActivityForResult(Activity activity, String itemId, int requestCode, boolean isChannel) {
        startPlayerActivity(activity, itemId, false, isChannel, requestCode, AppData.getProperty("broadcasterId"));
    }
    
    /**
     * Launches snippet playback for an on-demand item. No broadcaster id is put, so onCreate reads
     * it as null, and the result always comes back through startActivityForResult.
     */
    public static void startPlayerSegment(Activity activity, String itemId, int requestCode, String startPosition, String endPosition) {
        Intent intent = new Intent(activity, APDynamicConfiguration.getPlayerClass());
        intent.putExtra(VOD_ID_KEY, itemId);
        intent.putExtra(LOAD_LAST_EPISODE_KEY, false);
        intent.putExtra(IS_CHANNEL_KEY, false);
        // The positions come in as strings; Integer.parseInt throws NumberFormatException on text
        // that is not a decimal integer.
        intent.putExtra(START_POSITION_KEY, Integer.parseInt(startPosition));
        intent.putExtra(END_POSITION_KEY, Integer.parseInt(endPosition));
        
        if (APDynamicConfiguration.getPlayerConfiguration().disableInAnimation) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        
        activity.startActivityForResult(intent, requestCode);
    }
    
    private static final String LOG_TAG = "Player";
    
    
    private Handler hlsReadyHandler = null;
    
    private Runnable hlsReadyRunnable = null;
    
    /**
     * Called after prepare. MP4 files, pre-rolls and channels count as ready at once. Other
     * on-demand streams are ready once they report a duration above 0; until then the video runs
     * while a poll checks again every 100 ms.
     */
    public void waitForHLSVodToBeReady(boolean isPreroll) {
        boolean isVODReady;
        if (!isChannel && !isPreroll) {
        	// Only the lowercase and uppercase .mp4 endings are matched; a mixed-case ending goes
        	// down the duration check path.
        	if(streamUrl.endsWith(".mp4")
    			|| streamUrl.endsWith(".MP4")){
        		isVODReady = true;
			}else{
				isVODReady = videoView.getDuration() > 0 || isDurationReady;
			}
        } else { 
        	isVODReady = true;
        }
        
        
        if (isVODReady) {
            finalizeOnPrepare(isPreroll);
        } else {
            // Starting playback here lets the stream load far enough to report its duration while
            // the poll waits.
            videoView.start();
            if (hlsReadyHandler == null) {
                hlsReadyHandler = new Handler();
            }
            if (hlsReadyRunnable == null) {
                hlsReadyRunnable = new HlsReadyRunnable(isPreroll);
            }
            hlsReadyHandler.postDelayed(hlsReadyRunnable, 100);
        }
    }
    
    /**
     * Set by HlsReadyRunnable once a duration is seen, so later readiness checks pass without a
     * new duration read.
     */
    boolean isDurationReady = false;
            
    @Override
    public void handleException(Exception e) {
        // Loader failure path: skips the splash and prepares the pre-roll if one is pending, else
        // the main stream from the stream URL fields.
        if (isPreRollPending) {
            prepareVideo(preRollUrl, true);
        } else {
            prepareVideo(streamUrl, false);
        }
    }

    /**
     * Final step before playback. It always cancels the readiness poll, then plays pre-rolls,
     * channels and snippets directly. For on-demand items it either prompts to resume or plays and
     * starts resume tracking.
     */
    protected void finalizeOnPrepare(boolean isPreroll) {
        if (hlsReadyHandler != null) {
            hlsReadyHandler.removeCallbacks(hlsReadyRunnable);
            hlsReadyHandler = null;
        }
        
        if (isPreroll || isChannel || isSnippestMode) {
            playVideo(isPreroll);
        } else {
        	Log.d(LOG_TAG, "!isPreroll && !isChannel");
        	persistResumeSession = PersistentResumeSession.getInstance(videoView, vodItem);
        	// The prompt appears only when the session has a stored position above 0, and at most
        	// once per activity instance because showResumeAlert is cleared afterwards.
        	if ((persistResumeSession.getLastPosition()>0) && (showResumeAlert) ) {
        		// Calling start and then pause right away leaves the prepared video paused behind
        		// the resume dialog.
        		videoView.start();
                videoView.pause();
                showPlayerResumeAlert();
                showResumeAlert = false;
                Log.d(LOG_TAG, "after show resume alert");
            } else {
            	playVideo(isPreroll);
            	persistResumeSession.startTracking();
            }
        }
    }
    
    /**
     * Polling step posted by waitForHLSVodToBeReady. It either completes preparation or re-enters
     * the wait, which posts itself again after 100 ms.
     */
    final class HlsReadyRunnable implements Runnable {
        private Player player = Player.this;
        private boolean isPreroll;

        public HlsReadyRunnable(boolean isPreroll) {
            this.isPreroll = isPreroll;
        }

        public final void run() {
        	// Polls until the stream reports a duration.
        	if (player.videoView.getDuration() > 0) {
            	player.isDurationReady=true;
                player.finalizeOnPrepare(isPreroll);
            }else{
            	 player.waitForHLSVodToBeReady(isPreroll);
            }
        }
    }
    
    /**
     * Starts true and is cleared after the first resume prompt, so recreating the activity is what
     * allows another prompt.
     */
    private boolean showResumeAlert = true;
    
    /**
     * Runs on the Timer thread. When the end is reached it posts SnippetSeekRunnable to the UI
     * thread; otherwise it reschedules for the remaining distance.
     */
    public final class SnippetEndTimerTask extends TimerTask {
        private Player player = Player.this;

        public SnippetEndTimerTask() {
        }

        public static Player getPlayer(SnippetEndTimerTask task) {
            return task.player;
        }

        public final void run() {
            int position = player.videoView.getCurrentPosition();
            // Reschedule example: endPosition 45000 with current position 43000 schedules the next
            // check 2000 later; 45000 or beyond goes to the UI thread.
            if (position >= player.endPosition) {
                player.runOnUiThread(new SnippetSeekRunnable(this));
            } else {
                player.scheduleStopVideoTimer(player.endPosition - position);
            }
        }
    }
    
    /**
     * Fires once, 4000 ms after the splash is shown, and moves the follow-up work onto the UI
     * thread with SplashDoneRunnable, since TimerTask runs on a background thread.
     */
    public final class SplashTimerTask extends TimerTask {
        private Player player = Player.this;

        private SplashTimerTask() {
        }

        public static Player getPlayer(SplashTimerTask task) {
            return task.player;
        }

        public final void run() {
            player.runOnUiThread(new SplashDoneRunnable(this));
        }
    }
}
