package com.minotia.deportes.android.common.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;

/*
 * Interfaz para el envio de correos vía e-mail
 */
public interface MailService {

	/**
	 * The bodyContentType argument sets the content type of the message body.
	 */
	void send(String from, String fromPassword, String to, String subject, String body, String bodyContentType) throws DataServiceException;
}
