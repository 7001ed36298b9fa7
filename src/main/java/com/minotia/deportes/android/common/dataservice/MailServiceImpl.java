/*
 * Holds SMTP settings and turns them into a Properties set for use when sending. The Properties
 * are built once, from the constructor. The transport is set to connect through SSL sockets on
 * dsfPort with no fallback to a plain socket. Debug and auth are passed on as strings.
 */
package com.minotia.deportes.android.common.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;

import java.util.Properties;

/*
 * Implementación de la interfaz para el envío de correos vía e-mail
 */
public class MailServiceImpl implements MailService {
	
	private String host; 
	private String port;  
	private String dsfPort;  
	private String debuggable;  // valores para true o false
	private String auth;	// valores para true o false
 	
	private Properties transportProperties;
	
	public MailServiceImpl(
				String host, 
				String port, 
				String dsfPort, 
				String debuggable, 
				String auth) {
		this.host = host;
		this.port = port;
		this.dsfPort = dsfPort;
		this.debuggable = debuggable;
		this.auth = auth;
		getTransportProperties();
	}
	
	@Override
	public void send(
			String from, 
			String fromPassword, 
			String to, 
			String subject, 
			String body, 
			String bodyContentType) throws DataServiceException {
	}
	
	/**
	 * Builds the Properties only on the first call and returns the same instance afterwards. The
	 * constructor makes that first call after every field is assigned.
	 */
	private Properties getTransportProperties() {
		if (transportProperties == null) {
			transportProperties = new Properties();
			// Properties is a Hashtable, so a null host or any other null argument makes put throw
			// NullPointerException during construction.
			transportProperties.put("mail.smtp.host", host);
			transportProperties.put("mail.debug", this.debuggable);
			transportProperties.put("mail.smtp.auth", this.auth);
			transportProperties.put("mail.smtp.port", this.port);
			transportProperties.put("mail.smtp.socketFactory.port", this.dsfPort);
			transportProperties.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
			transportProperties.put("mail.smtp.socketFactory.fallback", "false");
		}
		return transportProperties;
	}

}
