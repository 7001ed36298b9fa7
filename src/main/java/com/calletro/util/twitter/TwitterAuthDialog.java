/*
 * Shows a dialog that loads an OAuth authorization page in a WebView under a title bar and reports
 * the outcome through DialogListener. onCreate builds a vertical container holding the title bar
 * and the WebView, then adds it sized to the display minus an orientation-based margin.
 * TwitterWebViewClient shows and hides a shared progress dialog around each page load, copies the
 * page title into the title bar and watches for navigation to callbackUrl. Reaching the callback
 * passes the parsed URL values to onComplete, and a load error goes to onError; either way the
 * dialog is then dismissed.
 */
package com.calletro.util.twitter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.util.StringUtil;
import com.calletro.util.exception.APException;

public class TwitterAuthDialog extends Dialog {
	public static final String EXTRA_CALLBACK_URL = "CALLBACK_URL";
	public static final String EXTRA_URL = "URL";
	private static final String TAG = TwitterAuthDialog.class.getName();
	private static int titleBackgroundColor = 0xff009ac9;
	private static int titleTextSize = 4;
	private static int titlePadding = 2;
	private static String touchMode ="touch";
	/**
	 * Margins in dp, as {width, height}; landscape trims less width than portrait.
	 */
	private static float[] landscapeSize = {20,60};
	private static float[] portraitSize = { 40, 60 };
	/**
	 * -1 is MATCH_PARENT for both width and height, so the WebView fills the container.
	 */
	private static FrameLayout.LayoutParams fullSizeParams = new FrameLayout.LayoutParams(-1,-1);
	private ProgressDialog progressDialog;
	private DialogListener dialogListener;
	private TextView titleView;
	private LinearLayout container;
	private WebView webView;
	private String authUrl;
	private String callbackUrl;

	public TwitterAuthDialog(Context context, String authUrl, String callbackUrl, DialogListener dialogListener) {
		super(context);
		this.authUrl = authUrl;
		this.dialogListener = dialogListener;
		this.callbackUrl = callbackUrl;
		Log.d(TAG, "Callback url: "+ this.callbackUrl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before addWebView, since loadUrl can start a page load whose onPageStarted shows
		// this dialog.
		progressDialog = new ProgressDialog(getContext());
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage("Loading...");

		container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		addTitleBar();
		addWebView();

		Display display = getWindow().getWindowManager().getDefaultDisplay();
		float scale = getContext().getResources().getDisplayMetrics().density;
		
		int orientation = getContext().getResources().getConfiguration().orientation;
		float size[] = orientation == Configuration.ORIENTATION_LANDSCAPE 
					? landscapeSize
					: portraitSize;

		// Example: landscape at density 1.5 subtracts 30 px from the width and 90 px from the
		// height.
		int height = display.getHeight() - (int)(size[1] * scale + 0.5f);
		int width = display.getWidth() - (int)(size[0] * scale + 0.5f);
		
		addContentView(container, new LinearLayout.LayoutParams(width, height));

	}

	/*
	 * Add Title Bar to Dialog
	 */
	private void addTitleBar() {
		// Runs during onCreate before addContentView, because Android rejects window features
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		titleView = new TextView(getContext());
		titleView.setText("Twitter");
		titleView.setTextColor(Color.WHITE);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setBackgroundColor(titleBackgroundColor);
		titleView.setPadding(6, 4, 4, 4);
		titleView.setCompoundDrawablePadding(titlePadding * 3);
		titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		container.addView(titleView);
	}

	/*
	 * Add Web view to dialog
	 */
	private void addWebView() {
		webView = new WebView(getContext());
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new TwitterWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(authUrl);
		
		webView.setLayoutParams(fullSizeParams);
		container.addView(webView);
	}

	/*
	 * Listens to web view loading
	 */
	final class TwitterWebViewClient extends WebViewClient {

		private TwitterAuthDialog dialog = TwitterAuthDialog.this;

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Uses the page's own title when there is one; a null or empty title keeps the
			// previous text.
			String title = dialog.webView.getTitle();
			if (title != null && title.length() > 0) {
				dialog.titleView.setText(title);
			}
			dialog.progressDialog.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.d(TAG, "TwitterWebViewClient - loading URL: " + url);
			dialog.progressDialog.show();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			dialog.progressDialog.dismiss();
			// Joins code, description and failing URL with " - " into the message of the reported
			// exception, then closes the dialog.
			dialog.dialogListener.onError(new APException.APTwitterException(new Exception(
					errorCode + " - " + description + " - " + failingUrl)));
			dialog.dismiss();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(TAG, "TwitterWebViewClient - Url a procesar: " + url);
			// A URL that starts with callbackUrl is intercepted: its values go to onComplete, and
			// returning true keeps the WebView from loading it. Other URLs load normally.
			if (url != null
					&& url.startsWith(dialog.callbackUrl)) {
				Log.d(TAG, "TwitterWebViewClient - Callback twitter url : "
						+ url);
				Bundle values = StringUtil.parseUrl(url, dialog.callbackUrl.substring(0, dialog.callbackUrl.indexOf(":")));
				dialog.dialogListener.onComplete(values);
				dialog.dismiss();
				return true;
			}
			return false;
		}

	}

	public interface DialogListener {
		
		public void onComplete(Bundle values);

		public void onError(APException.APTwitterException e);

		public void onCancel();
	}
}
