package com.calletro.util;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.calletro.app.APProperties;
import com.calletro.app.CustomApplication;
import com.calletro.util.database.APPurchaseHistoryDBHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Device and platform helpers: resource ids looked up by name in the app's package, screen size
 * classes and metrics, app and device facts, and launching other apps (browser, mail, dialer).
 */
public class OSUtil {

	private static final String TAG = "OSUtil";

	/** The screen size classes of Android's screenLayout. */
	public enum ScreenSizes {
		undefined, small, normal, large, xlarge
	}

	/**
	 * Every helper here without a context parameter works on the application context.
	 */
	private static Context appContext() {
		return CustomApplication.getAppContext();
	}

	// ---- resources by name, in the app's package

	/**
	 * The id of the named resource of the given type ("id", "string", "layout", ...) in the app's
	 * package; 0 when there is none.
	 */
	public static int getResourceIdentifier(String name, String type) {
		Context context = appContext();
		// Looked up under the app's package name, so the app's resources are found; callers must
		// check for 0 before using the id.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getResourceId(String name) {
		return getResourceIdentifier(name, "id");
	}

	public static int getStringResourceIdentifier(String name) {
		return getResourceIdentifier(name, "string");
	}

	public static int getLayoutResourceIdentifier(String name) {
		return getResourceIdentifier(name, "layout");
	}

	public static int getDrawableResourceIdentifier(String name) {
		return getResourceIdentifier(name, "drawable");
	}

	public static int getAttributeResourceIdentifier(String name) {
		return getResourceIdentifier(name, "attr");
	}

	public static int getAnimResourceIdentifier(String name) {
		return getResourceIdentifier(name, "anim");
	}

	public static int getColorResourceIdentifier(String name) {
		return getResourceIdentifier(name, "color");
	}

	public static int getDimenResourceIdentifier(String name) {
		return getResourceIdentifier(name, "dimen");
	}

	public static int getStyleResourceIdentifier(String name) {
		return getResourceIdentifier(name, "style");
	}

	public static int getRawResourceIdentifier(String name) {
		return getResourceIdentifier(name, "raw");
	}

