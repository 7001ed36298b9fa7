/*
 * Holds one match as listed in the results: id, both teams, a status string and an attached
 * detail. Getters replace null with "" or a new empty DTO and store it. isAnterior and isProximo
 * classify the match by matching the whole status against two precompiled patterns, and
 * MinxMinDto.addPartido uses them to choose its group.
 */
package com.minotia.deportes.android.futbol.minxmin.dto;

import java.util.regex.Pattern;

public class ResultadoDto {

    /**
     * Past status: an uppercase letter, two lowercase letters, a space, two digits, then " -
     * Final", as in "Mar 05 - Final". Upcoming status: the same date part followed by two digits,
     * a colon and two digits, as in "Mar 05 20:30". The whole string must match, so a one-digit
     * day or extra spaces fail both.
     */
    private static final String REGEX_PARTIDO_ANTERIOR = "^[A-Z][a-z]{2} [0-9]{2} \\- Final$";
    private static final String REGEX_PARTIDO_PROXIMO = "^[A-Z][a-z]{2} [0-9]{2} [0-9]{2}:[0-9]{2}$";

    /**
     * Compiled once and shared by all instances. Each call creates its own Matcher.
     */
    private static Pattern regexPartidoAnterior = Pattern.compile(REGEX_PARTIDO_ANTERIOR);
    private static Pattern regexPartidoProximo = Pattern.compile(REGEX_PARTIDO_PROXIMO);

    private String idResultado;
    private EquipoDto equipoLocal;
    private EquipoDto equipoVisitante;
    private String status;
    private DetallePartidoDto detallePartido;

    public ResultadoDto() {
    }

    public ResultadoDto(String idResultado) {
        this.idResultado = idResultado;
    }

    public ResultadoDto(
            String idResultado,
            EquipoDto equipoLocal,
            EquipoDto equipoVisitante,
            String status) {

        this.idResultado = idResultado;
        this.equipoLocal = equipoLocal;
        this.equipoVisitante = equipoVisitante;
        this.status = status;
    }

    public String getIdResultado() {

        if( this.idResultado == null ) {
            this.idResultado = "";
        }

        return this.idResultado;
    }

    public EquipoDto getEquipoLocal() {

        if( this.equipoLocal == null ) {
            this.equipoLocal = new EquipoDto();
        }

        return this.equipoLocal;
    }

    public EquipoDto getEquipoVisitante() {

        if( this.equipoVisitante == null ) {
            this.equipoVisitante = new EquipoDto();
        }

        return this.equipoVisitante;
    }

    public String getStatus() {

        if( this.status == null ) {
            this.status = "";
        }

        return this.status;
    }

    public void setIdResultado(String idResultado) {
        this.idResultado = idResultado;
    }

    public void setEquipoLocal(EquipoDto equipoLocal) {
        this.equipoLocal = equipoLocal;
    }

    public void setEquipoVisitante(EquipoDto equipoVisitante) {
        this.equipoVisitante = equipoVisitante;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Until a detail is attached with setDetallePartido, this returns a new empty
     * DetallePartidoDto and keeps it for later calls.
     */
    public DetallePartidoDto getDetallePartido() {

        if( this.detallePartido == null ) {
            this.detallePartido = new DetallePartidoDto();
        }

        return this.detallePartido;
    }

    public void setDetallePartido(DetallePartidoDto detallePartido) {
        this.detallePartido = detallePartido;
    }

    public boolean isAnterior() {
        return regexPartidoAnterior.matcher( getStatus() ).matches();
    }

    public boolean isProximo() {
        return regexPartidoProximo.matcher( getStatus() ).matches();
    }

    @Override
    public String toString() {

        return "ResultadoDto ["
                + "idResultado=" + idResultado + ", "
                + "equipoLocal=" + equipoLocal + ", "
                + "equipoVisitante=" + equipoVisitante + ", "
                + "status=" + status + "]";
    }
}
