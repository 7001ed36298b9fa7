package com.minotia.deportes.android.common.util;

import java.text.DecimalFormat;
import java.text.Normalizer;
import java.util.List;

/**
 * Utilerias para cadenas: validaciones, conversiones a n\u00fameros y formatos de texto.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/** Regresa true si la cadena es nula o vac\u00eda. */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** Regresa true si la cadena es nula o vac\u00eda. */
	public static boolean isEmptyOrNull(String str) {
		return isEmpty(str);
	}

	/** Regresa true si la cadena es nula, vac\u00eda o s\u00f3lo contiene espacios. */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** Convierte a entero; una cadena nula o no num\u00e9rica regresa 0. */
	public static int toInt(String str) {
		try {
			// Trims first, so " 42 " gives 42. Null (from trim) and overflow such as "3000000000"
			// both end in the catch and return 0.
			return Integer.parseInt(str.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Convierte a long; una cadena nula o no num\u00e9rica regresa 0. */
	public static long toLong(String str) {
		try {
			// Same rules as toInt, with the long range.
			return Long.parseLong(str.trim());
		} catch (RuntimeException e) {
			return 0L;
		}
	}

	/** Convierte a double; una cadena nula o no num\u00e9rica regresa 0. */
	public static double toDouble(String str) {
		try {
			// parseDouble also accepts "1e3" and "NaN", and they pass through as numbers.
			return Double.parseDouble(str.trim());
		} catch (RuntimeException e) {
			return 0d;
		}
	}

	/** Regresa true si la cadena es un entero mayor que cero. */
	public static boolean isPositiveInt(String str) {
		// The regex rejects signs and decimals. "99999999999" passes it but overflows, so toInt
		// returns 0 and the result is false.
		if (isBlank(str) || !str.trim().matches("[0-9]+")) {
			return false;
		}
		return toInt(str) > 0;
	}

	/** Reemplaza todo lo que no sea d\u00edgito (0-9) por el reemplazo dado. */
	public static String replaceNotPositiveIntChars(String str, String replacement) {
		return str == null ? "" : str.replaceAll("[^0-9]", replacement);
	}

	/** Formatea un n\u00famero con el patr\u00f3n de DecimalFormat dado (por ejemplo "0.00"). */
	public static String format(double number, String pattern) {
		return new DecimalFormat(pattern).format(number);
	}

	/** Regresa la \u00faltima palabra despu\u00e9s del separador (la cadena completa si no lo tiene). */
	public static String getLastWord(String str, String separator) {
		if (str == null) {
			return "";
		}
		int index = str.lastIndexOf(separator);
		// Uses the last occurrence: ("a/b/c", "/") gives "c", and a trailing separator gives "".
		return index < 0 ? str : str.substring(index + separator.length());
	}

	/**
	 * Regresa el texto entre el primer par\u00e9ntesis de apertura y el de cierre que le sigue, por
	 * ejemplo "correo@host.com (Juan P\u00e9rez)" da "Juan P\u00e9rez"; sin par\u00e9ntesis regresa la cadena.
	 */
	public static String getStringBetweenParentheses(String str) {
		if (str == null) {
			return "";
		}
		int start = str.indexOf('(');
		// A "(" with no ")" after it returns the whole string unchanged.
		int end = start < 0 ? -1 : str.indexOf(')', start + 1);
		return end < 0 ? str : str.substring(start + 1, end).trim();
	}

	/**
	 * Une las palabras con el separador, salvo las dos \u00faltimas que se unen con el separador
	 * final: ("3","4","5") con ", " y " y " da "3, 4 y 5".
	 */
	public static String getTokenizedTextWithEspecialLastSeparator(List<String> words,
			String separator, String lastSeparator) {
		StringBuilder sb = new StringBuilder();
		if (words != null) {
			int size = words.size();
			for (int i = 0; i < size; i++) {
				if (i > 0) {
					// Only the gap before the last word uses lastSeparator. Two words give "3 y
					// 4"; one word gets no separator.
					sb.append(i == size - 1 ? lastSeparator : separator);
				}
				sb.append(words.get(i));
			}
		}
		return sb.toString();
	}

	/** Reemplaza tabuladores y saltos de l\u00ednea por el reemplazo dado. */
	public static String replaceTabsAndLineBreaks(String str, String replacement) {
		return str == null ? null : str.replaceAll("[\\t\\r\\n]", replacement);
	}

	/** Primera letra en may\u00fascula y el resto en min\u00fasculas: "MAYO" da "Mayo". */
	public static String toProperCaseOneWord(String str) {
		if (isEmpty(str)) {
			return str;
		}
		return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
	}

	/** Aplica toProperCaseOneWord a cada palabra separada por espacios. */
	public static String toProperCaseMultiWord(String str) {
		if (isEmpty(str)) {
			return str;
		}
		// split keeps the empty pieces between repeated spaces, so "a  b" gives "A  B". Trailing
		// spaces are dropped.
		String[] words = str.split(" ");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < words.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(toProperCaseOneWord(words[i]));
		}
		return sb.toString();
	}

	/** Quita los acentos y di\u00e9resis: "Jos\u00e9 Pe\u00f1a" da "Jose Pena". */
	public static String unAccent(String str) {
		if (str == null) {
			return null;
		}
		// NFD splits each letter from its accent, then the marks are removed. "ñ" becomes "n".
		return Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
	}

	/** Reemplaza todo lo que no sea letra o d\u00edgito (a-z, A-Z, 0-9) por el reemplazo dado. */
	public static String justAlphanumeric(String str, String replacement) {
		return str == null ? null : str.replaceAll("[^a-zA-Z0-9]", replacement);
	}

	/** Reduce los espacios seguidos a uno solo. */
	public static String oneSpace(String str) {
		return str == null ? null : str.replaceAll(" {2,}", " ");
	}

	/**
	 * Recorta la cadena a maxLength caracteres contando la secuencia final (por ejemplo "...").
	 */
	public static String abbreviate(String str, String abbrevSequence, int maxLength) {
		if (str == null || str.length() <= maxLength) {
			return str;
		}
		// Room left for text after the sequence. ("abcdefgh", "...", 6) gives "abc..."; with
		// maxLength 2 the result is "..".
		int cut = maxLength - abbrevSequence.length();
		if (cut <= 0) {
			return abbrevSequence.substring(0, Math.max(0, maxLength));
		}
		return str.substring(0, cut) + abbrevSequence;
	}

	/** Nombre de archivo v\u00e1lido a partir de un url: s\u00f3lo letras, d\u00edgitos, "." y "_". */
	public static String fromUrlToFileName(String url) {
		if (url == null) {
			return null;
		}
		return url.replaceFirst("^[a-zA-Z]+://", "").replaceAll("[^a-zA-Z0-9._]", "_");
	}
}
