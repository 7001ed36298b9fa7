/*
 * Holds a nested data object that has a url field. getUrl returns null in every case and does not
 * read that field.
 */
package com.calletro.util.facebook.model.opengraph.json;

public class FBPicture extends FBModel {
	protected PictureData data;

	public String getUrl() {
		return null;
		
	}
	

	final static class PictureData{
		protected String url;

		private PictureData() {
		}
	}

}
