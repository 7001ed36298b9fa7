// Stand-in for the android-rss library (org.mcsoxford.rss): fetches a feed over HTTP and parses RSS 2.0
// with Media RSS, content:encoded and dc:creator using the platform's XmlPullParser.
package org.mcsoxford.rss;

import android.net.Uri;

/**
 * The file attached to an item by its enclosure element (a podcast episode, for example).
 */
public class MediaEnclosure {

	private final Uri url;

	MediaEnclosure(Uri url) {
		this.url = url;
	}

	public Uri getUrl() {
		return url;
	}
}
