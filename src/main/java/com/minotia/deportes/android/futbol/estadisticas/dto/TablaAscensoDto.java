package com.minotia.deportes.android.futbol.estadisticas.dto;

import com.minotia.deportes.android.common.util.StringUtil;

/**
 * Clase DTO para la tabla de ascenso.
 * */
public class TablaAscensoDto extends TablaGeneralDto {

	/**
	 * Separador de palabras del nombre del torneo recibido. La idea es recuperar la ultima palabra.
	 * */
	private static final String NOMBRE_TORNEO_SEPARATOR = ".";

	/**
	 * Constructor sin parametros.
	 * */
	public TablaAscensoDto() {}

	/**
	 * Si se recibe el nombre completo del torneo, este se parsea para obtener el nombre directamente.
	 * 
	 * @param nombreTorneo
	 *          El nombre completo del torneo al que pertenece la tabla.
	 */
	
	public TablaAscensoDto(String nombreTorneo) {
		// The full tournament name is stored unchanged; it is only reduced to its last part when
		// getTorneo reads it.
		this.setTorneo(nombreTorneo);
	}

	/**
	 * Agrega un {@link EquipoTablaGeneralDto} a la lista de equipos.
	 * 
	 * @param equipo
	 *          El equipo que se agregara.
	 */
	public void addEquipo(EquipoTablaGeneralDto equipo) {
		this.getEquipos().add(equipo);
	}


	@Override
	public String getTorneo() {
		// The stored name is split on "." and only the last word is kept and trimmed, so
		// "Liga.Ascenso" reads as "Ascenso"; super.getTorneo never returns null, so an unset name
		// goes through as an empty string.
		String nombreTorneo = StringUtil.getLastWord(super.getTorneo(), TablaAscensoDto.NOMBRE_TORNEO_SEPARATOR).trim();
		return nombreTorneo;
	}
}
