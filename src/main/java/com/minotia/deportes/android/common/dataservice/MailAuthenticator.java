package com.minotia.deportes.android.common.dataservice;

/*
 * Manejo de autenticacion para envio de correos
 */
public class MailAuthenticator {
}
