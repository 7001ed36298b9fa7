/*
 * Adds nothing to TablaGeneralStatistics; it only gives that shape its own type.
 */
package com.minotia.deportes.android.entity.statistics;

public class EstadisticaLigaDeAscenso extends TablaGeneralStatistics {



}
