/*
 * Builds a MinxMinDto listing match results from a SAX stream. The Minuto element creates the
 * list, and each resultado element creates a ResultadoDto from its id attribute. equipo1 and
 * equipo2 elements become the home and away teams from their attributes, and the status text
 * becomes the result's status. Start and end events both go through handleElement: objects are
 * built on start tags and attached on end tags, with the current result and teams held in fields.
 * The single shared instance is reset in startDocument and read through getMinxMin after the
 * parse.
 */
package com.minotia.deportes.android.futbol.minxmin.xmlhandler;

import com.minotia.deportes.android.futbol.minxmin.dto.EquipoDto;
import com.minotia.deportes.android.futbol.minxmin.dto.MinxMinDto;
import com.minotia.deportes.android.futbol.minxmin.dto.ResultadoDto;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MinxMinXmlSaxHandler extends DefaultHandler {
    
    private static final String XML_TAG_MINXMIN = "Minuto";
    private static final String XML_TAG_RESULTADO = "resultado";
    private static final String XML_TAG_RESULTADO_EQUIPO_LOCAL = "equipo1";
    private static final String XML_TAG_RESULTADO_EQUIPO_VISITANTE = "equipo2";
    private static final String XML_TAG_RESULTADO_STATUS = "status";
    
    public static final String XML_ATTR_EQUIPO_NOMBRE = "nombre";
    public static final String XML_ATTR_EQUIPO_ABREVIATURA = "abrev";
    public static final String XML_ATTR_EQUIPO_GOLES = "score";
    public static final String XML_ATTR_EQUIPO_PENALTIES = "penalties";
    public static final String XML_ATTR_EQUIPO_LOGO_GIF = "img";
    public static final String XML_ATTR_EQUIPO_LOGO_PNG = "img1";
    
    private static final String XML_ATTR_RESULTADO_ID = "id";
    
    /**
     * Created lazily by getInstance without locking; every parse shares its fields, so only one
     * parse may run at a time.
     */
    private static MinxMinXmlSaxHandler minxMinXmlSaxHandler;
    
    private MinxMinDto minxMin;
    private ResultadoDto currentResultado;
    private EquipoDto currentEquipoLocal;
    private EquipoDto currentEquipoVisitante;
    /**
     * A start tag creates this text buffer and an end tag sets it to null, so only leaf text such
     * as status is captured whole.
     */
    private StringBuilder currentElementValue;
    
    private MinxMinXmlSaxHandler() {
    }
    
    public static MinxMinXmlSaxHandler getInstance() {
        if (minxMinXmlSaxHandler == null) {
            minxMinXmlSaxHandler = new MinxMinXmlSaxHandler();
        }
        return minxMinXmlSaxHandler;
    }
    
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // Clearing every field lets the shared instance be reused for the next document.
        minxMin = null;
        currentResultado = null;
        currentEquipoLocal = null;
        currentEquipoVisitante = null;
        currentElementValue = null;
    }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        handleElement(localName, attributes, true);
    }
    
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may split one element's text over several calls, so the slices are appended; text
        // that arrives while the buffer is null is dropped.
        if (currentElementValue != null && ch != null) {
            for (int i = start; i < (start + length); i++) {
                currentElementValue.append(ch[i]);
            }
        } else {
            return;
        }
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // handleElement runs before the buffer is cleared, so the status branch can still read its
        // text.
        handleElement(localName, null, false);
        super.endElement(uri, localName, qName);
    }
    
    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    private void handleElement(String localName, Attributes attributes, boolean inStartElement) {
        
        // Minuto must enclose the results, since the resultado end tag adds to minxMin, which is
        // null until Minuto starts.
        if (XML_TAG_MINXMIN.equals(localName)) {
            if (inStartElement) {
                minxMin = new MinxMinDto();
            }
        } else if (XML_TAG_RESULTADO.equals(localName)) {
            if (inStartElement) {
                currentResultado = new ResultadoDto(attributes.getValue(XML_ATTR_RESULTADO_ID));
            } else {
                // A result joins the list only when it closes, after its teams and status have
                // been set.
                minxMin.addPartido(currentResultado);
            }
        } else if (XML_TAG_RESULTADO_EQUIPO_LOCAL.equals(localName)) {
            if (inStartElement) {
                // equipo1 and equipo2 must sit inside a resultado, because their end tags write to
                // currentResultado.
                currentEquipoLocal = getEquipoDtoInstance(attributes);
            } else {
                currentResultado.setEquipoLocal(currentEquipoLocal);
            }
        } else if (XML_TAG_RESULTADO_EQUIPO_VISITANTE.equals(localName)) {
            if (inStartElement) {
                currentEquipoVisitante = getEquipoDtoInstance(attributes);
            } else {
                currentResultado.setEquipoVisitante(currentEquipoVisitante);
            }
        } else if (XML_TAG_RESULTADO_STATUS.equals(localName)) {
            if (! inStartElement) {
                currentResultado.setStatus(getCurrentElementValue());
            }
        }
        
        // se verifica si se debe crear una nueva instancia o eliminar la anterior
        if (inStartElement) {
            currentElementValue = new StringBuilder();
        } else {
            currentElementValue = null;
        }
    }
    
    private EquipoDto getEquipoDtoInstance(Attributes attributes) {
        // Attributes are read in the constructor's order: nombre, score, penalties, img, img1,
        // abrev. Missing attributes arrive as null.
        return new EquipoDto(attributes.getValue(XML_ATTR_EQUIPO_NOMBRE),
                             attributes.getValue(XML_ATTR_EQUIPO_GOLES),
                             attributes.getValue(XML_ATTR_EQUIPO_PENALTIES),
                             attributes.getValue(XML_ATTR_EQUIPO_LOGO_GIF),
                             attributes.getValue(XML_ATTR_EQUIPO_LOGO_PNG),
                             attributes.getValue(XML_ATTR_EQUIPO_ABREVIATURA));
    }

    /**
     * Returns the trimmed buffer text, or an empty string when there is no buffer.
     */
    private String getCurrentElementValue() {
        if (currentElementValue == null) {
            currentElementValue = new StringBuilder();
        }
        return currentElementValue.toString().trim();
    }
    
    /**
     * Null until a Minuto start tag is seen in the current parse; startDocument clears it.
     */
    public MinxMinDto getMinxMin() {
        return minxMin;
    }
}
