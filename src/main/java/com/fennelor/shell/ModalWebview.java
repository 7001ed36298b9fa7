/*
 * Shows a full-size in-app browser overlay with close, back, forward and open-in-navigator buttons
 * and a progress bar. The constructor calls init, which resolves the layout ID and posts the
 * inflation, button wiring and WebViewClient setup to the UI thread, ending with open(url), which
 * attaches the overlay to the main view and loads the page. The client shows the progress bar
 * while a page loads, refreshes back and forward visibility when it finishes, and asks the main
 * view to close the overlay when the finished URL starts with an outgoing prefix or a fixed custom
 * scheme. open and close also flip mIsShown and free or lock the screen orientation.
 */
package com.fennelor.shell;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.List;

public class ModalWebview {

    private static String           TAG = "com.fennelor.shell.ModalWebview";

    /**
     * Weak references so the overlay does not keep the main view or top layout alive; if either is
     * gone when init runs, nothing is built.
     */
    private WeakReference<ShellMainView> mMainView = null;
    private WeakReference<ViewGroup>     mTopLayout = null;

    private Button                  mCloseBtn    = null;
    private Button                  mBackBtn     = null;
    private Button                  mForwardBtn  = null;
    private Button                  mNavigatorBtn = null;

    private WebView                 mWebview     = null;
    private ProgressBar             mProgress    = null;
    private RelativeLayout          mView        = null;
    /**
     * Tracks the last open or close call, not whether the view is actually attached.
     */
    private Boolean                 mIsShown     = false;



    public ModalWebview(ShellMainView mainView, ViewGroup topLayout, final String url) {
        mMainView = new WeakReference<ShellMainView>(mainView);
        mTopLayout = new WeakReference<ViewGroup>(topLayout);

        init(url);
    }
    
    /**
     * The layout ID is looked up on the calling thread, then inflation and wiring run on the UI
     * thread; if either reference is cleared, mView and mWebview stay null.
     */
    private void init(String url) {
        final ShellMainView sv = mMainView.get();
        if (null == sv ) {
            return;
        }
        final ViewGroup vg = mTopLayout.get();
        if (null == vg) {
            return;
        }  
        final Activity act = sv.getCurrentActivity();
        final String open_url = url;
        final int webviewLayoutID = RessourceManager.getLayoutID(act, "webview");
        final ModalWebview webview = this;
        sv.getCurrentActivity().runOnUiThread(new Runnable() {
            public void run() {
                LayoutInflater inflater = (LayoutInflater) vg.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Passing the top layout as parent with attachToRoot false lets the inflater use
                // that parent for the root's layout params without attaching it; open attaches it
                // later.
                mView = (RelativeLayout)inflater.inflate(webviewLayoutID, mTopLayout.get(), false);

                act.getResources().getIdentifier("webview", "id", act.getPackageName());
                mWebview = (WebView)mView.findViewById(RessourceManager.getRessourceFromID(act, "webview"));

                mWebview.getSettings().setJavaScriptEnabled(true);
                mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

                mCloseBtn    = (Button)mView.findViewById(RessourceManager.getRessourceFromID(act, "close_btn"));
                mBackBtn     = (Button)mView.findViewById(RessourceManager.getRessourceFromID(act, "back_btn"));
                // Back and forward start hidden; updateHistoryButtons shows them once the WebView
                // history allows it.
                mBackBtn.setVisibility(View.INVISIBLE);

                mForwardBtn  = (Button)mView.findViewById(RessourceManager.getRessourceFromID(act, "forward_btn"));
                mForwardBtn.setVisibility(View.INVISIBLE);

                mNavigatorBtn = (Button)mView.findViewById(RessourceManager.getRessourceFromID(act, "navigate_btn"));

                mProgress = (ProgressBar)mView.findViewById(RessourceManager.getRessourceFromID(act, "progressbar"));
                mProgress.setVisibility(View.INVISIBLE);

                mCloseBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        sv.closeWebview();
                    }
                });

                mBackBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mWebview.goBack();
                    }
                });

                mForwardBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mWebview.goForward();
                    }
                });

                mNavigatorBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // getOriginalUrl is the URL first requested for the current page, which
                        // can differ from the shown one after redirects.
                        sv.openNavigator(mWebview.getOriginalUrl());
                    }
                });

                mWebview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        ShellUtils.ShellLog(TAG, "OverrideUrlLoading, url = " + Uri.decode(url));

                        // Returning false lets the WebView load the link itself, so navigation
                        // stays inside the overlay.
                        return false;
                    }

                    @Override
                    public void onPageStarted (WebView view, String url, Bitmap favicon) {
                        mProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        ShellUtils.ShellLog(TAG, "onPageFinished, url = " + Uri.decode(url));
                        mProgress.setVisibility(View.INVISIBLE);
                        webview.updateHistoryButtons();

                        List<String> outgoing = sv.getOutgoingPrefixList();
                        for (String prefix : outgoing) {
                            if (url.startsWith(prefix)) {
                                sv.closeWebview();
                            }
                        }

                        // A fixed custom-scheme prefix also closes the overlay, independent of the
                        // outgoing list.
                        if (url.startsWith("twittauth://"))  {
                            sv.closeWebview();
                        }
                    }
                });

                open(open_url);
            }
        });
    }

    /**
     * Called after each finished page: on the first page canGoBack is false so back stays hidden;
     * after one followed link back shows, and after going back forward shows.
     */
    private void updateHistoryButtons() {
        int backVis      = mWebview.canGoBack()    ? View.VISIBLE : View.INVISIBLE;
        int forwardVis   = mWebview.canGoForward() ? View.VISIBLE : View.INVISIBLE;

        mBackBtn.setVisibility(backVis);
        mForwardBtn.setVisibility(forwardVis);
    }

    /**
     * true lets the system choose the orientation; false locks landscape on tablets and portrait
     * otherwise, so closing the overlay restores a fixed orientation.
     */
    private void allowOrientation(Boolean allow) {
        ShellMainView sv = mMainView.get();

        if (null == sv) {
            return;
        }
        boolean tablet = sv.getOptions().isTablet();   

        if (allow) {
            sv.getCurrentActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);            
        } else if (tablet) {
            sv.getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            sv.getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void open(final String url) {
        // State and orientation change before the null checks, so they take effect even when the
        // main view is gone.
        mIsShown = true;
        allowOrientation(true);

        final ShellMainView sv = mMainView.get();

        if (null == sv) {
            return;
        }
        // The main view itself is the ViewGroup the overlay is added to, not the top layout given
        // to the constructor.
        final ViewGroup vg = mMainView.get();
        if (null == vg) {
            return;
        }

        // When called from init's runnable, already on the UI thread, runOnUiThread runs this body
        // at once instead of queueing it.
        sv.getCurrentActivity().runOnUiThread(new Runnable() {
            public void run() {   
                vg.addView(mView, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                mWebview.loadUrl(url);
            }
        });
    }

    public void close() {
        // Stops any page still loading and detaches the overlay from the main view; the WebView
        // and its history are kept for a later open.
        mIsShown = false;
        allowOrientation(false);
        mWebview.stopLoading();

        ViewGroup vg = mMainView.get();
        if (null == vg) {
            return;
        }
        vg.removeView(mView);
    }

    public boolean isShown() {
        return mIsShown;
    }

    @Override
    protected void finalize() throws Throwable {
        ShellUtils.ShellLog(TAG, "finalize");
        super.finalize(); 
    }
}
