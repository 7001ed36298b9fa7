package com.minotia.deportes.android.utils;

import org.apache.commons.lang3.text.WordUtils;

/**
 * Utilerias de texto: partir l\u00edneas para las vistas que dibujan texto a mano (acciones del
 * minuto a minuto) y capitalizar nombres de meses y d\u00edas.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * Parte el texto en l\u00edneas de a lo m\u00e1s charsInLine caracteres, cortando entre palabras (una
	 * palabra m\u00e1s larga queda sola en su l\u00ednea). Las l\u00edneas se separan con el separador del
	 * sistema (line.separator).
	 */
	public static String wrap(String text, int charsInLine) {
		// A null text gives null. wrap("gran gol de cabeza", 8) gives "gran gol", "de" and
		// "cabeza" on three lines.
		return WordUtils.wrap(text, charsInLine);
	}

	/**
	 * Regresa el texto con la primera letra en mayúscula ("lunes" da "Lunes"); el resto no cambia.
	 */
	public static String capitalizeFisrtLetter(String text) {
		// null and "" come back unchanged.
		if (text == null || text.length() == 0) {
			return text;
		}
		// toUpperCase uses the device's default locale.
		return text.substring(0, 1).toUpperCase() + text.substring(1);
	}
}
