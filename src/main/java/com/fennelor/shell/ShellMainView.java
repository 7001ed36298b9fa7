/*
 * Hosts a full-screen WebView that runs a remotely configured web app and bridges it to native
 * features. On construction it builds the WebView, splash image, progress spinner and seven
 * JavaScript bridges, then fetches a JSON configuration. processConfigFile reads that
 * configuration to whitelist domains, start periodic reachability checks and load either the app
 * URL or an update page, depending on version. A network checker calls reportNetworkUp and
 * reportNetworkDown, which share the networkDown, networkDownReported, networkUpReported and
 * isConnectionPopupActive flags to either show dialogs or call NativeShell.onConnect/onDisconnect
 * in the page. activate, deactivate and setCurrentActivity tie the view to the activity lifecycle,
 * with setCurrentActivity(null) tearing everything down.
 */
package com.fennelor.shell;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity and listener are held only through weak references, and most methods call get() on
 * them directly, so callers must keep both alive while this view is in use.
 */
@SuppressLint("SdCardPath")
public class ShellMainView extends FrameLayout {
    private final static String TAG = "com.fennelor.shell.ShellMainView";
	private String mAppFullUrl = "";
	private ShellOptions mOptions;             // contructor parameter
	private WeakReference<Activity> mCurrentActivity;
    /**
     * Starts at -1 so the first configuration always loads the app: a missing remoteVersion
     * defaults to 0, and -1 < 0 passes the check in processConfigFile, while a second
     * configuration without remoteVersion gives 0 < 0 and does not reload.
     */
    private int mCurrentRemoteVersion;
    /**
     * Non-null while a configuration fetch is pending; updateContent refuses to start another one
     * until onRequestResponse clears it.
     */
    private InternetRequest mCurrentConfRequest;
    private String mExternalConfigurationUrl;
    private ShellClient mClient;
    private JSONObject mExternalConfiguration;
    /**
     * Gates reportNetworkUp and reportNetworkDown, so reachability results that arrive after
     * stopNetworkChecking are ignored.
     */
    private boolean mIsNetworkCheckingActive;
    private boolean mAllowHardwareAcceleration;
	//constructors param
	private WeakReference<ShellListener> mAppInterface ;
	// activity content view on which native overlays are displayed
	private FrameLayout mTopLayout;

	// background and loading view
	private ImageView mBackground;
	private BitmapDrawable mCloseBitmap;
    private ProgressBar mProgress;
    private RelativeLayout mProgressLayer;

	// main webView
	private WebView mWebView;

	// native adapters
	private WebviewAdapter mWebviewAdapter;
	private FacebookAdapterJSInterface mFaceboookInterface;
	private LiveVideoJSInterface mLiveVideoJSInterface;
	private TwitterAdapterJSInterface twitterInterface;
	private SocketIOJSInterface socketioInterface;
	private VideoPlayerJSInterface videoPlayerJSInterface;

	private SoundJSInterface mSoundJSI;
	private UtilsJSInterface mUtilsJSI;

	// network connection management
	private String mNetworkCheckerUrl;
    private Boolean firstConfReceived = false;
	private NetworkCheckTask mNetworkCheckerTask;
	/**
	 * Set by a failed configuration request and by the first down report, cleared by a successful
	 * response or an up report; reportNetworkDown uses it to choose between the error popup and
	 * the JavaScript notification.
	 */
	private Boolean networkDown = false;
    /**
     * Together with networkUpReported, makes onDisconnect and onConnect reach the page once per
     * transition instead of on every check.
     */
    private Boolean networkDownReported = false;
    private Boolean networkUpReported = false;
    private Boolean isConnectionPopupActive = false;
    /**
     * Only displayConnectionError stores its dialog here, so only that popup can be closed from
     * reportNetworkUp or stopNetworkChecking.
     */
    private DialogInterface mNetworkDialogPopup;



	//*************************************************
	// Construction
	//*************************************************

	@SuppressLint("SetJavaScriptEnabled")
	public ShellMainView(Activity act, ShellOptions options, ShellListener appInterface) {
		super(act);
		construct(act,options,appInterface);
	}

