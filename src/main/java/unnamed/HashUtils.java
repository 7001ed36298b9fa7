/*
 * Static helpers that hash a string's UTF-8 bytes with MessageDigest and hex-encode the result,
 * two lower-case digits per byte; both algorithms share one private method.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 and SHA-1 digests of a text (UTF-8), as lower-case hex; the API request signature uses md5. */
public class HashUtils {

	private HashUtils() {
	}

	public static String md5(String value) {
		return digest("MD5", value);
	}

	public static String sha1(String value) {
		return digest("SHA-1", value);
	}

	private static String digest(String algorithm, String value) {
		try {
			byte[] hash = MessageDigest.getInstance(algorithm).digest(value.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// High nibble, then low nibble, each masked so negative bytes give 0 to f; e.g.
				// byte -1 gives "ff", and byte 10 gives "0a".
				hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// A missing algorithm or charset becomes an unchecked exception, so callers need no
			// try; a null value throws from getBytes.
			throw new IllegalStateException(algorithm + " is not available", e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException("UTF-8 is not available", e);
		}
	}
}
