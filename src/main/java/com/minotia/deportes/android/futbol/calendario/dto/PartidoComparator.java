package com.minotia.deportes.android.futbol.calendario.dto;

import java.util.Comparator;

/*
 Comparador de partidos que permite determinar el orden de las fechas de los partidos
 de manera ascendente o descendente
 */
public class PartidoComparator implements Comparator<PartidoDto> {
    private boolean asc;

    public PartidoComparator(boolean asc){
        this.asc=asc;
    }
    @Override
    public int compare(PartidoDto partido1, PartidoDto partido2) {
        return asc?
                partido1.getFecha().compareTo(partido2.getFecha())
                :partido2.getFecha().compareTo(partido1.getFecha());
    }
}
