package unnamed;

import android.content.Context;
import android.util.Log;

import com.calletro.app.APProperties;
import com.calletro.app.CustomApplication;
import com.calletro.feed.util.StarsServerUtil;
import com.calletro.identityservice.AISProperties;
import com.calletro.identityservice.loader.APCreateSessionRequest;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The device's identity at the identity service (AIS): host, UUID and device token (kept per host kind), UUID seed, device session, and push id registration. */
public class DeviceUuidProvider {
	private static final String TAG = "DeviceUuidProvider";
	/** Preference holding the seed made on devices that report no Android id. */
	private static final String UUID_SEED_KEY = "uuid_seed";
	private static final String DEVICES_URL_TEMPLATE = "{{prefix_url}}/accounts/{{accountId}}/devices.json";

	/**
	 * The identity service's base URL, ending with "/": the QA host for the QA server type, the custom
	 * server (which also answers the identity service) for the custom type, else production.
	 */
	public static String getHostUrl() {
		switch (ServerUtil.getServerType()) {
			case ServerUtil.QA_SERVER:
				return AISProperties.AIS_QA_HOST_URL;
			case ServerUtil.CUSTOM_SERVER:
				return ServerUtil.getHostBaseUrl();
			default:
				return AISProperties.AIS_HOST_URL;
		}
	}

	/**
	 * Production is decided by URL, so a custom server whose base URL equals AIS_HOST_URL also
	 * counts as production.
	 */
	private static boolean isProductionHost() {
		return AISProperties.AIS_HOST_URL.equals(getHostUrl());
	}

	/** The device UUID, or "" while the identity service has given none. */
	public static String getUUID(Context context) {
		// UUIDs are kept under separate keys for production and other hosts, so switching servers
		// does not mix them; QA and custom share one key.
		String key = isProductionHost() ? AISProperties.PREF_UUID_KEY : AISProperties.QA_PREF_UUID_KEY;
		String uuid = PreferenceUtil.getInstance(context).getStringPref(key, null);
		// A missing preference reads as "", so callers never get null from here.
		return uuid != null ? uuid : "";
	}

	public static boolean hasUUID(Context context) {
		return !StringUtil.isEmpty(getUUID(context));
	}

	public static void setUUID(Context context, String uuid) {
		String key = isProductionHost() ? AISProperties.PREF_UUID_KEY : AISProperties.QA_PREF_UUID_KEY;
		PreferenceUtil.getInstance(context).setStringPref(key, uuid);
	}

	private static String getDeviceAuthToken(Context context) {
		String key = isProductionHost() ? AISProperties.PREF_DEVICE_AUTH_TOKEN_KEY
				: AISProperties.QA_PREF_DEVICE_AUTH_TOKEN_KEY;
		// Null when no token was stored for the current host kind.
		return PreferenceUtil.getInstance(context).getStringPref(key, null);
	}

	public static void setDeviceAuthToken(Context context, String token) {
		String key = isProductionHost() ? AISProperties.PREF_DEVICE_AUTH_TOKEN_KEY
				: AISProperties.QA_PREF_DEVICE_AUTH_TOKEN_KEY;
		PreferenceUtil.getInstance(context).setStringPref(key, token);
	}

	/** The value a device UUID is asked for with: the Android id, or a random seed made once and kept. */
	public static String getUUIDSeed(Context context) {
		// The Android id wins; the stored seed is read only when it is empty, so a device that
		// later reports an id gets a different seed.
		String seed = OSUtil.getDeviceIdentifier(context);
		if (StringUtil.isEmpty(seed)) {
			PreferenceUtil preferences = PreferenceUtil.getInstance(context);
			seed = preferences.getStringPref(UUID_SEED_KEY, null);
			if (StringUtil.isEmpty(seed)) {
				seed = UUID.randomUUID().toString();
				preferences.setStringPref(UUID_SEED_KEY, seed);
			}
		}
		return seed;
	}

	/** Asks the identity service for a session of this device (its UUID and device token) in the given bucket. */
	public static void createSessionFromDeviceId(Context context, String bucketId, AsyncTaskListener<Session> listener) {
		// UUID and token both come from the current host kind's keys; before a UUID exists the
		// request carries "".
		new APCreateSessionRequest(listener, bucketId, getUUID(context), getDeviceAuthToken(context), LoginType.DEVICE_ID).post();
	}

	/**
	 * Keeps the GCM registration id and registers it, with the device UUID, on the push server (the
	 * stars server of the cross-domain account), off the calling thread.
	 */
	public static void registerOnPushServer(final String regId) {
		Context context = CustomApplication.getAppContext();
		// The registration id is stored before the account check, so it is kept even when
		// registration is skipped.
		PreferenceUtil.getInstance(context).setStringPref(APProperties.GCM_REGISTRATION_ID, regId);
		final String accountId = AppData.getProperty(APProperties.NEW_ACCOUNTS_ID_KEY);
		if (StringUtil.isEmpty(accountId)) {
			Log.w(TAG, "No cross-domain account: push id not registered");
			return;
		}
		// Parameters are built on the calling thread; the worker thread only builds the URL and
		// posts.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("device_id", getUUID(context));
		params.put("push_token", regId);
		params.put("os_type", AISProperties.URL_OS_TYPE_VALUE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Example: server prefix P and account 42 give P/accounts/42/devices.json.
					String url = DEVICES_URL_TEMPLATE.replace("{{prefix_url}}", StarsServerUtil.getServerPrefix())
							.replace("{{accountId}}", accountId);
					ServerUtil.doPost(url, params);
					Log.i(TAG, "Push id registered");
				} catch (Exception e) {
					Log.e(TAG, "Push id registration failed: " + e);
				}
			}
		}).start();
	}
}
