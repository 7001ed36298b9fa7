/*
 * Holds one match's detail: venue, tournament, round, date, full and short status, both teams and
 * the actions. Getters replace a null field with an empty value on first access and keep it, so
 * callers never see null. getAccionesInDescOrder sorts the stored action list itself by xid,
 * descending. getMinuto derives the match minute from the status text and statusAbreviado.
 */
package com.minotia.deportes.android.futbol.minxmin.dto;

import com.minotia.deportes.android.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DetallePartidoDto {

    public static final String STATUS_ABREV_PRIMER_TIEMPO = "1T";
    public static final String STATUS_ABREV_SEGUNDO_TIEMPO = "2T";
    public static final String STATUS_ABREV_FINAL = "F";
    /**
     * Minutes in one half; getMinuto adds this to the status minute when statusAbreviado is "2T".
     */
    public static final int DURACION_PARTIDO_POR_TIEMPO = 45;

    private String idResultado;
    private String estadio;
    private String torneo;
    private String jornada;
    private Date fecha;
    private String statusAbreviado;
    private String status;
    private EquipoDetalleDto equipoLocal;
    private EquipoDetalleDto equipoVisitante;
    private List<AccionDto> acciones;

    public DetallePartidoDto() {
    }

    /**
     * idResultado has no setter, so only this constructor can give it a value; otherwise it reads
     * as "".
     */
    public DetallePartidoDto(String idResultado) {
        this.idResultado = idResultado;
    }

    public String getIdResultado() {

        if( this.idResultado == null ) {
            this.idResultado = "";
        }

        return this.idResultado;
    }

    public String getEstadio() {

        if( this.estadio == null ) {
            this.estadio = "";
        }

        return this.estadio;
    }

    public String getTorneo() {

        if( this.torneo == null ) {
            this.torneo = "";
        }

        return this.torneo;
    }

    public String getJornada() {

        if( this.jornada == null ) {
            this.jornada = "";
        }

        return this.jornada;
    }

    /**
     * The first call with no date stores the current time. Later calls return that same instant,
     * not a fresh one.
     */
    public Date getFecha() {

        if( this.fecha == null ) {
            this.fecha = new Date();
        }

        return this.fecha;
    }

    public String getStatusAbreviado() {

        if( this.statusAbreviado == null ) {
            this.statusAbreviado = "";
        }

        return this.statusAbreviado;
    }

    public String getStatus() {

        if( this.status == null ) {
            this.status = "";
        }

        return this.status;
    }

    public EquipoDetalleDto getEquipoLocal() {

        if( this.equipoLocal == null ) {
            this.equipoLocal = new EquipoDetalleDto();
        }

        return this.equipoLocal;
    }

    public EquipoDetalleDto getEquipoVisitante() {

        if( this.equipoVisitante == null ) {
            this.equipoVisitante = new EquipoDetalleDto();
        }

        return this.equipoVisitante;
    }

    public List<AccionDto> getAcciones() {

        if( this.acciones == null ) {
            this.acciones = new ArrayList<AccionDto>();
        }

        return this.acciones;
    }

    /**
     * Sorts the stored list in place, so getAcciones afterwards returns the same descending order.
     * Collections.sort is stable, so actions with equal xid keep their insertion order.
     */
    public List<AccionDto> getAccionesInDescOrder() {

        Collections.sort( getAcciones(), new AccionDtoComparator() );

        return getAcciones();
    }

    public void setEstadio(String estadio) {
        this.estadio = estadio;
    }

    public void setTorneo(String torneo) {
        this.torneo = torneo;
    }

    public void setJornada(String jornada) {
        this.jornada = jornada;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public void setStatusAbreviado(String statusAbreviado) {
        this.statusAbreviado = statusAbreviado;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setEquipoLocal(EquipoDetalleDto equipoLocal) {
        this.equipoLocal = equipoLocal;
    }

    public void setEquipoVisitante(EquipoDetalleDto equipoVisitante) {
        this.equipoVisitante = equipoVisitante;
    }

    public void addAccion(AccionDto accionDto) {
        getAcciones().add(accionDto);
    }

    /**
     * Takes the last space-separated word of the status through StringUtil.getLastWord and strips
     * characters with replaceNotPositiveIntChars. If digits remain and statusAbreviado is "2T", 45
     * is added: a remainder of 23 gives "68" in the second half but stays "23" in the first. An
     * empty status gives "".
     */
    public String getMinuto() {

        String minuto = "";

        if( StringUtil.isEmptyOrNull(getStatus()) ) {
            // Sin status no hay minuto
        } else {
            String status = StringUtil.getLastWord(getStatus(), " ");
            minuto = StringUtil.replaceNotPositiveIntChars(status, "");

            // The empty check keeps Integer.parseInt from receiving an empty string, which would
            // throw NumberFormatException. A non-empty remainder must still parse as an int.
            if( !minuto.trim().equals("") && STATUS_ABREV_SEGUNDO_TIEMPO.equals(getStatusAbreviado()) ) {
                minuto = String.valueOf( Integer.parseInt(minuto) + DURACION_PARTIDO_POR_TIEMPO );
            }
        }

        return minuto;
    }

    /**
     * Reads the fields directly, so a value no getter has touched prints as null.
     */
    @Override
    public String toString() {

        return "DetallePartidoDto ["
                + "idResultado=" + idResultado + ", "
                + "estadio=" + estadio + ", "
                + "torneo=" + torneo + ", "
                + "jornada=" + jornada + ", "
                + "fecha=" + fecha + ", "
                + "statusAbreviado=" + statusAbreviado + ", "
                + "status=" + status + ", "
                + "equipoLocal=" + equipoLocal + ", "
                + "equipoVisitante=" + equipoVisitante + ", "
                + "acciones=" + acciones + "]";
    }
}
