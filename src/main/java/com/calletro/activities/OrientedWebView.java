package com.calletro.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.epg.JSInterface;

import java.util.HashMap;
import java.util.Map;

import unnamed.WebViewClientImpl;
import unnamed.WebViewHandler;

/**
 * Web view activity. Urls with known schemes (such as mobile.twitter.com,
 * internal url schemes, tel: or market links) are handed to native handlers
 * instead of being shown in the web view.
 */
public class OrientedWebView extends APBaseActivity {

    private final static String SIMPLE_NAME = OrientedWebView.class
	    .getSimpleName();

    /**
     * Takes the name of an Orientation constant. onCreate matches it against each constant's
     * toString().
     */
    protected static final String ORIENTATION_EXTRA = "orientation extra";

    public static enum Orientation {
	PORTRAIT, LANDSCAPE, BOTH
    };

    public static final String URL = "url";

    /**
     * A boolean extra that onCreate reads only when ORIENTATION_EXTRA is absent. It defaults to
     * portrait.
     */
    public static final String ORIENTATION_PROTRAIT = "orientation";

    protected String url;
    private MenuItem backMenuItem;
    private MenuItem forwardMenuItem;

    private Handler handler;

    private boolean portrait;

    private JSInterface jsInterface;

    public WebView webView;

    public static String getTag() {
	return SIMPLE_NAME;
    }

    /**
     * Same as creating an empty map
     * 
     * @param webViewActivity
     * @return an empty map
     */
    public static Map createEmptyMap(OrientedWebView webViewActivity) {
	// The activity argument is ignored.
	return new HashMap(0);
    }

    private Handler createHandler() {
	Handler h = new WebViewHandler(this);
	return h;
    }

    /**
     * Same as new HashMap(0);
     * 
     * @return
     */
    private static Map<String, String> createEmptyStringMap() {
	return new HashMap<String, String>(0);
    }

    public static void handleInternalUrlScheme(Context activity, String url) {
	UrlSchemeUtil.handleInternalUrlScheme(activity, url);
    }

    public static void handleSpecialUrl(Context activity, String url) {

	// Every special url is logged before dispatch, internal schemes included.
	logEvent(url);
	if (UrlSchemeUtil.isUrlScheme(url)) {
	    handleInternalUrlScheme(activity, url);

	} else if (url.startsWith("tel://")) {
	    OSUtil.launchPhoneDialer(activity, url);

	} else if (url.startsWith("external:")) {
	    OSUtil.launchBrowswer(activity, url.substring(9));

	} else {
	    // Twitter and market urls accepted by isKnownScheme end up here and open unchanged in the
	    // browser.
	    OSUtil.launchBrowswer(activity, url);
	}
    }

    /**
     * Any url matching one of these prefixes goes to handleSpecialUrl and never reaches the web
     * view.
     */
    public static boolean isKnownScheme(String url) {
	return (!StringUtil.isEmpty(url) && (url
		.startsWith("http://mobile.twitter.com") || url
		.startsWith("https://mobile.twitter.com")))
		|| UrlSchemeUtil.isUrlScheme(url)
		|| url.startsWith("tel://")
		|| url.startsWith("market://")
		|| url.startsWith("http://market.android.com")
		|| url.startsWith("external:");
    }

    /**
     * If the url has a known scheme it is handled outside the web view,
     * otherwise it is opened in this activity.
     * @param context
     * @param url
     * 
     * @param orientation
     */
    public static void launchOrientedWebView(Context context, String url,
	    Orientation orientation) {
	// Sends the enum's name, which is the form onCreate compares against.
	launchOrientedWebView(context, url, orientation.toString());
    }

    /**
     * If the url has a known scheme it is handled outside the web view,
     * otherwise it is opened in this activity.
     * @param context
     * @param url
     * @param orientation
     * 
     */
    public static void launchOrientedWebView(Context context, String url,
	    String orientation) {

	if (isKnownScheme(url)) {
	    handleSpecialUrl(context, url);

	} else {
	    Intent intent = new Intent(context, OrientedWebView.class);
	    intent.putExtra(URL, url);
	    intent.putExtra(ORIENTATION_EXTRA, orientation);
	    context.startActivity(intent);
	}
    }

