// Stand-in for the android-rss library (org.mcsoxford.rss): fetches a feed over HTTP and parses RSS 2.0
// with Media RSS, content:encoded and dc:creator using the platform's XmlPullParser.
package org.mcsoxford.rss;

/**
 * One image of a media group: a media:thumbnail, or a media:content that is an image.
 * Width and height are 0 when the feed does not give them.
 */
public class MediaThumbnail {

	private final String url;
	private final int width;
	private final int height;

	MediaThumbnail(String url, int width, int height) {
		this.url = url;
		this.width = width;
		this.height = height;
	}

	public String getUrl() {
		return url;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
