/*
 * Holds one player's profile as eleven strings and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order and the Parcel constructor reads
 * them back in that same order; CREATOR is how Android reaches that constructor. Number, height,
 * weight and birthday are kept as text and never parsed.
 */
package com.minotia.deportes.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TeamPlayerEntity implements Parcelable {
	private String mPlayerId;
	private String mPlayerNumber;
	private String mPlayerName;
	private String mPlayerPosition;
	private String mPlayerBirthday;
	private String mPlayerHeight;
	private String mPlayerWeight;
	private String mPlayerBio;
	private String mPlayerNationality;
	private String mPlayerImageBig;
	private String mPlayerImage;

	/**
	 * Leaves every field null until the setters are called.
	 */
	public TeamPlayerEntity()
	{}

	/**
	 * Rebuilds a player from a parcel. The reads have to follow the exact order of writeToParcel;
	 * swapping any two lines here or there would put each value into the wrong field.
	 */
	public TeamPlayerEntity(Parcel playerParcel)
	{
		mPlayerId = playerParcel.readString();
		mPlayerNumber = playerParcel.readString();
		mPlayerName = playerParcel.readString();
		mPlayerPosition = playerParcel.readString();
		mPlayerBirthday = playerParcel.readString();
		mPlayerHeight = playerParcel.readString();
		mPlayerWeight = playerParcel.readString();
		mPlayerBio = playerParcel.readString();
		mPlayerNationality = playerParcel.readString();
		mPlayerImageBig = playerParcel.readString();
		mPlayerImage = playerParcel.readString();
	}

	public String getPlayerId(){
		return mPlayerId;
	}

	public void setPlayerId(String mPlayerId){
		this.mPlayerId = mPlayerId;
	}

	public String getPlayerNumber(){
		return mPlayerNumber;
	}

	public void setPlayerNumber(String mPlayerNumber){
		this.mPlayerNumber = mPlayerNumber;
	}

	public String getPlayerName(){
		return mPlayerName;
	}

	public void setPlayerName(String mPlayerName){
		this.mPlayerName = mPlayerName;
	}

	public String getPlayerPosition(){
		return mPlayerPosition;
	}

	public void setPlayerPosition(String mPlayerPosition){
		this.mPlayerPosition = mPlayerPosition;
	}

	public String getPlayerImage(){ return mPlayerImage;}

	public void setPlayerImage(String mPlayerImage){
		this.mPlayerImage = mPlayerImage;
	}

	public String getPlayerBirthday() {
		return mPlayerBirthday;
	}

	public void setPlayerBirthday(String mPlayerBirthday) {
		this.mPlayerBirthday = mPlayerBirthday;
	}

	public String getPlayerHeight() {
		return mPlayerHeight;
	}

	public void setPlayerHeight(String mPlayerHeight) {
		this.mPlayerHeight = mPlayerHeight;
	}

	public String getPlayerWeight() {
		return mPlayerWeight;
	}

	public void setPlayerWeight(String mPlayerWeight) {
		this.mPlayerWeight = mPlayerWeight;
	}

	public String getPlayerBio() {
		return mPlayerBio;
	}

	public void setPlayerBio(String mPlayerBio) {
		this.mPlayerBio = mPlayerBio;
	}

	public String getPlayerImageBig() {
		return mPlayerImageBig;
	}

	public void setPlayerImageBig(String mPlayerImageBig) {
		this.mPlayerImageBig = mPlayerImageBig;
	}

	public String getPlayerNationality() {
		return mPlayerNationality;
	}

	public void setPlayerNationality(String mPlayerNationality) {
		this.mPlayerNationality = mPlayerNationality;
	}

	/**
	 * Returns 0 because the parcel carries only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes all eleven fields in the order the Parcel constructor reads them; a new field has to
	 * be added at the same position in both methods.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mPlayerId);
		dest.writeString(mPlayerNumber);
		dest.writeString(mPlayerName);
		dest.writeString(mPlayerPosition);
		dest.writeString(mPlayerBirthday);
		dest.writeString(mPlayerHeight);
		dest.writeString(mPlayerWeight);
		dest.writeString(mPlayerBio);
		dest.writeString(mPlayerNationality);
		dest.writeString(mPlayerImageBig);
		dest.writeString(mPlayerImage);
	}

	/**
	 * Android calls createFromParcel to rebuild a player from a parcel and newArray to size arrays
	 * of players.
	 */
	public static final Parcelable.Creator<TeamPlayerEntity> CREATOR
			= new Parcelable.Creator<TeamPlayerEntity>(){

		@Override
		public TeamPlayerEntity createFromParcel(Parcel source) {
			return new TeamPlayerEntity(source);
		}

		@Override
		public TeamPlayerEntity[] newArray(int size) {
			return new TeamPlayerEntity[size];
		}
	};
}
