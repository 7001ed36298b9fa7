/*
 * Builds a ThermometerResultDto from a thermometer result XML document read through SAX.
 * handleElement creates the result on <poll>, one ThermometerAnswerDto per <answer>, and a
 * SummaryDto for <summary>. It fills each of them from its leaf tags as those close and attaches
 * it to the result on its own closing tag. The isInAnswer and isInSummary flags decide which
 * object a leaf tag writes to, since conteo appears in both places. Text goes into a buffer that
 * each start tag replaces and each end tag clears. One shared instance keeps this state, so a
 * parse must finish, and getThermometerResult be read, before the next parse begins.
 */
package com.minotia.deportes.android.interaccion.xmlhandler;

import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.interaccion.dto.SummaryDto;
import com.minotia.deportes.android.interaccion.dto.ThermometerAnswerDto;
import com.minotia.deportes.android.interaccion.dto.ThermometerResultDto;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Clase encargada de parsear el resultado del termómetro y generar el objeto ThermometerResultDto
 * con sus elementos internos.
 */
public class ThermometerResultXmlSaxHandler extends DefaultHandler {

    /* CONSTANTES DE ETIQUETAS DEL XML */
    public static final String XML_TAG_POLL = "poll";
    public static final String XML_TAG_ANSWERS = "answers";
    public static final String XML_TAG_ANSWER = "answer";
    public static final String XML_TAG_SUMMARY = "summary";
    public static final String XML_TAG_ANSWER_VALUE = "value";
    public static final String XML_TAG_ANSWER_GUID_SECTION = "guid_section";
    public static final String XML_TAG_ANSWER_GUID_POLL = "guid_poll";
    public static final String XML_TAG_ANSWER_VALUE_ORDER = "valueorder";
    public static final String XML_TAG_ANSWER_GUID_FLV = "guid_fvl";
    public static final String XML_TAG_ANSWER_GUID_FIELD = "guid_field";
    public static final String XML_TAG_ANSWER_PERCENT = "percent";
    /**
     * Both count constants hold the same tag text, so handleElement only tests
     * XML_TAG_SUMMARY_COUNT and uses the flags to tell an answer count from a summary count.
     */
    public static final String XML_TAG_ANSWER_COUNT = "conteo";
    public static final String XML_TAG_SUMMARY_AVG = "avg";
    public static final String XML_TAG_SUMMARY_COUNT = "conteo";

    /* OBJETOS PRIVADOS */
    private static ThermometerResultXmlSaxHandler instance;
    /**
     * Null until <poll> starts. Answers and the summary are attached to it, so <answer> and
     * <summary> are expected inside <poll>.
     */
    private ThermometerResultDto thermometerResult;
    private ThermometerAnswerDto currentThermometerAnswer;
    private SummaryDto summary;
    /**
     * Text collected since the latest start tag. It is null after any end tag, and characters
     * ignores text that arrives then.
     */
    protected StringBuilder currentElementValue;
    /**
     * True between <answer> and </answer>; answer-level leaf tags are ignored outside that span.
     */
    private boolean isInAnswer;
    /**
     * True between <summary> and </summary>; avg is only read while this is set.
     */
    private boolean isInSummary;

    //Constructor
    private ThermometerResultXmlSaxHandler() {

    }

