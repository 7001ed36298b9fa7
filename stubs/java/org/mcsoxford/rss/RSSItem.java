// Stand-in for the android-rss library (org.mcsoxford.rss): fetches a feed over HTTP and parses RSS 2.0
// with Media RSS, content:encoded and dc:creator using the platform's XmlPullParser.
package org.mcsoxford.rss;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One item of a feed. Fields the feed does not give are null; the media group list is never null.
 */
public class RSSItem {

	private String title;
	private String description;
	private String content;
	private Uri link;
	private Date pubDate;
	private String author;
	private MediaEnclosure enclosure;
	private final List<RssMediaGroup> mediaGroups = new ArrayList<RssMediaGroup>();

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	/** The full text (content:encoded). */
	public String getContent() {
		return content;
	}

	public Uri getLink() {
		return link;
	}

	public Date getPubDate() {
		return pubDate;
	}

	/** The author, or else the dc:creator. */
	public String getAuthor() {
		return author;
	}

	public MediaEnclosure getEnclosure() {
		return enclosure;
	}

	public List<RssMediaGroup> getMediaGroups() {
		return mediaGroups;
	}

	void setTitle(String title) {
		this.title = title;
	}

	void setDescription(String description) {
		this.description = description;
	}

	void setContent(String content) {
		this.content = content;
	}

	void setLink(Uri link) {
		this.link = link;
	}

	void setPubDate(Date pubDate) {
		this.pubDate = pubDate;
	}

	void setAuthor(String author) {
		this.author = author;
	}

	void setEnclosure(MediaEnclosure enclosure) {
		this.enclosure = enclosure;
	}

	void addMediaGroup(RssMediaGroup group) {
		mediaGroups.add(group);
	}
}
