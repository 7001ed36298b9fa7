/*
 * Holds the shell's startup settings, which the constructor reads once from a Bundle, with
 * built-in dialog texts as fallbacks for absent keys. Getters expose the config file URL,
 * namespace and background name. getBundle writes part of this state into a new Bundle, and
 * getFinalUrl adds device query parameters to a URL. The rotation flag starts false until a
 * subclass calls setDeviceRotationAllowed.
 */
package com.fennelor.shell;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import java.sql.Timestamp;
import java.util.Date;

public class ShellOptions {

	private static final String TAG = "com.fennelor.shell.ShellOptions";
	/**
	 * Null unless the bundle carries a configfile entry; the namespace and background fields
	 * behave the same way.
	 */
	private String mConfigFileUrl;
	private String mNamespace;
	private String mBackgroundName;
	private Context mApplicationContext;
	private boolean mOrientationAllowed;
	
    /**
     * Defaults for the connection-failure dialog; each is replaced only by the matching
     * internet_status_* key.
     */
    protected String mInternetStatusTitle = "Information";
    protected String mInternetStatusMessage = "Impossible de se connecter au serveur. Veuillez vérifier votre connexion internet.";
    protected String mInternetStatusButton = "OK";
    public static final String OPT_UNDEFINED = "undefined";
    public static final String OPT_CONFIG_FILE = "configfile";
    public static final String OPT_NAMESPACE = "namespace";
    public static final String OPT_BACKGROUND_NAME = "background";
    public static final String OPT_INTERNET_STATUS_TITLE = "internet_status_title";
    public static final String OPT_INTERNET_STATUS_MESSAGE = "internet_status_message";
    public static final String OPT_INTERNET_STATUS_BUTTON = "internet_status_button";
    /**
     * Defaults for the Wi-Fi advice dialog; each is replaced only by the matching wifi_message_*
     * key.
     */
    protected String mWifiMessageTitle = "Information";
    protected String mWifiMessageMessage = "Assurez-vous d'avoir une bonne connexion internet pour bénéficier d'une expérience agréable. Le Wi-Fi est recommandé.";
    protected String mWifiMessageButton = "OK";
    protected static final String OPT_WIFI_MESSAGE_TITLE = "wifi_message_title";
    protected static final String OPT_WIFI_MESSAGE_MESSAGE = "wifi_message_message";
    protected static final String OPT_WIFI_MESSAGE_BUTTON = "wifi_message_button";

    
	protected String getIndexUrl(String configFileUrl) {		
		return configFileUrl;
	}
	
	@Override
	protected void finalize() throws Throwable {
		ShellUtils.ShellLog(TAG, "finalize");
		super.finalize();

	}
	public ShellOptions(Context ctx, Bundle options) {
		ShellUtils.ShellLog(TAG, "fixing options");
		
		mApplicationContext = ctx;
		mOrientationAllowed = false;
		
		// A null bundle keeps every default. Each key below overrides its field only when
		// getString returns non-null, so a missing key or an explicit null value also keeps the
		// default.
		if (options != null)
		{
			String opt = options.getString(OPT_CONFIG_FILE);
			if (opt != null) mConfigFileUrl = opt;
				
			
			opt = options.getString(OPT_NAMESPACE);
			if (opt != null) mNamespace = opt;
			
			opt = options.getString(OPT_BACKGROUND_NAME);
			if (opt != null) mBackgroundName = opt;
			
			opt = options.getString(OPT_INTERNET_STATUS_TITLE);
			if (opt != null) mInternetStatusTitle = opt;		
			
			opt = options.getString(OPT_INTERNET_STATUS_MESSAGE);
			if (opt != null) mInternetStatusMessage = opt;		
			
			opt = options.getString(OPT_INTERNET_STATUS_BUTTON);
			if (opt != null) mInternetStatusButton = opt;

			opt = options.getString(OPT_WIFI_MESSAGE_TITLE);
			if (opt != null) mWifiMessageTitle = opt;		
			
			opt = options.getString(OPT_WIFI_MESSAGE_MESSAGE);
			if (opt != null) mWifiMessageMessage = opt;		
			
			opt = options.getString(OPT_WIFI_MESSAGE_BUTTON);
			if (opt != null) mWifiMessageButton = opt;		

		
		}
	}

	public String getConfigFileUrl() {
		return mConfigFileUrl;
	}

	public String getNamespace() {
		return mNamespace;
	}

	public String getBackgroundName() {
		return mBackgroundName;
	}


	public boolean shouldAllowDeviceRotation() {
		return mOrientationAllowed;
	}



	protected void setDeviceRotationAllowed(boolean allow) {		
		mOrientationAllowed = allow;		
	}
	
	protected String getFinalUrl(String originalUrl) {
		
		Date date= new java.util.Date();
		Timestamp ts=new Timestamp(date.getTime());
		long timestamp = ts.getTime();
		String separator = originalUrl.contains("?") ? "&" : "?";
		String currentLocation = originalUrl + separator + String.format("mode=android-mobile&deviceName=Android-Tablet&sdkversion=%s&timestamp=%d", Build.VERSION.SDK_INT, timestamp);
		return currentLocation;
		
	}

	
	public boolean isTablet() {		
		// Masks screenLayout down to its size bits; large and xlarge count as a tablet, while
		// small and normal do not.
		boolean modeXlarge = ((mApplicationContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean modeLarge = ((mApplicationContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (modeXlarge || modeLarge);
	}

	
	protected void commitPreferences() {
		
		// Opens the private preferences file whose name is the OPT_NAMESPACE key string itself,
		// and commits an editor that holds no changes.
		SharedPreferences sp = mApplicationContext.getSharedPreferences(OPT_NAMESPACE, Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		
		spe.commit();

	}
	
	/**
	 * Packs the config file, namespace, background and internet-status texts under the same keys
	 * the constructor reads. The Wi-Fi texts are not written, so a ShellOptions built from this
	 * bundle gets the default Wi-Fi texts.
	 */
	public Bundle getBundle()
	{
		Bundle ret = new Bundle();
		ret.putString(ShellOptions.OPT_CONFIG_FILE, mConfigFileUrl);
		ret.putString(ShellOptions.OPT_NAMESPACE, mNamespace);
		ret.putString(ShellOptions.OPT_BACKGROUND_NAME, mBackgroundName);

		ret.putString(ShellOptions.OPT_INTERNET_STATUS_TITLE, mInternetStatusTitle);
		ret.putString(ShellOptions.OPT_INTERNET_STATUS_MESSAGE, mInternetStatusMessage);
		ret.putString(ShellOptions.OPT_INTERNET_STATUS_BUTTON, mInternetStatusButton);
		return ret;
		
	}

}
