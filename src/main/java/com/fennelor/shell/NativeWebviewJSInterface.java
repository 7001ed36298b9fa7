/*
 * Bridge object that NativeWebview registers as NativeWebViewUtils, letting page scripts close the
 * secondary WebView or run script in the main shell view.
 */
package com.fennelor.shell;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;

@SuppressLint("SetJavaScriptEnabled")
public class NativeWebviewJSInterface {

	private static final String TAG = NativeWebviewJSInterface.class.getName();

	private ShellMainView mMainView;

	public NativeWebviewJSInterface(ShellMainView dView) {
		mMainView = dView;
	}

	/**
	 * Asks the shell view to close the secondary WebView and always returns true.
	 */
	@JavascriptInterface
	public boolean closeWebview()
	{
		ShellUtils.ShellLog(TAG, "closeWebview");
		mMainView.closeWebview();
		return true;
	}

	/**
	 * Forwards the given script unchanged to the main view through ShellClient.reportJS, which
	 * runs it on the UI thread.
	 */
	@JavascriptInterface
	public void executeInMainShellView(String jscode) {
		ShellUtils.ShellLog(TAG, "executeInMainShellView : " + jscode);
		mMainView.getShellClient().reportJS(jscode);
	}

	@Override
	protected void finalize() throws Throwable {
		ShellUtils.ShellLog(TAG, "finalize");
		super.finalize();
	}
}
