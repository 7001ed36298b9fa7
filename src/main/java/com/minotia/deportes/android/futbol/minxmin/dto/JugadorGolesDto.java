/*
 * Holds one goal entry: scorer name, minute and period, all strings fixed at construction.
 * notNulls turns any null argument into "", so the getters never return null.
 */
package com.minotia.deportes.android.futbol.minxmin.dto;

public class JugadorGolesDto {

    private String nombre;
    /**
     * Kept as the text received; it is not parsed into a number.
     */
    private String minuto;
    private String periodo;

    public JugadorGolesDto(String nombre, String minuto, String periodo) {
        this.nombre = nombre;
        this.minuto = minuto;
        this.periodo = periodo;
        notNulls();
    }

    public String getNombre() {
        return this.nombre;
    }

    public String getMinuto() {
        return this.minuto;
    }

    public String getPeriodo() {
        return this.periodo;
    }

    @Override
    public String toString() {

        return "JugadorGolesDto ["
                + "nombre=" + nombre + ", "
                + "minuto=" + minuto + ", "
                + "periodo=" + periodo + "]";
    }

    private void notNulls() {
        if( this.nombre == null ) {
            this.nombre = "";
        }

        if( this.minuto == null ) {
            this.minuto = "";
        }

        if( this.periodo == null ) {
            this.periodo = "";
        }
    }
}
