// Stand-in for the android-rss library (org.mcsoxford.rss): fetches a feed over HTTP and parses RSS 2.0
// with Media RSS, content:encoded and dc:creator using the platform's XmlPullParser.
package org.mcsoxford.rss;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches and parses RSS feeds. {@link #close()} aborts a load that is still running on another
 * thread.
 */
public class RSSReader {

	private volatile HttpURLConnection connection;

	/** Fetches the feed at the URL and parses it; fails on a non-2xx status or malformed XML. */
	public RSSFeed load(String uri) throws RSSReaderException {
		HttpURLConnection c = null;
		try {
			c = (HttpURLConnection) new URL(uri).openConnection();
			connection = c;
			c.setConnectTimeout(15000);
			c.setReadTimeout(30000);
			int status = c.getResponseCode();
			if (status / 100 != 2) {
				throw new RSSReaderException("HTTP " + status + " for " + uri);
			}
			InputStream in = c.getInputStream();
			try {
				return RSSParser.parse(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RSSReaderException("Cannot fetch " + uri, e);
		} catch (XmlPullParserException e) {
			throw new RSSReaderException("Malformed feed at " + uri, e);
		} finally {
			if (c != null) {
				c.disconnect();
			}
			connection = null;
		}
	}

	public void close() {
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}
}
