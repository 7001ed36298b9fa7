/*
 * Compact Android Parcelable friend record with a name, id, URL and square picture URL. It is
 * passed between components by writing four strings in a fixed order.
 */
package com.calletro.util.facebook.model.opengraph.json;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ThinFriendCreator;

public class ThinFriend implements Parcelable{
	private String name;

	private String id;

	private String url;

	private String pic_square;

	/**
	 * The read order name, id, url, pic_square must match writeToParcel exactly. Swapping either
	 * side silently mixes up fields.
	 */
	public ThinFriend(Parcel in) {
		super();

		setName(in.readString());
		setId(in.readString());
		setUrl(in.readString());
		setPic_small(in.readString());
	}

	/**
	 * The arguments come in the order name, url, id, which differs from the parcel order.
	 */
	public ThinFriend(String name, String url, String id, String pic_square) {
		super();
		this.name = name;
		this.url = url;
		this.id = id;
		this.pic_square = pic_square;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only strings and no file descriptors.
		return 0;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPic_square() {
		return pic_square;
	}

	public String getUrl() {
		return url;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Despite its name, this sets pic_square, the same field that getPic_square reads.
	 */
	public void setPic_small(String pic_square) {
		this.pic_square = pic_square;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(getName());
		out.writeString(getId());
		out.writeString(getUrl());
		out.writeString(getPic_square());
	}

	/**
	 * Android finds this static field by the name CREATOR when it rebuilds instances from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<ThinFriend> CREATOR = new ThinFriendCreator(); 
}
