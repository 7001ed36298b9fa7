/*
 * Orders actions by xid, highest first; for example, xids 3, 7, 5 sort as 7, 5, 3.
 */
package com.minotia.deportes.android.futbol.minxmin.dto;

import java.util.Comparator;

public class AccionDtoComparator implements Comparator<AccionDto> {
    @Override
    public int compare(AccionDto accion1, AccionDto accion2) {
        return new Integer(accion1.getXid()).compareTo( new Integer(accion2.getXid()) ) * -1;
    }
}
