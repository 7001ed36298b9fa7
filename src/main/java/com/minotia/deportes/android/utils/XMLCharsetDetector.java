package com.minotia.deportes.android.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Detecta la codificaci\u00f3n de un XML a partir de sus primeros bytes: la marca de orden de bytes
 * (BOM) o el atributo encoding de la declaraci\u00f3n &lt;?xml ...?&gt;. Sin ninguna de las dos, o si
 * la codificaci\u00f3n declarada no existe en el dispositivo, regresa "UTF-8" (la de XML por omisi\u00f3n).
 */
public class XMLCharsetDetector {

	private static final String DEFAULT_CHARSET = "UTF-8";

	/** Bytes que se leen para buscar la declaraci\u00f3n. */
	private static final int PROLOG_LENGTH = 1024;

	private static final Pattern ENCODING_PATTERN =
			Pattern.compile("<\\?xml[^>]*encoding\\s*=\\s*[\"']([A-Za-z0-9._:-]+)[\"']");

	/**
	 * Lee el inicio del flujo (se consume) y regresa el nombre de su codificaci\u00f3n.
	 */
	public String detect(InputStream inputStream) throws IOException {
		byte[] buffer = new byte[PROLOG_LENGTH];
		int length = 0;
		int read;
		while (length < buffer.length && (read = inputStream.read(buffer, length, buffer.length - length)) != -1) {
			length += read;
		}

		if (length >= 3 && (buffer[0] & 0xFF) == 0xEF && (buffer[1] & 0xFF) == 0xBB && (buffer[2] & 0xFF) == 0xBF) {
			return "UTF-8";
		}
		if (length >= 2 && (buffer[0] & 0xFF) == 0xFE && (buffer[1] & 0xFF) == 0xFF) {
			return "UTF-16BE";
		}
		if (length >= 2 && (buffer[0] & 0xFF) == 0xFF && (buffer[1] & 0xFF) == 0xFE) {
			return "UTF-16LE";
		}

		Matcher matcher = ENCODING_PATTERN.matcher(new String(buffer, 0, length, "ISO-8859-1"));
		if (matcher.find()) {
			String declared = matcher.group(1);
			try {
				if (Charset.isSupported(declared)) {
					return declared;
				}
			} catch (IllegalArgumentException e) {
				// Nombre de codificaci\u00f3n inv\u00e1lido: se usa la de omisi\u00f3n
			}
		}
		return DEFAULT_CHARSET;
	}
}
