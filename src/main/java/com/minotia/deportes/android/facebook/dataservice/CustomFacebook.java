package com.minotia.deportes.android.facebook.dataservice;

import android.app.Activity;

import com.calletro.util.AppData;
import com.facebook.android.Facebook;

/**
 * Sesi\u00f3n de Facebook del servicio de datos de Facebook. Se crea con el id de aplicaci\u00f3n de la
 * configuraci\u00f3n y permite autorizar con otro id (la llave que recibe el servicio).
 */
public class CustomFacebook extends Facebook {

	public CustomFacebook() {
		// The app id taken from configuration is used until authorize is called with another id.
		super(AppData.getFacebookAppId());
	}

	/**
	 * Autoriza la aplicaci\u00f3n con el id dado y los permisos pedidos.
	 */
	public void authorize(Activity activity, String appId, String[] permissions, DialogListener listener) {
		// This replaces the id on the object for this call and all later calls, not only for this
		// authorization.
		setAppId(appId);
		authorize(activity, permissions, listener);
	}
}
