/*
 * Holds a team's lineup as two lists, starters and substitutes. Each list is created empty on
 * first access, so callers never get null. The add methods append through the getters and keep
 * insertion order.
 */
package com.minotia.deportes.android.futbol.minxmin.dto;

import java.util.ArrayList;
import java.util.List;

public class AlineacionDto {

    private List<JugadorAlineacionDto> titulares;
    private List<JugadorAlineacionDto> suplentes;

    public List<JugadorAlineacionDto> getTitulares() {

        if( this.titulares == null ) {
            this.titulares = new ArrayList<JugadorAlineacionDto>();
        }

        return this.titulares;
    }

    public List<JugadorAlineacionDto> getSuplentes() {

        if( this.suplentes == null ) {
            this.suplentes = new ArrayList<JugadorAlineacionDto>();
        }

        return this.suplentes;
    }

    public void addTitular(JugadorAlineacionDto jugadorAlineacionDto) {
        getTitulares().add(jugadorAlineacionDto);
    }

    public void addSuplente(JugadorAlineacionDto jugadorAlineacionDto) {
        getSuplentes().add(jugadorAlineacionDto);
    }

    /**
     * Reads the fields directly, so a list that was never accessed prints as null rather than [].
     */
    @Override
    public String toString() {

        return "AlineacionDto ["
                + "titulares=" + titulares + ", "
                + "suplentes=" + suplentes + "]";
    }
}
