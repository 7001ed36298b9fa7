package com.calletro.util;

import android.content.Context;
import android.util.Log;

import com.calletro.app.APProperties;
import com.calletro.model.APAccount;
import com.calletro.model.APAdProvider;
import com.calletro.model.APAdProviderType;
import com.calletro.model.APEndUserProfile;
import com.calletro.model.APVodItem;
import com.calletro.model.APVoucherTemplate;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * The application's state: the settings (keys of {@link APProperties}, read from the settings
 * file at start and changed at run time), the loaded account, the user profile, the voucher
 * templates, the locale and the localizations. persistAppData writes it to the app's files so
 * that recoverAppDataIfNeeded can bring it back after the process was killed in the background.
 */
public class AppData {

	private static final String TAG = "AppData";

	/** The settings file in the app's assets. */
	public static final String SETTINGS_FILE = "app.properties";

	/** Where persistAppData keeps the state, in the app's files dir. */
	private static final String PERSIST_FILE = "app_data.json";

	/** The store the app is distributed through, as the Zapp server names it. */
	public enum ApplicationStore {
		GooglePlay("android");

		private final String zappStore;

		ApplicationStore(String zappStore) {
			this.zappStore = zappStore;
		}

		public String getZappStore() {
			return zappStore;
		}
	}

	/**
	 * The instance holds no state of its own; every field is static, so getInstace callers and
	 * static callers share one state.
	 */
	private static final AppData instance = new AppData();

	/**
	 * Properties is a Hashtable and takes no null values, which is why setProperty removes the key
	 * instead.
	 */
	private static final Properties properties = new Properties();
	private static APAccount account;
	private static APEndUserProfile userProfile;
	private static List<APVoucherTemplate> voucherTemplates;
	private static Locale locale;
	private static HashMap<String, String> localizationStrings;
	private static List<String> availableLocalizations;
	/**
	 * The two flags below are not part of Snapshot, so after recoverAppDataIfNeeded they are
	 * false.
	 */
	private static boolean takeoverEventInProcess;
	private static boolean playerRunning;

	/** The state as it is written to and read from the persist file. */
	private static class Snapshot {
		/**
		 * A plain map of strings, filled from stringPropertyNames, so Gson writes only string
		 * pairs.
		 */
		Map<String, String> properties;
		APAccount account;
		APEndUserProfile userProfile;
		List<APVoucherTemplate> voucherTemplates;
		/**
		 * Kept as Locale.toString, e.g. "es_MX", and turned back by toLocale.
		 */
		String locale;
		HashMap<String, String> localizationStrings;
		List<String> availableLocalizations;
	}

	private AppData() {
	}

	public static AppData getInstace() {
		return instance;
	}

	public APAccount getAccount() {
		return account;
	}

	/**
	 * Reads the settings file from the assets into the properties; keys already set keep their
	 * value only when the file does not hold them.
	 */
	public static void loadProperties(Context context) {
		InputStream in = null;
		try {
			in = context.getAssets().open(SETTINGS_FILE);
			// Loaded into its own Properties first, so a read that fails partway merges nothing
			// into the current properties.
			Properties fileProperties = new Properties();
			fileProperties.load(in);
			properties.putAll(fileProperties);
		} catch (IOException e) {
			// On failure the properties stay as they were, and getProperty gives null or the
			// caller's default.
			Log.e(TAG, "Cannot read the settings file " + SETTINGS_FILE, e);
		} finally {
			closeQuietly(in);
		}
	}

	public static String getProperty(String key) {
		return properties.getProperty(key);
	}

	public static String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	/**
	 * A null value removes the key.
	 */
	public static void setProperty(String key, String value) {
		if (value == null) {
			properties.remove(key);
		} else {
			properties.setProperty(key, value);
		}
	}

