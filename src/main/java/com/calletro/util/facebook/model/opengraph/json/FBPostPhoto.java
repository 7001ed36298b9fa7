/*
 * Plain holder for photo identifiers and dimensions, all kept as strings. This means width, height
 * and index must be parsed by callers before any arithmetic. Unlike the other models here, it has
 * no FBModel parent.
 */
package com.calletro.util.facebook.model.opengraph.json;

public class FBPostPhoto {
	protected String pid;
	protected String aid;
	protected String index;
	protected String owner;
	protected String fbid;
	protected String width;
	protected String height;

	public String getAid() {
		return aid;
	}

	public String getFbid() {
		return fbid;
	}

	public String getHeight() {
		return height;
	}

	public String getIndex() {
		return index;
	}

	public String getOwner() {
		return owner;
	}

	public String getPid() {
		return pid;
	}

	public String getWidth() {
		return width;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setFbid(String fbid) {
		this.fbid = fbid;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setWidth(String width) {
		this.width = width;
	}

}
