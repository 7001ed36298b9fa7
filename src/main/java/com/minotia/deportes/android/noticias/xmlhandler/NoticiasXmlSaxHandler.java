/*
 * Builds a list of NewsDto objects from an RSS feed parsed with SAX. startElement and endElement
 * both pass the local name to handleElement, with a flag that says whether the tag is opening or
 * closing. characters collects text into a buffer that each start tag opens and each end tag
 * discards. Text fields are set on the current item when their end tag arrives, attribute fields
 * when their start tag arrives, and the item is appended to the list when the item closes. Media
 * content counts only inside a group inside an item. getInstance returns one shared handler, so
 * read getNewsList before the next parse resets it.
 */
package com.minotia.deportes.android.noticias.xmlhandler;

import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.noticias.dto.MediaItemDto;
import com.minotia.deportes.android.noticias.dto.NewsDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Clase <code>XmlSaxHandler</code> que almacena la informacion del Xml de
 * Noticias.
 */
public class NoticiasXmlSaxHandler extends DefaultHandler {

	/* Constantes */
	public static final String XML_TAG_RSS = "rss";
	public static final String XML_TAG_ITEM = "item";
	public static final String XML_TAG_TITLE = "title";
	public static final String XML_TAG_LINK = "link";
	public static final String XML_TAG_AUTHOR = "author";
	public static final String XML_TAG_DESCRIPTION = "description";
	public static final String XML_TAG_PUB_DATE = "pubDate";

	public static final String XML_TAG_THUMBNAIL = "thumbnail";
	public static final String XML_ATTR_THUMBNAIL_URL = "url";

	public static final String XML_TAG_MEDIA_GROUP = "group";
	public static final String XML_TAG_MEDIA_CONTENT = "content";
	public static final String XML_ATTR_MEDIA_CONTENT_URL = "url";
	public static final String XML_ATTR_MEDIA_CONTENT_MEDIUM = "medium";
	public static final String XML_ATTR_MEDIA_CONTENT_HEIGHT = "height";
	public static final String XML_ATTR_MEDIA_CONTENT_WIDTH = "width";

	public static final String XML_TAG_MEDIA_KEYWORDS = "keywords";


	public static final String XML_TAG_CONTENT_ENCODED = "encoded";

	public static final String XML_TAG_COMMENTS = "comments";


	public static final String DATE_PUB_FORMAT = "EEE, dd MMM yyyy HH:mm:ss zzz";
	/**
	 * Used with String.split, so "gol, liga," gives ["gol", " liga"]: trailing empty pieces are
	 * dropped and spaces are kept.
	 */
	public static final String KEYWORDS_SEPARATOR = ",";

	/* Atributos /propiedades */
	private static NoticiasXmlSaxHandler publicidadXmlSaxHandler;
	/**
	 * Non-null only between a start tag and the next start or end tag, so text outside that window
	 * is not kept.
	 */
	private StringBuilder currentElementValue;
	private NewsDto currentNews;
	private boolean isInItem;
	private boolean isInMediaGroup;
	private MediaItemDto currentMediaItem;
	private List<NewsDto> newsList;
	/**
	 * currentUri is the namespace of the tag being handled; itemUri is the namespace of the
	 * enclosing item, and isItemNamespace compares the two.
	 */
	private String currentUri;
	private String itemUri;


	/* Constructor */
	private NoticiasXmlSaxHandler() {

		super();
	}


	public static NoticiasXmlSaxHandler getInstance() {

		if (publicidadXmlSaxHandler == null) {

			publicidadXmlSaxHandler = new NoticiasXmlSaxHandler();
		}

		return publicidadXmlSaxHandler;
	}


