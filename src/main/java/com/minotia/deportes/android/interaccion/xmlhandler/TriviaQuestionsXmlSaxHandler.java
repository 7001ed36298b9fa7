/*
 * Builds a TriviaDto from a trivia XML document read through SAX. The general data under <data>
 * becomes a TriviaTitleDto, each <field> becomes a TriviaQuestionDto, and each <field_value>
 * inside a field becomes a TriviaQuestionOptionDto. Each object is created on its start tag,
 * filled from leaf tags as those close, and attached to its parent on its own closing tag: options
 * go to the current question, and questions and the title go to the trivia. Three flags track
 * whether a section, field or field value is open, so the shared <label> tag lands on the
 * innermost one. One shared instance holds all state, so parses must run one after another.
 */
package com.minotia.deportes.android.interaccion.xmlhandler;

import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.interaccion.dto.TriviaDto;
import com.minotia.deportes.android.interaccion.dto.TriviaQuestionDto;
import com.minotia.deportes.android.interaccion.dto.TriviaQuestionOptionDto;
import com.minotia.deportes.android.interaccion.dto.TriviaTitleDto;

import org.apache.commons.lang3.StringEscapeUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Extends DefaultHandler, so only the callbacks overridden below do any work; the other SAX
 * callbacks keep the default empty behaviour.
 */
public class TriviaQuestionsXmlSaxHandler extends DefaultHandler {

    /* ETIQUETAS DE LOS DATOS GENERALES DE LA TRIVIA */
    public static final String XML_TAG_POLL = "poll";
    public static final String XML_TAG_DATA = "data";
    /**
     * Tags under <data>; each one is written into triviaTitle when it closes.
     */
    public static final String XML_TAG_ID_MULTIPLE_MPL = "id_multiple_mpl";
    public static final String XML_TAG_CAPTCHA = "captcha";
    public static final String XML_TAG_NAME = "name";
    public static final String XML_TAG_DESC_MPL = "desc_mpl";
    public static final String XML_TAG_STATUS = "status";
    public static final String XML_TAG_VARIATION = "variation";
    public static final String XML_TAG_ID_THM = "id_thm";
    public static final String XML_TAG_END_MESSAGE = "end_message";

    /* ETIQUETAS DE LAS SECCIONES */
    public static final String XML_TAG_SECTIONS = "sections";
    public static final String XML_TAG_SECTION = "section";
    public static final String XML_TAG_LABEL = "label";
    public static final String XML_TAG_SECTION_ID_SECTION = "id_section";

    /* ETIQUETAS DE LAS PREGUNTAS */
    public static final String XML_TAG_FIELDS = "fields";
    public static final String XML_TAG_FIELD = "field";
    public static final String XML_TAG_FIELD_ID_FIELD = "id_field";
    public static final String XML_TAG_FIELD_MAX_TIME = "max_time";
    public static final String XML_TAG_FIELD_MAX_POINTS = "max_points";
    public static final String XML_TAG_FIELD_NOTE = "note";

    /* ETIQUETAS DE LAS OPCIONES DE RESPUESTA */
    public static final String XML_TAG_FIELD_VALUES = "field_values";
    public static final String XML_TAG_FIELD_VALUE = "field_value";
    public static final String XML_TAG_FIELD_VALUE_ID = "id_fld_value";
    public static final String XML_TAG_FIELD_VALUE_STORED_COUNT = "stored_count";
    public static final String XML_TAG_FIELD_VALUE_STORED_POINTS = "stored_points";
    public static final String XML_TAG_FIELD_VALUE_IS_CORRECT = "is_correct";

    /* OBJETOS PRIVADOS */
    private static TriviaQuestionsXmlSaxHandler instance;
    /**
     * The root result, created on <poll>. Every tag that writes to it (data, id_section, a label
     * in a section, field) is therefore expected inside <poll>.
     */
    private TriviaDto trivia;
    /**
     * Created on the <data> start tag and handed to trivia only when </data> closes.
     */
    private TriviaTitleDto triviaTitle;
    private TriviaQuestionDto currentTriviaQuestion;
    private TriviaQuestionOptionDto currentTriviaQuestionOption;
    /**
     * Text since the latest start tag. It is null after any end tag, and characters drops text
     * that arrives then.
     */
    protected StringBuilder currentElementValue;
    /**
     * The three flags are plain booleans set on a start tag and cleared on the matching end tag;
     * only the label branch reads them.
     */
    private boolean isInSection;
    private boolean isInField;
    /**
     * Checked before isInField in the label branch, because a field value sits inside a field and
     * both flags are true there.
     */
    private boolean isInFieldValue;

