/*
 * Bridges JavaScript running in a WebView to native Android actions. getInstance builds the
 * object, registers it with the web view under INTERFACE_NAME and installs a chrome client that
 * watches console output. Pages call handleCommand with a command name and a JSON options string,
 * which is parsed and dispatched by name. Some commands act at once (intents, finishing the
 * activity, broker notifications); others fill a JSIntefaceMessage and post it through the
 * supplied Handler, tagged with one of the int codes below. Answers go back to the page through
 * callJavaScriptCallback, which loads a javascript: URL on the web view's thread.
 */
package com.calletro.util.epg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calletro.activities.OrientedWebView;
import com.calletro.activities.UGCActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.facebook.permissions.APFBPermissions;
import com.calletro.util.facebook.permissions.PlayerFBPermissions;
import com.calletro.util.takeover.TakeoverManager;
import com.calletro.util.takeover.json.TakeoverEvent;
import com.calletro.util.ui.Toaster;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertRunnable;
import unnamed.FbTokenCallback2;

public class JSInterface {

    static String TAG = JSInterface.class.getSimpleName();

	/**
	 * Message.what codes for sendMessage; whoever owns the handler must switch on these same
	 * values to act on the message.
	 */
	public static final int TELL_A_FRIEND  = 0;
	public static final int SET_EPG_FRAME  = 1;
	public static final int OPEN_FACEBOOK  = 2;
	public static final int TOGGLE_FAVORITES = 3;
	public static final int CLICK_THROUGH = 4;
	public static final int GET_FB_TOKEN = 5;
    public static final int IS_FB_TOKEN_VALID = 6;
 	public static final int TWEET = 7;
    public static final int TOGGLE_FB_POSTS = 8;
    public static final int TOGGLE_FB_CHAT = 9;

	
	/**
	 * getInstance registers this object under this name, so page script reaches it as
	 * ClientInterface.
	 */
	public static final String INTERFACE_NAME = "ClientInterface";

	/**
	 * callJavaScriptCallback appends "(name)" or "(name,params)" to this, so the page must define
	 * that function.
	 */
	private static final String CALLBACK_PREFIX = "javascript:jQuery.calletro.core.run_callback";
	
	public Context 			context;
	protected Handler 		handler;
	protected WebView 		webView;
	protected String  		facebookAppId;
	protected float   		density;
 	/**
 	 * A negative width or height means not yet measured; updateScreenSize fills them on first use
 	 * and then keeps them.
 	 */
 	public int 		  screenWidth;
	public int 		  screenHeight;
	/**
	 * Recomputed on every updateScreenSize call, unlike the width and height.
	 */
	private OSUtil.ScreenSizes 	screenSize = null;


    /**
     * Only the context is set; webView and handler stay null until getInstance or the copy
     * constructor assigns them.
     */
    public JSInterface(Context context) {
        this.context = context;
    }

	/**
	 * Copies references, so both objects share one web view and handler; screenSize is not copied
	 * and stays null until updateScreenSize runs.
	 */
	public JSInterface(JSInterface src) {
		this.context 		= src.context;
		this.webView 		= src.webView;
		this.handler 		= src.handler;
		this.facebookAppId 	= src.facebookAppId;
		this.density 		= src.density;
		this.screenWidth 	= src.screenWidth;
		this.screenHeight 	= src.screenHeight;
	}
	 
    final class UrlSchemeChromeClient extends WebChromeClient {
        
        /**
         * Tells the client to display a javascript 'console message' for diagnostic purposes
         */
        @Override
        public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            Log.d(TAG, "Console Message: " + consoleMessage.message());

            // A console message that is an internal URL scheme is handled natively and then closes
            // the hosting activity; returning true marks every message as handled by this client.
            if (UrlSchemeUtil.isUrlScheme(consoleMessage.message())) {
                UrlSchemeUtil.handleInternalUrlScheme(context, consoleMessage.message());
                if (context instanceof Activity) {
                    ((Activity)context).finish();
                }
            }

