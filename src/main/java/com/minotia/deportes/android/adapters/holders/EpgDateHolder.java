package com.minotia.deportes.android.adapters.holders;

import java.util.Date;

/**
 * Encabezado de d\u00eda en la gu\u00eda de programaci\u00f3n: va antes del primer programa de esa fecha.
 */
public class EpgDateHolder implements IEpgProgramHolder {

    /**
     * Holds the same Date instance that was passed in, with no copy.
     */
    private final Date date;

    public EpgDateHolder(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

}
