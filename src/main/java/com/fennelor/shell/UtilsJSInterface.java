/*
 * Bridges page JavaScript to the native shell: each @JavascriptInterface method looks up the
 * weakly held ShellMainView, returns early if it is gone, and otherwise forwards the call to it.
 * Bridge calls arrive on a WebView background thread, so methods that change views post their work
 * to the activity's UI thread with runOnUiThread. Results go back to the page as a JavaScript call
 * string passed to the shell client's reportJS. The whitelist and outgoing-prefix lists are filled
 * from JavaScript and read by native code through their getters. publishInterface must succeed
 * before callInterfaceCallback can reach any callback.
 */
package com.fennelor.shell;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.webkit.JavascriptInterface;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * This class implements the
 * UtilsJSInterface javascript object
 *
 * Add your own methods here to allow your Javascript code
 * to call the native API that you implement
 *
 * The methods on this object that are declared JavascriptInterface are callable from Javascript.
 */
@SuppressLint("SetJavaScriptEnabled")
public class UtilsJSInterface {
    static private final String TAG = "com.fennelor.shell.UtilsJSInterface";

    /**
     * Held weakly so this bridge does not keep the main view alive; every method that uses it
     * treats a cleared reference as "view gone" and returns early, with false where a boolean is
     * expected.
     */
    private WeakReference<ShellMainView> mMainView;
    /**
     * Only grows: duplicates are kept and no method removes entries, so the getter sees every
     * domain added since construction.
     */
    private List<String> mWhiteListedDomains;
    private List<String> mOutgoingPrefix;
    /**
     * Null until publishInterface parses successfully, and reset to null when a later publish
     * fails.
     */
    private ExternalInterface mExternalInterface;

    public UtilsJSInterface(ShellMainView dView){
        mMainView = new WeakReference<ShellMainView>(dView);
        mWhiteListedDomains = new ArrayList<String>();
        mOutgoingPrefix = new ArrayList<String>();
    }


    @JavascriptInterface
    public boolean saveOptions(){
        ShellUtils.ShellLog(TAG, "saving preferences");
        ShellMainView sv = mMainView.get();
        if (sv == null){
            return false;
        }
        // Returns false only when the main view has been collected; the outcome of the commit
        // itself is not reported to the page.
        sv.getOptions().commitPreferences();
        return true;
    }

    @JavascriptInterface
    public void logLine(String line){
        ShellUtils.ShellLog(TAG, line);
    }

    @JavascriptInterface
    public void showPopup(final String title, final String message){
        ShellMainView sv = mMainView.get();
        if (sv == null){
            return;
        }
        // The builder is created on the calling bridge thread but configured and shown inside
        // runOnUiThread, because a dialog must be shown on the UI thread; the Thread object is
        // only used as a Runnable and is never started.
        final AlertDialog.Builder adb = new AlertDialog.Builder(sv.getCurrentActivity());
        sv.getCurrentActivity().runOnUiThread(new Thread(){
            public void run(){
                adb.setTitle(title);
                adb.setMessage(message);
                adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                adb.show();
            }});
    }

    @JavascriptInterface
    public boolean removeSplash(){
        ShellUtils.ShellLog(TAG, "removeSplash");
        final ShellMainView sv = mMainView.get();
        if (sv == null){
            return false;
        }
        // The true result means the UI work was queued, not that it has run; inside it the
        // background is hidden before the view is activated.
        sv.getCurrentActivity().runOnUiThread(new Runnable(){
            public void run(){
                sv.toggleBackground(false /*bShowBackground*/);
                sv.activate();
            }});
        return true;
    }

    @JavascriptInterface
    public boolean showSplash(){
        ShellUtils.ShellLog(TAG, "showSplash");
        final ShellMainView sv = mMainView.get();
        if (sv == null){
            return false;
        }
        // Mirror of removeSplash: the background is turned back on first, then the view is
        // deactivated.
        sv.getCurrentActivity().runOnUiThread(new Runnable(){
            public void run(){
                sv.toggleBackground(true /*bShowBackground*/);
                sv.deactivate();
            }});
        return true;
    }

    @JavascriptInterface
    public void closeWebview(){
        ShellMainView sv = mMainView.get();
        if (sv == null){
            return;
        }
        ShellUtils.ShellLog(TAG, "Msg: Close webview");
        sv.askCloseView();
    }

    @JavascriptInterface
    public void setHardwareAccelerationEnabled(boolean bEnabled){

    }

    @JavascriptInterface
    public void allowOrientationChange(){
        ShellMainView sv = mMainView.get();
        if (sv == null){
            return;
        }
        // The stored option is updated first and the app interface is notified afterwards; both
        // steps run directly on the bridge thread.
        sv.getOptions().setDeviceRotationAllowed(true);
        sv.getAppInterface().onUnlockOrientation();
    }

