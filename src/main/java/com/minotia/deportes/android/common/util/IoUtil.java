package com.minotia.deportes.android.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Utilidades de entrada y salida
 */
public class IoUtil {

	private static final int BYTE_ARRAY_BUFFER_CAPACITY = 1024;

	/**
	 * Lee un flujo de entrada devolviendo el resultado como una cadena
	 *
	 * @param p_inputStream Flujo de entrada a leer
	 * @param p_charSet Tipo de caracteres con que se codific\u00f3 el flujo
	 * @return Cadena con el resultado o <b>vac\u00eda</b> si no se pudo leer
	 */
	public static String inputStreamToString(InputStream p_inputStream, final String p_charSet) {

		// Every failure, including an unknown charset, yields an empty string, so callers cannot
		// tell an error from an empty body.
		String result = "";

		BufferedReader reader = null;

		try {

			StringBuilder builder = new StringBuilder();

			reader = new BufferedReader(new InputStreamReader(p_inputStream, p_charSet));
			char[] buffer = new char[BYTE_ARRAY_BUFFER_CAPACITY];
			int read;
			// Read in blocks rather than by line, so the line separators stay in the text.
			while ((read = reader.read(buffer)) != -1) {
				builder.append(buffer, 0, read);
			}

			result = builder.toString();

		} catch (UnsupportedEncodingException e) {
			result = "";
		} catch (IOException e) {
			result = "";
		} catch (RuntimeException e) {
			result = "";
		} finally {
			closeQuietly(reader);
		}

		return result;
	}

	/**
	 * Cierra el objeto {@link BufferedReader} sin lanzar excepciones {@link IOException} o {@link RuntimeException}
	 *
	 * @param p_reader Objeto a cerrar
	 */
	public static void closeQuietly(BufferedReader p_reader) {

		if (p_reader != null) {
			try {
				p_reader.close();
			} catch (IOException exception) {
				// Ignored
			} catch (RuntimeException exception) {
				// Ignored
			}
		}
	}

	/**
	 * Cierra el objeto {@link InputStream} sin lanzar excepciones {@link IOException} o {@link RuntimeException}
	 *
	 * @param p_inputStream Flujo de entrada a cerrar
	 */
	public static void closeQuietly(InputStream p_inputStream) {

		if (p_inputStream != null) {
			try {
				p_inputStream.close();
			} catch (IOException exception) {
				// Ignored
			} catch (RuntimeException exception) {
				// Ignored
			}
		}
	}

	/**
	 * Cierra el objeto {@link OutputStream} sin lanzar excepciones {@link IOException} o {@link RuntimeException}
	 *
	 * @param p_outputStream Flujo de salida a cerrar
	 */
	public static void closeQuietly(OutputStream p_outputStream) {

		if (p_outputStream != null) {

			try {
				p_outputStream.close();
			} catch (IOException exception) {
				// Ignored
			} catch (RuntimeException exception) {
				// Ignored
			}
		}
	}

	/**
	 * Convierte un flujo de entrada a un arreglo de bytes
	 *
	 * @param p_inputStream Flujo a convertir
	 * @return Resultado de bytes o arreglo vac\u00edo en caso de que hubiera problemas
	 */
	public static byte[] toByteArray(InputStream p_inputStream) {

		byte[] data = new byte[0];

		ByteArrayBuffer byteArrayBuffer = null;
		BufferedInputStream bufferedInput = null;

		try {

			bufferedInput = new BufferedInputStream(p_inputStream);
			byteArrayBuffer = new ByteArrayBuffer(BYTE_ARRAY_BUFFER_CAPACITY);

			// Reads one byte at a time; the BufferedInputStream keeps this from becoming one
			// system call per byte.
			for (int nextValue = bufferedInput.read(); nextValue != -1; nextValue = bufferedInput.read()) {
				byteArrayBuffer.append((byte) nextValue);
			}
			data = byteArrayBuffer.toByteArray();

		} catch (IOException exception) {
			// On error an empty array is returned instead of partial data; callers see length 0.
			data = new byte[0];
		} catch (RuntimeException exception) {
			data = new byte[0];
		} finally {
			// Closes the caller's stream as well, so the caller must not reuse it after this call.
			closeQuietly(p_inputStream);
			closeQuietly(bufferedInput);
			if (byteArrayBuffer != null) {
				byteArrayBuffer.clear();
			}
		}

		return data;
	}

	/**
	 * Obtiene el tama\u00f1o total de un directorio
	 *
	 * @param p_dir Directorio a revisar
	 * @return El tama\u00f1o total del directorio o <b>0</b> si no se pudo obtener
	 */
	public static long getDirSize(File p_dir) {

		long dirSize = 0L;

		if (p_dir == null) {
			dirSize = 0L;
		} else {
			try {
				if (!p_dir.exists()) {
					dirSize = 0L;
				} else {

					// Only direct children are summed; for a subdirectory, length() is not the
					// size of its contents.
					File[] dirFiles = p_dir.listFiles();
					if (dirFiles == null) {
						dirSize = 0L;
					} else {
						for (File file : dirFiles) {
							dirSize += file.length();
						}
					}
				}
			} catch (RuntimeException e) {
				// Any failure, like a missing or unreadable directory, reports 0, which the cache
				// treats as an empty directory.
				dirSize = 0L;
			}
		}

		return dirSize;
	}

	/**
	 * Borra los archivos dentro de un directoroi sin borrar el directorio
	 *
	 * @param p_dir Directorio donde se borrar\u00e1n archivos
	 * @return <b>true</b> si todos los archivos que estaban dentro del directorio fueron borrados, <b>false</b> si el directorio no pudo obtenerse o si no se pudieron borrar todos los archivos
	 */
	public static boolean deleteDirFiles(File p_dir) {

		boolean filesDeleted = false;

		if (p_dir != null) {

			try {

				if (p_dir.exists()) {
					File[] dirFiles = p_dir.listFiles();
					if (dirFiles != null) {
						// An empty directory counts as success; a null listing (I/O error or not a
						// directory) stays false.
						filesDeleted = true;
						for (File file : dirFiles) {
							// Stops at the first failure, so later files stay undeleted and the
							// result is false.
							if (!file.delete()) {
								filesDeleted = false;
								break;
							} else {
								filesDeleted = true;
							}
						}
					}
				}

			} catch (RuntimeException exception) {
				filesDeleted = false;
			}
		}

		return filesDeleted;
	}
}