            return true;
        }
        
    }
	
	public static JSInterface getInstance(Context context, WebView webView,
			Handler handler, String facebookAppId) {
		
		JSInterface ret = new JSInterface(context);
		
		ret.context 	 = context;
		ret.webView 	 = webView;
		ret.handler 	 = handler;
		ret.facebookAppId = facebookAppId;
		
		// Density is measured once here, while width and height are set to -1 so the first
		// updateScreenSize measures them.
		ret.density = OSUtil.getScreenDensity(ret.context);
		ret.screenWidth = -1;
		ret.screenHeight = -1;
		
		webView.addJavascriptInterface(ret, INTERFACE_NAME);
        webView.setWebChromeClient(ret.new UrlSchemeChromeClient());
        Log.d("JsInterface", "jsInterface");
		return ret;
	}

    /**
     * Gson maps the options object onto TakeoverEvent fields; the web view's context must be an
     * Activity or the cast throws.
     */
    private void startTakeoverEvent(JSONObject options) {
        Gson gson = new Gson();
        TakeoverEvent takeoverEvent = gson.fromJson(options.toString(), TakeoverEvent.class);
        TakeoverManager.handleTakeoverEvent((Activity)webView.getContext(), takeoverEvent);
    }

    private void startUgcActivity(JSONObject options) throws JSONException {
        UGCActivity.startUGCActivity(context, options.toString());
    }

	
	/**
	 * Builds single-quoted object text, which suits a JavaScript literal rather than strict JSON;
	 * values are inserted as given, e.g. token abc and appId 1 give
	 * {'token':'abc',...,'appId':'1'}.
	 */
	public static String formatTokenJson(JSInterface jsInterface, String token, String expiration, String isString, String permissions, String appId) {
		return "{'token':'" + token + "','expiration':'" + expiration + "','status':'" + isString +
				"','permissions':'" + permissions + "','appId':'" + appId + "'}";
	}

	
	private static String formatTokenJson(String token, String expiration, String isString, String permissions, String appId) {
		return "{'token':'" + token + "','expiration':'" + expiration + "','status':'" + isString +
				"','permissions':'" + permissions + "','appId':'" + appId + "'}";
	}
	
	private void sendMessage(JSIntefaceMessage jsIntefaceMessage,
			int messageId) {
		// obtainMessage takes a pooled Message already targeted at this handler; handler must be
		// set or this throws.
		Message message = handler.obtainMessage();

		message.what = messageId;
		message.obj = jsIntefaceMessage;

		// The bridge calls from its own thread; the handler carries the message to its thread.
		handler.sendMessage(message);
	}

	private static void fireAnsweredQuestionNotification() {
		APMessageBroker.getInstance().fireNotificationsByType(268435471, null);
	}

	/**
	 * Both subject and body keys are required; a missing one throws JSONException before any
	 * intent starts, and handleCommand logs it.
	 */
	private void sendEmail(JSONObject source) throws JSONException {
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/html");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, source.getString("subject"));
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(source.getString("body")));
		
		context.startActivity(emailIntent);
		AnalyticsAgentUtil.logEvent("Overlay Email Opened");
	}

	private static void firePollNotification() {
		APMessageBroker.getInstance().fireNotificationsByType(268435472, null);
	}

	private void handleSetEpgFrame(JSONObject source) throws JSONException {
		JSIntefaceMessage jsIntefaceMessage = new JSIntefaceMessage();
		jsIntefaceMessage.left = source.getInt("left");
		jsIntefaceMessage.top = source.getInt("top");
		// Only the string "1" counts as animated; a numeric 1 comes back from get as an Integer
		// and gives false.
		jsIntefaceMessage.animate = "1".equals(source.get("animated"));
		// Duration is read as text and parsed, e.g. "300" gives 300; a non-numeric value throws
		// NumberFormatException, which is not a JSONException.
		jsIntefaceMessage.duration = Integer.parseInt(source
				.getString("duration"));
		jsIntefaceMessage.callback = source.getString("callback");

		sendMessage(jsIntefaceMessage, SET_EPG_FRAME);
	}

	/**
	 * Height uses the activity's display area when the context is an Activity, else the whole
	 * screen; width always uses the screen, and neither is remeasured once set.
	 */
	private void updateScreenSize() {
		if(context instanceof Activity) {
			screenHeight = screenHeight < 0 ? OSUtil.getActivityDisplayHeight((Activity)context) : screenHeight;
		} else {
			screenHeight = screenHeight < 0 ? OSUtil.getScreenHeight(context) : screenHeight; 
		}
		screenWidth  = screenWidth < 0 ? OSUtil.getScreenWidth(context) : screenWidth;
		screenSize = OSUtil.getScreenSize(context);
	}

	private void showAlert(JSONObject source) throws JSONException {
		String msg = source.getString("msg");
		// Alerts need the UI thread, so an Activity runs one there; any other context gets a toast
		// instead.
		if(context instanceof Activity) {
			((Activity)context).runOnUiThread(new AlertRunnable(this, msg));
		} else {
			Toaster.toast(context, msg);
		}
	}

	private void handleGetViewportSize(JSONObject source) throws JSONException {
		// Answers with the dictionary text as a raw argument, e.g. density 2.0, width 1080, height
		// 1920 give {'density':2.0,'width':1080,'height':1920,'physicalSize':...}.
		callJavaScriptCallback(source
				.getString("callback"), getScreenParamsDictionary());
	}

	private void handlePostNotification(JSONObject source) throws JSONException {
		// Dispatches on notification_name; names matched by no branch fall through and do nothing.
		String notificationName = source.getString("notification_name");
	
		if("APEPGViewOpenExternalURLNotification".equals(notificationName)) {

			// The key must exist, but an empty URL skips the browser; the analytics event is
			// logged either way.
			String url = source.getString("APEPGURLPathKey");
			if (!StringUtil.isEmpty(url))
				OSUtil.launchBrowswer(context, url);
			Map<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("URL Path", url);
			AnalyticsAgentUtil.logEvent("External URL Opened", urlParams);
		} else if ("APEPGViewOpenWebViewNotification"
				.equals(notificationName)) {

			String url = source.getString("APEPGURLPathKey");
			// Internal schemes are handled natively; any other URL opens in OrientedWebView with
			// the portrait flag, which is then required.
			if (UrlSchemeUtil.isUrlScheme(url)) {
				UrlSchemeUtil.handleInternalUrlScheme(context, url);
			} else {
				boolean portrait = source
						.getBoolean("APEPGViewOpenWebViewPortraitKey");
	
				Intent intent = new Intent(context, OrientedWebView.class);
				intent.putExtra("url", url);
				intent.putExtra("orientation", portrait);
	
				context.startActivity(intent);
	
				Map<String, String> urlParams = new HashMap<String, String>();
				urlParams.put("URL", url);
	
				AnalyticsAgentUtil.logEvent("Overlay Ad Pressed");
			}
		} else if ("APFacebookOpenFeedNotification"
				.equals(notificationName)) {

			// All five keys are required; if any is missing, nothing is sent.
			JSIntefaceMessage jsIntefaceMessage = new JSIntefaceMessage();
			jsIntefaceMessage.name = source.getString("name");
			jsIntefaceMessage.description = source
					.getString("description");
			jsIntefaceMessage.caption = source.getString("caption");
			jsIntefaceMessage.link = source.getString("link");
			jsIntefaceMessage.picture = source.getString("picture");

			sendMessage(jsIntefaceMessage, OPEN_FACEBOOK);

		} else if ("APFavoriteDidAddNotification"
				.equals(notificationName)) {
			JSIntefaceMessage jsIntefaceMessage = new JSIntefaceMessage();
			jsIntefaceMessage.isAdded = true;
	
			sendMessage(jsIntefaceMessage, TOGGLE_FAVORITES);
		} else if ("APFavoriteDidRemoveNotification"
				.equals(notificationName)) {
			JSIntefaceMessage jsIntefaceMessage = new JSIntefaceMessage();
			jsIntefaceMessage.isAdded = false;
	
			sendMessage(jsIntefaceMessage, TOGGLE_FAVORITES);
		} else if ("APEPGViewSwitchChannelNotification"
				.equals(notificationName)
				|| "APEPGViewShowViewNotification"
						.equals(notificationName)) {
			// these notifications are ignored here
		} else if ("APShowMessageComposerNotification"
				.equals(notificationName)) {
			handleSMS(source);
		} else if ("APToggleFacebookCommentsNotification"
				.equals(notificationName)) {
			  handleToggleFbComments(source);
		} else if ("APToggleFacebookChatNotification"
				.equals(notificationName)) {
			handleToggleFbChat(source);
        } else if ("APUserParticipatedInPoll"
                    .equals(notificationName)) {
		    firePollNotification();
		} else if ("APUserAnsweredQuestionCorrectly"
			       .equals(notificationName)) {
			fireAnsweredQuestionNotification();
		}
	}

	private void handleToggleFbChat(JSONObject source) throws JSONException {
		JSIntefaceMessage jsIntefaceMessage = new JSIntefaceMessage();
		// The key is optional; without it objectId stays null and the toggle is still sent.
		if (source != null && source.has("chat_domain_key") ){
			jsIntefaceMessage.objectId = source.getString("chat_domain_key");
		}
		sendMessage(jsIntefaceMessage, TOGGLE_FB_CHAT);
	}

	private void handleToggleFbComments(JSONObject source) throws JSONException {
		JSIntefaceMessage jsIntefaceMessage = new JSIntefaceMessage();
		// Unlike chat, the object id is required here.
		jsIntefaceMessage.objectId = source.getString("facebook_object_id");

		sendMessage(jsIntefaceMessage, TOGGLE_FB_POSTS);
	}

	public void callJavaScriptCallback(String callback, String callbackParams) {
        Log.d(TAG, "callJavaScriptCallback: " + callback);
		final String url;
		// The callback name goes through JSONObject.quote so quotes and backslashes are escaped;
		// params are inserted raw and must already be a valid JavaScript expression, e.g. callback
		// cb1 with params true gives run_callback("cb1",true).
		if (callbackParams == null) {

			url = CALLBACK_PREFIX + "(" + JSONObject.quote(callback) + ")";
		} else {
            Log.d(TAG, "callJavaScriptCallback: " + callbackParams);
			url = CALLBACK_PREFIX + "(" + JSONObject.quote(callback) + ","
					+ callbackParams + ")";

		}
		// Commands reach here on the bridge's thread; the web view is used on its UI thread only.
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(url);
			}
		});

	}

	public void callJavaScriptCallback(String callback) {
		// Gives run_callback("name") with no second argument.
		callJavaScriptCallback(callback, null);
	}

	public String getScreenParams() {
		updateScreenSize();
		// Starts with & so it can be appended to a URL that already has a query, e.g.
		// &density=2.0&screenWidth=1080&screenHeight=1920&physicalSize=...
		return "&density=" + density + "&screenWidth=" + screenWidth
				+ "&screenHeight=" + screenHeight + "&physicalSize=" + screenSize;

	}

	public String getScreenParamsDictionary() {
		updateScreenSize();
		return "{'density':" + density + ",'width':" + screenWidth + ",'height':"
				+ screenHeight + ",'physicalSize':" + screenSize + "}";
	}

	public void handleClickThrough(JSONObject source) {
		// The message carries no fields; the receiver acts on the CLICK_THROUGH code alone.
		final JSIntefaceMessage jsIntefaceMessage = new JSIntefaceMessage();

		sendMessage(jsIntefaceMessage, CLICK_THROUGH);
	}

	protected void handleCloseButton() {
		// An activity host is closed; otherwise only the web view is hidden, since there is
		// nothing to finish.
		if(context instanceof Activity) {
		    ((Activity)context).finish();
		} else {
		    // Commands reach here on the bridge's thread; the view is hidden on its UI thread.
		    webView.post(new Runnable() {
		        @Override
		        public void run() {
		            webView.setVisibility(View.GONE);
		        }
		    });
		}
	}

    // web pages reach it as ClientInterface.handleCommand (from API 17 only annotated methods are)
    @JavascriptInterface
    public void handleCommand(final String command,
                              final String optionsString) {

        // Options must parse as a JSON object even for commands that ignore it, so "stop" with an
        // empty string fails parsing and does nothing; any JSONException, including a missing key
        // inside a handler, is logged and the command dropped. Three commands match ignoring case,
        // the rest exactly.
        Log.d(TAG, "cmd:" + command + "\noptions: " + optionsString);

        try {
            JSONObject source = new JSONObject(optionsString);

            if ("tellAfriend".equals(command)) {
                sendEmail(source);
            } else if ("post_notification".equals(command)) {

                handlePostNotification(source);

            } else if ("stop".equals(command)) {
                // Only an activity host is closed; for other contexts this command has no effect.
                if(context instanceof Activity) {
                    ((Activity)context).finish();
                }
            } else if ("dismiss_timed_webvc".equals(command)) {
                handleCloseButton();
            } else if ("reloadVideo".equals(command)) {
                // ignored
            } else if (("setEPGFrame").equals(command)) {
                handleSetEpgFrame(source);
            } else if ("alert".equals(command)) {
                showAlert(source);
            } else if ("GetViewportSize".equals(command)) {
                handleGetViewportSize(source);
            } else if ("androidClickThrough".equals(command)) {
                handleClickThrough(source);
            } else if ("APFacebookAskForToken".equalsIgnoreCase(command)) {
                handleFbTokenRequest(source);
            } else if ("apfacebookissessionvalid".equalsIgnoreCase(command)) {
                handleIsSessionValid(source);
            } else if ("tweet".equalsIgnoreCase(command)) {
                handleTweet(source);
            } else if ("start_take_over_activity".equals(command)) {
                startTakeoverEvent(source);
            } else if ("collect_and_mail_ugc".equals(command)) {
                startUgcActivity(source);
            }

        } catch (JSONException e) {
            Log.w(getClass().getSimpleName(), "Failed to parse cmd:" + command + "\n options: " + optionsString);
        }
    }

    private void handleIsSessionValid(JSONObject source) throws JSONException {
        final String callbackName = source.getString("callback_name");
        boolean isValid = FacebookUtil.isTokenValid(PlayerFBPermissions.getInstance());
        // The boolean is passed as a bare JavaScript literal, true or false.
        callJavaScriptCallback(callbackName, "" + isValid);
    }

    private void handleTweet(JSONObject source) throws JSONException {
        String body = source.getString("body");
        String url = source.getString("url");

        // A non-empty url is appended after a space, e.g. body "Watch now" and url "u" give "Watch
        // now u".
        if (!StringUtil.isEmpty(url)){
            body += " " + url;
        }

        JSIntefaceMessage jsIntefaceMessage = new JSIntefaceMessage();
        jsIntefaceMessage.originalTweet = body;

        sendMessage(jsIntefaceMessage, TWEET);
    }

    private void handleFbTokenRequest(JSONObject source) throws JSONException {
        String appId = FacebookUtil.getCurrentFBAppId(context);
        // Boolean.valueOf yields true only for "true" in any case; "1" or "yes" give false.
        boolean forced = Boolean.valueOf(source.getString("forced"));
        handleFBTokenRequest(appId, source.getString("callback_name"), forced, PlayerFBPermissions.getInstance());
    }

    public void handleFBTokenRequest(String appId, String callbackName, boolean forced, APFBPermissions permissions) {
        // Permissions are joined with commas, e.g. email and public_profile give
        // "email,public_profile"; the context must be an Activity for the cast.
        String postfix = StringUtil.fromList(permissions.getAllPermissions(), ",");
        FacebookUtil.getFBToken(appId, (android.app.Activity)context, forced,
                        new FbTokenCallback2(this, callbackName, appId, postfix), permissions);
    }

	public void handleSMS(JSONObject source) throws JSONException {
		// Sms
		final Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		// Both keys must exist, though either may be empty; commas become semicolons, e.g. "a,b"
		// gives "a;b".
		String recipients = source.getString("recipients");
		if (!StringUtil.isEmpty(recipients)) {
			smsIntent.putExtra("address", recipients.replaceAll(",", ";"));
		}

		String body = source.getString("body");
		if (!StringUtil.isEmpty(body)) {
			smsIntent.putExtra("sms_body", body);
		}
		smsIntent.setType("vnd.android-dir/mms-sms");

		// Analytics and the broker notification come after startActivity, so a failure to start
		// skips both and is only logged.
		try {
			context.startActivity(smsIntent);

			AnalyticsAgentUtil.logEvent("Overlay SMS Opened");

			APMessageBroker.getInstance().fireNotificationsByType(
					268435476, null);

		} catch (Throwable error) {
			Log.w(getClass().getSimpleName(),
					"Failed to open SMS options: " + source);
		}
	}

	/**
	 * Mutable holder passed as Message.obj; each handler fills only the fields its code needs,
	 * leaving the rest null, false or zero.
	 */
	public static class JSIntefaceMessage {
		
		public String 	description;
		public String	name;
		public String	caption;
		public String 	link;
		public String 	picture;
		
		public String 	callback;

		public boolean 	forced;
		public boolean  animate;
		public int 		duration;
		public int 		left;
		public int 		top;
		public boolean 	isAdded;
		public String 	body;
		public String 	subject;
		public String originalTweet;
        public String objectId;
	}
}
