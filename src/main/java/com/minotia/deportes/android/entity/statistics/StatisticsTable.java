package com.minotia.deportes.android.entity.statistics;

/**
 * Tabla del mapa de torneos de estad\u00edsticas ("statistics_tournaments_ids", JSON con ids de
 * torneo como llaves, mapeado con Gson). Ninguna pantalla lee sus datos, por eso no mapea campos.
 */
public class StatisticsTable {
}
