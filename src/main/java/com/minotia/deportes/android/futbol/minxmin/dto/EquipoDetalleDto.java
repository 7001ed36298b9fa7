/*
 * Extends the list-level team data with detail: a local/visitante type, scorers, own-goal scorers,
 * lineup and coach. As in the other DTOs, getters create an empty value when the field is null,
 * store it and return it. The add methods append through those getters.
 */
package com.minotia.deportes.android.futbol.minxmin.dto;

import java.util.ArrayList;
import java.util.List;

public class EquipoDetalleDto extends EquipoDto {

    /**
     * Attribute name for the tipo field, followed by its two values.
     */
    public static final String XML_ATTR_TIPO = "tipo";
    public static final String TIPO_EQUIPO_LOCAL = "local";
    public static final String TIPO_EQUIPO_VISITANTE = "visitante";

    private String tipo;
    private List<JugadorGolesDto> golesJugador;
    private List<JugadorGolesDto> autoGolesJugador;
    private AlineacionDto alineacion;
    private String directorTecnico;

    /**
     * super() runs EquipoDto's notNulls, so the inherited strings start as "".
     */
    public EquipoDetalleDto() {
    }

    public EquipoDetalleDto(
            String nombre,
            String goles,
            String penalties,
            String logoGif,
            String logoPng,
            String tipo) {

        // The null abbreviation becomes "" through EquipoDto's notNulls, so both constructors
        // leave abreviatura empty.
        super(nombre, goles, penalties, logoGif, logoPng, null);
        this.tipo = tipo;
    }

    public String getTipo() {

        if( this.tipo == null ) {
            this.tipo = "";
        }

        return this.tipo;
    }

    public List<JugadorGolesDto> getGolesJugador() {

        if( this.golesJugador == null ) {
            this.golesJugador = new ArrayList<JugadorGolesDto>();
        }

        return this.golesJugador;
    }

    public List<JugadorGolesDto> getAutoGolesJugador() {

        if( this.autoGolesJugador == null ) {
            this.autoGolesJugador = new ArrayList<JugadorGolesDto>();
        }

        return this.autoGolesJugador;
    }

    public AlineacionDto getAlineacion() {

        if( this.alineacion == null ) {
            this.alineacion = new AlineacionDto();
        }

        return this.alineacion;
    }

    public String getDirectorTecnico() {

        if( this.directorTecnico == null ) {
            this.directorTecnico = "";
        }

        return this.directorTecnico;
    }

    public void setAlineacion(AlineacionDto alineacion) {
        this.alineacion = alineacion;
    }

    public void setDirectorTecnico(String directorTecnico) {
        this.directorTecnico = directorTecnico;
    }

    public void addGolJugador(JugadorGolesDto jugadorGolesDto) {
        getGolesJugador().add(jugadorGolesDto);
    }

    public void addAutogolJugador(JugadorGolesDto jugadorGolesDto) {
        getAutoGolesJugador().add(jugadorGolesDto);
    }

    /**
     * Leaves out tipo and abreviatura, and prints lists that were never accessed as null.
     */
    @Override
    public String toString() {

        return "EquipoDetalleDto ["
                + "golesJugador=" + golesJugador + ", "
                + "autoGolesJugador=" + autoGolesJugador + ", "
                + "alineacion=" + alineacion + ", "
                + "directorTecnico=" + directorTecnico + ", "
                + "nombre=" + nombre + ", "
                + "goles=" + goles + ", "
                + "penalties=" + penalties + ", "
                + "logoGif=" + logoGif + ", "
                + "logoPng=" + logoPng + "]";
    }
}