	@Override
	public void startDocument() throws SAXException {

		super.startDocument();

		// Clears the previous parse's results so a reused handler starts empty; the isInItem and
		// isInMediaGroup flags are not reset here.
		newsList = null;
		currentNews = null;
		currentMediaItem = null;
		currentElementValue = null;

	}


	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// Stored before dispatch so the title and description branches can compare it against the
		// item's namespace.
		currentUri = uri;
		handleElement(localName, attributes, true);
	}


	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		if ((currentElementValue == null) || (ch == null)) {
			return;
		}

		// SAX may split one text node across several calls, so each chunk is appended rather than
		// replacing the buffer.
		for (int i = start; i < (start + length); i++) {

			currentElementValue.append(ch[i]);
		}

	}


	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		currentUri = uri;
		// End tags pass null attributes; only start-tag branches read attributes.
		handleElement(localName, null, false);

		super.endElement(uri, localName, qName);
	}


	private void handleElement(String localName, Attributes attributes,
			boolean startElement) {

		if (XML_TAG_RSS.equals(localName)) {

			// Inico del XML
			if (startElement) {

				// The list exists only after an rss start tag, so getNewsList returns null for a
				// document without one.
				newsList = new ArrayList<NewsDto>();
			}
		}// Inicio del item
		else if (XML_TAG_ITEM.equals(localName)) {

			if (startElement) {

				currentNews = new NewsDto();
				isInItem = true;
				// Remembered so that title and description tags from another namespace inside the
				// item are skipped.
				itemUri = currentUri;

			} else {

				isInItem = false;
				// Appended at the item's end tag, after all child fields have been set.
				newsList.add(currentNews);
			}

		} else if (XML_TAG_TITLE.equals(localName) && isInItem
		        && isItemNamespace()) {

			if (!startElement) {

				// Reached only when the title's namespace matches the item's, so a same-named tag
				// from another namespace cannot overwrite the headline.
				currentNews.setTitulo(getCurrentElementValue());
			}

		} else if (XML_TAG_LINK.equals(localName) && isInItem) {

			if (!startElement) {

				currentNews.setUrlNoticia(getCurrentElementValue());
			}

		} else if (XML_TAG_AUTHOR.equals(localName) && isInItem) {

			if (!startElement) {

				currentNews.setAuthor(getCurrentElementValue());
			}

		} else if (XML_TAG_DESCRIPTION.equals(localName) && isInItem
		        && isItemNamespace()) {

			if (!startElement) {

				currentNews.setDescripcion(getCurrentElementValue());
			}

		} else if (XML_TAG_PUB_DATE.equals(localName) && isInItem) {

			if (!startElement) {

				// The pattern and Locale.US are handed to DateUtil.getDate, so English day and
				// month names are expected whatever the device locale is.
				currentNews.setFechaPublicacion(DateUtil.getDate(
				        getCurrentElementValue(), DATE_PUB_FORMAT, Locale.US));
			}

		} else if (XML_TAG_THUMBNAIL.equals(localName) && isInItem) {

			if (startElement) {

				// The thumbnail carries its URL as an attribute, so it is read at the start tag,
				// when attributes are available.
				currentNews.setUrlThumbnail(attributes
						.getValue(XML_ATTR_THUMBNAIL_URL));
			}

		} else if (XML_TAG_MEDIA_GROUP.equals(localName) && isInItem) {

			if (startElement) {

				isInMediaGroup = true;
			} else {

				isInMediaGroup = false;
			}

		} else if (XML_TAG_MEDIA_CONTENT.equals(localName) && isInItem
		        && isInMediaGroup) {

			if (startElement) {

				// Built from the start tag's attributes; height and width go through
				// StringUtil.toInt.
				currentMediaItem = new MediaItemDto(attributes
				        .getValue(XML_ATTR_MEDIA_CONTENT_URL),
				        attributes.getValue(XML_ATTR_MEDIA_CONTENT_MEDIUM),
				        StringUtil.toInt(attributes.getValue(
				                XML_ATTR_MEDIA_CONTENT_HEIGHT)),
				        StringUtil.toInt(attributes.getValue(
				                XML_ATTR_MEDIA_CONTENT_WIDTH)));

			} else {

				// The media item built at the matching start tag is attached when the content
				// element closes.
				currentNews.addMediaItem(currentMediaItem);
			}
		} else if (XML_TAG_CONTENT_ENCODED.equals(localName) && isInItem) {

			if (!startElement) {

				currentNews.setContenido(getCurrentElementValue());
			}

		} else if (XML_TAG_MEDIA_KEYWORDS.equals(localName) && isInItem) {

			if (!startElement) {

				currentNews.setMediaKeywords(getCurrentElementValue().split(
				        KEYWORDS_SEPARATOR));
			}
		} else if (XML_TAG_COMMENTS.equals(localName) && isInItem) {

			if (!startElement) {

				currentNews.setUrlFeedComentarios(getCurrentElementValue());
			}
		}

		if (startElement) {

			// Every start tag, including a child's, replaces the buffer, and every end tag clears
			// it; an element that closes after a child therefore reads "" through
			// getCurrentElementValue.
			currentElementValue = new StringBuilder();
		} else {

			currentElementValue = null;
		}

	}


	@Override
	public void endDocument() throws SAXException {

		super.endDocument();
	}


	public List<NewsDto> getNewsList() {

		return newsList;
	}


	private boolean isItemNamespace() {

		// Two null namespaces count as a match; otherwise the strings must be equal.
		return (itemUri == null) ? (currentUri == null) : itemUri
		        .equals(currentUri);
	}


	private String getCurrentElementValue() {

		// With no open buffer the value is "", never null; the text is trimmed, so "  Gol  "
		// becomes "Gol".
		if (currentElementValue == null) {

			currentElementValue = new StringBuilder();
		}

		return currentElementValue.toString().trim();
	}

}
