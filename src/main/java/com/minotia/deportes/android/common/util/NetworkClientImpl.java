package com.minotia.deportes.android.common.util;

import com.minotia.deportes.android.common.exception.NetworkException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Implementaci\u00f3n de {@link NetworkClient} que utiliza la librer\u00eda Apache Http.
 */
public class NetworkClientImpl implements NetworkClient {

	private static final String LOG_TAG = NetworkClientImpl.class.getName();

	/**
	 * One DefaultHttpClient per instance; every request from this object shares its connection
	 * manager.
	 */
	private HttpClient httpClient;

	public static final String HTTP_GET_TYPE = "GET";

	public static final String HTTP_POST_TYPE = "POST";

	public NetworkClientImpl() {
		this.httpClient = new DefaultHttpClient();
	}

	/**
	 * Permite enviar una solicitud HTTP utilizando el m\u00e9todo especificado y obtener el texto de respuesta recibido, se utiliza la codificaci\u00f3n predeterminada para realizar la transacci\u00f3n, este
	 * m\u00e9todo permite enviar un tipo de codificaci\u00f3n espec\u00edfica para obtener la informaci\u00f3n en un formato espec\u00edfico.
	 * <p>
	 * Por seguridad se recomienda utiliza el m\u00e9todo que no pide una codificaci\u00f3n espec\u00edfica ya que es m\u00e1s probable que el servidor responda de forma correcta sin limitarse a un tipo
	 * especifico de codificaci\u00f3n</p>
	 * 
	 * @param p_url Url a la cual se solicitar\u00e1 la informaci\u00f3n de la respuesta
	 * @param p_requestMethod M\u00e9todo utilizado para la solicitud, se utilizan las constantes de esta clase: {@link #HTTP_GET_TYPE} y {@link #HTTP_POST_TYPE}
	 * @param p_charset Codificaci\u00f3n utilizada para obtener la respuesta del servidor
	 * @return Texto de la respuesta del servidor o <b>vac\u00edo</b> si no se pudo obtener cualquier respuesta
	 * @throws NetworkException Si hubo cualquier error de conexi\u00f3n con el servidor al obtener la respuesta o al enviar el tipo de solicitud
	 */
	public String sendHttpRequest(String p_url, String p_requestMethod, String p_charset) throws NetworkException {

		String result = "";

		try {

			InputStream input = null;
			HttpEntity httpEntity = null;

			// Connection and protocol errors leave executeCommonHttpRequest already wrapped as
			// NetworkException.
			HttpResponse httpReponse = this.executeCommonHttpRequest(p_url, p_requestMethod);

			httpEntity = httpReponse.getEntity();
			if (httpEntity != null) {
				input = httpEntity.getContent();
				// The HTTP status code is not checked here, so an error page body is returned as
				// normal text.
				result = IoUtil.inputStreamToString(input, p_charset);
			} else {
				result = "";
			}

		} catch (IllegalStateException e) {
			throw new NetworkException(e);
		} catch (IOException e) {
			throw new NetworkException(e);
		}

		return result;
	}

	/**
	 * Permite enviar una solicitud HTTP utilizando el m\u00e9todo especificado y obtener el texto de respuesta recibido, se utiliza la codificaci\u00f3n predeterminada para realizar la transacci\u00f3n.
	 * <p>
	 * Por seguridad se recomienda utiliza el m\u00e9todo que no pide una codificaci\u00f3n espec\u00edfica ya que es m\u00e1s probable que el servidor responda de forma correcta sin limitarse a un tipo
	 * especifico de codificaci\u00f3n</p>
	 * 
	 * @param p_url Url a la cual se solicitar\u00e1 la informaci\u00f3n de la respuesta
	 * @param p_requestMethod M\u00e9todo utilizado para la solicitud, se utilizan las constantes de esta clase: {@link #HTTP_GET_TYPE} y {@link #HTTP_POST_TYPE}
	 * @return Texto de la respuesta del servidor o <b>vac\u00edo</b> si no se pudo obtener cualquier respuesta
	 * @throws NetworkException Si hubo cualquier error de conexi\u00f3n con el servidor al obtener la respuesta o al enviar el tipo de solicitud
	 */
	public String sendHttpRequest(String p_url, String p_requestMethod) throws NetworkException {

		String result = "";

		try {

			BasicResponseHandler responseHandler = null;
			HttpResponse httpReponse = this.executeCommonHttpRequest(p_url, p_requestMethod);

			responseHandler = new BasicResponseHandler();
			// BasicResponseHandler throws HttpResponseException for status 300 and above and
			// decodes the body with the entity's declared charset or the library default.
			result = responseHandler.handleResponse(httpReponse);

			if (result == null) {
				result = "";
			}

		} catch (HttpResponseException e) {
			throw new NetworkException(e);
		} catch (IOException e) {
			throw new NetworkException(e);
		}

		return result;
	}

	/**
	 * Ejecuta la solicitud al servidor con los par\u00e1metros especificados, realiza las operaciones comunes para ambos m\u00e9todos de env\u00edo de la informaci\u00f3n
	 * 
	 * @param p_url Url a la cual se solicitar\u00e1 la informaci\u00f3n de la respuesta
	 * @param p_requestMethod M\u00e9todo utilizado para la solicitud, se utilizan las constantes de esta clase: {@link #HTTP_GET_TYPE} y {@link #HTTP_POST_TYPE}
	 * @return El objeto con la respuesta del servidor
	 * @throws NetworkException Si hubo cualquier error de conexi\u00f3n con el servidor al obtener la respuesta o al enviar el tipo de solicitud
	 */
	private HttpResponse executeCommonHttpRequest(String p_url, String p_requestMethod) throws NetworkException {

		HttpResponse httpReponse = null;

		try {

			URI httpUri = null;
			HttpUriRequest httpRequest = null;

			Log.d(LOG_TAG, "Url a accesar: " + p_url);

			// Comparison is exact and case-sensitive; any other value leaves httpRequest null and
			// execute() is then called with null.
			if (HTTP_GET_TYPE.equals(p_requestMethod)) {
				// new URI() rejects unencoded characters like spaces with URISyntaxException, so
				// the URL must already be encoded.
				httpUri = new URI(p_url);
				httpRequest = new HttpGet(httpUri);
			} else if (HTTP_POST_TYPE.equals(p_requestMethod)) {
				httpUri = new URI(p_url);
				// POST is sent with no body or parameters; any data must go in the URL query.
				httpRequest = new HttpPost(httpUri);
			}

			httpReponse = this.httpClient.execute(httpRequest);

			Log.d(LOG_TAG, "HttpResponse Headers URL: " + p_url);
			// Every response header is logged at debug level, including any cookies the server
			// sends.
			for (Header header : httpReponse.getAllHeaders()) {
				Log.d(LOG_TAG, header.getName() + "=" + header.getValue());
			}

		} catch (URISyntaxException e) {
			throw new NetworkException(e);
		} catch (ClientProtocolException e) {
			throw new NetworkException(e);
		} catch (IOException e) {
			throw new NetworkException(e);
		}

		return httpReponse;
	}
}
