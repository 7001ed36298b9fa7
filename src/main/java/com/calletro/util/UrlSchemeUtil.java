package com.calletro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.calletro.activities.URLLauncherActivity;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.app.APProperties;
import com.calletro.app.CustomApplication;
import com.calletro.util.UrlScheme.UrlSchemePolicyI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's URL scheme ("{url_scheme_prefix}://action?param=value&..."): parses a scheme url into
 * a {@link UrlScheme} and hands it to the app's {@link UrlSchemePolicyI} (see
 * {@link APDynamicConfiguration}) to play an item, open a category, a feed, a prize or the
 * support mail. Examples: "deportes://play?vodid=12", "deportes://play?channelid=3",
 * "deportes://play?vodid=12&startpos=10&endpos=40" (a snippet), "deportes://category?categoryid=5",
 * "deportes://present?prizeid=7", "deportes://present?feedid=2&eventid=9&timelineid=1&type=crossmates",
 * "deportes://feed?feedid=2", "deportes://support?recipient=soporte@example.com".
 */
public class UrlSchemeUtil {

	private static final String TAG = "UrlSchemeUtil";

	/**
	 * A parsed scheme url: what to do (action) with which item (id and type), and the other
	 * parameters it carries. Fields are null when the url does not give them.
	 */
	public static class UrlScheme {

		public enum Action {
			Play, Category, Present, Feed, Support
		}

		public enum ItemType {
			Vod, Channel, Category, Prize, Feed, Crossmates
		}

		public Action action;
		public ItemType itemType;
		public String itemId;
		/** A VOD snippet: play only from startPosition to endPosition (seconds). */
		public boolean isSnippestMode;
		public String startPosition;
		public String endPosition;
		/** The address of a support mail. */
		public String recipient;
		public String feedId;
		public String eventId;
		public String timelineId;
		/** Every parameter of the url, by lower-case name. */
		public Map<String, String> params = new HashMap<String, String>();
	}

	/**
	 * The scheme name of the app's urls: the url_scheme_prefix setting, else the
	 * scheme_url_prefix string of the app.
	 */
	private static String getPrefix() {
		String prefix = AppData.getProperty(APProperties.URL_SCHEME_PREFIX);
		// The url_scheme_prefix setting wins. The string resource is only a fallback, and when it
		// is also missing the prefix stays null, so isUrlScheme is false for every url.
		if (StringUtil.isEmpty(prefix)) {
			int id = OSUtil.getStringResourceIdentifier("scheme_url_prefix");
			if (id != 0) {
				prefix = CustomApplication.getAppContext().getString(id);
			}
		}
		return prefix;
	}

	/**
	 * True when the url is one of the app's scheme urls.
	 */
	public static boolean isUrlScheme(String url) {
		String prefix = getPrefix();
		return url != null && !StringUtil.isEmpty(prefix) && url.toLowerCase().startsWith(prefix.toLowerCase() + ":");
	}

	/**
	 * Parses the data of an intent; an empty scheme (all fields null) when there is no data or it
	 * is not a scheme url of the app.
	 */
	public static UrlScheme parseData(Uri data) {
		return data == null ? new UrlScheme() : parse(data.toString());
	}

	private static UrlScheme parse(String url) {
		UrlScheme scheme = new UrlScheme();
		if (!isUrlScheme(url)) {
			return scheme;
		}
		// after "prefix:", any slashes (or backslashes) lead to the action
		String rest = url.substring(url.indexOf(':') + 1).replaceFirst("^[/\\\\]+", "");
		int queryStart = rest.indexOf('?');
		String actionName = (queryStart < 0 ? rest : rest.substring(0, queryStart)).replaceAll("[/\\\\]+$", "");
		// The loop has no break, but enum names are distinct, so at most one matches. An unknown
		// action leaves action null, and dispatch then does nothing.
		for (UrlScheme.Action action : UrlScheme.Action.values()) {
			if (action.name().equalsIgnoreCase(actionName)) {
				scheme.action = action;
			}
		}
		if (queryStart >= 0) {
			// A pair without "=" gets the value "". Empty keys are skipped, and a repeated key
			// keeps its last value. Keys are lower-cased after decoding; values keep their case.
			for (String pair : rest.substring(queryStart + 1).split("&")) {
				String[] keyValue = pair.split("=", 2);
				if (keyValue[0].length() > 0) {
					scheme.params.put(StringUtil.decode(keyValue[0]).toLowerCase(), keyValue.length > 1 ? StringUtil.decode(keyValue[1]) : "");
				}
			}
		}
		Map<String, String> params = scheme.params;
		scheme.feedId = params.get("feedid");
		scheme.eventId = params.get("eventid");
		scheme.timelineId = params.get("timelineid");
		scheme.recipient = params.get("recipient");
		scheme.startPosition = params.get("startpos");
		scheme.endPosition = params.get("endpos");
		// Snippet mode needs both positions. Their values are not checked to be numbers here.
		scheme.isSnippestMode = scheme.startPosition != null && scheme.endPosition != null;
		// When several ids are given the first one in this order wins: vodid, channelid,
		// categoryid, prizeid, then feedid. The "type" parameter only matters for feeds.
		if (params.containsKey("vodid")) {
			setItem(scheme, UrlScheme.ItemType.Vod, params.get("vodid"));
		} else if (params.containsKey("channelid")) {
			setItem(scheme, UrlScheme.ItemType.Channel, params.get("channelid"));
		} else if (params.containsKey("categoryid")) {
			setItem(scheme, UrlScheme.ItemType.Category, params.get("categoryid"));
		} else if (params.containsKey("prizeid")) {
			setItem(scheme, UrlScheme.ItemType.Prize, params.get("prizeid"));
		} else if (scheme.feedId != null) {
			setItem(scheme, "crossmates".equalsIgnoreCase(params.get("type")) ? UrlScheme.ItemType.Crossmates
					: UrlScheme.ItemType.Feed, scheme.feedId);
		}
		return scheme;
	}

