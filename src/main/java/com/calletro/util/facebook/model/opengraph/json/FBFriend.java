/*
 * Holds a friend record with two uid strings, an installed flag, a picture and first and last
 * names. getName joins the names.
 */
package com.calletro.util.facebook.model.opengraph.json;

public class FBFriend extends FBModel{
	protected String uid1;
	protected String uid2;
	protected boolean installed;
	protected FBPicture picture;
	protected String first_name;
	protected String last_name;

	public String getFirst_name() {
		return first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	@Override
	public String getName() {
		// Joins the names with a single space. A null part appears as the text "null".
		return first_name + " " + last_name;
	}

	public FBPicture getPicture() {
		return picture;
	}

	/**
	 * Requires a non-null picture, otherwise it throws a NullPointerException. The result is
	 * whatever FBPicture.getUrl returns.
	 */
	public String getPictureUrl() {
		return picture.getUrl();	
	}

	public String getUid1() {
		return uid1;
	}

	public String getUid2() {
		return uid2;
	}

	public boolean isInstalled() {
		return installed;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public void setPicture(FBPicture picture) {
		this.picture = picture;
	}

	public void setUid1(String uid1) {
		this.uid1 = uid1;
	}

	public void setUid2(String uid2) {
		this.uid2 = uid2;
	}

}
