/*
 * Builds and manages a secondary WebView shown over a parent layout. It is placed either centered
 * at 90% of the screen or at caller-given coordinates, with an optional tinted backdrop and close
 * button. A constructor records the settings; open() then picks openDefault() or openCustom(),
 * which build a RelativeLayout holding the WebView and button, add it to the top layout and start
 * loading the URL. The inner client watches navigation: it exposes the NativeWebViewUtils
 * JavaScript bridge only to pages on the first URL's origin, runs the optional post-load script
 * once, and closes the view through the shell when a page matches an outgoing prefix.
 */
package com.fennelor.shell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

public class NativeWebview {

	private static final String TAG = NativeWebview.class.getName();

	/**
	 * Fraction of the screen the default WebView fills; the unused margin also sizes the close
	 * button in both layouts.
	 */
	private static final float DEFAULT_WV_RATIO = 0.9f;
	private static final String LAYER_COLOR = "#80808080";

	private ShellMainView mShellView;
	private WebView mWebView;
	private NativeWebviewJSInterface mJSInterface;
	private RelativeLayout mViewContent;
	private ViewGroup mTopLayout;
	private boolean mShowOverlay;
	/**
	 * Set by each constructor: false for the URL-only one and true for both constructors with
	 * coordinates; open() branches on it.
	 */
	private Boolean mCustomGeometry;
	private boolean mShowCloseBtn;
	private ImageView mCloseButton;
	/**
	 * Script run once after a page finishes, then cleared; only the last constructor sets it.
	 */
	private String mJSPostLoadingCode;
	private String mUrl;
	/**
	 * Margins and size in pixels used only by openCustom(); openDefault() derives its own from the
	 * display.
	 */
	private int mX, mY, mW, mH;
	private boolean mEnableBounce;
	private boolean mEnableScroll;
	private boolean mEnableZoom;

	private class NativeWebviewClient extends WebViewClient {

		/**
		 * The owning NativeWebview, which inside this class shadows the outer WebView field of the
		 * same name.
		 */
		private NativeWebview mWebView;

		protected NativeWebviewClient(NativeWebview webview) {
			mWebView = webview;
		}

		@SuppressLint("NewApi")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			ShellUtils.ShellLog(TAG, "OverrideUrlLoading, url = " + Uri.decode(url));

			// Passes the oauth_token and oauth_verifier query values to the shell view, then falls
			// through to the checks below; onPageFinished closes the window for this scheme.
			if (url.startsWith("twittauth://")) {
				Uri uri = Uri.parse(url);

				String token = uri.getQueryParameter("oauth_token");
				String verifier = uri.getQueryParameter("oauth_verifier");

				mShellView.updateTwitterToken(token, verifier);
			}

			if (url.contains("refsrc=")) {
				// Reload the original URL instead of following a referrer-tagged link
				view.addJavascriptInterface(mJSInterface, "NativeWebViewUtils");
				// Reloading mUrl and returning true cancels the clicked link, so the view goes
				// back to its starting address.
				mWebView.loadUrl(mUrl);
				return true;
			}

			// Expose the native interface only to pages from the original origin
			if (isSameOrigin(url)) {
				view.addJavascriptInterface(mJSInterface, "NativeWebViewUtils");
			} else {
				view.removeJavascriptInterface("NativeWebViewUtils");
			}

			// False lets the WebView load the URL itself, after the bridge has been added or
			// removed for it.
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			ShellUtils.ShellLog(TAG, "onPageFinished, url = " + Uri.decode(url));

			// Cleared after injection so later page loads in the same view do not run the script
			// again.
			if (mWebView.mJSPostLoadingCode != null) {
				ShellUtils.ShellLog(TAG, "calling javascript : " + mWebView.mJSPostLoadingCode);
				mWebView.mWebView.loadUrl("javascript:" + mWebView.mJSPostLoadingCode);
				mWebView.mJSPostLoadingCode = null;
			}

