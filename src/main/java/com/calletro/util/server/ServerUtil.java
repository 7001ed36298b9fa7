package com.calletro.util.server;

import com.calletro.app.APProperties;
import com.calletro.util.AppData;
import com.calletro.util.exception.APException.APConnectionException;

import java.util.Map;

/**
 * Entry point for the account server: its base URL, chosen by the server type setting, and the
 * plain GET, POST and DELETE calls, which all go through the shared {@link APHttpClient}.
 * Requests to the account API are signed by the loaders (APLoader.signRequestParams) before they
 * reach this class.
 */
public class ServerUtil {

	/** The charset a response body is read with; Default leaves it to the response. */
	public enum EncodingFormat {
		Default, UTF8, ISO88591
	}

	/** Values of the {@link APProperties#SERVER_TYPE} setting. */
	public static final int PRODUCTION_SERVER = 1;
	public static final int DEMO_SERVER = 2;
	public static final int QA_SERVER = 3;
	public static final int DEV_SERVER = 4;
	/** The host named by the {@link APProperties#CUSTOM_CALLETRO2_SERVER} setting. */
	public static final int CUSTOM_SERVER = 5;

	/**
	 * @return the server type setting, or production when it is unset or not a number
	 */
	public static int getServerType() {
		String type = AppData.getProperty(APProperties.SERVER_TYPE);
		try {
			// Surrounding spaces are trimmed, so " 3 " selects QA. A number matching no constant
			// falls to production in getHostBaseUrl.
			return type == null ? PRODUCTION_SERVER : Integer.parseInt(type.trim());
		} catch (NumberFormatException e) {
			return PRODUCTION_SERVER;
		}
	}

	/**
	 * @return the account server's base URL, always ending with "/"
	 */
	public static String getHostBaseUrl() {
		switch (getServerType()) {
			case DEMO_SERVER:
				return APProperties.DEMO_SERVER_HOST;
			case QA_SERVER:
				return APProperties.QA_SERVER_HOST;
			case DEV_SERVER:
				return APProperties.DEV_SERVER_HOST;
			case CUSTOM_SERVER:
				// A blank custom host falls back to production. A set one is trimmed and gets "/"
				// appended if missing, e.g. a value ending "/api" becomes "/api/".
				String custom = AppData.getProperty(APProperties.CUSTOM_CALLETRO2_SERVER);
				if (custom != null && custom.trim().length() > 0) {
					custom = custom.trim();
					return custom.endsWith("/") ? custom : custom + "/";
				}
				return APProperties.PRODUCTION_HOST;
			default:
				return APProperties.PRODUCTION_HOST;
		}
	}

	/**
	 * @param publicPage true for the host of the public item pages, which a custom server also
	 *            serves; false for the account API host
	 */
	public static String getHostBaseUrl(boolean publicPage) {
		// Only a custom server serves the public pages from its own host. With demo, QA or dev,
		// public pages still come from the public page host.
		if (publicPage && getServerType() != CUSTOM_SERVER) {
			return APProperties.PUBLIC_PAGE_HOST;
		}
		return getHostBaseUrl();
	}

	public static String doGet(String url) throws APConnectionException {
		return doGet(url, EncodingFormat.Default);
	}

	public static String doGet(String url, EncodingFormat format) throws APConnectionException {
		// Every call here goes through the single shared APHttpClient.httpClient instance.
		return APHttpClient.httpClient.doGet(url, format);
	}

	public static String doPost(String url) throws APConnectionException {
		return APHttpClient.httpClient.doPost(url);
	}

	/**
	 * Posts the params as a UTF-8 form body.
	 */
	public static String doPost(String url, Map<String, String> params) throws APConnectionException {
		return APHttpClient.httpClient.doPost(url, params);
	}

	/**
	 * @return true only when the server answers "true"
	 */
	public static boolean doDelete(String url, Map<String, String> params) throws APConnectionException {
		return APHttpClient.httpClient.doDelete(url, params);
	}
}