	/**
	 * The whole text of a raw resource, lines joined with "\n"; null when it cannot be read.
	 */
	public static String readRawTextFile(Context context, int resId) {
		BufferedReader reader = null;
		try {
			InputStream in = context.getResources().openRawResource(resId);
			reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			StringBuilder text = new StringBuilder();
			String line;
			// The newline goes in only between lines, so a trailing newline is dropped and "\r\n"
			// endings come out as "\n".
			while ((line = reader.readLine()) != null) {
				if (text.length() > 0) {
					text.append('\n');
				}
				text.append(line);
			}
			return text.toString();
		} catch (Exception e) {
			// Catching Exception also covers Resources.NotFoundException for an id that does not
			// exist.
			Log.e(TAG, "Cannot read raw resource " + resId, e);
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// already read
				}
			}
		}
	}

	public static LayoutInflater getLayoutInflater(Context context) {
		return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// ---- screen

	private static int getScreenLayoutSize(Context context) {
		// The mask keeps only the size bits; the other screenLayout flags are dropped.
		return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	public static boolean isLargeScreen(Context context) {
		return getScreenLayoutSize(context) == Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isXLargeScreen(Context context) {
		return getScreenLayoutSize(context) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	public static ScreenSizes getScreenSize(Context context) {
		switch (getScreenLayoutSize(context)) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				return ScreenSizes.small;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				return ScreenSizes.normal;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				return ScreenSizes.large;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				return ScreenSizes.xlarge;
			// SCREENLAYOUT_SIZE_UNDEFINED and any size value not listed above.
			default:
				return ScreenSizes.undefined;
		}
	}

	/** True on a TV (leanback) device. */
	public static boolean isTv() {
		UiModeManager uiModeManager = (UiModeManager) appContext().getSystemService(Context.UI_MODE_SERVICE);
		// No UiModeManager counts as not a TV.
		return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * The height the activity's window has for its content (the screen less the status bar);
	 * the screen height while the window is not laid out yet.
	 */
	public static int getActivityDisplayHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// Before layout the frame is empty and its height 0, hence the fallback.
		return frame.height() > 0 ? frame.height() : getScreenHeight(activity);
	}

	public static int convertDPToPixels(float dp) {
		DisplayMetrics metrics = appContext().getResources().getDisplayMetrics();
		// Rounded to whole pixels: 10dp at density 1.5 gives 15, 1dp at 0.75 gives 1.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
	}

	public static boolean isOrientationPortrait(Activity activity) {
		// Anything but landscape, including square and undefined, counts as portrait.
		return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Tablets show the screen in landscape, phones in portrait.
	 */
	public static void setActivityOrientation(Activity activity, boolean isTablet) {
		// SENSOR_LANDSCAPE lets the device turn the screen to either landscape side.
		activity.setRequestedOrientation(isTablet ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/** Dims the navigation bar (low profile) while the view is shown, e.g. during playback. */
	public static void dimNavigationBar(View view) {
		// This sets the whole visibility value, so other system UI flags set earlier on the view
		// are cleared.
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}

	// ---- app and device

	public static String getPackageName() {
		return appContext().getPackageName();
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getBundleId() {
		return getPackageName();
	}

	public static String getBundleId(Context context) {
		return context.getPackageName();
	}

	public static String getApplicationName() {
		Context context = appContext();
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
	}

	/** The app's version name, "" when it is not known. */
	public static String getAppVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// versionName can be null when the manifest sets none.
			return info.versionName == null ? "" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The Zapp release of the app from the settings, else its version name. */
	public static String getZappAppVersion() {
		String version = AppData.getProperty(APProperties.ZAPP_VERSION);
		// An empty setting counts as unset.
		return StringUtil.isEmpty(version) ? getAppVersion(appContext()) : version;
	}

	public static int getAPIVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/** The device's Android id. */
	public static String getDeviceIdentifier(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The app locale in the form the Zapp server takes, e.g. "es-MX" for es_MX. */
	public static String reverseJavaLocale() {
		Locale locale = CustomApplication.getApplicationLocale();
		// es_MX gives "es-MX"; a locale with no country gives just the language, e.g. "es".
		return StringUtil.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
	}

	/** HTTP live streaming is played by the platform from Android 3.0 (API 11) on. */
	public static boolean isHLSSupported() {
		return Build.VERSION.SDK_INT >= 11;
	}

	public static boolean isExternalStorageWriteable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isApplicationInstalled(String packageName) {
		try {
			appContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean hasNetworkConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service or no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The app's page on the Play store. */
	public static String getAndroidMarketLink(Context context) {
		return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
	}

	/** The device and app facts a support mail carries. */
	public static String getDeviceData(Context context) {
		return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid: " + Build.VERSION.RELEASE + " (API "
				+ Build.VERSION.SDK_INT + ")\nApp: " + context.getPackageName() + " " + getAppVersion(context) + "\n";
	}

	/** The purchases recorded on the device, for a support mail. */
	public static String getPurchaseData(Context context) {
		APPurchaseHistoryDBHandler handler = APPurchaseHistoryDBHandler.init(context);
		try {
			return "Purchases:\n" + handler.getAllPurchaseHistoryRecordsAsString();
		} finally {
			// Closed in finally, so the database is released even when the query throws.
			handler.close();
		}
	}

	// ---- launching other apps

	public static void launchBrowswer(Context context, String url) {
		startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Opens the dialer with the number of a tel: url. */
	public static void launchPhoneDialer(Context context, String url) {
		String number = url.startsWith("tel://") ? url.substring(6) : url.startsWith("tel:") ? url.substring(4) : url;
		startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/**
	 * Opens a mail to write with the given subject and body (HTML when asked), the user chooses
	 * the recipient.
	 */
	public static void launchMail(Context context, String subject, String body, boolean isHtml) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(isHtml ? "text/html" : "text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, isHtml ? Html.fromHtml(body) : body);
		// The chooser shows the subject as its title and lets the user pick the mail app.
		startActivity(context, Intent.createChooser(intent, subject));
	}

	/**
	 * Opens a mail to the support address with the given subject and body.
	 */
	public static void launchSupportMail(Context context, String recipient, String subject, String body) {
		// A null recipient gives a bare "mailto:", so the user fills the address in.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (recipient == null ? "" : recipient)));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		startActivity(context, intent);
	}

	private static void startActivity(Context context, Intent intent) {
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, or the platform throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "No app can handle " + intent, e);
		}
	}
}
