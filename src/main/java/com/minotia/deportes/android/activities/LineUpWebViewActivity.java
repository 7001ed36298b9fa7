/*
 * Displays a line-up web page, taken from the "line_up_link" intent extra, in a JavaScript-enabled
 * WebView. A progress bar sits in the placeholder frame until the page finishes loading.
 */
package com.minotia.deportes.android.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.minotia.deportes.android.R;

public class LineUpWebViewActivity extends Activity {
	
	private WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player_lineup_webview_activity);
		String lineUpLink = getIntent().getStringExtra("line_up_link");
		webview = (WebView) findViewById(R.id.webLineUp);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.requestFocus(View.FOCUS_DOWN);
		// Passing true also deletes the cached disk files, so the page is fetched fresh.
		webview.clearCache(true);
		webview.setWebViewClient(new LineUpWebView());
		webview.loadUrl(lineUpLink);
		FrameLayout mEmpty = (FrameLayout) findViewById(R.id.empty);
		mEmpty.removeAllViews();
		ProgressBar p = new ProgressBar(this, null, android.R.attr.progressBarStyle);
		mEmpty.addView(p);
	}
	
	private class LineUpWebView extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false makes the WebView load followed links itself instead of handing them
			// to another app.
			return false;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// The progress bar is removed on every finished page; later pages find the frame
			// already empty.
			FrameLayout mEmpty = (FrameLayout) findViewById(R.id.empty);
			mEmpty.removeAllViews();
			super.onPageFinished(view, url);
		}	
	}
}