    /**
     * Implementación del patron singleton
     * @return La instancia a la clase
     */
    public static ThermometerResultXmlSaxHandler getInstance() {

        // Created lazily and shared by every caller, which is why each new document resets the
        // fields in startDocument.
        if(instance == null) {
            instance = new ThermometerResultXmlSaxHandler();
        }

        return instance;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        // Drops the objects and flags left by a previous parse on the shared instance, so the
        // earlier result is no longer reachable through getThermometerResult.
        thermometerResult = null;
        currentThermometerAnswer = null;
        summary = null;
        isInAnswer = false;
        isInSummary = false;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws
                                                                                    SAXException {
        super.startElement(uri, localName, qName, attributes);

        // Tags are matched by localName, which SAX reports only when the parse is namespace-aware.
        this.handleElement(localName, attributes, true);
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        super.characters(ch, start, length);

        // One element's text may arrive in several chunks, so each chunk is appended to the
        // buffer; nothing is kept while the buffer is null.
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

    private void handleElement(String localName, Attributes attributes, boolean isStartElement) {

        // Only poll, answer and summary act on their start tags. The leaf tags act on their end
        // tags, once their text is complete.
        if(XML_TAG_POLL.equals(localName)) {
            if(isStartElement) {
                //Generamos el objeto DTO para el manejo de la encuesta
                thermometerResult = new ThermometerResultDto();
            }
        } else if(XML_TAG_ANSWERS.equals(localName)) {
            //Contenedor de respuestas: cada respuesta se agrega al cerrar su etiqueta
        } else if(XML_TAG_ANSWER.equals(localName)) {
            if(isStartElement) {
                isInAnswer = true;
                currentThermometerAnswer = new ThermometerAnswerDto();
            } else {
                isInAnswer = false;
                // The answer is handed to the result only when its tag closes, after all of its
                // leaf tags have filled it.
                thermometerResult.addAnswer(currentThermometerAnswer);
            }
        } else if(XML_TAG_SUMMARY.equals(localName)) {
            if(isStartElement) {
                isInSummary = true;
                summary = new SummaryDto();
            } else {
                isInSummary = false;
                // Like an answer, the summary is attached only when it closes, so the result has
                // no summary until </summary>.
                thermometerResult.setSummary(summary);
            }
        } else if(XML_TAG_SUMMARY_COUNT.equals(localName)) {
            if(!isStartElement) {
                // The answer flag is checked first. A conteo read while isInAnswer is set goes to
                // the answer, one under <summary> goes to the summary, and one under neither is
                // dropped. For example, <answer><conteo>12</conteo></answer> passes "12" to
                // StringUtil.toInt for the answer's count.
                if(isInAnswer) {
                    currentThermometerAnswer.setCount(StringUtil.toInt(getCurrentElementValue()));
                } else if(isInSummary) {
                    summary.setConteo(StringUtil.toInt(getCurrentElementValue()));
                }
            }
        } else if(XML_TAG_ANSWER_GUID_FIELD.equals(localName)) {
            if(!isStartElement) {
                if(isInAnswer) {
                    currentThermometerAnswer.setGuidField(getCurrentElementValue());
                }
            }
        } else if(XML_TAG_ANSWER_GUID_FLV.equals(localName)) {
            if(!isStartElement) {
                if(isInAnswer) {
                    currentThermometerAnswer.setGuidFvl(getCurrentElementValue());
                }
            }
        } else if(XML_TAG_ANSWER_GUID_POLL.equals(localName)) {
            if(!isStartElement) {
                if(isInAnswer) {
                    currentThermometerAnswer.setGuidPoll(getCurrentElementValue());
                }
            }
        } else if(XML_TAG_ANSWER_GUID_SECTION.equals(localName)) {
            if(!isStartElement) {
                if(isInAnswer) {
                    currentThermometerAnswer.setGuidSection(getCurrentElementValue());
                }
            }
        } else if(XML_TAG_ANSWER_PERCENT.equals(localName)) {
            if(!isStartElement) {
                if(isInAnswer) {
                    currentThermometerAnswer.setPercent(StringUtil.toDouble(getCurrentElementValue()));
                }
            }
        } else if(XML_TAG_ANSWER_VALUE.equals(localName)) {
            if(!isStartElement) {
                if(isInAnswer) {
                    // value is kept as trimmed text, while valueorder below is converted to an
                    // int.
                    currentThermometerAnswer.setValue(getCurrentElementValue());
                }
            }
        } else if(XML_TAG_ANSWER_VALUE_ORDER.equals(localName)) {
            if(!isStartElement) {
                if(isInAnswer) {
                    currentThermometerAnswer.setValueOrder(StringUtil.toInt(getCurrentElementValue()));
                }
            }
        } else if(XML_TAG_SUMMARY_AVG.equals(localName)) {
            if(!isStartElement) {
                if(isInSummary) {
                    // avg counts only inside <summary>; an avg tag anywhere else leaves the
                    // summary unchanged.
                    summary.setAvg(StringUtil.toDouble(getCurrentElementValue()));
                }
            }
        }

        // Runs for every tag, matched or not. A value therefore consists only of the text after
        // the last start tag and before the next end tag.
        if(isStartElement) {
            currentElementValue = new StringBuilder();
        } else {
            currentElementValue = null;
        }
    }

    protected String getCurrentElementValue() {

        // Guards against a null buffer so callers receive "" instead of null; the end branch of
        // handleElement discards this builder again.
        if(currentElementValue == null) {
            currentElementValue = new StringBuilder();
        }

        return currentElementValue.toString().trim();
    }

    /* Getters & Setters */
    public ThermometerResultDto getThermometerResult() {
        // Returns null until a <poll> start tag is read, and again after a new parse has started.
        return thermometerResult;
    }
}
