/*
 * Lets the page open web views above the main one: one inline NativeWebview at a time, and a
 * ModalWebview that is made once and then reused. Each showWebview overload records the URL and
 * the overlay flag, then on the UI thread disables the main web view for an overlay, closes any
 * previous inline view and opens a new one with the given options, position or code.
 * removeWebview, hide and show are not exposed to the page; removeWebview closes both views and
 * enables the main web view again, while hide and show switch the inline view and, for overlays
 * only, whether the main view is enabled.
 */
package com.fennelor.shell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

/**
 * 
 * Class   : WebviewAdapter
 * Platform: Android
 * 
 * WebviewAdapter is the class behind the object injected to the HTML 
 * document root. It will respond to javascript binding/requests defined 
 * in this class.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebviewAdapter {

    private static final String TAG = "com.fennelor.shell.WebviewAdapter"; 
        
    private NativeWebview mWebView;
    private String mUrl;
    private Context mContext;

    /**
     * Interface to the HTML document root
     */
    private ShellMainView mMainView;
    
    /**
     * Modal Webview
     */
    private ImageView mCloseButton;
    /**
     * Created on first use and reused for every later modal request.
     */
    private ModalWebview mModalWebview = null;

    /**
     * Top layout view hosting the webviews
     */
    private ViewGroup mTopLayout;
    
    /**
     * Whether we should show overlay or this is a NON OVERLAY webview
     */
    private Boolean mShowOverlay;
    
	/**
	 * Keeps strong references to the host view, layout and context for as long as this object
	 * lives.
	 */
	public WebviewAdapter(ShellMainView mainview, ViewGroup topLayout, Context context) {
		mMainView = mainview;
		mTopLayout = topLayout;
		mContext = context;
	}
	
	@JavascriptInterface
	public void showModalWebview(String url) {
		// The first request creates the modal view with the URL; later ones reopen the same
		// instance with the new URL.
		if(mModalWebview == null) {
			mModalWebview = new ModalWebview(mMainView, mTopLayout, url);
		} else {
			mModalWebview.open(url);
		}
	}

	@JavascriptInterface
    public boolean showWebview(final String url, final boolean showCloseButton, final boolean showOverlay, final boolean enableBounce, final boolean enableScroll, final boolean enableZoom) {
		
		mUrl = url;
        // The overlay flag is stored before the UI work is queued, and hide and show act only once
        // mWebView exists, which is set only after the flag, so they always read a set flag.
        mShowOverlay = showOverlay;

		mMainView.getCurrentActivity().runOnUiThread(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
            	// An overlay blocks the main web view while the native one is up; a view without
            	// an overlay leaves it usable.
            	if (mShowOverlay)
					mMainView.setWebViewEnabled(false);

				// Only one inline web view exists at a time; the old one is closed before its
				// replacement is built.
				if (mWebView != null)
					mWebView.close();
            	
				mWebView = new NativeWebview(mMainView, mTopLayout, url, showCloseButton, showOverlay, enableBounce, enableScroll, enableZoom);
				mWebView.open();
            }
        });
		
        return true;
    }
	
	/**
	 * Same as the first overload, but the view is placed at x, y with a size of w by h.
	 */
	@JavascriptInterface
	public boolean showWebview(final String url, final int x, final int y, final int w, final int h, final boolean showCloseButton, final boolean showOverlay, final boolean enableBounce, final boolean enableScroll, final boolean enableZoom) {
		
		mUrl = url;
        mShowOverlay = showOverlay;

        mMainView.getCurrentActivity().runOnUiThread(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
            	if (mShowOverlay)
					mMainView.setWebViewEnabled(false);

				if (mWebView != null)
					mWebView.close();
				
				mWebView = new NativeWebview(mMainView, mTopLayout, url,x,y,w,h,showCloseButton, showOverlay, enableBounce, enableScroll, enableZoom);
				mWebView.open();
            }
        });
		
        return true;
    }
	
	/**
	 * Same as the positioned overload, with an extra code string passed to the new view.
	 */
	@JavascriptInterface
	public boolean showWebview(final String url, final int x, final int y , final int w, final int h, final String code, final boolean showCloseButton, final boolean showOverlay, final boolean enableBounce, final boolean enableScroll, final boolean enableZoom) {
		mUrl = url;
        mShowOverlay = showOverlay;

        mMainView.getCurrentActivity().runOnUiThread(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
            	if (mShowOverlay)
					mMainView.setWebViewEnabled(false);

				if (mWebView != null)
					mWebView.close();
				
				mWebView = new NativeWebview(mMainView, mTopLayout, url,x,y,w,h,code,showCloseButton, showOverlay, enableBounce, enableScroll, enableZoom);
				mWebView.open();
            }
        });
		
        return true;
	}

	/**
	 * The main web view is enabled again whenever an inline view was open, overlay or not, and
	 * mWebView is cleared so that hide and show then do nothing.
	 */
	public synchronized void removeWebview() {
        ShellUtils.ShellLog(TAG, "Remove URL Webview");

        if(mModalWebview != null && mModalWebview.isShown())
        	mModalWebview.close();
        
		if (mWebView != null) {
        	mWebView.close();
        	mMainView.setWebViewEnabled(true);
        	mWebView = null;
		}
    }
	
    /**
     * Hiding an overlay gives input back to the main web view; show reverses both steps.
     */
    public void hide() {
        if (mWebView != null) {
        	mWebView.hide();
        	if (mShowOverlay)
        		mMainView.setWebViewEnabled(true);
        }
    }

    public void show() {
        if (mWebView != null) {
        	mWebView.show();
        	if (mShowOverlay)
				mMainView.setWebViewEnabled(false);
        }
    }
    
    /**
     * Only logs when the object is collected.
     */
    @Override
	protected void finalize() throws Throwable {
		ShellUtils.ShellLog(TAG, "finalize");
		super.finalize();
	}
}