    //Constructor
    private TriviaQuestionsXmlSaxHandler() {

    }

    /**
     * Implementación del patron Singleton
     * @return La instancia al objeto
     */
    public static TriviaQuestionsXmlSaxHandler getInstance() {

        // Created on the first call and reused by every parse, so startDocument must clear the
        // state left by the previous document.
        if(instance == null) {
            instance = new TriviaQuestionsXmlSaxHandler();
        }

        return instance;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        // Resets every field so the shared instance starts each document from nothing. The
        // previous trivia is no longer reachable, so getTrivia must be read before the next parse.
        trivia = null;
        triviaTitle = null;
        currentTriviaQuestion = null;
        currentTriviaQuestionOption = null;
        currentElementValue = null;
        isInSection = false;
        isInField = false;
        isInFieldValue = false;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws
            SAXException {
        super.startElement(uri, localName, qName, attributes);

        // Matching uses localName, which SAX fills in only for namespace-aware parsing.
        this.handleElement(localName, attributes, true);
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        super.characters(ch, start, length);

        // A text node may arrive in several chunks, so each chunk is appended; text that arrives
        // while the buffer is null is dropped.
        if(currentElementValue != null && ch != null) {

            for(int i = start; i < start + length; i++) {

                currentElementValue.append(ch[i]);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        this.handleElement(localName, null, false);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    protected String getCurrentElementValue() {

        if(currentElementValue == null) {
            currentElementValue = new StringBuilder();
        }

        // Trimming drops surrounding whitespace, and a null buffer yields "" instead of null.
        return currentElementValue.toString().trim();
    }

    private void handleElement(String localName, Attributes attributes, boolean isStartElement) {

        // Only poll, data, section, field and field_value act on their start tags. All leaf tags
        // act on their end tag, when their text is complete.
        if(XML_TAG_POLL.equals(localName)) {
            if(isStartElement) {
                //Generamos el objeto para el manejo del dto de la trivia
                trivia = new TriviaDto();
            }
        } else if(XML_TAG_DATA.equals(localName)) {
            if(isStartElement) {
                triviaTitle = new TriviaTitleDto();
            } else {
                trivia.setTriviaTitle(triviaTitle);
            }
        } else if(XML_TAG_ID_MULTIPLE_MPL.equals(localName)) {
            if(!isStartElement) {
                // The title fields need an open <data>, since triviaTitle is only created when a
                // <data> tag starts.
                triviaTitle.setIdMultipleMpl(getCurrentElementValue());
            }
        } else if(XML_TAG_CAPTCHA.equals(localName)) {
            if(!isStartElement) {
                triviaTitle.setCaptcha(getCurrentElementValue());
            }
        } else if(XML_TAG_NAME.equals(localName)) {
            if(!isStartElement) {
                // name and desc_mpl have HTML entities decoded, so "&iquest;Qui&eacute;n?" becomes
                // "¿Quién?". end_message, status and the ids are kept as trimmed text.
                triviaTitle.setName(StringEscapeUtils.unescapeHtml4(getCurrentElementValue()));
            }
        } else if(XML_TAG_DESC_MPL.equals(localName)) {
            if(!isStartElement) {
                triviaTitle.setDescMpl(StringEscapeUtils.unescapeHtml4(getCurrentElementValue()));
            }
        } else if(XML_TAG_STATUS.equals(localName)) {
            if(!isStartElement) {
                triviaTitle.setStatus(getCurrentElementValue());
            }
        } else if(XML_TAG_VARIATION.equals(localName)) {
            if(!isStartElement) {
                triviaTitle.setVariation(getCurrentElementValue());
            }
        } else if(XML_TAG_ID_THM.equals(localName)) {
            if(!isStartElement) {
                triviaTitle.setIdThm(getCurrentElementValue());
            }
        } else if(XML_TAG_END_MESSAGE.equals(localName)) {
            if(!isStartElement) {
                triviaTitle.setEndMessage(getCurrentElementValue());
            }
        } else if(XML_TAG_SECTIONS.equals(localName)) {
            //Contenedor de secciones, sin datos propios
        } else  if(XML_TAG_SECTION.equals(localName)) {
            if(isStartElement) {
                // The section flag only steers where a label goes; sections get no object of their
                // own.
                isInSection = true;
            } else {
                isInSection = false;
            }
        } else  if(XML_TAG_SECTION_ID_SECTION.equals(localName)) {
            if(!isStartElement) {
                // The section id is stored on the trivia itself and is read whether or not
                // isInSection is set.
                trivia.setIdSection(getCurrentElementValue());
            }
        } else  if(XML_TAG_LABEL.equals(localName)) {
            if(!isStartElement) {

                //La etiqueta se asigna al elemento más interno que esté abierto
                if(isInFieldValue) {
                    // Inside <field><field_values><field_value><label>Sí</label>, all three flags
                    // are true and the option gets "Sí". A label directly under <field> goes to
                    // the question, and one directly under <section> goes to the trivia. A label
                    // outside all three is ignored.
                    currentTriviaQuestionOption.setLabel(StringEscapeUtils.unescapeHtml4(getCurrentElementValue()));
                } else if(isInField) {
                    currentTriviaQuestion.setLabel(StringEscapeUtils.unescapeHtml4(getCurrentElementValue()));
                } else if(isInSection) {
                    trivia.setLabel(StringEscapeUtils.unescapeHtml4(getCurrentElementValue()));
                }
            }
        } else if(XML_TAG_FIELDS.equals(localName)) {
            //Contenedor de preguntas, sin datos propios
        } else if(XML_TAG_FIELD.equals(localName)) {
            if(isStartElement) {
                isInField = true;
                // Each <field> starts a new question, which the following id_field, max_time,
                // max_points, note and option tags fill.
                currentTriviaQuestion = new TriviaQuestionDto();
            } else {
                isInField = false;
                // The question is added to the trivia after all of its options have been attached
                // to it.
                trivia.addQuestion(currentTriviaQuestion);
            }
        } else if(XML_TAG_FIELD_ID_FIELD.equals(localName)) {
            if(!isStartElement) {
                // The question's leaf tags write to the question from the latest <field> start tag
                // and do not check isInField.
                currentTriviaQuestion.setIdField(getCurrentElementValue());
            }
        } else if(XML_TAG_FIELD_MAX_TIME.equals(localName)) {
            if(!isStartElement) {
                // max_time and max_points are converted through StringUtil.toInt, while note below
                // has its entities decoded like the labels.
                currentTriviaQuestion.setMaxTime(StringUtil.toInt(getCurrentElementValue()));
            }
        } else if(XML_TAG_FIELD_MAX_POINTS.equals(localName)) {
            if(!isStartElement) {
                currentTriviaQuestion.setMaxPoints(StringUtil.toInt(getCurrentElementValue()));
            }
        } else if(XML_TAG_FIELD_NOTE.equals(localName)) {
            if(!isStartElement) {
                currentTriviaQuestion.setNote(StringEscapeUtils.unescapeHtml4(getCurrentElementValue()));
            }
        } else if(XML_TAG_FIELD_VALUES.equals(localName)) {
            //Contenedor de opciones, sin datos propios
        } else if(XML_TAG_FIELD_VALUE.equals(localName)) {
            if(isStartElement) {
                isInFieldValue = true;
                // Each <field_value> starts a new option, which its id, count, points, correct
                // flag and label tags fill.
                currentTriviaQuestionOption = new TriviaQuestionOptionDto();
            } else {
                isInFieldValue = false;
                // Attached to the question from the latest <field> start tag, so a <field_value>
                // is expected inside a <field>.
                currentTriviaQuestion.addOption(currentTriviaQuestionOption);
            }
        } else if(XML_TAG_FIELD_VALUE_ID.equals(localName)) {
            if(!isStartElement) {
                currentTriviaQuestionOption.setIdFldValue(getCurrentElementValue());
            }
        } else if(XML_TAG_FIELD_VALUE_STORED_COUNT.equals(localName)) {
            if(!isStartElement) {
                // stored_count and stored_points are converted to ints, while is_correct below is
                // kept as trimmed text.
                currentTriviaQuestionOption.setStoredCount(StringUtil.toInt(getCurrentElementValue()));
            }
        } else if(XML_TAG_FIELD_VALUE_STORED_POINTS.equals(localName)) {
            if(!isStartElement) {
                currentTriviaQuestionOption.setStoredPoints(StringUtil.toInt(getCurrentElementValue()));
            }
        } else if(XML_TAG_FIELD_VALUE_IS_CORRECT.equals(localName)) {
            if(!isStartElement) {
                currentTriviaQuestionOption.setIsCorrect(getCurrentElementValue());
            }
        }

        // Runs for every tag, including containers and unmatched ones. A leaf's value is therefore
        // only the text after its own start tag, provided no nested tag came in between.
        if(isStartElement) {
            currentElementValue = new StringBuilder();
        } else {
            currentElementValue = null;
        }
    }

    /* Getters & Setters */
    public TriviaDto getTrivia() {
        // Returns null until a <poll> start tag is read. During a parse it returns the partly
        // built trivia.
        return trivia;
    }
}