    /**
     * The weak references must be set before resetView, which builds every view from
     * mCurrentActivity, and the request starts last because its response handler needs mWebView
     * and mUtilsJSI. Unlike updateContent, the request is started with run() rather than on the
     * thread pool executor.
     */
    private void construct(Activity act, ShellOptions options, ShellListener appInterface) {
        networkDown = false;
        networkDownReported = false;
        networkUpReported = false;
        mAppInterface = new WeakReference<ShellListener>(appInterface);

        mAllowHardwareAcceleration = true;
        mCurrentRemoteVersion = -1;
        mExternalConfigurationUrl = options.getConfigFileUrl();
        mOptions = options;
        mCurrentActivity = new WeakReference<Activity>(act);

        // 1) ui initialisation
        resetView();

        // 2) load config file
        firstConfReceived = false;
        mIsNetworkCheckingActive =true;
        ShellUtils.ShellLog(TAG, "trying to load config : "+mExternalConfigurationUrl);
        mCurrentConfRequest = new InternetRequest(mExternalConfigurationUrl, this, mCurrentActivity.get());
        mCurrentConfRequest.run();
    }

    /**
     * Refetches the configuration only when a URL exists and no request is pending, so repeated
     * calls from activate or reportNetworkUp do not stack requests.
     */
    public void updateContent() {
        if(mExternalConfigurationUrl != null && mCurrentConfRequest == null){
            mCurrentConfRequest = new InternetRequest(mExternalConfigurationUrl, this, mCurrentActivity.get());
            mCurrentConfRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }


	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	protected void resetView(){
		// *****  MAIN WEBVIEW *****
		this.removeAllViews();
        mWebView = new WebView(mCurrentActivity.get());

        // make webview occupy whole screen
        FrameLayout.LayoutParams cparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The activity's content frame, passed to the live video and video player bridges and the
        // webview adapter so they can add overlays above this view.
        mTopLayout = (FrameLayout)mCurrentActivity.get().getWindow().getDecorView().findViewById(android.R.id.content);
        initRessources();

        // LOADING BAR INITIALISATION
        // mProgressLayer serves to position the loading bar at the bottom of the screen
        mProgressLayer = new RelativeLayout(mCurrentActivity.get());
        mProgressLayer.setLayoutParams(cparams);
        mProgress = new ProgressBar(mCurrentActivity.get());
        // Sizes and margins are raw pixels: a 30x30 spinner, centred horizontally, sitting 100 px
        // above the bottom edge.
        RelativeLayout.LayoutParams pbp = new RelativeLayout.LayoutParams(30,30);
        pbp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pbp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pbp.setMargins(0,0,0,100);
        mProgress.setLayoutParams(pbp);

        // WEBVIEW CLIENTS
        mWebView.setWebChromeClient(new VideoChromeClient(this));
        // mClient is kept because it is shared with the socket bridge and used by reportJS for
        // connection events.
        mClient = new ShellClient(this);
        mWebView.setWebViewClient(mClient);

        // configure webview
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        String olddbPath = mWebView.getSettings().getDatabasePath();
        if(olddbPath != null)
        	ShellUtils.ShellLog(TAG,"OLD LOCAL STORAGE PATH : "+olddbPath);
        File dbdir = this.getContext().getDir("databases", Context.MODE_PRIVATE);
        ShellUtils.ShellLog(TAG, "LOCAL STORAGE DBDIR : "+dbdir.exists()+" - "+dbdir.isDirectory());
        String dbPath = dbdir.getPath();
        ShellUtils.ShellLog(TAG, "SETTING LOCAL STORAGE PATH TO : "+dbPath);
        // Points WebView storage at the app-private "databases" directory obtained from getDir;
        // the surrounding logs record the path before and after.
        mWebView.getSettings().setDatabasePath(dbPath);
        String newdbPath = mWebView.getSettings().getDatabasePath();
        if(newdbPath != null)
        	ShellUtils.ShellLog(TAG,"NEW LOCAL STORAGE PATH : "+newdbPath);
        mWebView.getSettings().setLightTouchEnabled(false);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setInitialScale(100);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setBuiltInZoomControls(false);

        mSoundJSI = new SoundJSInterface(this);
        // Each name becomes a global object in page JavaScript; setCurrentActivity(null) removes
        // the same seven names, so adding or renaming a bridge needs a matching change there.
        mWebView.addJavascriptInterface(mSoundJSI, "AndroidSound");
        mUtilsJSI = new UtilsJSInterface(this);
        mWebView.addJavascriptInterface(mUtilsJSI, "AndroidUtils");

        // ADAPTERS INITIALISING
        twitterInterface = new TwitterAdapterJSInterface(this);
        mWebView.addJavascriptInterface(twitterInterface, "AndroidTwitter");

        mFaceboookInterface = new FacebookAdapterJSInterface(this);
        mWebView.addJavascriptInterface(mFaceboookInterface, "AndroidFacebook");

        socketioInterface = new SocketIOJSInterface();
        mWebView.addJavascriptInterface(socketioInterface, "AndroidSocketIO");

        mLiveVideoJSInterface = new LiveVideoJSInterface(this, mTopLayout, mCurrentActivity.get());
        mWebView.addJavascriptInterface(mLiveVideoJSInterface, "AndroidLiveVideo");

        videoPlayerJSInterface = new VideoPlayerJSInterface(this, mTopLayout);
        mWebView.addJavascriptInterface(videoPlayerJSInterface, "AndroidVideoPlayer");


        // misc
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        // determine screen dimensions
        WindowManager wm = (WindowManager) mCurrentActivity.get().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        try{
            display.getSize(size);
        }catch(java.lang.NoSuchMethodError e){
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        // DISPLAY LOADING SCREEN
        socketioInterface.setClient(mClient);
        // Only the progress layer is attached at this point, so the user first sees the spinner.
        this.addView(mProgressLayer);
        enableProgress(true);
	}

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    protected void onRequestResponse(JSONObject json) {
        firstConfReceived = true;
        networkDown = false;
        try {
            if(json.has("android")){ // check if platform specific section exists
                JSONObject conf = json.getJSONObject("android");
                processConfigFile(conf);
            }else{
                processConfigFile(json);
            }
        } catch (Exception e) {
            ShellUtils.ShellLog(TAG, "JSON exception: "+e);
        }
        mCurrentConfRequest = null;
    }

    /**
     * Expects json[namespace] with urls.hostReachable, urls.updateUrl, urls.fullAppUrl,
     * urls.appUrl, version and indexCached. Any missing required key throws, and the catch skips
     * every later step: no whitelist, no network checking, no page load. The listener is notified
     * before these checks, so it can receive a configuration that is then rejected.
     */
    protected void processConfigFile(JSONObject json) {
        try {
            mExternalConfiguration = json.getJSONObject(mOptions.getNamespace());
            mAppInterface.get().onConfigurationRetrieved(mExternalConfiguration);

            mNetworkCheckerUrl = mExternalConfiguration.getJSONObject("urls").getString("hostReachable");

            int versionMin = mExternalConfiguration.getInt("version");
            int versionHTML = 0;
            if(mExternalConfiguration.has("remoteVersion")){
                versionHTML = mExternalConfiguration.getInt("remoteVersion");
            }

            // Optional; when present it overwrites the options strings that
            // displayConnectionWarning shows.
            if(mExternalConfiguration.has("wifiMessage")){
                JSONObject wifiMessage = mExternalConfiguration.getJSONObject("wifiMessage");
                mOptions.mWifiMessageTitle = wifiMessage.getString("title");
                mOptions.mWifiMessageMessage = wifiMessage.getString("message");
                mOptions.mWifiMessageButton = wifiMessage.getString("button");
            }

            String updateUrl = mExternalConfiguration.getJSONObject("urls").getString("updateUrl");
            String newAppUrl = mExternalConfiguration.getJSONObject("urls").getString("fullAppUrl");
            String appUrl =  mExternalConfiguration.getJSONObject("urls").getString("appUrl");

            // required key: a missing value aborts the configuration
            mExternalConfiguration.getBoolean("indexCached");

            // add list of domains to the webview's white list
            mUtilsJSI.addWhiteListDomain(appUrl);
            mUtilsJSI.addWhiteListDomain(updateUrl);
            mUtilsJSI.addWhiteListDomain("about:blank");

            // Needs mNetworkCheckerUrl from above. Later configurations call this again, but
            // startNetworkChecking does nothing while a task already exists.
            startNetworkChecking();

            // update index if the shell version is supported
            if(versionMin <= ShellConstant.SHELL_VERSION){
                // if there is no index currently displayed or the remote cached index is more recent, we load the given URL
                if (mAppFullUrl == null || mCurrentRemoteVersion < versionHTML) {
                    mAppFullUrl = newAppUrl;
                    mCurrentRemoteVersion = versionHTML;
                    String finalUrl = mOptions.getFinalUrl(mAppFullUrl);
                    mWebView.loadUrl(finalUrl);
                    ShellUtils.ShellLog(TAG, "Setting URL to " + finalUrl);
                }
            }else{ // app needs to be updated, we load the full up gradind html file
                // This branch leaves mCurrentRemoteVersion unchanged, so a later supported
                // configuration with a higher remoteVersion still replaces the update page.
                mAppFullUrl = updateUrl;
                String finalUrl = mOptions.getFinalUrl(mAppFullUrl);
                mWebView.loadUrl(finalUrl);
                ShellUtils.ShellLog(TAG,"Setting URL to " + finalUrl);

            }
        } catch (Exception e) {
            ShellUtils.ShellLog(TAG,"JSON exception: "+e);
        }
    }

    /**
     * Setting networkDown makes the next reportNetworkDown show the error popup instead of
     * notifying the page; the flag check avoids stacking a second dialog.
     */
    protected void onRequestError(String error) {
        networkDown = true;
        ShellUtils.ShellLog(TAG, "Request error: "+error);
        if (!isConnectionPopupActive) {
            displayConnectionError();
        }
    }

	@SuppressLint("NewApi")
	protected void initRessources() {
		InputStream bgStream = getRessourceInputStream(mOptions.getBackgroundName());
        WindowManager wm = (WindowManager) mCurrentActivity.get().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        try {
            // Display.getSize is missing on old Android releases; the NoSuchMethodError fallback
            // uses the older width/height getters.
            display.getSize(size);
        } catch (java.lang.NoSuchMethodError e) {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        int widthDevice = size.x;
        int heightDevice = size.y;
		final BitmapDrawable bm  = new BitmapDrawable(mCurrentActivity.get().getResources(), bgStream);
		mBackground = new ImageView(mCurrentActivity.get());
		mBackground.setImageDrawable(bm);
		FrameLayout.LayoutParams cparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mBackground.setLayoutParams(cparams);

		mBackground.setMinimumWidth(widthDevice);
		mBackground.setMinimumHeight(heightDevice);
		mBackground.setMaxWidth(widthDevice);
		mBackground.setMaxHeight(heightDevice);
		mBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		InputStream closeStream = getRessourceInputStream("close_button.png");
		mCloseBitmap = new BitmapDrawable(mCurrentActivity.get().getResources(), closeStream);
		
	}
	
	/**
	 * Search order, for a landscape "bg.png": "/res/drawable-land/bg.png" from the classpath root,
	 * then "res/drawable-land/bg.png", which Class.getResourceAsStream resolves under this class's
	 * package directory. Returns null when neither exists.
	 */
	protected InputStream getRessourceInputStream(String name) {
		int orientation = mCurrentActivity.get().getResources().getConfiguration().orientation;
		InputStream iStream = null;
		if(orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE){
			iStream = this.getClass().getResourceAsStream("/res/drawable-land/"+name);
		}else{
			iStream = this.getClass().getResourceAsStream("/res/drawable-port/"+name);
		}
		if(iStream == null){ // if it could not be found with the absolute path, try the relative path
			if(orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE){
				iStream = this.getClass().getResourceAsStream("res/drawable-land/"+name);
			}else{
				iStream = this.getClass().getResourceAsStream("res/drawable-port/"+name);
			}
		}
		if(iStream != null){
			ShellUtils.ShellLog(TAG, "Found graph "+name);
		}else{
			ShellUtils.ShellLog(TAG, "DID NOT FIND graph "+name);
		}
		return iStream;
	}

	/**
	 * The parent checks make both directions safe to repeat, since adding a view that already has
	 * a parent throws. bringToFront keeps the spinner above the splash image.
	 */
	protected void enableProgress(boolean enable) {		
		if(enable){
			if(mProgress.getParent() == null){
                mProgressLayer.addView(mProgress);
            }
			mProgress.bringToFront();
            mProgressLayer.bringToFront();
        }else {
            if (mProgress.getParent() != null)
                mProgressLayer.removeView(mProgress);
		}
	}

	/**
	 * true shows the splash and spinner in place of the WebView. false shows the WebView, and on
	 * the very first run shows the wifi dialog once, persisting "firstrun" with a synchronous
	 * commit. The listener hears about visibility only when a view was actually attached.
	 */
	protected void toggleBackground(boolean enable){
		if (enable) {
            removeView(mWebView);
			if(mBackground.getParent() == null){
				addView(mBackground);
				mBackground.bringToFront();
                mAppInterface.get().onSplashScreenVisibilityChange(true);
			}
			enableProgress(true);
		} else {
			SharedPreferences prefs = mCurrentActivity.get().getSharedPreferences(mCurrentActivity.get().getPackageName(), Context.MODE_PRIVATE);
			if(prefs.getBoolean("firstrun", true)){
				displayConnectionWarning();
				prefs.edit().putBoolean("firstrun", false).commit();
			}
			enableProgress(false);
			removeView(mBackground);
			if(mWebView.getParent() == null){

                FrameLayout.LayoutParams wparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				addView(mWebView, wparams );
				mWebView.bringToFront();
                mAppInterface.get().onSplashScreenVisibilityChange(false);
			}
        }
	}

   
    // *****************************************
    // *****************************************
    //    NATIVE -> HTML INTERACTIONS
    // *****************************************
    // *****************************************

    protected void addMainView() {
        // Attaches the WebView behind the splash and spinner, so the page loads hidden until
        // toggleBackground(false) removes the splash.
        if(mWebView.getParent() == null){
            FrameLayout.LayoutParams wparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(mWebView, wparams );
            mBackground.bringToFront();
            mProgress.bringToFront();
            mProgressLayer.bringToFront();
        }
    }


    /**
     * The builder is created on the calling thread but shown on the UI thread; the Thread object
     * is only used as a Runnable and never started. Exceptions while showing are swallowed, and
     * the dialog handle is not kept, so only its button or stopNetworkChecking clears
     * isConnectionPopupActive.
     */
    protected void displayConnectionWarning() {
        ShellUtils.ShellLog(TAG, "displayConnectionWarning");
        final AlertDialog.Builder adb = new AlertDialog.Builder(mCurrentActivity.get());   
        final ShellMainView view = this;		
        
        mCurrentActivity.get().runOnUiThread(new java.lang.Thread() {
            @Override
        	public void run() {
        		try{
        			adb.setTitle(view.mOptions.mWifiMessageTitle);
        			adb.setMessage(view.mOptions.mWifiMessageMessage);
        			adb.setPositiveButton(view.mOptions.mWifiMessageButton, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int which) {
        					dialog.cancel();
        					isConnectionPopupActive = false;
        				}
        			});
        			isConnectionPopupActive = true;
        			adb.show();
        		}catch(Exception e){}
        	}
		});			
	}
    
    /**
     * The button retries the configuration fetch until a first configuration has arrived;
     * afterwards it only closes the dialog.
     */
    protected void displayConnectionError() {
        ShellUtils.ShellLog(TAG, "displayConnectionError");
        final AlertDialog.Builder adb = new AlertDialog.Builder(mCurrentActivity.get());   
        final ShellMainView view = this;		
        
		mCurrentActivity.get().runOnUiThread(new java.lang.Thread() {
        	@Override
        	public void run() {
        		adb.setTitle(view.mOptions.mInternetStatusTitle);
        		adb.setMessage(view.mOptions.mInternetStatusMessage);
        		adb.setPositiveButton(view.mOptions.mInternetStatusButton, new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int which) {
        				dialog.cancel();
        				isConnectionPopupActive = false;

                        if (!firstConfReceived) {
                            InternetRequest configRequest = new InternetRequest(mExternalConfigurationUrl, view, mCurrentActivity.get());
                            configRequest.run();
                        }
        			}
        		});
        		isConnectionPopupActive = true;
        		mNetworkDialogPopup = adb.show();
        	}
        });			
	}
    
    /**
     * Before the first configuration the checker URL is null, so only the flag is set;
     * processConfigFile calls this again once the URL is known.
     */
    public void startNetworkChecking(){
    	mIsNetworkCheckingActive = true;
    	if(mNetworkCheckerTask == null && mNetworkCheckerUrl != null){
            mNetworkCheckerTask = new NetworkCheckTask(this, mNetworkCheckerUrl);
            mNetworkCheckerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    public void stopNetworkChecking(){
    	mIsNetworkCheckingActive = false;
    	isConnectionPopupActive = false;
    	if(mNetworkCheckerTask != null){
            // cancel(false) lets a check already running finish without interruption, unlike the
            // teardown in setCurrentActivity.
            mNetworkCheckerTask.cancel(false);
            mNetworkCheckerTask = null;
        }
    	if(mNetworkDialogPopup != null){
    		mNetworkDialogPopup.cancel();
            mNetworkDialogPopup = null;
        }
    }


    /**
     * Trace after a successful load: the first down report finds networkDown false, calls
     * onDisconnect once and sets networkDown; the next down report finds networkDown true and,
     * with no popup open, shows the connection error dialog.
     */
    protected void reportNetworkDown() {
        if (mIsNetworkCheckingActive) {
            ShellUtils.ShellLog(TAG, "reportNetworkDown");
            // if loading the index.html HTML failed, we show the connection error with refresh
            if (networkDown && !isConnectionPopupActive) {
                displayConnectionError();

                // if loading the index.html HTML succeeded in the past on the network was lost later on, we notifiy the html page
            } else {
                if (!networkDownReported) {
                    mClient.reportJS("NativeShell.onDisconnect();");
                    networkDownReported = true;
                    networkUpReported = false;
                }
                networkDown = true;
            }
        }
    }

    /**
     * Acts only after a down state. It closes the stored error dialog, refetches the configuration
     * if a popup was open, and sends onConnect once per recovery.
     */
    protected void reportNetworkUp(){
        if(mIsNetworkCheckingActive){
            ShellUtils.ShellLog(TAG, "reportNetworkUp");

            if(networkDown){
                if(mNetworkDialogPopup != null){
                    mNetworkDialogPopup.cancel();
                    mNetworkDialogPopup = null;
                }

                if (isConnectionPopupActive) {
                    updateContent();
                    isConnectionPopupActive = false;
                }

                networkDown = false;
                if (!networkUpReported) {
                    mClient.reportJS("NativeShell.onConnect();");
                    networkUpReported = true;
                    networkDownReported = false;
                }
            }
        }
    }


	public ShellOptions getOptions() {
		return mOptions;
	}

    protected ShellClient getShellClient() {
        return mClient;
    }


    /**
     * The configuration is refetched only after "firstrun" has been cleared by
     * toggleBackground(false), so the initial launch relies on the fetch started in construct.
     */
    public void activate(){
    	// communicat with webview
    	mClient.activateUI();
    	// start checking network
    	startNetworkChecking();
        mSoundJSI.setMute(false);

        SharedPreferences prefs = mCurrentActivity.get().getSharedPreferences(mCurrentActivity.get().getPackageName(), Context.MODE_PRIVATE);
        if(!prefs.getBoolean("firstrun", true)){
            updateContent();
        }
    }

    /**
     * Pauses page UI, network checks and sound; the video player is stopped and removed rather
     * than paused.
     */
    public void deactivate(){
    	// communicat with webview
    	mClient.deactivateUI();
    	// stop checking network
    	stopNetworkChecking();
        videoPlayerJSInterface.stop();
        videoPlayerJSInterface.remove();
        mSoundJSI.setMute(true);
    }

	public void onSaveInstanceState(Bundle outState){
		mFaceboookInterface.onSaveInstanceState(outState);
	}

 	/**
 	 * Reads the platform "status_bar_height" dimension; returns 0 when the identifier is not
 	 * found.
 	 */
 	protected int getStatusBarHeight() {
		int result = 0;
		int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = this.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

    /**
     * Returns the WebView's top edge in screen coordinates, which includes the status bar and
     * anything laid out above it.
     */
    protected int getHeaderHeight(){
    	int [] viewLocation = new int[2];
    	mWebView.getLocationOnScreen(viewLocation);
    	return viewLocation[1];
    }

    protected Activity getCurrentActivity(){
    	return mCurrentActivity.get();
    }

    /**
     * null tears everything down. A non-null activity after a teardown rebuilds the whole view
     * through construct with the stored options and weakly held listener; otherwise the activity
     * reference and overlay frame are just swapped.
     */
    public void setCurrentActivity(Activity act){
        if(act != null){
            if(mCurrentActivity == null){
                construct(act,mOptions,mAppInterface.get());
            }else{
                mCurrentActivity = new WeakReference<Activity>(act);
            }
            mTopLayout = (FrameLayout)mCurrentActivity.get().getWindow().getDecorView().findViewById(android.R.id.content);
        }
        else{ // deep clear
            mWebView.stopLoading();
            mTopLayout = null;
            // These names must match those registered in resetView.
            mWebView.removeJavascriptInterface("AndroidSound");
            mWebView.removeJavascriptInterface("AndroidUtils");
            mWebView.removeJavascriptInterface("AndroidTwitter");
            mWebView.removeJavascriptInterface("AndroidFacebook");
            mWebView.removeJavascriptInterface("AndroidSocketIO");
            mWebView.removeJavascriptInterface("AndroidLiveVideo");
            mWebView.removeJavascriptInterface("AndroidVideoPlayer");
            mWebView = null;
            twitterInterface = null;
            mFaceboookInterface = null;
            mWebviewAdapter = null;
            mSoundJSI = null;
            mUtilsJSI = null;
            mClient = null;
            mExternalConfiguration = null;
            mCurrentActivity = null;
            socketioInterface = null;
            videoPlayerJSInterface = null;
	        mLiveVideoJSInterface = null;
            mBackground = null;
            if(mNetworkCheckerTask != null) {
                // cancel(true) may interrupt a check in progress, unlike stopNetworkChecking.
                mNetworkCheckerTask.cancel(true);
                mNetworkCheckerTask = null;
            }
            mNetworkDialogPopup = null;
            mCurrentConfRequest = null;
            this.removeAllViews();
        }
    }

    protected void loadUrlDelegate(String url){
    	mWebView.loadUrl(url);
    }


    /**
     * Synchronized because progress may be reported from several callers at once.
     */
    protected synchronized void reportProgressIncrement(int i){
        mProgress.incrementProgressBy(i);
    }


	protected BitmapDrawable getCloseBitmap() {
		return mCloseBitmap;
    }

	protected void returnFromVideo(){
		mWebView.goBack();
        
    }

    /**
     * Closes any overlay webview first, then lets the listener react.
     */
    protected void askCloseView(){
    	if(mWebviewAdapter != null){
            mWebviewAdapter.removeWebview();
    	}
    	mAppInterface.get().onCloseWebView();
    }

   protected void showModalWebview(String url){  	
       // The adapter is created on first use with the current overlay frame and activity, and is
       // reused afterwards.
       if(mWebviewAdapter == null){
           mWebviewAdapter = new WebviewAdapter(this, mTopLayout, mCurrentActivity.get());
       }
       mWebviewAdapter.showModalWebview(url);
   }
   
   protected void showURLWebview(String url, boolean showCloseButton, boolean showOverlay, boolean enableBounce, boolean enableScroll, boolean enableZoom){
       if(mWebviewAdapter == null){
           mWebviewAdapter = new WebviewAdapter(this, mTopLayout, mCurrentActivity.get());
       }
       mWebviewAdapter.showWebview(url, showCloseButton, showOverlay, enableBounce, enableScroll, enableZoom);
   }
   
   protected void showURLWebview(String url, int x, int y, int w, int h, boolean showCloseButton, boolean showOverlay, boolean enableBounce, boolean enableScroll, boolean enableZoom){
       if(mWebviewAdapter == null){
           mWebviewAdapter = new WebviewAdapter(this, mTopLayout, mCurrentActivity.get());
       }
       mWebviewAdapter.showWebview(url, x, y, w, h, showCloseButton, showOverlay, enableBounce, enableScroll, enableZoom);
   }

   protected void showURLWebview(String url, int x, int y, int w, int h, String code, boolean showCloseButton, boolean showOverlay, boolean enableBounce, boolean enableScroll, boolean enableZoom){
       if(mWebviewAdapter == null){
           mWebviewAdapter = new WebviewAdapter(this, mTopLayout, mCurrentActivity.get());
       }
       mWebviewAdapter.showWebview(url, x, y, w, h, code, showCloseButton, showOverlay, enableBounce, enableScroll, enableZoom);
   }
   
   protected void closeWebview(){
       if(mWebviewAdapter != null){
           mWebviewAdapter.removeWebview();
       }
   }
   
   protected void hideWebview(){
       if(mWebviewAdapter != null){
           mWebviewAdapter.hide();
   	}
   }
   
   protected void showWebview(){
       if(mWebviewAdapter != null){
           mWebviewAdapter.show();
   	}
   }
   
   /**
    * Replaces any earlier touch listener; returning true consumes every touch, so the page ignores
    * input when disabled.
    */
   protected void setWebViewEnabled(final boolean enabled){
       mWebView.setOnTouchListener(new OnTouchListener() {
           public boolean onTouch(View v, MotionEvent event) {
               return !enabled;
           }
       });
   }
  
   protected List<String> getWhiteListDomains(){
       return mUtilsJSI.getWhiteListDomains();
   }

    protected List<String> getOutgoingPrefixList(){
        return mUtilsJSI.getOutgoingPrefixList();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
    	videoPlayerJSInterface.onConfigurationChanged(newConfig);
    }

    protected void openNavigator(String url){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mCurrentActivity.get().startActivity(browserIntent);
    }

    
    protected void updateTwitterToken(String token, String verifier){
    	twitterInterface.updateToken(token, verifier);
    }

	/**
	 * Runs on the UI thread; 2 and 1 are the platform's hardware and software layer types. The
	 * flag changes inside the runnable, so isHardwareAccelerationAllowed reflects the change only
	 * after it runs.
	 */
	protected void setHardwareAccelerationEnabled(final boolean enabled){
		final ShellMainView view = this;
		getCurrentActivity().runOnUiThread(new Runnable(){
			public void run() {
				mAllowHardwareAcceleration = enabled;
				if(enabled){
					view.setLayerType(2, null);
				}else{
					view.setLayerType(1, null);
				}	
			}
		});
	}

	protected boolean isHardwareAccelerationAllowed(){
		return mAllowHardwareAcceleration;
	}
	
	
	public JSONObject getCurrentConfiguration(){
		return mExternalConfiguration;
	}
	
	protected ShellListener getAppInterface() {
		return mAppInterface.get();
	}
	
	public void handleActivityResult(final int requestCode, final int resultCode, final Intent data){
		mFaceboookInterface.handleActivityResult(requestCode, resultCode, data);
	}

    /**
     * Only logs collection before delegating to the default finalizer.
     */
    @Override
    protected void finalize() throws Throwable {
        ShellUtils.ShellLog(TAG, "finalize");
        super.finalize();
    }
}
