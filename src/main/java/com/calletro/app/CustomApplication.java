package com.calletro.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.calletro.model.APEndUserProfile;
import com.calletro.util.AppData;
import com.calletro.util.manifest.APManifestChecker;

import java.util.Locale;

/**
 * The SDK's application class: at start it loads the settings file into {@link AppData} and
 * checks the manifest; it gives the SDK the application context and holds the locale the app
 * shows its texts in.
 */
public class CustomApplication extends Application {

	/**
	 * Null until onCreate has run, so getInstance and getAppContext answer null before that.
	 */
	private static CustomApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the settings load and the manifest check, so getInstance and getAppContext
		// already answer while these run.
		instance = this;
		AppData.loadProperties(this);
		APManifestChecker.checkManifest(this);
	}

	public static CustomApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance == null ? null : instance.getApplicationContext();
	}

	/**
	 * The locale set for the app, else the device's.
	 */
	public static Locale getApplicationLocale() {
		Locale locale = AppData.getLocale();
		return locale != null ? locale : Locale.getDefault();
	}

	/**
	 * The application locale as text, e.g. "es" or "es_MX".
	 */
	public static String getApplicationLocaleString() {
		return getApplicationLocale().toString();
	}

	/**
	 * Shows the app's texts in the given locale from now on, whatever the device language.
	 */
	public static void setApplicationLocale(Locale locale) {
		// locale must not be null. The choice is also stored as the APP_LOCALE setting, and
		// Locale.setDefault changes formatting for the whole process.
		AppData.setLocale(locale);
		AppData.setProperty(APProperties.APP_LOCALE, locale.toString());
		Locale.setDefault(locale);
		if (instance != null) {
			Resources resources = instance.getResources();
			// The current configuration is copied so that only the locale changes. After the
			// update, resource lookups return texts in the new locale.
			Configuration configuration = new Configuration(resources.getConfiguration());
			configuration.setLocale(locale);
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		}
	}

	public static APEndUserProfile getUserProfile() {
		return AppData.getUserProfile();
	}
}
