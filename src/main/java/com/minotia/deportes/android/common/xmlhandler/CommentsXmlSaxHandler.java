/*
 * Turns an RSS comments feed into a CommentsDto through SAX callbacks. Start and end tags both go
 * to handleElement. The rss start creates the container. A text element inside channel but outside
 * any item sets the comment count. Each item builds a CommentDto, which is added when the item
 * closes: author, encoded body and pubDate are read at their end tags, and the thumbnail URL is
 * read from an attribute at its start tag. All parse state lives in one shared instance, so
 * getComments must be read after a parse finishes and before the next one begins.
 */
package com.minotia.deportes.android.common.xmlhandler;

import com.minotia.deportes.android.common.dto.CommentDto;
import com.minotia.deportes.android.common.dto.CommentsDto;
import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.common.util.StringUtil;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CommentsXmlSaxHandler extends DefaultHandler {

	// Datos
	public static final String XML_TAG_RSS = "rss";
	public static final String XML_TAG_CHANNEL = "channel";
	public static final String XML_TAG_ITEM = "item";
	public static final String XML_TAG_AUTHOR = "author";
	public static final String XML_TAG_CONTENT_ENCODED = "encoded";
	public static final String XML_TAG_THUMBNAIL = "thumbnail";
	public static final String XML_ATTR_THUMBNAIL_URL = "url";
	public static final String XML_TAG_MEDIA_TEXT = "text";
	public static final String XML_TAG_PUB_DATE = "pubDate";
	// Fecha con formato: Fri, 01 Jul 2011 19:25:40 +0000
	public static final String DATE_PUB_FORMAT = "EEE, dd MMM yyyy HH:mm:ss z";

	private StringBuilder currentElementValue;

	private boolean isInChannel;

	private boolean isInItem;

	private CommentsDto comments;

	private CommentDto currentComment;

	/**
	 * Created on the first getInstance call and then reused for every parse.
	 */
	private static CommentsXmlSaxHandler commentsXmlSaxHandler;

	public static CommentsXmlSaxHandler getInstance() {
		if (commentsXmlSaxHandler == null) {
			commentsXmlSaxHandler = new CommentsXmlSaxHandler();
		}
		return commentsXmlSaxHandler;
	}

	private CommentsXmlSaxHandler() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startDocument()
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Clears the previous result. comments stays null until an rss start tag is seen.
		this.comments = null;
		this.currentComment = null;
		this.currentElementValue = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
	 * java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		super.startElement(uri, localName, qName, attributes);

		// handleElement runs before the fresh text buffer is opened at its end, so any text
		// gathered for an enclosing element is discarded when a child starts.
		handleElement(localName, attributes, true);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		// The buffer is null between an end tag and the next start tag, so text there, such as
		// whitespace after an author end tag, is ignored.
		if (currentElementValue == null || ch == null) {
			return;
		} else {
			// A parser may deliver one element's text in several chunks, so each chunk is appended
			// rather than replacing the buffer.
			for (int i = start; i < start + length; i++) {
				currentElementValue.append(ch[i]);
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Runs before the buffer is dropped at the end of handleElement, so end-tag branches can
		// still read the text collected for this element.
		handleElement(localName, null, false);

		super.endElement(uri, localName, qName);
	}

	/**
	 * Handle element (for <code>startElement</code> and
	 * <code>endElement</code>).
	 * 
	 * @param localName
	 *            <code>String</code> specifying the local name of the tag.
	 * 
	 * @param handleStartElement
	 *            <code>boolean</code> indicating if the element is being
	 *            handled for a <code>startElement</code> or an
	 *            <code>endElement</code>.
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
	 *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
	private void handleElement(String localName, Attributes attributes,
			boolean handleStartElement) {

		// Tags are compared by local name only, so prefixes such as media or content are not
		// checked. The first matching branch wins.
		if (XML_TAG_RSS.equals(localName)) {
			// Inicio del documento
			if (handleStartElement) {
				comments = new CommentsDto();
			}
		} else if (XML_TAG_CHANNEL.equals(localName)) {
			// Etiqueta chanel
			if (handleStartElement) {
				isInChannel = true;
			} else {
				isInChannel = false;
			}
		} else if (XML_TAG_MEDIA_TEXT.equals(localName) && isInChannel
				&& !isInItem) {
			// Etiqueta media:text
			if (!handleStartElement) {
				// Counted only when inside channel and outside item, so a per-comment text element
				// cannot overwrite the total.
				comments.setCommentCount(StringUtil
						.toInt(getCurrentElementValue()));
			}
		} else if (XML_TAG_ITEM.equals(localName)) {
			// Entrada individual
			if (handleStartElement) {
				currentComment = new CommentDto();
				isInItem = true;
			} else {
				isInItem = false;
				// Relies on an rss start tag having created comments; items arrive in document
				// order and are added in that order.
				comments.addComment(currentComment);
			}
		} else if (XML_TAG_AUTHOR.equals(localName) && isInItem) {
			// Autor del comentario
			if (!handleStartElement) {
				currentComment.setAutor(getCurrentElementValue());
			}
		} else if (XML_TAG_CONTENT_ENCODED.equals(localName) && isInItem) {
			// Texto del comentario
			if (!handleStartElement) {
				currentComment.setCommentText(getCurrentElementValue());
			}
		} else if (XML_TAG_THUMBNAIL.equals(localName) && isInItem) {
			// Miniatura del comentario
			if (handleStartElement) {
				// The URL is an attribute, so it is read at the start tag. End-tag calls pass null
				// attributes and never reach this line.
				currentComment
						.setUrlThumbnail(attributes.getValue(XML_ATTR_THUMBNAIL_URL));
			}
		} else if (XML_TAG_PUB_DATE.equals(localName) && isInItem) {
			// Fecha de publicación del comentario
			if (!handleStartElement) {
				// Locale.US is passed so that English day and month names such as Fri and Jul are
				// parsed regardless of the device locale.
				currentComment.setPubDate(DateUtil.getDate(getCurrentElementValue(), DATE_PUB_FORMAT, Locale.US));
			}
		}

		// Every start tag opens a fresh buffer and every end tag drops it, so a buffer only ever
		// holds the text of the innermost open element.
		if (handleStartElement) {
			currentElementValue = new StringBuilder();
		} else {
			currentElementValue = null;
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#endDocument()
	 */
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public CommentsDto getComments() {
		return this.comments;
	}

	/**
	 * Returns the trimmed text, or an empty string when no buffer is open; for example, "  Juan
	 * \n" becomes "Juan".
	 */
	private String getCurrentElementValue() {
		if (currentElementValue == null) {
			currentElementValue = new StringBuilder();
		}
		return currentElementValue.toString().trim();
	}
}