	private static void setItem(UrlScheme scheme, UrlScheme.ItemType type, String id) {
		scheme.itemType = type;
		scheme.itemId = id;
	}

	/**
	 * Acts on a scheme url met inside the app (a web page, a push, an achievement).
	 */
	public static void handleInternalUrlScheme(Context context, String url) {
		UrlSchemePolicyI policy = APDynamicConfiguration.getUrlSchemePolicy();
		if (policy.isSpecialUrlScheme(url)) {
			policy.handleSpecialScheme(context, url);
			return;
		}
		// Special urls go to the policy untouched and are never parsed here.
		dispatch(context, parse(url), Uri.parse(url), false);
	}

	/**
	 * Acts on the scheme url an activity was started with; nothing waits for a result.
	 *
	 * @return true when something was launched
	 */
	public static boolean playItem(Activity activity, Intent intent) {
		return intent != null && intent.getData() != null
				&& dispatch(activity, parseData(intent.getData()), intent.getData(), false);
	}

	/**
	 * Acts on the scheme url the intro was started with; what is launched returns to the intro
	 * with a result (request codes 333 to 337), which then goes on.
	 *
	 * @return true when a screen was launched that the intro waits for
	 */
	public static boolean playItemForResult(Activity activity, Intent intent) {
		return intent != null && intent.getData() != null
				&& dispatch(activity, parseData(intent.getData()), intent.getData(), true);
	}

	private static boolean dispatch(Context context, UrlScheme scheme, Uri uri, boolean forResult) {
		if (scheme.action == null) {
			return false;
		}
		UrlSchemePolicyI policy = APDynamicConfiguration.getUrlSchemePolicy();
		Log.d(TAG, "url scheme " + scheme.action + " " + scheme.itemType + " " + scheme.itemId);
		switch (scheme.action) {
			case Play:
				// A play url carrying a categoryid opens the category rather than the player.
				if (scheme.itemType == UrlScheme.ItemType.Category) {
					return policy.launchCategory(context, scheme);
				}
				return scheme.itemId != null && policy.launchPlayer(context, scheme, forResult);
			case Category:
				return policy.launchCategory(context, scheme);
			case Present:
				if (scheme.itemType == UrlScheme.ItemType.Prize) {
					policy.launchPrizeCategory(context, scheme.itemId);
					// Returns false even though the prize category is launched, so a caller
					// waiting for a result goes on.
					return false;
				}
				if (scheme.itemType == UrlScheme.ItemType.Crossmates || scheme.itemType == UrlScheme.ItemType.Feed) {
					policy.launchCrossMates(context, scheme.timelineId, scheme.feedId, scheme.eventId);
					return true;
				}
				return false;
			case Feed:
				if (scheme.feedId == null) {
					return false;
				}
				policy.launchFeed(context, scheme.feedId);
				return true;
			case Support:
				// The whole uri goes to URLLauncherActivity. Android requires
				// FLAG_ACTIVITY_NEW_TASK when a non-activity context starts an activity.
				Intent mail = new Intent(context, URLLauncherActivity.class).setData(uri);
				if (!(context instanceof Activity)) {
					mail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(mail);
				return false;
			default:
				return false;
		}
	}

	/**
	 * A scheme url of the app with the action and parameters, to pass on a public page (url
	 * encoded when asked).
	 */
	public static String buildUrlSchemeForPublicPage(UrlScheme.Action action, Map<String, String> properties, boolean encode) {
		// The action is lower-cased, and parse matches it back case-insensitively. Parameters
		// follow the iteration order of the given map.
		StringBuilder url = new StringBuilder(getPrefix()).append("://").append(action.name().toLowerCase());
		char separator = '?';
		for (Map.Entry<String, String> property : properties.entrySet()) {
			url.append(separator).append(encode(property.getKey())).append('=').append(encode(property.getValue()));
			separator = '&';
		}
		return encode ? encode(url.toString()) : url.toString();
	}

	private static String encode(String text) {
		try {
			// A null value is sent as "", giving "key=". URLEncoder turns spaces into "+".
			return URLEncoder.encode(text == null ? "" : text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this branch is not reached in
			// practice.
			return text;
		}
	}
}
