// Stand-in for the android-rss library (org.mcsoxford.rss): fetches a feed over HTTP and parses RSS 2.0
// with Media RSS, content:encoded and dc:creator using the platform's XmlPullParser.
package org.mcsoxford.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed feed: its items in document order.
 */
public class RSSFeed {

	private final List<RSSItem> items = new ArrayList<RSSItem>();

	void addItem(RSSItem item) {
		items.add(item);
	}

	public List<RSSItem> getItems() {
		return items;
	}
}
