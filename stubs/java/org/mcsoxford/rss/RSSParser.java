// Stand-in for the android-rss library (org.mcsoxford.rss): fetches a feed over HTTP and parses RSS 2.0
// with Media RSS, content:encoded and dc:creator using the platform's XmlPullParser.
package org.mcsoxford.rss;

import android.net.Uri;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the items of an RSS 2.0 document. Elements are matched by their qualified names
 * (content:encoded, dc:creator, media:*), the prefixes feeds use for those namespaces.
 */
final class RSSParser {

	/** RFC 822 dates, with and without weekday and seconds; "z" also reads numeric zones. */
	private static final String[] DATE_PATTERNS = {
			"EEE, dd MMM yyyy HH:mm:ss z", "dd MMM yyyy HH:mm:ss z", "EEE, dd MMM yyyy HH:mm z", "dd MMM yyyy HH:mm z" };

	private RSSParser() {
	}

	static RSSFeed parse(InputStream in) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		parser.setInput(in, null);

		RSSFeed feed = new RSSFeed();
		RSSItem item = null;
		RssMediaGroup group = null;
		int groupDepth = -1;
		boolean bareGroup = false;

		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("item".equals(name)) {
					item = new RSSItem();
				} else if (item == null) {
					continue;
				} else if ("media:group".equals(name)) {
					group = new RssMediaGroup();
					groupDepth = parser.getDepth();
					bareGroup = false;
				} else if ("media:content".equals(name) || "media:thumbnail".equals(name)) {
					if (group == null) {
						// A media element outside a media:group is a group of its own.
						group = new RssMediaGroup();
						groupDepth = parser.getDepth();
						bareGroup = true;
					}
					if ("media:thumbnail".equals(name) || isImage(parser)) {
						group.addMediaContent(new MediaThumbnail(parser.getAttributeValue(null, "url"),
								toInt(parser.getAttributeValue(null, "width")), toInt(parser.getAttributeValue(null, "height"))));
					}
				} else if ("media:title".equals(name) && group != null) {
					group.setTitle(text(parser));
				} else if ("enclosure".equals(name)) {
					String url = parser.getAttributeValue(null, "url");
					if (url != null) {
						item.setEnclosure(new MediaEnclosure(Uri.parse(url.trim())));
					}
				} else if (group == null) {
					readItemField(parser, name, item);
				}
			} else if (event == XmlPullParser.END_TAG && item != null) {
				if (group != null && parser.getDepth() == groupDepth) {
					// A bare media element that held no image (a video, say) makes no group.
					if (!bareGroup || !group.getMediaContent().isEmpty()) {
						item.addMediaGroup(group);
					}
					group = null;
				} else if ("item".equals(parser.getName())) {
					feed.addItem(item);
					item = null;
				}
			}
		}
		return feed;
	}

	private static void readItemField(XmlPullParser parser, String name, RSSItem item)
			throws XmlPullParserException, IOException {
		if ("title".equals(name)) {
			item.setTitle(text(parser));
		} else if ("description".equals(name)) {
			item.setDescription(text(parser));
		} else if ("content:encoded".equals(name)) {
			item.setContent(text(parser));
		} else if ("link".equals(name)) {
			String link = text(parser);
			item.setLink(link.length() == 0 ? null : Uri.parse(link));
		} else if ("pubDate".equals(name)) {
			item.setPubDate(toDate(text(parser)));
		} else if ("author".equals(name)) {
			item.setAuthor(text(parser));
		} else if ("dc:creator".equals(name) && item.getAuthor() == null) {
			item.setAuthor(text(parser));
		}
	}

	/** Reads the text of the current element (CDATA included) and moves to its end tag. */
	private static String text(XmlPullParser parser) throws XmlPullParserException, IOException {
		return parser.nextText().trim();
	}

	/** A media:content is an image unless its medium or MIME type says otherwise. */
	private static boolean isImage(XmlPullParser parser) {
		String medium = parser.getAttributeValue(null, "medium");
		String type = parser.getAttributeValue(null, "type");
		if (medium != null) {
			return "image".equals(medium);
		}
		return type == null || type.startsWith("image/");
	}

	private static int toInt(String value) {
		if (value == null) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Date toDate(String value) {
		for (String pattern : DATE_PATTERNS) {
			try {
				return new SimpleDateFormat(pattern, Locale.US).parse(value);
			} catch (ParseException e) {
				// try the next form
			}
		}
		return null;
	}
}
