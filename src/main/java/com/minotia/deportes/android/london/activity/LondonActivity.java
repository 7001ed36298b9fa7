/*
 * Shows a two-child ViewSwitcher. Child 0 is a menu of four section buttons and child 1 is a
 * WebView. A toolbar with home, back and forward is visible only while the WebView is shown. Menu
 * clicks arrive through LondonMenuListener and call showUrl, which loads the section URL, switches
 * to the WebView and raises isSectionFirstPage. LondonWebViewClient then clears history once that
 * first page finishes, so back navigation stops at the section's start page. On every finished
 * page the client syncs the toolbar arrows with WebView history, and a lazily built progress
 * dialog covers each load.
 */
package com.minotia.deportes.android.london.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewSwitcher;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.BaseActivity;

public class LondonActivity extends BaseActivity
		implements ToolbarViewHolder.ToolbarListener, LondonMenuViewHolder.LondonMenuListener {

	private static final String LOG_TAG = LondonActivity.class.getSimpleName();
	/**
	 * Indexes of the switcher's children. The menu holder and the WebView are fetched by these, so
	 * they must match the child order in the layout.
	 */
	private static final int POS_MENU = 0;
    private static final int POS_WEBVIEW = 1;
	
	private ViewSwitcher viewSwitcher;
	private WebView webView;
	private ToolbarViewHolder toolbarViewHolder;
	private LondonMenuViewHolder londonMenuViewHolder;
	
	private ProgressDialog progressDialog;
	
	/**
	 * Raised in showUrl and lowered in onPageFinished after one clear, so each section switch
	 * clears history once.
	 */
	private boolean isSectionFirstPage; // Variable para saber si la sección a presentar es la primera de cualquier sección.
	                                    // Entonces una vez cargada, esa seccion se debe borrar el historial.  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.london_2012);
		
		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
		toolbarViewHolder = new ToolbarViewHolder(findViewById(R.id.relLyoToolbar));
		// The menu holder wraps a child of the switcher, while the toolbar is looked up outside
		// it.
		londonMenuViewHolder = new LondonMenuViewHolder(viewSwitcher.getChildAt(POS_MENU));
		
		setUpWebView();
		
		toolbarViewHolder.setToolbarListener(this);
		londonMenuViewHolder.setLondonMenuListener(this);
		
		// The switcher starts on child 0, the menu, where the toolbar has no use; showWebView
		// makes it visible.
		toolbarViewHolder.hide();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setUpWebView() {
		webView = (WebView) viewSwitcher.getChildAt(POS_WEBVIEW); 
		webView.setWebViewClient(new LondonWebViewClient());
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
	}
	
	private void showUrl(String url) {
		// Blanks the previous section's page so it does not stay on screen while the new URL
		// loads.
		webView.clearView();
		webView.invalidate();
		
		webView.loadUrl(url);
		
		showWebView();
		// loadUrl only starts the load, and the client callbacks run later on this same UI thread,
		// so the flag is set before onPageFinished can read it.
		isSectionFirstPage = true;
	}
	
	private void clearWebViewHistory() {
		webView.clearHistory();
		Log.d(LOG_TAG, "...Webview cleared");
	}

	@Override
	public void onGoCalendar() {
		showUrl(getString(R.string.url_london_calendar));
	}

	@Override
	public void onGoMedals() {
		showUrl(getString(R.string.url_london_medals));
	}

	@Override
	public void onGoSports() {
		showUrl(getString(R.string.url_london_sports));
	}

	@Override
	public void onGoNews() {
		showUrl(getString(R.string.url_london_news));
	}

	@Override
	public void onGoHome() {
		showMenu();
	}

	/**
	 * Back and next do nothing unless the WebView is showing and history allows the step.
	 */
	@Override
	public void onGoBack() {
		if (isWebViewShowing() && webView.canGoBack()) {
			webView.goBack();
		}
	}

	@Override
	public void onGoNext() {
		if (isWebViewShowing() && webView.canGoForward()) {
			webView.goForward();
		}
	}
	
	/**
	 * On the menu the default back behaviour leaves the activity. On the WebView it walks history,
	 * and once history runs out at the section's cleared start page it returns to the menu.
	 */
	@Override
	public void onBackPressed() {
		if (isMenuShowing()) {
			super.onBackPressed();
		} else if (isWebViewShowing()) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				showMenu();
			}
		}
	}
	
	private void showMenu() {
		if (!isMenuShowing()) {
			viewSwitcher.setDisplayedChild(POS_MENU);
			toolbarViewHolder.hide();
		}
	}
	
	/**
	 * Both arrows start disabled on entry, until onPageFinished recomputes them from history.
	 */
	private void showWebView() {
		if (!isWebViewShowing()) {
			viewSwitcher.setDisplayedChild(POS_WEBVIEW);
			toolbarViewHolder.setNextEnabled(false);
			toolbarViewHolder.setPrevEnabled(false);
			toolbarViewHolder.show();
		}
	}
	
	private boolean isMenuShowing() {
		return viewSwitcher.getDisplayedChild() == POS_MENU;
	}
	
	private boolean isWebViewShowing() {
		return viewSwitcher.getDisplayedChild() == POS_WEBVIEW;
	}
	
	/**
	 * Created once and reused for every load. Cancelling it with the back key stops the current
	 * load.
	 */
	private ProgressDialog getProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(LondonActivity.this);
			progressDialog.setTitle("");
			progressDialog.setMessage("Loading...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					webView.stopLoading();
				}
			});
		}
		
		return progressDialog;
	}
	
	// WebViewClient override methods
	private class LondonWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(LOG_TAG, "shouldOverrideUrlLoading - Url a cargar: " + url);
			// Returning false lets the WebView load every link itself.
			return false;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d(LOG_TAG, "onPageStarted, url: " + url);
			
			if (!getProgressDialog().isShowing()) {
				getProgressDialog().show();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d(LOG_TAG, "onPageFinished, url: " + url);
			
            // Makes the section's first page the bottom of history. For example: Medals, then a
            // link, then back returns to the medals page, where canGoBack is false and a second
            // back shows the menu.
            if (isSectionFirstPage) {
                clearWebViewHistory();
                isSectionFirstPage = false;
            }
            
			// Runs after the clear, so on a section's first page the back arrow is disabled.
			if (!view.canGoBack()) {
				Log.d(LOG_TAG, "Inhabilitando back");
				toolbarViewHolder.setPrevEnabled(false);
			} else {
				Log.d(LOG_TAG, "habilitando back");
				toolbarViewHolder.setPrevEnabled(true);
			}
			
			if (!view.canGoForward()) {
				Log.d(LOG_TAG, "Inhabilitando forward");
				toolbarViewHolder.setNextEnabled(false);
			} else {
				Log.d(LOG_TAG, "Habilitando forward");
				toolbarViewHolder.setNextEnabled(true);
			}
			
			if (getProgressDialog().isShowing()) {
				getProgressDialog().dismiss();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.d(LOG_TAG, "onReceivedError, url: " + failingUrl + ", errCode: " + errorCode + ", description: " + description);
			
			if (getProgressDialog().isShowing()) {
				getProgressDialog().dismiss();
			}
			
			// Blanks the view instead of leaving the failed page's content on screen.
			view.clearView();
		}
		
	}

	
}