    /**
     * If the url has a known scheme it is handled outside the web view,
     * otherwise it is opened in this activity.
     * @param context
     * @param url
     * @param portrait
     */
    @Deprecated
    public static void launchOrientedWebView(Context context, String url,
	    boolean portrait) {

	// Maps true/false to the PORTRAIT/LANDSCAPE names. It never sends the ORIENTATION_PROTRAIT
	// boolean extra.
	launchOrientedWebView(context, url,
		portrait ? Orientation.PORTRAIT.toString() : Orientation.LANDSCAPE.toString());
    }

    /**
     * payload : key=URL, value=the url
     * 
     * @param url
     */
    public static void logEvent(String url) {

	Map<String, String> map = new HashMap<String, String>(1);
	map.put("URL", url);
	AnalyticsAgentUtil.logEvent("Opened Web Page", map);

    }

    /**
     * @param url
     * @return
     */
    @Deprecated
    protected static boolean shouldOpenInBrowser(String url) {
	return (!StringUtil.isEmpty(url) && (url
		.startsWith("http://mobile.twitter.com") || url
		.startsWith("https://mobile.twitter.com")))
		|| UrlSchemeUtil.isUrlScheme(url);
    }

    protected void logEndEvent() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(OSUtil.getLayoutResourceIdentifier("oriented_webview"));

	// Check if OrientedWebView has received it's orientation in the Extra of the Intent
	String orientationEnum = getIntent().getStringExtra(ORIENTATION_EXTRA);

	// A string that matches no Orientation constant leaves the requested orientation unchanged.
	if (orientationEnum != null) {
	    if (Orientation.PORTRAIT.toString().equals(orientationEnum)) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    } else if (Orientation.LANDSCAPE.toString().equals(orientationEnum)) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    } else if (Orientation.BOTH.toString().equals(orientationEnum)) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	    }
	} else {
	    // Used only when no orientation string was passed. A missing boolean means portrait.
	    portrait = getIntent().getBooleanExtra(ORIENTATION_PROTRAIT, true);

	    setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	url = this.getIntent().getStringExtra(URL);

	webView = (WebView) findViewById(OSUtil.getResourceId("web_view"));
	webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	webView.getSettings().setJavaScriptEnabled(true);
	
	// allow JavaScript to open windows
	webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	
	webView.getSettings().setPluginState(WebSettings.PluginState.ON);

	webView.getSettings().setUseWideViewPort(true);
	// Colour 0 is fully transparent, so the layout behind the page shows through.
	webView.setBackgroundColor(0);

	webView.setWebViewClient(new WebViewClientImpl(this));

	// The handler has to exist before JSInterface.getInstance, which receives it.
	this.handler = createHandler();
	JSInterface.getInstance(this, webView, handler,
		AppData.getProperty("facebookAppId"));
	// Loaded last, so the first page already uses the settings and client configured above.
	webView.loadUrl(this.url);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	super.onCreateOptionsMenu(menu);

	// The item ids Menu.FIRST, FIRST + 1 and FIRST + 2 must stay in line with the cases in
	// onOptionsItemSelected.
	this.backMenuItem = menu.add(0, Menu.FIRST, 0, "Back");
	this.backMenuItem.setIcon(OSUtil.getDrawableResourceIdentifier("ic_menu_back"));

	MenuItem refreshMenuItem = menu.add(0, Menu.FIRST + 1, 0, "Refresh");
	refreshMenuItem.setIcon(OSUtil.getDrawableResourceIdentifier("ic_menu_refresh"));

	this.forwardMenuItem = menu.add(0, Menu.FIRST + 2, 0, "Forward");
	this.forwardMenuItem.setEnabled(webView.canGoForward());
	this.forwardMenuItem.setIcon(OSUtil.getDrawableResourceIdentifier("ic_menu_forward"));

	return true;
    }

    @Override
    public void onDestroy() {
	// Runs before super.onDestroy. It is empty here, so subclasses can log the end of a visit.
	this.logEndEvent();
	super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

	boolean result = true;
	switch (item.getItemId()) {

	case Menu.FIRST + 1:
	    webView.reload();
	    break;

	case Menu.FIRST:
	    webView.goBack();
	    break;

	case Menu.FIRST + 2:
	    webView.goForward();
	    break;
	default:
	    result = false;
	}
	return result;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

	// Runs before each menu display, so Back and Forward follow the current history. It relies on
	// onCreateOptionsMenu having set both fields.
	this.backMenuItem.setEnabled(webView.canGoBack());
	this.forwardMenuItem.setEnabled(webView.canGoForward());
	return true;
    }

}