			List<String> outgoing = mWebView.mShellView.getOutgoingPrefixList();
			// There is no break, so a URL matching several prefixes closes and reports once per
			// match.
			for (String prefix : outgoing) {
				if (url.startsWith(prefix)) {
					mWebView.mShellView.closeWebview();
					// Backslashes are escaped before quotes so the new escape backslashes are not
					// doubled; for example it's becomes it\'s inside the single-quoted JS string.
					String escapedUrl = url.replace("\\", "\\\\").replace("'", "\\'");
					String jsCommand = "NativeShell.onOutgoingWebviewClosed('" + escapedUrl + "')";
					mWebView.mShellView.getShellClient().reportJS(jsCommand);
				}
			}

			if (url.startsWith("twittauth://")) {
				mWebView.mShellView.closeWebview();
			}
		}
	}

	/**
	 * Default geometry: open() will center the view through openDefault(), with no post-load
	 * script.
	 */
	public NativeWebview(ShellMainView shell, ViewGroup top, String url, boolean showClose, boolean showOverlay, boolean enableBounce, boolean enableScroll, boolean enableZoom) {
		mShellView = shell;
		mUrl = url;
		mShowCloseBtn = showClose;
		mTopLayout = top;
		mShowOverlay = showOverlay;
		mEnableBounce = enableBounce;
		mEnableScroll = enableScroll;
		mEnableZoom = enableZoom;
		mCustomGeometry = false;
		ShellUtils.ShellLog(TAG, "Showing Webview with URL: " + url + " and close button? " + mShowCloseBtn);
	}

	public NativeWebview(ShellMainView shell, ViewGroup top, String url, int x, int y, int w, int h, boolean showClose, boolean showOverlay, boolean enableBounce, boolean enableScroll, boolean enableZoom) {
		mShellView = shell;
		mUrl = url;
		mShowCloseBtn = showClose;
		mTopLayout = top;
		mShowOverlay = showOverlay;
		mCustomGeometry = true;
		mX = x;
		mY = y;
		mW = w;
		mH = h;
		mEnableBounce = enableBounce;
		mEnableScroll = enableScroll;
		mEnableZoom = enableZoom;

		ShellUtils.ShellLog(TAG, "Showing Webview with URL: " + url + " and close button? " + mShowCloseBtn);
	}

	/**
	 * Same as the coordinate constructor, plus a script injected after a page finishes.
	 */
	public NativeWebview(ShellMainView shell, ViewGroup top, String url, int x, int y, int w, int h, String code, boolean showClose, boolean showOverlay, boolean enableBounce, boolean enableScroll, boolean enableZoom) {
		mShellView = shell;
		mUrl = url;
		mShowCloseBtn = showClose;
		mTopLayout = top;
		mJSPostLoadingCode = code;
		mShowOverlay = showOverlay;
		mCustomGeometry = true;
		mX = x;
		mY = y;
		mW = w;
		mH = h;
		mEnableBounce = enableBounce;
		mEnableScroll = enableScroll;
		mEnableZoom = enableZoom;
		ShellUtils.ShellLog(TAG, "Showing Webview with URL: " + url + " and close button? " + mShowCloseBtn);
	}

	/**
	 * Uses mX, mY, mW and mH as given inside a full-size layer; only the device width is read, to
	 * size the close button the same way openDefault() does.
	 */
	@SuppressLint("NewApi")
	public void openCustom() {

		mViewContent = new RelativeLayout(mTopLayout.getContext());

		if (this.mShowOverlay) {
			mViewContent.setBackgroundColor(Color.parseColor(LAYER_COLOR));
		}

		WindowManager wm = (WindowManager) mShellView.getCurrentActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		int widthDevice;
		Point size = new Point();

		// Display.getSize is missing on old API levels, so the error falls back to the older width
		// and height getters.
		try {
			display.getSize(size);
		} catch (NoSuchMethodError e) {
			size.x = display.getWidth();
			size.y = display.getHeight();
		}

		widthDevice = size.x;

		mWebView = new WebView(mTopLayout.getContext(), null, android.R.attr.webTextViewStyle);
		if (!mShellView.isHardwareAccelerationAllowed()) {
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setSavePassword(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.requestFocus(View.FOCUS_DOWN);
		mWebView.setId(304);
		mWebView.setWebViewClient(new NativeWebviewClient(this));

		// Consuming only ACTION_MOVE blocks dragging and scrolling, while down and up events still
		// reach the page so taps work.
		if (!mEnableScroll) {
			mWebView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return (event.getAction() == MotionEvent.ACTION_MOVE);
				}
			});
			mWebView.setHorizontalScrollBarEnabled(false);
		}
		mWebView.getSettings().setSupportZoom(mEnableZoom);
		mWebView.getSettings().setBuiltInZoomControls(mEnableZoom);
		mWebView.getSettings().setDisplayZoomControls(mEnableZoom);

		int leftMargin = mX;
		int topMargin = mY;
		int finalWidth = mW;
		int finalHeight = mH;

		RelativeLayout.LayoutParams wlp = new RelativeLayout.LayoutParams(finalWidth, finalHeight);
		wlp.setMargins(leftMargin, topMargin, 0, 0);
		mViewContent.addView(mWebView, wlp);

		if (mShowCloseBtn) {

			mCloseButton = new ImageView(mTopLayout.getContext());

			mCloseButton.setImageDrawable(mShellView.getCloseBitmap());
			mCloseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);

			// Half the unused screen fraction: on a 1080-pixel-wide screen with ratio 0.9,
			// round(1080 * 0.1 / 2) gives 54.
			final int sizeButton = Math.round(widthDevice * (1 - DEFAULT_WV_RATIO) / 2);
			float scale = 1.0f;

			mCloseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mCloseButton.setScaleX(scale);
			mCloseButton.setScaleY(scale);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(sizeButton, sizeButton);
			// The button sits just past the WebView's right edge and above its top; when mY is
			// smaller than sizeButton the top margin is negative.
			lp.setMargins(leftMargin + finalWidth, topMargin - sizeButton, 0, 0);

			mViewContent.addView(mCloseButton, lp);

			final NativeWebview nativeWebview = this;

			mCloseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nativeWebview.mShellView.closeWebview();
				}
			});
		}

		mJSInterface = new NativeWebviewJSInterface(mShellView);
		// The bridge is added before loadUrl so the first page can call it; the client then keeps
		// it only for same-origin navigations.
		mWebView.addJavascriptInterface(mJSInterface, "NativeWebViewUtils");
		// -1 is MATCH_PARENT for both dimensions, so the layer and its tint cover the whole
		// parent.
		mTopLayout.addView(mViewContent, -1, -1);
		mWebView.loadUrl(mUrl);
	}

	/**
	 * Centers a WebView covering DEFAULT_WV_RATIO of the display; its height first subtracts the
	 * shell header height.
	 */
	@SuppressLint("NewApi")
	public void openDefault() {

		mViewContent = new RelativeLayout(mShellView.getContext());

		if (this.mShowOverlay) {
			mViewContent.setBackgroundColor(Color.parseColor(LAYER_COLOR));
		}

		mWebView = new WebView(mShellView.getContext(), null, android.R.attr.webTextViewStyle);
		if (!mShellView.isHardwareAccelerationAllowed()) {
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setSavePassword(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.requestFocus(View.FOCUS_DOWN);
		mWebView.setId(304);
		mWebView.setWebViewClient(new NativeWebviewClient(this));

		if (!mEnableScroll) {
			mWebView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return (event.getAction() == MotionEvent.ACTION_MOVE);
				}
			});
			mWebView.setHorizontalScrollBarEnabled(false);
		}
		mWebView.getSettings().setSupportZoom(mEnableZoom);
		mWebView.getSettings().setBuiltInZoomControls(mEnableZoom);
		mWebView.getSettings().setDisplayZoomControls(mEnableZoom);

		WindowManager wm = (WindowManager) mShellView.getCurrentActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		int widthDevice;
		int heightDevice;
		float wvratio = DEFAULT_WV_RATIO;
		Point size = new Point();

		try {
			display.getSize(size);
		} catch (NoSuchMethodError e) {
			size.x = display.getWidth();
			size.y = display.getHeight();
		}

		widthDevice = size.x;
		heightDevice = size.y;

		// Example for a 1080x1920 display with a 100-pixel header: left 54, top 96, width 972,
		// height round(1820 * 0.9) = 1638.
		int leftMargin = Math.round(widthDevice * (1 - wvratio) / 2);
		int topMargin = Math.round(heightDevice * (1 - wvratio) / 2);
		int finalWidth = Math.round(widthDevice * wvratio);
		int finalHeight = Math.round((heightDevice - mShellView.getHeaderHeight()) * wvratio);

		RelativeLayout.LayoutParams wlp = new RelativeLayout.LayoutParams(finalWidth, finalHeight);
		wlp.setMargins(leftMargin, topMargin, 0, 0);

		mJSInterface = new NativeWebviewJSInterface(mShellView);
		mWebView.addJavascriptInterface(mJSInterface, "NativeWebViewUtils");
		mViewContent.addView(mWebView, wlp);

		if (mShowCloseBtn) {
			BitmapDrawable cbm = mShellView.getCloseBitmap();
			mCloseButton = new ImageView(mShellView.getContext());

			mCloseButton.setImageDrawable(cbm);
			int sizeButton = Math.round(widthDevice * (1 - wvratio) / 2);

			float scale = 1.0f;

			mCloseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mCloseButton.setScaleX(scale);
			mCloseButton.setScaleY(scale);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(sizeButton, sizeButton);
			// With those numbers the button is 54 pixels square at left 1026 and top 42, ending
			// flush with the 1080-pixel screen edge.
			lp.setMargins(leftMargin + finalWidth, topMargin - sizeButton, 0, 0);

			mViewContent.addView(mCloseButton, lp);

			mCloseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mShellView.closeWebview();
				}
			});
		}

		mTopLayout.addView(mViewContent, -1, -1);
		mWebView.loadUrl(mUrl);

	}

	public void open() {
		// Comparing with == false unboxes the Boolean; every constructor assigns it, so it is not
		// null here.
		if (mCustomGeometry == false) {
			openDefault();
		} else {
			openCustom();
		}
	}

	public void close() {
		// Needs open() to have run, since mWebView is only created there; removing mViewContent
		// takes the WebView and button with it.
		mWebView.stopLoading();
		mTopLayout.removeView(mViewContent);
	}

	public void hide() {
		// The null checks let hide() and show() run before open() or without a close button; the
		// tinted layer itself stays visible.
		if (mWebView != null) {
			mWebView.setVisibility(View.INVISIBLE);
		}

		if (mCloseButton != null) {
			mCloseButton.setVisibility(View.INVISIBLE);
		}
	}

	public void show() {
		if (mWebView != null) {
			mWebView.setVisibility(View.VISIBLE);
		}

		if (mCloseButton != null) {
			mCloseButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		ShellUtils.ShellLog(TAG, "finalize");

		// mViewContent is null if open() was never called, hence the check before clearing its
		// children.
		if (mViewContent != null) {
			mViewContent.removeAllViews();
		}
		super.finalize();
	}

	protected void loadUrl(String url) {
		// Like close(), this needs open() to have created the WebView first.
		mWebView.loadUrl(url);
	}

	/**
	 * Compares host and scheme case-insensitively and the port exactly. Uri.getPort() returns -1
	 * when no port is written, so a host with no port and the same host with :443 count as
	 * different origins. A base URL without a host or scheme never matches.
	 */
	private boolean isSameOrigin(String url) {
		Uri target = Uri.parse(url);
		Uri origin = Uri.parse(mUrl);
		return origin.getHost() != null && origin.getHost().equalsIgnoreCase(target.getHost())
				&& origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(target.getScheme())
				&& origin.getPort() == target.getPort();
	}
}
