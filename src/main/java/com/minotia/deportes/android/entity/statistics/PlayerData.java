package com.minotia.deportes.android.entity.statistics;

import android.text.TextUtils;

/**
 * POJO PlayerData.java: jugador de la tabla de goleo individual (JSON mapeado con Gson; los
 * nombres siguen las llaves del JSON). El equipo usa el mismo objeto que la tabla de porteros
 * (nombreTeam).
 */
public class PlayerData {

	/**
	 * Field names follow the JSON keys for Gson. Int fields stay 0 when the key is absent.
	 */
	private int noPosition;
	private NamesPlayer namesPlayer;
	private PorterosData.TeamPlayer teamPlayer;
	private EstadisticasPlayer estadisticasPlayer;

	public int getNoPosition() {
		return noPosition;
	}

	public PorterosData.TeamPlayer getTeamPlayer() {
		return teamPlayer;
	}

	public EstadisticasPlayer getEstadisticasPlayer() {
		return estadisticasPlayer;
	}

	/**
	 * Nombre a mostrar: nombre corto, luego apodo, luego nombre completo (como en las tablas de
	 * tarjetas y penales). Sin namesPlayer regresa cadena vac\u00eda.
	 */
	public String getDisplayName() {
		if (namesPlayer == null) {
			return "";
		}
		// TextUtils.isEmpty treats null and "" the same. If the short name is empty and the
		// nickname is null, the full name is returned, and that can itself be null.
		return TextUtils.isEmpty(namesPlayer.getShortName())
				? (TextUtils.isEmpty(namesPlayer.getNickName())
						? namesPlayer.getFullName()
						: namesPlayer.getNickName())
				: namesPlayer.getShortName();
	}

	/**
	 * Nombres de un jugador; lo comparten las tablas de tarjetas, penales y las fichas de jugadores.
	 */
	public static class NamesPlayer {

		private String fullName;
		private String nickName;
		private String shortName;

		public String getFullName() {
			return fullName;
		}

		public String getNickName() {
			return nickName;
		}

		public String getShortName() {
			return shortName;
		}
	}

	/**
	 * Goles (GA) y penales (PE) del jugador; un valor ausente se lee como 0.
	 */
	public static class EstadisticasPlayer {

		private int GA;
		private int PE;

		public int getGA() {
			return GA;
		}

		public int getPE() {
			return PE;
		}
	}
}
