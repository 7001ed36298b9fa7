/*
 * Holds the values shown with a pre-login prompt: a title, four description strings, an image and
 * an int resource number. All values come from the constructor. Every field except description4
 * also has a setter.
 */
package com.calletro.util.facebook.model;

import android.graphics.drawable.Drawable;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;

@Keep
@KeepPublicClassMemberNames
public class FBPreLoginData 
{
	private String title;
	private String description1;
	private String description2;
	private String description3;
	private String description4;
	private Drawable image;
	/**
	 * The constructor always overwrites this, so the zero default never survives construction.
	 */
	private int resourceNum = 0;
	
	public FBPreLoginData(String title,String  description1,String description2,String description3,String description4,Drawable image,int resourceNum ) 
	{
		this.title = title;
		this.description1 = description1;
		this.description2 = description2;
		this.description3 = description3;
		this.description4 = description4;
		this.image = image;	
		this.resourceNum = resourceNum;
	}

	public String getDescription1() {return description1;}

	public String getDescription2() {return description2;}

	public String getDescription3() {return description3;}

	/**
	 * description4 has no setter and can only be set through the constructor.
	 */
	public String getDescription4() {return description4;}

	public Drawable getImage() {return image;}
	
	public int getResourceNum() {return resourceNum;}

	public String getTitle() {return title;}

	public void setDescription1(String description1) {this.description1 = description1;}

	public void setDescription2(String description2) {this.description2 = description2;}

	public void setDescription3(String description3) {this.description3 = description3;}

	public void setImage(Drawable image) {this.image = image;}
	
	public void setResourceNum(int resourceNum) {this.resourceNum = resourceNum;}

	public void setTitle(String title) {this.title = title;}
}
