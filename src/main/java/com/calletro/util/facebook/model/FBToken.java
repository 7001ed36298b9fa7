/*
 * Holds a Facebook access token and its expiry time. The values come from FacebookUtil's stored
 * values through load(), or from the explicit constructor.
 */
package com.calletro.util.facebook.model;

import android.content.Context;

import com.calletro.util.DateUtil;
import com.calletro.util.FacebookUtil;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;

@Keep
@KeepPublicClassMemberNames
public class FBToken 
{
	private String token = null;
	private long expires = 0;
	
	public FBToken(Context context)
	{
		// Fills both fields from the values stored for this context.
		load(context);
	}
	
	public FBToken(String token, long expires)
	{
		this.token = token;
		this.expires = expires;
	}
	
	public String getExpirationAsString()
	{
		// The expiry is formatted by DateUtil.getFBExpirationDate.
		return DateUtil.getFBExpirationDate(expires);
	}
	
	public long getExpires() {return expires;}

	public String getToken() {return token;}

	public void load(Context context)
	{
		token = FacebookUtil.getFBAuthToken(context);
		expires = FacebookUtil.getFBTokenExpiration(context);
	}

	public void reset()
	{
		// Clears only this object's fields; stored values are not changed, so load() brings them
		// back.
		token = null;
		expires = 0;
	}

	public void setExpires(long expires) {this.expires = expires;}
	public void setToken(String token) {this.token = token;}
}
