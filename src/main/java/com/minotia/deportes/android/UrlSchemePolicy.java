/*
 * Handles the category link of the app's URL scheme by remembering a start category and reporting
 * the link as not launched.
 */
package com.minotia.deportes.android;

import android.content.Context;
import android.text.TextUtils;

import com.calletro.util.AppData;
import com.calletro.util.UrlScheme.DefaultUrlSchemePolicy;
import com.calletro.util.UrlSchemeUtil;

public class UrlSchemePolicy extends DefaultUrlSchemePolicy
{
	@Override
	public boolean launchCategory(Context context, UrlSchemeUtil.UrlScheme schemeData)
	{
		// Does not launch the category; stores the first id as the start category
		
		String cats = schemeData.itemId;

        if (!TextUtils.isEmpty(cats))
        {
        	String[] ids = cats.split(",");
        	// A value of "," splits to an empty array, which this check guards; ",5" still yields
        	// an empty first id, which is stored as is.
        	if(ids.length > 0)
        	{
        		AppData.setProperty("start_category", ids[0]);
        	}
        }		
		
		return false;
	}
}
