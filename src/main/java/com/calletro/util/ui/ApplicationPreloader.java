package com.calletro.util.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.calletro.app.APProperties;
import com.calletro.model.APAccount;
import com.calletro.model.APPreloadURLType;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

/**
 * The intro screen's preloader view. It plays the application's intro video when there is one,
 * then shows what the account asks to preload (preload_url, a web page, for
 * preload_url_exposure_time seconds) and tells its {@link PreloaderListener} when the preload
 * starts, when it ends and when it fails. Declared in the intro layout by its class name.
 */
public class ApplicationPreloader extends FrameLayout {

	/** Seconds the preload page stays on screen when the account sets no exposure time. */
	protected static final int DEFAULT_EXPOSURE_SECONDS = 3;

	protected PreloaderListener listener;
	protected APAccount account;
	protected VideoView introView;
	protected View preloadView;
	/**
	 * Uses the main looper, so the finish timer runs on the UI thread, where the views and the
	 * listener are touched.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Makes onPreloaderFinish fire once per loadView, whichever comes first: the timer, a failure
	 * or a direct finish.
	 */
	private boolean finished;

	private final Runnable finishRunnable = new Runnable() {
		@Override
		public void run() {
			finishPreload();
		}
	};

	public ApplicationPreloader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(PreloaderListener listener) {
		this.listener = listener;
	}

	public void setAPAccount(APAccount account) {
		this.account = account;
	}

	/**
	 * Plays the intro video over the whole view; the listener's onIntroVideoFinished is called
	 * when it ends or cannot be played.
	 */
	public void showIntro(Uri video) {
		// Replaces any earlier intro, so only one video view is ever attached.
		clearIntroView();
		introView = new VideoView(getContext());
		addView(introView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		introView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				onIntroEnded();
			}
		});
		introView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// An error ends the intro just as completion does. Returning true stops VideoView
				// from showing its own error dialog and from also calling the completion listener.
				onIntroEnded();
				return true;
			}
		});
		introView.setVideoURI(video);
		introView.start();
	}

	/** Stops and removes the intro video, if one is shown. */
	public void clearIntroView() {
		if (introView != null) {
			introView.stopPlayback();
			removeView(introView);
			introView = null;
		}
	}

	private void onIntroEnded() {
		if (listener != null) {
			listener.onIntroVideoFinished();
		}
	}

	/**
	 * Starts the account's preload. With no preload URL the preload ends at once.
	 */
	public void loadView() {
		// Resets the once-only guard and any pending timer so the preloader can be loaded again.
		finished = false;
		handler.removeCallbacks(finishRunnable);
		if (listener != null) {
			listener.onPreloaderStart();
		}
		try {
			String url = account == null ? null : account.getPreload_url();
			APPreloadURLType type = account == null ? APPreloadURLType.None : account.getPreload_url_type();
			if (StringUtil.isEmpty(url)) {
				finishPreload();
				return;
			}
			// Only web preloads are shown; every other type ends at once.
			if (type == APPreloadURLType.Web) {
				showWebPage(url);
			} else {
				finishPreload();
			}
		} catch (Exception e) {
			// A failure still ends the preload, through reportException.
			reportException(e);
		}
	}

	/** The time the preload stays on screen, from the account's preload_url_exposure_time. */
	protected long getExposureMillis() {
		String exposure = account == null ? null : account.getPreload_url_exposure_time();
		int seconds = DEFAULT_EXPOSURE_SECONDS;
		if (!StringUtil.isEmpty(exposure)) {
			try {
				seconds = Integer.parseInt(exposure.trim());
			} catch (NumberFormatException e) {
				seconds = DEFAULT_EXPOSURE_SECONDS;
			}
		}
		// e.g. "5" gives 5000 ms. A missing or non-numeric value gives the 3 s default.
		return seconds * 1000L;
	}

	private void showPreloadView(View view) {
		// Only one preload view is attached at a time; an earlier one is removed first.
		if (preloadView != null) {
			removeView(preloadView);
		}
		preloadView = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	private void showWebPage(String url) {
		final WebView web = new WebView(getContext());
		// This setting makes the page zoom out so its whole width fits the view.
		if (AppData.getBooleanProperty(APProperties.ZOOM_OUT_PRELOADER_WEBVIEW)) {
			web.getSettings().setLoadWithOverviewMode(true);
			web.getSettings().setUseWideViewPort(true);
		}
		web.setWebViewClient(new WebViewClient() {
			private boolean fallbackShown;

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The page could not be loaded: show the account's fallback instead, once.
				String fallback = account.getWeb_preload_fallback();
				// fallbackShown stops a loop if the fallback itself fails to load.
				if (!fallbackShown && !StringUtil.isEmpty(fallback)) {
					fallbackShown = true;
					// A value starting with "http" or "file:" is loaded as a URL; anything else is
					// rendered as HTML markup.
					if (fallback.startsWith("http") || fallback.startsWith("file:")) {
						view.loadUrl(fallback);
					} else {
						view.loadDataWithBaseURL(null, fallback, "text/html", "UTF-8", null);
					}
				}
			}
		});
		showPreloadView(web);
		web.loadUrl(url);
		// The timer starts when loading starts, not when the page finishes, so a slow page uses up
		// part of the exposure time.
		handler.postDelayed(finishRunnable, getExposureMillis());
	}

	/** Tells the listener about the failure; the preload then ends so the application goes on. */
	protected void reportException(Exception e) {
		if (listener != null && e != null) {
			listener.handlePreloaderException(e);
		}
		finishPreload();
	}

	private void finishPreload() {
		// The timer is cancelled on every call, so no callback stays pending after an early finish
		// through failure or a direct call.
		handler.removeCallbacks(finishRunnable);
		if (finished) {
			return;
		}
		finished = true;
		if (listener != null) {
			listener.onPreloaderFinish();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels the pending finish so onPreloaderFinish is not called after the view has left
		// the window.
		handler.removeCallbacks(finishRunnable);
		super.onDetachedFromWindow();
	}
}
