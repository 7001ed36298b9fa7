/*
 * Holds a team's list-level data as strings: name, goals, penalties, two logo references and an
 * abbreviation. Both constructors end by calling notNulls, so every field is non-null once
 * construction finishes. There are no setters, so the protected fields change only through
 * subclasses.
 */
package com.minotia.deportes.android.futbol.minxmin.dto;

public class EquipoDto {

    protected String nombre;
    protected String goles;
    protected String penalties;
    protected String logoGif;
    protected String logoPng;
    protected String abreviatura;

    public EquipoDto() {
        notNulls();
    }

    /**
     * Goals and penalties are kept as text, exactly as passed in. Any null argument becomes "".
     */
    public EquipoDto(
            String nombre,
            String goles,
            String penalties,
            String logoGif,
            String logoPng,
            String abreviatura) {

        this.nombre = nombre;
        this.goles = goles;
        this.penalties = penalties;
        this.logoGif = logoGif;
        this.logoPng = logoPng;
        this.abreviatura = abreviatura;
        notNulls();
    }

    public String getNombre() {
        return this.nombre;
    }

    public String getGoles() {
        return this.goles;
    }

    public String getPenalties() {
        return this.penalties;
    }

    public String getLogoGif() {
        return this.logoGif;
    }

    public String getLogoPng() {
        return this.logoPng;
    }

    public String getAbreviatura() {
        return this.abreviatura;
    }

    @Override
    public String toString() {

        return "EquipoDto ["
                + "nombre=" + nombre + ", "
                + "goles=" + goles + ", "
                + "penalties=" + penalties + ", "
                + "logoGif=" + logoGif + ", "
                + "logoPng=" + logoPng + ", "
                + "abreviatura=" + abreviatura + "]";
    }

    /**
     * Replaces each null field with "". It must run after every assignment in a constructor; a
     * null assigned after it would stay null.
     */
    private void notNulls() {
        if( this.nombre == null ) {
            this.nombre = "";
        }

        if( this.goles == null ) {
            this.goles = "";
        }

        if( this.penalties == null ) {
            this.penalties = "";
        }

        if( this.logoGif == null ) {
            this.logoGif = "";
        }

        if( this.logoPng == null ) {
            this.logoPng = "";
        }

        if( this.abreviatura == null ) {
            this.abreviatura = "";
        }
    }
}
