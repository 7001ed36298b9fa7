/*
 * Builds a PollDto from a poll XML document read through SAX. Each start and end tag goes to
 * handleElement. A <poll> start tag creates the PollDto and each <element> start tag creates a
 * PollElementDto. That element is filled from its child tags as they close and is added to the
 * poll when </element> closes. Text between tags is gathered by characters into a buffer that each
 * start tag replaces and each end tag clears. One shared instance holds all of this state, so a
 * document must be parsed fully, and getPoll read, before the instance parses another one.
 */
package com.minotia.deportes.android.interaccion.xmlhandler;

import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.interaccion.dto.PollDto;
import com.minotia.deportes.android.interaccion.dto.PollElementDto;

import org.apache.commons.lang3.StringEscapeUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Clase encargada de parsear los resultados de la encuesta y generar en base a su contenido
 * el objeto PollDto.
 */
public class PollXmlSaxHandler extends DefaultHandler {

    /* Definición de constantes con las etiquetas que forman el XML */
    public static final String XML_TAG_POLL = "poll";
    public static final String XML_TAG_ELEMENT = "element";
    public static final String XML_TAG_QUESTION = "Question";
    public static final String XML_TAG_VALUE_LABEL = "ValueLabel";
    public static final String XML_TAG_POLL_NAME = "pollName";
    public static final String XML_TAG_COUNT = "conteo";
    public static final String XML_TAG_GUID_FVL = "guid_fvl";
    public static final String XML_TAG_GUID_POLL = "guid_poll";
    public static final String XML_TAG_GUID_SECTION = "guid_section";
    public static final String XML_TAG_POINTS = "points";
    public static final String XML_TAG_GUID_FIELD = "guid_field";

    /* OBJETOS PRIVADOS */
    private static PollXmlSaxHandler instance;
    /**
     * The result being built. It is null until the <poll> start tag arrives and is set back to
     * null by startDocument, so getPoll returns null for a document with no <poll> tag.
     */
    private PollDto poll;
    /**
     * The element opened by the latest <element> start tag; every child tag that closes writes
     * into this object.
     */
    private PollElementDto currentPollElement;
    /**
     * Text of the innermost tag opened since the last end tag. It is null between an end tag and
     * the next start tag, and characters drops any text that arrives while it is null.
     */
    private StringBuilder currentElementValue;

    //Constructor
    private PollXmlSaxHandler() {

    }

    /**
     * Implementación del patron Singleton
     * @return La instancia al objeto.
     */
    public static PollXmlSaxHandler getInstance() {

        // The instance is created on the first call and reused by every later parse, which is why
        // startDocument clears the parsing fields.
        if(instance == null) {
            instance = new PollXmlSaxHandler();
        }

        return instance;
    }

    @Override
    public void startDocument() throws SAXException {

        super.startDocument();
        // Clearing here drops the result of any earlier parse on the shared instance, so getPoll
        // must be called before the next parse starts.
        poll = null;
        currentPollElement = null;
        currentElementValue = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
                                                                            throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        // Tags are matched on localName, which SAX fills in only when the parser reports
        // namespace-aware names; qName is never consulted.
        handleElement(localName, attributes, true);
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        super.characters(ch, start, length);

        // SAX may deliver one text node over several calls, so the chunks are appended rather than
        // assigned; for example "Ho" followed by "la" gives "Hola".
        if(currentElementValue != null && ch != null) {

            for(int i = start; i < start + length; i++) {

                currentElementValue.append(ch[i]);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        handleElement(localName, null, false);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    private void handleElement(String localName, Attributes attributes, boolean isStartElement) {

        // Only <poll> and <element> act on their start tag. Every other known tag acts on its end
        // tag, when all of its text is in the buffer.
        if(XML_TAG_POLL.equals(localName)) {
            if(isStartElement) {
                //Generamos el objeto para el manejo del dto de la encuesta
                poll = new PollDto();
            }
        } else if(XML_TAG_ELEMENT.equals(localName)) {
            if(isStartElement) {
                currentPollElement = new PollElementDto();
            } else {
                // Expects the <element> to sit inside <poll>; otherwise poll is still null at this
                // point.
                poll.addElement(currentPollElement);
            }
        } else if(XML_TAG_QUESTION.equals(localName)) {
            if(!isStartElement) {
                // Entities are decoded after trimming, so "Gol &amp; falta" becomes "Gol & falta".
                // The GUID tags further down are stored as plain trimmed text.
                currentPollElement.setQuestion(StringEscapeUtils.unescapeHtml4(getCurrentElementValue()));
            }
        } else if(XML_TAG_VALUE_LABEL.equals(localName)) {
            if(!isStartElement) {
                currentPollElement.setValueLabel(StringEscapeUtils.unescapeHtml4(getCurrentElementValue()));
            }
        } else if(XML_TAG_POLL_NAME.equals(localName)) {
            if(!isStartElement) {
                currentPollElement.setPollName(StringEscapeUtils.unescapeHtml4(getCurrentElementValue()));
            }
        } else if(XML_TAG_COUNT.equals(localName)) {
            if(!isStartElement) {
                // Both conteo and points are converted from the trimmed text through
                // StringUtil.toInt.
                currentPollElement.setCount(StringUtil.toInt(getCurrentElementValue()));
            }
        } else if(XML_TAG_GUID_FVL.equals(localName)) {
            if(!isStartElement) {
                currentPollElement.setGuidFvl(getCurrentElementValue());
            }
        } else if(XML_TAG_GUID_POLL.equals(localName)) {
            if(!isStartElement) {
                currentPollElement.setGuidPoll(getCurrentElementValue());
            }
        } else if(XML_TAG_GUID_SECTION.equals(localName)) {
            if(!isStartElement) {
                currentPollElement.setGuidSection(getCurrentElementValue());
            }
        } else if(XML_TAG_POINTS.equals(localName)) {
            if(!isStartElement) {
                currentPollElement.setPoints(StringUtil.toInt(getCurrentElementValue()));
            }
        } else if(XML_TAG_GUID_FIELD.equals(localName)) {
            if(!isStartElement) {
                currentPollElement.setGuidField(getCurrentElementValue());
            }
        }

        // This step runs for every tag, matched or not: a start tag begins a fresh buffer and an
        // end tag discards it. A tag's value is therefore only the text after its last nested
        // start tag. For example, in <Question>a<x/>b</Question>, the </x> end tag clears the
        // buffer, so Question reads "".
        if(isStartElement) {
            currentElementValue = new StringBuilder();
        } else {
            currentElementValue = null;
        }
    }

    protected String getCurrentElementValue() {

        // A null buffer means no text was collected since the last end tag. An empty builder is
        // made so the result is "" instead of null; handleElement sets it back to null right
        // after.
        if(currentElementValue == null) {
            currentElementValue = new StringBuilder();
        }

        // Trimming removes surrounding whitespace and line breaks, so "\n  42 \n" gives "42".
        return currentElementValue.toString().trim();
    }

    /* Getters & Setters */
    public PollDto getPoll() {
        // Returns null before any parse that contains a <poll> tag, and again once a new parse has
        // started.
        return poll;
    }
}
