/*
 * Builds a BaseInteractionDetailDto from interaction-detail XML through SAX callbacks.
 * startElement and endElement both go through handleElement, which handles top-level tags and then
 * falls through to handleInteractionTypeElements and handleItemElements. Text for the current
 * element collects in currentElementValue between its start and end tags, and the matching setter
 * reads it on the end tag. Parse state lives in a single shared instance, is reset in
 * startDocument, and getInteraccionDetail returns the result of the last parse.
 */
package com.minotia.deportes.android.interaccion.xmlhandler;

import com.minotia.deportes.android.interaccion.dto.BaseInteractionDetailDto;
import com.minotia.deportes.android.interaccion.dto.BaseInteractionDetailItem;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BaseInteractionDetailXmlSaxHandler extends DefaultHandler {

	/**
	 * Non-null only between an element's start tag and its end tag; characters appends to it only
	 * in that window.
	 */
	protected StringBuilder currentElementValue;
	public static final String XML_TAG_INTERACTION = "interaction";
	public static final String XML_TAG_EVENT = "event";
	public static final String XML_TAG_TYPE = "type";
	public static final String XML_TAG_DATA = "data";
	public static final String XML_TAG_URLTV = "urltv";
	public static final String XML_TAG_COMMENTS = "comments";
	public static final String XML_TAG_POLLS = "polls";
	public static final String XML_TAG_POLL = "poll";
	public static final String XML_TAG_TRIVIAS = "trivias";
	public static final String XML_TAG_TRIVIA = "trivia";
	public static final String XML_TAG_PICKS = "picks";
	public static final String XML_TAG_PICK = "pick";
	public static final String XML_TAG_THERMOMETER = "thermometer";
	public static final String XML_TAG_BOXCARD = "boxcard";
	public static final String XML_TAG_COMMENT = "comment";
	public static final String XML_TAG_GAMEPLAYER = "gameplayer";
	public static final String XML_TAG_ITEM_ID = "id";
	public static final String XML_TAG_ITEM_GUID = "guid";
	public static final String XML_TAG_ITEM_COMMENTS = "comments";
	public static final String XML_TAG_ITEM_WINNERS = "winners";
	public static final String XML_TAG_ITEM_URL = "url";
	/**
	 * The single instance is shared by every caller, so its fields hold the state of whichever
	 * parse ran last.
	 */
	private static BaseInteractionDetailXmlSaxHandler instance;
	private BaseInteractionDetailDto interaccionDetail;
	private BaseInteractionDetailItem currentInteractionDetailItem;
	/**
	 * True between the start and end of a poll, trivia, pick, boxcard or comment element; it sends
	 * type and comments to the item rather than the interaction.
	 */
	private boolean isInItem;

	public static BaseInteractionDetailXmlSaxHandler getInstance() {
		if (instance == null) {
			instance = new BaseInteractionDetailXmlSaxHandler();
		}
		return instance;
	}

	private BaseInteractionDetailXmlSaxHandler() {
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Clears the previous parse's result so that the shared instance starts empty; the detail
		// stays null unless an interaction element appears.
		interaccionDetail = null;
		currentElementValue = null;
		currentInteractionDetailItem = null;
		isInItem = false;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		handleElement(localName, attributes, true);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// SAX may deliver one element's text in several chunks, so each chunk is appended rather
		// than assigned.
		if (currentElementValue != null && ch != null) {
			for (int i = start; i < start + length; i++) {
				currentElementValue.append(ch[i]);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		handleElement(localName, null, false);
	}

	/**
	 * Trata los elementos catalogo y el formato (ver especificacion en {{@link #XML_TAG_INTERACTION}} ~ {{@link #XML_TAG_DATA}}, {{@link #XML_TAG_POLLS}}, {{@link #XML_TAG_POLL}}
	 * ~ {{@link #XML_TAG_TRIVIA}} y {{@link #XML_TAG_PICK}})
	 * 
	 * @param localName
	 *            nombre local del elemento
	 * @param startElement
	 *            inicia o termina el elemento?
	 */
	private void handleElement(final String localName, final Attributes attributes, final boolean startElement) {
		// The interaction start tag must come before every other handled tag, because the setters
		// below call interaccionDetail without a null check.
		if (XML_TAG_INTERACTION.equals(localName)) {
			if (startElement) {
				interaccionDetail = new BaseInteractionDetailDto();
			}

		} else if (XML_TAG_EVENT.equals(localName)) {
			if (!startElement) {
				interaccionDetail.setEventId(getCurrentElementValue());
			}

		} else if (XML_TAG_TYPE.equals(localName)) {
			if (!startElement) {
				// The same type tag sets the item's type inside an item and the interaction's type
				// outside one.
				if (isInItem) {
					currentInteractionDetailItem.setType(getCurrentElementValue());
				} else {
					interaccionDetail.setType(getCurrentElementValue());
				}
			}

		} else if (XML_TAG_DATA.equals(localName)) {
			if (!startElement) {
				interaccionDetail.setDataUrl(getCurrentElementValue());
			}

		} else if (XML_TAG_URLTV.equals(localName)) {
			if (!startElement) {
				interaccionDetail.setUrlTv(getCurrentElementValue());
			}

		} else if (XML_TAG_COMMENTS.equals(localName) && !isInItem) {
			// Only top-level comments reach this branch; inside an item it falls through to
			// handleItemElements, where the item comments URL is set.
			if (!startElement) {
				interaccionDetail.setCommentsUrl(getCurrentElementValue());
			}

		} else {
			// Tags not matched above pass on to the type-specific handling and from there to the
			// item handling.
			handleInteractionTypeElements(localName, startElement);
		}
		// This runs after the dispatch, so an end tag's setter reads the collected text before the
		// buffer is cleared. A child's start tag replaces the buffer, so a parent's text before
		// its children is lost.
		if (startElement) {
			currentElementValue = new StringBuilder();
		} else {
			currentElementValue = null;
		}
	}

	/**
	 * Trata los elementos relacionados a cada tipo de interaccion (ver especificacion en {{@link #XML_TAG_THERMOMETER}} ~ {{@link #XML_TAG_GAMEPLAYER}}, {{@link #XML_TAG_TRIVIAS}} y
	 * {{@link #XML_TAG_PICKS}})
	 * 
	 * @param localName
	 * @param startElement
	 *            inicia o termina el elemento?
	 */
	private void handleInteractionTypeElements(final String localName, final boolean startElement) {
		if (XML_TAG_THERMOMETER.equals(localName)) {
			if (!startElement) {
				interaccionDetail.setResultsUrl(getCurrentElementValue());
			}
			
		} else if (XML_TAG_GAMEPLAYER.equals(localName)) {
			if (!startElement) {
				interaccionDetail.setResultsUrl(getCurrentElementValue());
			}
			
		} else if (XML_TAG_POLLS.equals(localName) || XML_TAG_TRIVIAS.equals(localName) || XML_TAG_PICKS.equals(localName)) {
			//nada por hacer, ya que estos elementos sirven solo de contenedores
		
		} else {
			// Tags that match nothing here or in handleItemElements are ignored.
			handleItemElements(localName, startElement);
		}
	}

	/**
	 * Trata los elementos relacionados a un item en especifico (ver especificaicon en {{@link #XML_TAG_POLL}} ~ {{@link #XML_TAG_TRIVIA}} y {{@link #XML_TAG_PICK}})
	 * 
	 * @param localName
	 * @param startElement
	 *            indica si es tag de apertura o cierre
	 */
	private void handleItemElements(final String localName, final boolean startElement) {
		// The start tag of any of these five creates a fresh item, and the end tag adds it to the
		// detail, so nested items are not supported.
		if (XML_TAG_POLL.equals(localName) || XML_TAG_TRIVIA.equals(localName) || XML_TAG_PICK.equals(localName) || 
				XML_TAG_BOXCARD.equals(localName) || XML_TAG_COMMENT.equals(localName)) {
			//generar una nueva instancia del item conforme se vaya recorriendo
			if (startElement) {
				currentInteractionDetailItem = new BaseInteractionDetailItem();
				isInItem = true;
			} else {
				// The item is added only on its end tag, so an unclosed item never reaches the
				// detail.
				interaccionDetail.addItem(currentInteractionDetailItem);
				isInItem = false;
			}
		} else if (XML_TAG_ITEM_ID.equals(localName) && isInItem) {
			// Item fields are set only while isInItem is true; id, guid, url or winners tags
			// outside an item are ignored.
			if (!startElement) {
				currentInteractionDetailItem.setId(getCurrentElementValue());
			}
		} else if (XML_TAG_ITEM_GUID.equals(localName) && isInItem) {
			if (!startElement) {
				currentInteractionDetailItem.setGuid(getCurrentElementValue());
			}
		} else if (XML_TAG_ITEM_COMMENTS.equals(localName) && isInItem) {
			if (!startElement) {
				currentInteractionDetailItem.setCommentsUrl(getCurrentElementValue());
			}
		} else if (XML_TAG_ITEM_URL.equals(localName) && isInItem) {
			if (!startElement) {
				currentInteractionDetailItem.setUrlResults(getCurrentElementValue());
			}
		} else if (XML_TAG_ITEM_WINNERS.equals(localName) && isInItem) {
			if (!startElement) {
				currentInteractionDetailItem.setUrlWinners(getCurrentElementValue());
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	protected String getCurrentElementValue() {
		// If there is no buffer, for example after an empty-element end tag, this yields an empty
		// string rather than null.
		if (currentElementValue == null) {
			currentElementValue = new StringBuilder();
		}
		return currentElementValue.toString().trim();
	}

	/**
	 * Null until an interaction element has been parsed.
	 */
	public BaseInteractionDetailDto getInteraccionDetail() {
		return interaccionDetail;
	}
}
