/*
 * Open Graph object whose type is fixed to tv_show; only the URL varies.
 */
package com.calletro.util.facebook.model.opengraph.objects;

public class TVShow extends OpenGraphObject {

	public TVShow(String ogUrl) {
		super("tv_show", ogUrl);
	}

}
