/*
 * Shows a Twitter page in a WebView and watches each navigation the page triggers. If a URL begins
 * with the callback URL from the intent, it is handed to another activity through an ACTION_VIEW
 * intent. Any other URL is loaded in the same WebView. A progress dialog stays up from each page
 * start until that page finishes or fails. A load error also brings up the shared data access
 * error dialog. The activity needs a URL extra and finishes at once without one.
 */
package com.minotia.deportes.android.common.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.common.util.Log;

/**
 * Web view for Twitter pages; urls starting with the callback url are passed on to an activity
 *
 */
public class TwitterWebViewActivity extends BaseActivity {

    /**
     * Intent extra keys a caller must use when it starts this activity.
     */
    public static final String EXTRA_CALLBACK_URL = "CALLBACK_URL";
    public static final String EXTRA_URL = "URL";

    private static final String LOG_TAG = TwitterWebViewActivity.class.getName();

    /**
     * Prefix that marks a URL to hand off; when it is null, every URL stays in the WebView.
     */
    private String callbackUrl;

    private LinearLayout lyoWebViewContainer;
    private String url;
    private WebView webview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests made
        // after the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.twitter_web_view_layout);

        lyoWebViewContainer = (LinearLayout) findViewById(R.id.lyoWebViewContainer);

        webview = (WebView) findViewById(R.id.webview);

        // The intent must carry extras; getExtras() returns null otherwise and this line would
        // throw.
        url = getIntent().getExtras().getString(EXTRA_URL);

        callbackUrl = getIntent().getExtras().getString(EXTRA_CALLBACK_URL);
        Log.d(LOG_TAG, "Callback url: " + callbackUrl);

        // Set the web client 
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new CustomWebViewClient());

        Log.d(LOG_TAG, "Cargando url: " + url);

        if (url != null) {
            webview.loadUrl(url);
        } else { ////No url means exits
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    private class CustomWebViewClient extends WebViewClient {

        private ProgressDialog progressDialog;


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(LOG_TAG, "CustomWebViewClient - Url a procesar: " + url);
            if (callbackUrl != null && url.startsWith(callbackUrl)) {
                Log.d(LOG_TAG, "CustomWebViewClient - Llamando actividad para la url: " + url);

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // If the receiving activity is already in the task, the activities above it are
                // finished and it comes to the front.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                Log.d(LOG_TAG, "La actividad WebViewActivity ha sido finalizada");

            } else {
                view.loadUrl(url);
            }

            // True tells the WebView its own loading is cancelled, so the handed-off URL is never
            // loaded here; other URLs load only through the explicit loadUrl above.
            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // A new dialog is made for every page start; an earlier dialog still showing is
            // dismissed first.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = ProgressDialog.show(TwitterWebViewActivity.this, "", getString(R.string.lbl_default_progress_msg), true);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The null check covers a finish event that arrives before any start event has made a
            // dialog.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            BaseActivityBehavior.showDefaultDataAccessErrorDialog(TwitterWebViewActivity.this);
        }
    }
}
