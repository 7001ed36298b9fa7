/*
 * WebViewClient for the main shell WebView: it shows the main view after the first page loads,
 * routes navigation, and runs script in that page. Links on a listed domain stay in the main view
 * and are reported to its script. Market links open outside the app, and other links open in a
 * secondary WebView through showURLWebview. reportJS is the common path the report methods use,
 * posting each call to the UI thread as a javascript: URL. The shell view is held weakly, and each
 * callback skips its work once it is collected.
 */
package com.fennelor.shell;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class ShellClient extends WebViewClient {

	private static final String TAG = ShellClient.class.getName();
	private WeakReference<ShellMainView> mShellView;
	private Boolean firstPageFinished;

	public ShellClient(ShellMainView v) {
		// The view is dereferenced at once, so the constructor must be given a live view.
		mShellView = new WeakReference<ShellMainView>(v);
		mShellView.get().toggleBackground(true);
		firstPageFinished = false;
	}

	public void reportJS(final String jsCommand) {
		final ShellMainView sv = mShellView.get();
		if (sv != null) {

			// WebView loads must happen on the UI thread, and callers such as the JavaScript
			// bridge methods run on other threads.
			sv.getCurrentActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ShellUtils.ShellLog(TAG, "calling javascript : " + jsCommand);
					sv.loadUrlDelegate("javascript:" + jsCommand);
				}
			});
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		final ShellMainView sv = mShellView.get();
		if (sv != null) {

			if (failingUrl.startsWith("http://cdn.shell.example")) {
				// A failed load under this prefix turns the background back on.
				sv.toggleBackground(true);
			}

			ShellUtils.ShellLog(TAG, "onReceivedError  = " + errorCode + " : " + description);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		ShellUtils.ShellLog(TAG, "onPageFinished  = " + url);
		final ShellMainView sv = mShellView.get();

		// firstPageFinished limits addMainView to the first page that finishes.
		if (sv != null && !firstPageFinished) {
			sv.addMainView();
			firstPageFinished = true;
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		ShellMainView sv = mShellView.get();

		if (sv != null) {
			// intercept market link and open it outside of the application
			if (url.startsWith("market://")) {
				Activity act = sv.getCurrentActivity();
				act.getPackageName();
				try {
					// Whether the launch succeeds or fails, control reaches the final return true,
					// so the main view never loads the market link.
					act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					ShellUtils.ShellLog(TAG, "unable to open play store");
				}

			} else {
				// A host in this list keeps the URL in the main view.
				List<String> blackListedDomains = sv.getWhiteListDomains();

				Boolean found = false;
				// A URL without a host skips the loop, so it opens in the secondary WebView.
				String host = Uri.parse(url).getHost();

				for (int i = 0; host != null && i < blackListedDomains.size(); i++) {
					String domain = blackListedDomains.get(i).toLowerCase(Locale.ROOT);
					String lowerHost = host.toLowerCase(Locale.ROOT);
					// Case-insensitive match on the host or any subdomain: domain example.com
					// matches cdn.example.com but not badexample.com, because the suffix includes
					// the leading dot.
					if (lowerHost.equals(domain) || lowerHost.endsWith("." + domain)) {
						found = true;
					}
				}

				ShellUtils.ShellLog(TAG, "URL asked in main view: " + url);

				if (found) {
					ShellUtils.ShellLog(TAG, "URL found in list");
					String escapedUrl = url.replace("\\", "\\\\").replace("'", "\\'");
					reportJS("NativeShell.onRedirection('" + escapedUrl + "')");
					// False lets the main WebView load the URL after its script has been told
					// about it.
					return false;
				} else {
					ShellUtils.ShellLog(TAG, "URL not found in list");
					sv.showURLWebview(url, true, true, true, true, true);
					// True stops the main view from loading a URL that the secondary WebView now
					// handles.
					return true;
				}
			}
		}

		return true;
	}

	public void activateUI() {
		reportJS("NativeShell.onShellActivated()");
	}

	public void deactivateUI() {
		reportJS("NativeShell.onShellDeactivated()");
	}

	public void reportVideoComplete() {
		String jsCommand = "NativeShell.Android.VideoFrame.onEnd()";
		reportJS(jsCommand);
	}

	public void reportVideoProgress(int timeSeconds) {
		// timeSeconds is inserted as a bare number, giving for example onProgress(12).
		String jsCommand = "NativeShell.Android.VideoFrame.onProgress(" + timeSeconds + ")";
		reportJS(jsCommand);
	}

	public void reportVideoError() {
		String jsCommand = "NativeShell.Android.VideoFrame.onError()";
		reportJS(jsCommand);
	}

	@Override
	protected void finalize() throws Throwable {
		ShellUtils.ShellLog(TAG, "finalize");
		super.finalize();
	}
}
