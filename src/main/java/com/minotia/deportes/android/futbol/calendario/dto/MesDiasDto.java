/*
 * Pairs a month name with the distinct day strings on which matches took place in that month, kept
 * in insertion order.
 */
package com.minotia.deportes.android.futbol.calendario.dto;

import java.util.ArrayList;
import java.util.List;

public class MesDiasDto {
    private String mes;
    private List<String> dias;

    public MesDiasDto(String mes) {
        this.mes=mes;
    }

    public String getMes() {
        if (mes == null) {
            mes = "";
        }
        return mes;
    }

    public List<String> getDias() {
        if (dias == null) {
            dias = new ArrayList<String>();
        }
        return dias;
    }

    // Agrega un dia al listado de días
    public void addDia(String dia) {
        // A day already present is skipped, so each day appears once however many matches share
        // it.
        if(!getDias().contains(dia)){
            getDias().add(dia);
        }
    }

    @Override
    public String toString() {
        return "MesDiasDto [mes=" + mes + ", dias="+dias+"]";
    }

}
