// Stand-in for the android-rss library (org.mcsoxford.rss): fetches a feed over HTTP and parses RSS 2.0
// with Media RSS, content:encoded and dc:creator using the platform's XmlPullParser.
package org.mcsoxford.rss;

/**
 * A feed could not be fetched (HTTP failure) or read (malformed XML).
 */
public class RSSReaderException extends Exception {

	public RSSReaderException(String message) {
		super(message);
	}

	public RSSReaderException(String message, Throwable cause) {
		super(message, cause);
	}
}