	/**
	 * True when the property is "true" (any case) or "1".
	 */
	public static boolean getBooleanProperty(String key) {
		String value = getProperty(key);
		// Trimmed first, so " TRUE " counts, while "yes" or "2" do not.
		return value != null && ("true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim()));
	}

	public static APAccount getAPAccount() {
		return account;
	}

	public static void setAPAccount(APAccount apAccount) {
		account = apAccount;
	}

	public static String getCrossDomainAccountId() {
		return getProperty(APProperties.NEW_ACCOUNTS_ID_KEY);
	}

	/**
	 * The Facebook app id of the settings, else the one of the loaded account.
	 */
	public static String getFacebookAppId() {
		String appId = getProperty(APProperties.FACEBOOK_ID_KEY);
		// An empty setting counts as unset, so the account's id is used.
		if (StringUtil.isEmpty(appId) && account != null) {
			appId = account.getFacebook_app_id();
		}
		return appId;
	}

	/**
	 * The account's ad provider of the given type, or null when the account has none.
	 */
	public static APAdProvider getAdProvider(APAdProviderType type) {
		if (account == null || account.getAdProviders() == null) {
			return null;
		}
		for (APAdProvider provider : account.getAdProviders()) {
			// The first provider of that type wins; null entries are skipped.
			if (provider != null && type == provider.getType()) {
				return provider;
			}
		}
		return null;
	}

	public static APEndUserProfile getUserProfile() {
		return userProfile;
	}

	public static void setUserProfile(APEndUserProfile profile) {
		userProfile = profile;
	}

	public static void setVoucherTemplates(List<APVoucherTemplate> templates) {
		voucherTemplates = templates;
	}

	public static boolean isVoucherTemplatesLoaded() {
		return voucherTemplates != null || (account != null && account.isVoucherTemplatesLoaded());
	}

	/**
	 * The voucher template with that id, from the loaded templates or else the account's; null
	 * when there is none.
	 */
	public static APVoucherTemplate getVoucherTemplate(String id) {
		if (id == null) {
			return null;
		}
		// Read once into a local, so the check and the loop see the same list even if
		// setVoucherTemplates runs meanwhile.
		List<APVoucherTemplate> templates = voucherTemplates;
		// A non-null list wins even when empty; the account's templates are only the fallback for
		// null.
		if (templates == null && account != null) {
			templates = account.getVoucherTemplates();
		}
		if (templates != null) {
			for (APVoucherTemplate template : templates) {
				if (template != null && id.equals(template.getId())) {
					return template;
				}
			}
		}
		return null;
	}

	/**
	 * An item is free when it is marked free or the whole account is free.
	 */
	public static boolean isVodItemFree(APVodItem item) {
		// A null item is still free when the account is free.
		return (item != null && item.isFree()) || (account != null && account.isFree());
	}

	public static ApplicationStore getApplicationStore() {
		return ApplicationStore.GooglePlay;
	}

	public static Locale getLocale() {
		return locale;
	}

	public static void setLocale(Locale appLocale) {
		locale = appLocale;
	}

	public static void setLocalizationStrings(Map<String, String> strings) {
		// Copied, so later changes to the caller's map do not change the stored strings.
		localizationStrings = strings == null ? null : new HashMap<String, String>(strings);
	}

	public static void setAvailableLocalizations(List<String> localizations) {
		availableLocalizations = localizations;
	}

	public static boolean isTakeovereventInProcess() {
		return takeoverEventInProcess;
	}

	public static void setTakeovereventInProcess(boolean inProcess) {
		takeoverEventInProcess = inProcess;
	}

	public static boolean isPlayerRunning() {
		return playerRunning;
	}

	public static void setPlayerRunning(boolean running) {
		playerRunning = running;
	}

	/**
	 * Writes the state to the app's files, so it outlives the process.
	 */
	public static synchronized void persistAppData(Context context) {
		Snapshot snapshot = new Snapshot();
		snapshot.properties = new HashMap<String, String>();
		// Only keys whose key and value are both Strings are written.
		for (String key : properties.stringPropertyNames()) {
			snapshot.properties.put(key, properties.getProperty(key));
		}
		snapshot.account = account;
		snapshot.userProfile = userProfile;
		snapshot.voucherTemplates = voucherTemplates;
		snapshot.locale = locale == null ? null : locale.toString();
		snapshot.localizationStrings = localizationStrings;
		snapshot.availableLocalizations = availableLocalizations;

		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(getPersistFile(context)), "UTF-8");
			// Gson leaves out null fields, so a null locale or account is simply absent from the
			// file.
			new Gson().toJson(snapshot, writer);
		} catch (Exception e) {
			Log.e(TAG, "Cannot persist the app data", e);
		} finally {
			closeQuietly(writer);
		}
	}

	/**
	 * Brings the state back from the app's files when the account is gone (the process was
	 * killed while the app was in the background). Does nothing while the account is loaded.
	 */
	public static synchronized void recoverAppDataIfNeeded(Context context) {
		// A loaded account means the state is live; the persisted file is then ignored and not
		// read.
		if (account != null) {
			return;
		}
		// Settings come back from the assets first, so the persisted values put in below override
		// them.
		if (properties.isEmpty()) {
			loadProperties(context);
		}
		File file = getPersistFile(context);
		if (!file.exists()) {
			return;
		}
		Reader reader = null;
		try {
			reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
			Snapshot snapshot = new Gson().fromJson(reader, Snapshot.class);
			// An empty file makes Gson return null; the state then stays as it was.
			if (snapshot == null) {
				return;
			}
			if (snapshot.properties != null) {
				properties.putAll(snapshot.properties);
			}
			// These are set even to null from the file, while the locale keeps its value when the
			// file has none.
			account = snapshot.account;
			userProfile = snapshot.userProfile;
			voucherTemplates = snapshot.voucherTemplates;
			if (snapshot.locale != null) {
				locale = toLocale(snapshot.locale);
			}
			localizationStrings = snapshot.localizationStrings;
			availableLocalizations = snapshot.availableLocalizations;
		} catch (Exception e) {
			Log.e(TAG, "Cannot recover the app data", e);
		} finally {
			closeQuietly(reader);
		}
	}

	/** "es_MX" back to a Locale. */
	private static Locale toLocale(String value) {
		// Limit 3 keeps further underscores inside the variant; "es_MX" gives language "es" and
		// country "MX".
		String[] parts = value.split("_", 3);
		if (parts.length == 1) {
			return new Locale(parts[0]);
		}
		return parts.length == 2 ? new Locale(parts[0], parts[1]) : new Locale(parts[0], parts[1], parts[2]);
	}

	private static File getPersistFile(Context context) {
		// Through the application context, so any context given leads to the same file.
		return new File(context.getApplicationContext().getFilesDir(), PERSIST_FILE);
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing left to do with it
			}
		}
	}
}
