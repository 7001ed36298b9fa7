package com.minotia.deportes.android.common.util;

import com.minotia.deportes.android.common.exception.NetworkException;

/**
 * Controla la comunicaci\u00f3n por medio de la red con el servidor
 */
public interface NetworkClient {

	/**
	 * Permite enviar una solicitud HTTP utilizando el m\u00e9todo especificado y obtener el texto de respuesta recibido, se utiliza la codificaci\u00f3n predeterminada para realizar la transacci\u00f3n, este
	 * m\u00e9todo permite enviar un tipo de codificaci\u00f3n espec\u00edfica para obtener la informaci\u00f3n en un formato espec\u00edfico.
	 * <p>
	 * Por seguridad se recomienda utiliza el m\u00e9todo que no pide una codificaci\u00f3n espec\u00edfica ya que es m\u00e1s probable que el servidor responda de forma correcta sin limitarse a un tipo
	 * especifico de codificaci\u00f3n</p>
	 * 
	 * @param p_url Url a la cual se solicitar\u00e1 la informaci\u00f3n de la respuesta
	 * @param p_requestMethod M\u00e9todo utilizado para la solicitud, se utilizan las constantes: {@link NetworkClientImpl#HTTP_GET_TYPE} y {@link NetworkClientImpl#HTTP_POST_TYPE}
	 * @param p_charset Codificaci\u00f3n utilizada para obtener la respuesta del servidor
	 * @return Texto de la respuesta del servidor o <b>vac\u00edo</b> si no se pudo obtener cualquier respuesta
	 * @throws NetworkException Si hubo cualquier error de conexi\u00f3n con el servidor al obtener la respuesta o al enviar el tipo de solicitud
	 */
	String sendHttpRequest(final String p_url, final String p_requestMethod, String p_charset) throws NetworkException;

	/**
	 * Permite enviar una solicitud HTTP utilizando el m\u00e9todo especificado y obtener el texto de respuesta recibido, se utiliza la codificaci\u00f3n predeterminada para realizar la transacci\u00f3n.
	 * <p>
	 * Por seguridad se recomienda utiliza el m\u00e9todo que no pide una codificaci\u00f3n espec\u00edfica ya que es m\u00e1s probable que el servidor responda de forma correcta sin limitarse a un tipo
	 * especifico de codificaci\u00f3n</p>
	 * 
	 * @param p_url Url a la cual se solicitar\u00e1 la informaci\u00f3n de la respuesta
	 * @param p_requestMethod M\u00e9todo utilizado para la solicitud, se utilizan las constantes: {@link NetworkClientImpl#HTTP_GET_TYPE} y {@link NetworkClientImpl#HTTP_POST_TYPE}
	 * @return Texto de la respuesta del servidor o <b>vac\u00edo</b> si no se pudo obtener cualquier respuesta
	 * @throws NetworkException Si hubo cualquier error de conexi\u00f3n con el servidor al obtener la respuesta o al enviar el tipo de solicitud
	 */
	String sendHttpRequest(final String p_url, final String p_requestMethod) throws NetworkException;
}
