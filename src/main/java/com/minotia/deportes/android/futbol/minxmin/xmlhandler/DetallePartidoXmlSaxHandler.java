/*
 * Builds a DetallePartidoDto from a SAX stream of one match's detail XML. A resultado element
 * creates the match, and leaf elements fill its fields from their trimmed text. Each equipo
 * element becomes the home or away team, and nested goles, autogoles, alineacion, titulares and
 * suplentes sections attach scorers and players to the current team. startElement and endElement
 * both go through handleElement with a start/end flag, sharing state through the current* fields
 * and the section flags. The single shared instance is reset in startDocument, so
 * getDetallePartido must be read after a parse ends and before the next one starts.
 */
package com.minotia.deportes.android.futbol.minxmin.xmlhandler;

import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.futbol.minxmin.dto.AccionDto;
import com.minotia.deportes.android.futbol.minxmin.dto.AlineacionDto;
import com.minotia.deportes.android.futbol.minxmin.dto.DetallePartidoDto;
import com.minotia.deportes.android.futbol.minxmin.dto.EquipoDetalleDto;
import com.minotia.deportes.android.futbol.minxmin.dto.JugadorAlineacionDto;
import com.minotia.deportes.android.futbol.minxmin.dto.JugadorGolesDto;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DetallePartidoXmlSaxHandler extends DefaultHandler {
    
    /**
     * Pattern for the date-time string built by joining the fecha and hora texts with one space.
     */
    private static final String FORMAT_FECHA_HORA_DETALLE = "yyyy-MM-dd HH:mm:ss";
    
    /**
     * Created lazily by getInstance; every parse uses this one object's fields, so one parse must
     * finish before another starts.
     */
    private static DetallePartidoXmlSaxHandler detallePartidoSaxHandler;
    
    private DetallePartidoDto detallePartido;
    private EquipoDetalleDto currentEquipo;
    private JugadorGolesDto currentJugadorGoles;
    private AlineacionDto currentAlineacion;
    private JugadorAlineacionDto currentJugadorAlineacion;
    private AccionDto currentAccion;
    /**
     * A start tag creates this text buffer and an end tag sets it to null. An element keeps only
     * the text between its start and its first child tag, so leaf elements get their whole text
     * and parents get none.
     */
    private StringBuilder currentElementValue;
    
    /**
     * These flags are true between the start and end tags of goles, autogoles, titulares and
     * suplentes; jugador elements are sent to the matching list by them.
     */
    private boolean isInResultadoEquipoGoles;
    private boolean isInResultadoEquipoAutoGoles;
    private boolean isInResultadoEquipoAlineacionTitulares;
    private boolean isInResultadoEquipoAlineacionSuplentes;
    
    /**
     * Holds the fecha text until hora arrives, then the joined date-time text.
     */
    private String currentFechaHoraPartido;
    
    // XML TAGS
    public static final String XML_TAG_ESTADIO = "estadio";
    public static final String XML_TAG_TORNEO = "torneo";
    public static final String XML_TAG_JORNADA = "jornada";
    public static final String XML_TAG_FECHA = "fecha";
    public static final String XML_TAG_HORA = "hora";
    public static final String XML_TAG_EQUIPO = "equipo";
    public static final String XML_TAG_ALINEACION = "alineacion";
    public static final String XML_TAG_TECNICO = "tecnico";
    public static final String XML_TAG_GOLES = "goles";
    public static final String XML_TAG_AUTOGOLES = "autogoles";
    public static final String XML_TAG_JUGADOR = "jugador";
    public static final String XML_TAG_JUGADOR_ALINEACION = "jugador";
    public static final String XML_TAG_TITULARES = "titulares";
    public static final String XML_TAG_SUPLENTES = "suplentes";
    public static final String XML_TAG_STATUS = "status";
    public static final String XML_TAG_STATUS_ABREV = "statusAbreviado";
    public static final String XML_TAG_ACCIONES = "acciones";
    public static final String XML_TAG_ACCION = "accion";
    public static final String XML_TAG_RESULTADO = "resultado";
    
    // XML ATTRIBUTES RESULTADO
    public static final String XML_ATTR_ID_PARTIDO = "id";
    
    // XML ATTRIBUTES ACCION
    public static final String XML_ATTR_ACCION_ID = "id";
    public static final String XML_ATTR_ACCION_DESCRIPCION = "descripcion";
    public static final String XML_ATTR_ACCION_IMAGE = "image";
    public static final String XML_ATTR_ACCION_XID = "xid";
    
    // XML ATTRIBUTES TECNICO
    public static final String XML_ATTR_NOMBRE_TECNICO = "nombre";
    
    // XML ATTRIBUTES JUGADOR GOLES
    public static final String XML_ATTR_JUGADOR_GOLES_NOMBRE = "nombre";
    public static final String XML_ATTR_JUGADOR_GOLES_MINUTO = "minuto";
    public static final String XML_ATTR_JUGADOR_GOLES_PERIODO = "periodo";
    
    // XML ATTRIBUTES JUGADOR ALINEACION
    public static final String XML_ATTR_JUGADOR_ALINEACION_NOMBRE = "nombre";
    public static final String XML_ATTR_JUGADOR_ALINEACION_NUMERO = "numero";
    public static final String XML_ATTR_JUGADOR_ALINEACION_POSICION = "posicion";
    public static final String XML_ATTR_JUGADOR_ALINEACION_EN_CANCHA = "encancha";
    
    private DetallePartidoXmlSaxHandler() {
    }
    
    /**
     * Returns the shared handler, creating it on the first call without any locking.
     */
    public static DetallePartidoXmlSaxHandler getInstance() {
        if (detallePartidoSaxHandler == null) {
            detallePartidoSaxHandler = new DetallePartidoXmlSaxHandler();
        }
        return detallePartidoSaxHandler;
    }
    
    /**
     * Null until a resultado start tag is seen in the current parse; startDocument clears it
     * again.
     */
    public DetallePartidoDto getDetallePartido() {
        return detallePartido;
    }
    
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // Clearing every field lets the shared instance parse a new document without leftovers
        // from the previous one.
        detallePartido = null;
        currentEquipo = null;
        currentJugadorGoles = null;
        currentAlineacion = null;
        currentJugadorAlineacion = null;
        currentAccion = null;
        currentElementValue = null;
        
        isInResultadoEquipoGoles = false;
        isInResultadoEquipoAutoGoles = false;
        isInResultadoEquipoAlineacionTitulares = false;
        isInResultadoEquipoAlineacionSuplentes = false;

        currentFechaHoraPartido = null;
    }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Tags are matched on localName, which SAX fills only when the parser is namespace-aware.
        handleElement(localName, attributes, true);
    }
    
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may split one element's text over several calls, so the slice ch[start,
        // start+length) is appended rather than replacing the buffer. Text that arrives while the
        // buffer is null, such as after an end tag, is dropped.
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
        // handleElement runs before the buffer is cleared, so the end-tag branches can still read
        // the element's text.
        handleElement(localName, null, false);
        super.endElement(uri, localName, qName);
    }
    
    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    private void handleElement(String localName, Attributes attributes, boolean inStartElement) {
        
        // resultado must open before any other handled element, because most branches write to
        // detallePartido and would throw NullPointerException while it is null.
        if (XML_TAG_RESULTADO.equals(localName)) {
            if (inStartElement) {
                detallePartido = new DetallePartidoDto(attributes.getValue(XML_ATTR_ID_PARTIDO));
            }
        } else if (XML_TAG_ESTADIO.equals(localName)) {
            if (! inStartElement) {
                detallePartido.setEstadio(getCurrentElementValue());
            }
        } else if (XML_TAG_TORNEO.equals(localName)) {
            if (! inStartElement) {
                detallePartido.setTorneo(getCurrentElementValue());
            }
        } else if (XML_TAG_JORNADA.equals(localName)) {
            if (! inStartElement) {
                detallePartido.setJornada(getCurrentElementValue());
            }
        } else if (XML_TAG_FECHA.equals(localName)) {     // formato: "yyyy-MM-dd"
            if (! inStartElement) {
                // The text is kept rather than parsed, because the full date also needs the time
                // from the following hora element.
                currentFechaHoraPartido =  getCurrentElementValue();
            }
        } else if (XML_TAG_HORA.equals(localName)) {      // formato: "HH:mm:ss"
            if (! inStartElement) {
                    // obtener la fecha + hora en formato: "yyyy-MM-dd HH:mm:ss"
                currentFechaHoraPartido = currentFechaHoraPartido + " " + getCurrentElementValue();
                // fecha must be read before hora. A fecha of "yyyy-MM-dd" joined with a hora of
                // "HH:mm:ss" gives text that matches FORMAT_FECHA_HORA_DETALLE.
                detallePartido.setFecha(DateUtil.getDate(currentFechaHoraPartido, FORMAT_FECHA_HORA_DETALLE));
            }
        } else if (XML_TAG_STATUS_ABREV.equals(localName)) {
            if (! inStartElement) {
                detallePartido.setStatusAbreviado(getCurrentElementValue());
            }
        } else if (XML_TAG_STATUS.equals(localName)) {
            if (! inStartElement) {
                detallePartido.setStatus(getCurrentElementValue());
            }
        } else if (XML_TAG_EQUIPO.equals(localName)) {
            if (inStartElement) {
                // The team is built from its own attributes; the tecnico, goles, autogoles and
                // alineacion children that follow write into this object.
                currentEquipo = getEquipoDetalleInstance(attributes);
            } else {
                // Only a tipo of "local" or "visitante" attaches the team to the match. With any
                // other tipo, the team and everything added to it is not reachable from
                // detallePartido.
                if ("local".equals(currentEquipo.getTipo())) {
                    detallePartido.setEquipoLocal(currentEquipo);
                }
                if ("visitante".equals(currentEquipo.getTipo())) {
                    detallePartido.setEquipoVisitante(currentEquipo);
                }
            }
        } else if (XML_TAG_GOLES.equals(localName)) {       // goles del equipo
            if (inStartElement) {
                isInResultadoEquipoGoles = true;
            } else {
                isInResultadoEquipoGoles = false;
            }
        } else if (XML_TAG_AUTOGOLES.equals(localName)) {   // autogoles del equipo (en contra)
            if (inStartElement) {
                isInResultadoEquipoAutoGoles = true;
            } else {
                isInResultadoEquipoAutoGoles = false;
            }
        } else if (XML_TAG_JUGADOR.equals(localName)) {
            if (inStartElement) {
                // One jugador tag serves both the scorer lists and the lineup lists. Each helper
                // checks its own section flags, so a jugador outside those sections creates
                // nothing.
                createAndAddJugadorAnotador(attributes);
                createAndAddJugadorAlineacion(attributes);
            } else {
                // al cerrar jugador no necesito agregarlo al equipo
            }
        } else if (XML_TAG_ALINEACION.equals(localName)) {
            if (inStartElement) {
                // Each alineacion gets a fresh lineup that the jugador elements fill. The end tag
                // attaches it to currentEquipo, so alineacion must sit inside an equipo.
                currentAlineacion = new AlineacionDto();
            } else {
                // cerrando alineacion
                currentEquipo.setAlineacion(currentAlineacion);
            }
        } else if (XML_TAG_TITULARES.equals(localName)) {
            if (inStartElement) {
                isInResultadoEquipoAlineacionTitulares = true;
            } else {
                isInResultadoEquipoAlineacionTitulares = false;
            }
        } else if (XML_TAG_SUPLENTES.equals(localName)) {
            if (inStartElement) {
                isInResultadoEquipoAlineacionSuplentes = true;
            } else {
                isInResultadoEquipoAlineacionSuplentes = false;
            }
        } else if (XML_TAG_JUGADOR_ALINEACION.equals(localName)) {
            if (inStartElement) {
                // se crea en el TAG_JUGADOR
            } else {
                // no se necesita realizar nada
            }
        } else if (XML_TAG_TECNICO.equals(localName)) {
            if (inStartElement) {
                // The coach's name comes from the nombre attribute, not from the element text, and
                // needs an enclosing equipo.
                currentEquipo.setDirectorTecnico(attributes.getValue(XML_ATTR_NOMBRE_TECNICO));
            } else {
                // no se necesita realizar nada
            }
        } else if (XML_TAG_ACCIONES.equals(localName)) {
            if (inStartElement) {
                // no se necesita realizar nada
            } else {
                // no se necesita realizar nada
            }
        } else if (XML_TAG_ACCION.equals(localName)) {
            if (inStartElement) {
                // Each action is added to the match as soon as its start tag is read, so actions
                // keep document order.
                currentAccion = getAccionInstance(attributes);
                detallePartido.addAccion(currentAccion);
            } else {
                // no se necesita realizar nada
            }
        }
        
        // se verifica si se debe crear una nueva instancia o eliminar la anterior
        if (inStartElement) {
            // This runs after the branch for every tag, including tags no branch matches.
            currentElementValue = new StringBuilder();
        } else {
            currentElementValue = null;
        }
    }
    
    private EquipoDetalleDto getEquipoDetalleInstance(Attributes attributes) {
        // Attributes are read in the constructor's order: nombre, score, penalties, img, img1,
        // tipo. Attributes.getValue gives null for any that are missing.
        return new EquipoDetalleDto(attributes.getValue("nombre"),
                                    attributes.getValue("score"),
                                    attributes.getValue("penalties"),
                                    attributes.getValue("img"),
                                    attributes.getValue("img1"),
                                    attributes.getValue("tipo"));
    }
    
    private AccionDto getAccionInstance(Attributes attributes) {
        // id and xid are converted with StringUtil.toInt; descripcion and image are passed on as
        // strings.
        return new AccionDto(StringUtil.toInt(attributes.getValue(XML_ATTR_ACCION_ID)),
                             StringUtil.toInt(attributes.getValue(XML_ATTR_ACCION_XID)),
                             attributes.getValue(XML_ATTR_ACCION_DESCRIPCION),
                             attributes.getValue(XML_ATTR_ACCION_IMAGE));
    }
    
    private void createAndAddJugadorAnotador(Attributes attributes) {

        // The goles flag is checked first, so if both flags were set the scorer would go only to
        // the team's goals list.
        if (isInResultadoEquipoGoles || isInResultadoEquipoAutoGoles) {
            
            currentJugadorGoles = new JugadorGolesDto(attributes.getValue(XML_ATTR_JUGADOR_GOLES_NOMBRE),
                                                      attributes.getValue(XML_ATTR_JUGADOR_GOLES_MINUTO),
                                                      attributes.getValue(XML_ATTR_JUGADOR_GOLES_PERIODO));
            
            if (isInResultadoEquipoGoles) {
                // agregar gol a su equipo
                currentEquipo.addGolJugador(currentJugadorGoles);
            } else if (isInResultadoEquipoAutoGoles) {
                // agregar autogol a su equipo
                currentEquipo.addAutogolJugador(currentJugadorGoles);
            }
        }
    }

    private void createAndAddJugadorAlineacion(Attributes attributes) {
        if (isInResultadoEquipoAlineacionTitulares || isInResultadoEquipoAlineacionSuplentes) {
            currentJugadorAlineacion = new JugadorAlineacionDto(attributes.getValue(XML_ATTR_JUGADOR_ALINEACION_NUMERO),
                                                                attributes.getValue(XML_ATTR_JUGADOR_ALINEACION_EN_CANCHA),
                                                                attributes.getValue(XML_ATTR_JUGADOR_ALINEACION_POSICION),
                                                                attributes.getValue(XML_ATTR_JUGADOR_ALINEACION_NOMBRE));
            // The two adds are independent checks, so a jugador inside nested titulares and
            // suplentes sections would be added to both lists.
            if (isInResultadoEquipoAlineacionTitulares) {
                currentAlineacion.addTitular(currentJugadorAlineacion);
            } 
            
            if (isInResultadoEquipoAlineacionSuplentes) {
                currentAlineacion.addSuplente(currentJugadorAlineacion);
            }
        }
    }

    /**
     * Returns the trimmed buffer text, or an empty string when there is no buffer, so the setters
     * never get null from here.
     */
    private String getCurrentElementValue() {
        if (currentElementValue == null) {
            currentElementValue = new StringBuilder();
        }
        return currentElementValue.toString().trim();
    }
}
