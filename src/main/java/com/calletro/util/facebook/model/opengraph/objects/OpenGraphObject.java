/*
 * Base for Open Graph objects, pairing a type string with a URL; both are set in the constructor
 * and stay mutable through setters.
 */
package com.calletro.util.facebook.model.opengraph.objects;

public class OpenGraphObject {

	protected String og_type;
	protected String og_url;

	public OpenGraphObject(String og_type, String og_url) {
		this.og_type = og_type;
		this.og_url = og_url;
	}

	public String getOg_type() {
		return og_type;
	}

	public String getOg_url() {
		return og_url;
	}

	public void setOg_type(String og_type) {
		this.og_type = og_type;
	}

	public void setOg_url(String og_url) {
		this.og_url = og_url;
	}

}
