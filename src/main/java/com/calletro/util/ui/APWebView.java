/*
 * A WebView set up for app content. loadUrl(Context, String) enables JavaScript, pop-up windows,
 * plugins and a wide viewport, makes the background transparent, installs a WebViewClientAdapter
 * and a JsHandler, registers the view and handler with the JSInterface singleton along with the
 * facebookAppId property, then loads the page. initWebView holds the same steps. Static helpers
 * decide whether a link is one the app handles itself and send it to the app's URL scheme handler,
 * the phone dialer or the browser.
 */
package com.calletro.util.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.epg.JSInterface;

import java.util.HashMap;
import java.util.Map;

import unnamed.JsHandler;
import unnamed.WebViewClientAdapter;

public class APWebView extends WebView
{
    private JSInterface 	jsInterface;
    private Handler 		handler;

    public APWebView(Context context)
    {
        super(context);
    }

    public APWebView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }
    
    /**
     * The handler is bound to both this view and the activity, and is then passed to JSInterface.
     */
    private Handler createHandler(Activity activity)
    {
        return new JsHandler(this, activity);
    }

    private static Map<String, String> createEmptyMap()
    {
        return new HashMap<String, String>(0);
    }

    /**
     * Returns a new, empty, mutable map on each call.
     */
    public static Map newEmptyMap(APWebView view)
    {
        return new HashMap<String, String>(0);
    }
    
    private void initWebView(Context context, String url)
    {
        this.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        
        this.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.getSettings().setUseWideViewPort(true);

        this.setBackgroundColor(Color.TRANSPARENT);
        this.setWebViewClient(new WebViewClientAdapter(this));

        // The context must be an Activity, or the cast throws ClassCastException.
        this.handler = this.createHandler((Activity)context);
        JSInterface.getInstance(context, this, this.handler, AppData.getProperty("facebookAppId"));

        this.loadUrl(url);
    }

    public static void handleInternalUrlScheme(Context context, String url)
    {
        UrlSchemeUtil.handleInternalUrlScheme(context, url);
    }

    public static void handleSpecialUrl(Context context, String url)
    {
        if (UrlSchemeUtil.isUrlScheme(url))
        {
            UrlSchemeUtil.handleInternalUrlScheme(context, url);
        }
        else if (url.startsWith("tel://"))
        {
            OSUtil.launchPhoneDialer(context, url);
        }
        else 
        {
            OSUtil.launchBrowswer(context, url);
        }
    }
    
    public static boolean isKnownScheme(String url)
    {
        return 
                !StringUtil.isEmpty(url) && 
                (
                    (url.startsWith("http://mobile.twitter.com") || url.startsWith("https://mobile.twitter.com")) ||
                     UrlSchemeUtil.isUrlScheme(url) ||
                     url.startsWith("tel://") ||
                     url.startsWith("market://") ||
                     url.startsWith("http://market.android.com")
                );
    }

    /**
     * Each call repeats the full setup and creates a new client and handler before loading.
     */
    public void loadUrl(Context context, String url) 
    {
        this.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        this.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.getSettings().setUseWideViewPort(true);

        this.setBackgroundColor(Color.TRANSPARENT);
        this.setWebViewClient(new WebViewClientAdapter(this));

        this.handler = this.createHandler((Activity)context);
        JSInterface.getInstance(context, this, this.handler, AppData.getProperty("facebookAppId"));

        // Calls WebView's one-argument loadUrl, not this overload, so there is no recursion.
        this.loadUrl(url);
    }
}
