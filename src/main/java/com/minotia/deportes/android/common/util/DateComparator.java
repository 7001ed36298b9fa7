package com.minotia.deportes.android.common.util;

import java.util.Comparator;
import java.util.Date;

/*
 Comparador de fechas que permite ordenarlas de manera ascendente o descendente
 */
public class DateComparator implements Comparator<Date> {
    private boolean asc;

    public DateComparator(boolean asc){
        this.asc=asc;
    }
    @Override
    public int compare(Date fecha1, Date fecha2) {
        // Descending order only swaps the arguments. A null date throws NullPointerException in
        // compareTo.
        return asc?
                fecha1.compareTo(fecha2)
                :fecha2.compareTo(fecha1);
    }
}
