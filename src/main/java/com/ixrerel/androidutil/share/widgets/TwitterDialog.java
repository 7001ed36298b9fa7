/*
 * Shows Twitter's authorization page in a full-size web view inside a title-less dialog and
 * reports the outcome to the listener: the callback's query parameters, a load error, or a cancel.
 * The answered flag is shared between the page callbacks and onStop. It keeps a dismiss that
 * follows a result from also being reported as a cancel.
 */
package com.ixrerel.androidutil.share.widgets;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrerel.androidutil.common.exception.DaoException;

/**
 * Twitter's authorization page in a dialog. When the page redirects to the callback URL, the
 * dialog closes and hands the callback's parameters (oauth_verifier, or denied) to its listener.
 */
public class TwitterDialog extends Dialog {

	/** Told how the authorization ended. */
	public interface DialogListener {
		public void onComplete(Bundle values);

		public void onError(DaoException e);

		public void onCancel();
	}

	private final String authUrl;
	private final String callbackUrl;
	private final DialogListener listener;
	/**
	 * Set once the page has produced a result or a cancel has been reported; onStop reads it.
	 */
	private boolean answered;

	public TwitterDialog(Context context, String authUrl, String callbackUrl, DialogListener listener) {
		super(context);
		this.authUrl = authUrl;
		this.callbackUrl = callbackUrl;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (callbackUrl != null && url.startsWith(callbackUrl)) {
					Uri uri = Uri.parse(url);
					Bundle values = new Bundle();
					for (String name : uri.getQueryParameterNames()) {
						values.putString(name, uri.getQueryParameter(name));
					}
					// answer() must come before dismiss(), because dismissing stops the dialog and
					// onStop would otherwise report a cancel.
					answer();
					dismiss();
					listener.onComplete(values);
					return true;
				}
				// Other URLs, such as the authorization page's own links, load in the web view.
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				answer();
				dismiss();
				listener.onError(new DaoException(description + " (" + failingUrl + ")"));
			}
		});
		setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		webView.loadUrl(authUrl);
	}

	private void answer() {
		answered = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Closed by the user before the page answered.
		if (!answered) {
			answered = true;
			listener.onCancel();
		}
	}
}
