// Stand-in for android.net.http.AndroidHttpClient, part of the Apache HTTP client that Android 6 took out of
// the platform (the org.apache.http.legacy library); the SDK 35 jar has no such class. Only the call the SDK uses.
package android.net.http;

import org.apache.http.HttpRequest;

public final class AndroidHttpClient {

	private AndroidHttpClient() {
	}

	/** Asks the server for a gzip-compressed response body. */
	public static void modifyRequestToAcceptGzipResponse(HttpRequest request) {
		request.addHeader("Accept-Encoding", "gzip");
	}
}