    @JavascriptInterface
    public void disallowOrientationChange(){
        ShellMainView sv = mMainView.get();
        if (sv == null){
            return;
        }
        sv.getOptions().setDeviceRotationAllowed(false);
        sv.getAppInterface().onLockOrientation();
    }

    @JavascriptInterface
    public void openWebview(String url, boolean showCloseButton, boolean enableFade, boolean enableBounce, boolean enableScroll, boolean enableZoom){
        ShellMainView sv = mMainView.get();
        if (sv == null){
            return;
        }
        ShellUtils.ShellLog(TAG, "openWebview, url = " + url + ", showCloseButton = " + showCloseButton);
        sv.showURLWebview(url, showCloseButton, enableFade, enableBounce, enableScroll, enableZoom);
    }

    @JavascriptInterface
    public void openModalWebview(String url){
        ShellMainView sv = mMainView.get();
        if (sv == null){
            return;
        }
        ShellUtils.ShellLog(TAG, "openModalWebview, url = " + url);
        sv.showModalWebview(url);
    }

    @JavascriptInterface
    public void openWebviewExt(String url, int xdp, int ydp, int wdp, int hdp, boolean showCloseButton, boolean enableFade, boolean enableBounce, boolean enableScroll, boolean enableZoom){
        ShellUtils.ShellLog(TAG, "openWebviewExt, url = " + url + ", showCloseButton = " + showCloseButton);
        ShellMainView sv = mMainView.get();
        if (sv == null){
            return;
        }
        sv.showURLWebview(url, xdp, ydp, wdp, hdp, showCloseButton, enableFade, enableBounce, enableScroll, enableZoom);
    }

    @JavascriptInterface
    public void openWebviewExtWithCode(String url, int xdp, int ydp, int wdp, int hdp, String code, boolean showCloseButton, boolean enableFade, boolean enableBounce, boolean enableScroll, boolean enableZoom){
        ShellUtils.ShellLog(TAG, "openWebviewExt, url = " + url + ", showCloseButton = " + showCloseButton);
        ShellMainView sv = mMainView.get();
        if (sv == null){
            return;
        }
        sv.showURLWebview(url, xdp, ydp, wdp, hdp, code, showCloseButton, enableFade, enableBounce, enableScroll, enableZoom);
    }

    @JavascriptInterface
    public void openNavigator(String urlAPI){
        ShellUtils.ShellLog(TAG, "openNavigator, url = " + urlAPI);
        ShellMainView sv = mMainView.get();
        if (sv == null){
            return;
        }
        sv.openNavigator(urlAPI);
    }

    @JavascriptInterface
    public void hideURLWebview(){
        ShellMainView sv = mMainView.get();
        if (sv == null){
            return;
        }
        // Unlike hideWebview below, this call is made directly on the bridge thread without
        // runOnUiThread.
        sv.closeWebview();
    }

    @JavascriptInterface
    public void hideWebview(){
        final ShellMainView sv = mMainView.get();
        if (sv == null){
            return;
        }
        sv.getCurrentActivity().runOnUiThread(new Runnable(){
            public void run(){
                sv.hideWebview();
            }});
    }

    @JavascriptInterface
    public void showWebview(){
        final ShellMainView sv = mMainView.get();
        if (sv == null){
            return;
        }
        sv.getCurrentActivity().runOnUiThread(new Runnable(){
            public void run(){
                sv.showWebview();
            }});
    }

    @JavascriptInterface
    public void addWhiteListDomain(String domain){
        ShellUtils.ShellLog(TAG, "Add white list domain: " + domain);
        // Stored exactly as given, with no normalisation or validation; matching against URLs is
        // left to whoever reads getWhiteListDomains.
        mWhiteListedDomains.add(domain);
    }

    /**
     * Returns the live list, not a copy, so later additions from JavaScript show up through a
     * reference obtained earlier.
     */
    public List<String> getWhiteListDomains(){
        return mWhiteListedDomains;
    }

