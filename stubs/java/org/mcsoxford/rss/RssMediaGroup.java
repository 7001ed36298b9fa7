// Stand-in for the android-rss library (org.mcsoxford.rss): fetches a feed over HTTP and parses RSS 2.0
// with Media RSS, content:encoded and dc:creator using the platform's XmlPullParser.
package org.mcsoxford.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * A media:group of an item (or a bare media:content / media:thumbnail, taken as a group of its own):
 * its title and its images in the sizes the feed offers.
 */
public class RssMediaGroup {

	private String title;
	private final List<MediaThumbnail> mediaContent = new ArrayList<MediaThumbnail>();

	void setTitle(String title) {
		this.title = title;
	}

	void addMediaContent(MediaThumbnail thumbnail) {
		mediaContent.add(thumbnail);
	}

	public String getTitle() {
		return title;
	}

	public List<MediaThumbnail> getMediaContent() {
		return mediaContent;
	}
}
