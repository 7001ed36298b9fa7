/*
 * Gives card entries a name, a display name and TarjetasPlayerData.EstadisticasTarjetas
 * statistics.
 */
package com.minotia.deportes.android.entity.statistics;

public interface ITarjetasData {

	String getName();
	String getDisplayName();
	TarjetasPlayerData.EstadisticasTarjetas getStatistics();
}
