/*
 * Implements Apache HttpClient's ResponseHandler. It checks the status, unwraps a gzip body when
 * the entity's Content-Encoding names gzip, reads all bytes into memory and decodes them.
 * charsetOf supplies the charset when the handler was built with a null encoding.
 */
package unnamed;

import com.calletro.util.server.APHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;

/** Reads an APHttpClient response body as text in the asked encoding (else its own charset, else UTF-8); a status of 300 or more is thrown as HttpResponseException so its code reaches APConnectionException. */
public class EncodedStringResponseHandler implements ResponseHandler<String> {
	private static final String DEFAULT_ENCODING = "UTF-8";

	private APHttpClient client;
	private String encoding;

	public EncodedStringResponseHandler(APHttpClient client, String encoding) {
		this.client = client;
		this.encoding = encoding;
	}

	@Override
	public String handleResponse(HttpResponse response) throws IOException {
		StatusLine status = response.getStatusLine();
		HttpEntity entity = response.getEntity();
		// The body stream is closed before throwing, so the connection is not left holding an
		// unread body. For example, a 404 becomes HttpResponseException(404, reason), and a 304
		// throws too because the bound is 300.
		if (status.getStatusCode() >= 300) {
			if (entity != null) {
				entity.getContent().close();
			}
			throw new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
		}
		// A successful response without an entity yields null, not an empty string.
		if (entity == null) {
			return null;
		}
		InputStream in = entity.getContent();
		Header contentEncoding = entity.getContentEncoding();
		// The match is lowercased and by substring, so both "GZIP" and "x-gzip" are unwrapped.
		if (contentEncoding != null && contentEncoding.getValue().toLowerCase(Locale.US).contains("gzip")) {
			in = new GZIPInputStream(in);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// An explicit encoding wins over the header. An unknown charset name throws
			// UnsupportedEncodingException, an IOException, only after the whole body has been
			// read.
			return new String(out.toByteArray(), encoding != null ? encoding : charsetOf(entity));
		} finally {
			// Closing the gzip wrapper also closes the entity stream it wraps, and this happens
			// even when reading fails.
			in.close();
		}
	}

	private static String charsetOf(HttpEntity entity) {
		Header contentType = entity.getContentType();
		if (contentType != null) {
			// For example, "text/html; charset=ISO-8859-1" yields ISO-8859-1; with no charset
			// parameter in any element, UTF-8 is returned.
			for (HeaderElement element : contentType.getElements()) {
				NameValuePair charset = element.getParameterByName("charset");
				if (charset != null && charset.getValue() != null) {
					return charset.getValue();
				}
			}
		}
		return DEFAULT_ENCODING;
	}
}