    @JavascriptInterface
    public String  getStringFromUrl(String URL) {
        // Performs a blocking HTTP GET on the calling bridge thread and returns the body with line
        // breaks removed, because readLine drops terminators: a body "a\nb" comes back as "ab".
        // The status code is not checked, so an error page's body is returned like any other. Any
        // exception, including a malformed URL, is logged and yields "", so an empty body and a
        // failure look the same to the page.
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(URL);

        HttpResponse response;
        try {
            response = httpclient.execute(httpget);

            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            final StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }
            ShellUtils.ShellLog(TAG, "Response from URL request: " + sb.toString());
            return sb.toString();
        } catch (Exception e) {
            ShellUtils.ShellLog(TAG, "EXCEPTION getting response from URL: " + URL + ", exception: " + e);
            return "";
        }
    }

    @JavascriptInterface
    public void addOutgoingPrefix(String prefix){
        ShellUtils.ShellLog(TAG, "addOutgoingPrefix");
        // Appended as given; duplicates are kept, and resetOutgoingPrefixList is the only way to
        // remove entries.
        mOutgoingPrefix.add(prefix);
    }

    @JavascriptInterface
    public void resetOutgoingPrefixList(){
        ShellUtils.ShellLog(TAG, "resetOutgoingPrefixList");
        mOutgoingPrefix.clear();
    }

    @JavascriptInterface
    public void retrieveShellVersion(){
        ShellUtils.ShellLog(TAG, "retrieveShellVersion");
        ShellMainView sv = mMainView.get();
        if (sv == null){
            return;
        }
        // The version constant is concatenated unquoted, so it must already be a valid JavaScript
        // expression; for a numeric value such as 3 the page receives
        // NativeShell.onShellVersionRetrieved(3);.
        String cmd = "NativeShell.onShellVersionRetrieved(" + ShellConstant.SHELL_VERSION + ");";
        sv.getShellClient().reportJS(cmd);
    }

    @JavascriptInterface
    public void retrieveDeviceInfos(){
        ShellUtils.ShellLog(TAG, "retrieveDeviceInfos");
        ShellMainView sv = mMainView.get();
        if (sv == null){
            return;
        }

        // JSONObject.toString yields a JavaScript object literal that can be placed directly as
        // the callback argument; os_version holds the integer API level and therefore appears
        // unquoted.
        JSONObject json = new JSONObject();
        try {
            json.put("device", Build.DEVICE);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("product", Build.PRODUCT);
            json.put("os_version", Build.VERSION.SDK_INT);

            String cmd = "NativeShell.onDeviceInfosRetrieved(" + json.toString() + ");";
            sv.getShellClient().reportJS(cmd);
        } catch (JSONException e) {
            e.printStackTrace();

            // On failure the page gets the separate error callback instead of partial data.
            String cmd = "NativeShell.onDeviceInfosError();";
            sv.getShellClient().reportJS(cmd);
        }
    }

    @JavascriptInterface
    public void retrieveShellViewSize(){
        ShellUtils.ShellLog(TAG, "retrieveShellViewSize");
        ShellMainView sv = mMainView.get();
        if (sv == null){
            return;
        }
        int w = sv.getWidth();
        int h = sv.getHeight();
        // With a 1080 by 1920 view this builds NativeShell.onShellViewSizeRetrieved(1080,1920);.
        String cmd = "NativeShell.onShellViewSizeRetrieved(" + w + "," + h + ");";
        sv.getShellClient().reportJS(cmd);
    }

    public List<String> getOutgoingPrefixList(){
        // Returns the live list, so a reset from JavaScript empties what native callers already
        // hold.
        return mOutgoingPrefix;
    }

    @JavascriptInterface
    public void publishInterface(String json){
        ShellUtils.ShellLog(TAG, "publishInterface");

        ShellMainView sv = mMainView.get();
        if (sv == null){
            return;
        }

        try {

            // Expects an object such as {"services":["a"],"callbacks":["b"]}, which yields one
            // service named a and one callback named b. Either key may be missing: optJSONArray
            // then returns null and that loop is skipped.
            JSONObject externals = new JSONObject(json);

            // A fresh interface replaces any earlier one on every call, so names from a previous
            // publish are dropped rather than merged.
            mExternalInterface = new ExternalInterface();

            JSONArray services = externals.optJSONArray("services");
            if (services != null) {
                for (int i = 0; i < services.length(); ++i) {
                    String jsname = services.getString(i);
                    ExternalService s = new ExternalService(jsname, mMainView.get());
                    mExternalInterface.addService(s);
                }
            }

            JSONArray callbacks = externals.optJSONArray("callbacks");
            if (callbacks != null) {
                for (int i = 0; i < callbacks.length(); ++i) {
                    String jsname = callbacks.getString(i);
                    ExternalCallback c = new ExternalCallback(jsname, mMainView.get());
                    mExternalInterface.addCallback(c);
                }
            }

            // Only reached when parsing completed, so the app is never handed a partly built
            // interface.
            sv.getAppInterface().onExternalInterfacePublished(mExternalInterface);
        } catch (JSONException e) {
            // A parse error discards the partly built interface and skips notifying the app, which
            // leaves callInterfaceCallback a no-op until a later publish succeeds.
            mExternalInterface = null;
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void callInterfaceCallback(String callback, String json){
        ShellUtils.ShellLog(TAG, "callInterfaceCallback");

        // Copied to a local so that a concurrent publish resetting the field cannot turn it null
        // between the check and its use.
        ExternalInterface ei = mExternalInterface;
        if (ei == null){
            return;
        }
        // Unknown callback names are ignored silently; the JSON string is forwarded as raw text,
        // unparsed.
        ExternalCallback cb = ei.getCallback(callback);
        if (cb != null){
            cb.onActivated(json);
        }
    }

    protected void finalize() throws Throwable {
        ShellUtils.ShellLog(TAG, "finalize");
        super.finalize();
    }
}
