/*
 * Opens a promotion page in a JavaScript-enabled WebView, reading both the page URL and the banner
 * id from the account's extensions.
 */
package com.minotia.deportes.android.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calletro.util.AppData;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;

@SuppressLint("SetJavaScriptEnabled")
public class MxmHomePromotedWebView extends DeportesActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mxm_home_promoted_web_view);
		
		setBanner((String) AppData.getAPAccount().getExtension("ad_banner_secondscreen"));
		String ss_link = (String) AppData.getAPAccount().getExtension("mxm_promotion_link");

		WebView wvMxmHome = (WebView) findViewById(R.id.wvMxmHomePromoted);
		wvMxmHome.getSettings().setJavaScriptEnabled(true);
		// Setting a plain WebViewClient keeps link navigation inside this WebView rather than
		// opening a browser.
		wvMxmHome.setWebViewClient(new WebViewClient());
		wvMxmHome.loadUrl(ss_link);
	}
}
