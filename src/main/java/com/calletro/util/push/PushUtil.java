package com.calletro.util.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.calletro.app.APProperties;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;

/**
 * Push helpers: whether the user allows push, registering the device with GCM, and showing a
 * push message of the Appoxee service as a notification.
 */
public class PushUtil {

	private static final String TAG = "PushUtil";
	/**
	 * On API 26 and up, the system keeps an existing channel with this id, so creating it on every
	 * push does not reset the user's settings for it.
	 */
	private static final String CHANNEL_ID = "push";

	/**
	 * The user's push choice, or the default when the user has not chosen.
	 */
	public static boolean isUserAllowedPush(boolean defaultValue) {
		return PreferenceUtil.getInstance().getBooleanPref(APProperties.USER_ALLOWED_PUSH, defaultValue);
	}

	/**
	 * Asks GCM to register the device for the app's sender (the googleApiProjectNumber setting);
	 * the registration id comes back to the app's GCM service.
	 */
	public static void register(Context context) {
		String senderId = AppData.getProperty(APProperties.GOOGLE_API_PROJECT_NUMBER);
		// GCM cannot register without a sender id, so no request is sent.
		if (StringUtil.isEmpty(senderId)) {
			Log.w(TAG, "No GCM sender id in the settings, push is not registered");
			return;
		}
		Intent registration = new Intent("com.google.android.c2dm.intent.REGISTER");
		registration.setPackage("com.google.android.gsf");
		// The "app" extra is a PendingIntent that identifies this package to the GCM service.
		// Newer Android versions require FLAG_IMMUTABLE or FLAG_MUTABLE on every PendingIntent.
		registration.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		registration.putExtra("sender", senderId);
		try {
			// startService returns null when no service matches the intent, which is the case when
			// the Google services package is not installed.
			if (context.startService(registration) == null) {
				Log.w(TAG, "GCM is not available on this device");
			}
		} catch (RuntimeException e) {
			Log.w(TAG, "GCM registration could not be started", e);
		}
	}

	/**
	 * Shows an Appoxee push ("alert" text, optional "url") as a notification; tapping it opens the
	 * url, or the app.
	 */
	public static void createAppoxeeNotification(Context context, Intent intent) {
		String alert = intent.getStringExtra("alert");
		// A push with no text has nothing to show, so it is dropped.
		if (StringUtil.isEmpty(alert)) {
			return;
		}
		String url = intent.getStringExtra("url");
		Intent target = StringUtil.isEmpty(url) ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
				: new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// getLaunchIntentForPackage returns null when the package has no launcher activity.
		if (target == null) {
			target = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
		}
		// Pushes with the same target intent share one PendingIntent, and FLAG_UPDATE_CURRENT
		// refreshes it for the newest one.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, target,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = context.getString(OSUtil.getStringResourceIdentifier("app_name"));
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		int icon = OSUtil.getDrawableResourceIdentifier("ic_launcher");
		// An identifier of 0 means no ic_launcher drawable was found, so the application's own
		// icon is used.
		builder.setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
				.setContentTitle(title)
				.setContentText(alert)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		// The id is the hash of the alert text. The same text replaces its earlier notification,
		// different texts stack, and two texts with equal hashes also replace each other.
		manager.notify(alert.hashCode(), builder.build());
	}
}
