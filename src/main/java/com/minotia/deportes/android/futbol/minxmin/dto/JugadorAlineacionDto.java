/*
 * Holds one lineup player: number, on-field flag, position and name, all strings set only by the
 * constructor. The constructor turns nulls into "" and then derives nombreAbreviado, which is set
 * equal to the full name.
 */
package com.minotia.deportes.android.futbol.minxmin.dto;

public class JugadorAlineacionDto {

    private String numero;
    private String enCancha;
    private String posicion;
    private String nombre;
    private String nombreAbreviado;

    public JugadorAlineacionDto(String numero, String enCancha, String posicion, String nombre) {
        this.numero = numero;
        this.enCancha = enCancha;
        this.posicion = posicion;
        this.nombre = nombre;
        // notNulls first sets nombreAbreviado to "". calcNombreAbreviado then overwrites it with
        // the name, so a name X gives an abbreviated name X.
        notNulls();
        calcNombreAbreviado();
    }

    public String getNumero() {
        return this.numero;
    }

    public String getEnCancha() {
        return this.enCancha;
    }

    public String getPosicion() {
        return this.posicion;
    }

    public String getNombre() {
        return this.nombre;
    }

    public String getNombreAbreviado() {
        return this.nombreAbreviado;
    }

    private void calcNombreAbreviado() {

        if( this.nombre == null ) {
            this.nombre = "";
        }

        this.nombreAbreviado = this.nombre;
    }

    /**
     * nombreAbreviado is left out of the output.
     */
    @Override
    public String toString() {

        return "JugadorAlineacionDto ["
                + "numero=" + numero + ", "
                + "enCancha=" + enCancha + ", "
                + "posicion=" + posicion + ", "
                + "nombre=" + nombre + "]";
    }

    private void notNulls() {
        if( this.numero == null ) {
            this.numero = "";
        }

        if( this.enCancha == null ) {
            this.enCancha = "";
        }

        if( this.posicion == null ) {
            this.posicion = "";
        }

        if( this.nombre == null ) {
            this.nombre = "";
        }

        if( this.nombreAbreviado == null ) {
            this.nombreAbreviado = "";
        }
    }
}
