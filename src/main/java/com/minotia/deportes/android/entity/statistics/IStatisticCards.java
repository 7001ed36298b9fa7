package com.minotia.deportes.android.entity.statistics;

/**
 * Identificar tarjetas: Jugador, Equipo
 * 
 *
 */
public interface IStatisticCards {
}
