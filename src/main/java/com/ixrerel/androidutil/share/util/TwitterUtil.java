/*
 * Builds tweet text of the form "title | section | url", shortening the URL first when a shortener
 * is given, and cuts the result down to TWEET_MAX_LEN.
 */
package com.ixrerel.androidutil.share.util;

import android.util.Log;

import com.ixrerel.androidutil.common.dao.UrlShorteningDao;
import com.ixrerel.androidutil.common.exception.DaoException;
import com.ixrerel.androidutil.common.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

public class TwitterUtil {

	private static final String LOG_TAG = TwitterUtil.class.getSimpleName();
	public static final int TWEET_MAX_LEN = 140;
	private static final String TWEET_SEPARATOR = " | ";
	private static final String TWEET_SHORT_SEQUENCE = "...";
	
	
	
	public static String getTextToTweet(String articleTitle, String sectionTitle, String articleUrl, 
			UrlShorteningDao urlShorteningDao) {
		 String r;
		 // A null title gives an empty tweet, even when a section or URL is present.
		 if(articleTitle == null) {
			 articleTitle = "";
			 r = articleTitle;
		 } else {
			 
			 String url;
			 if(articleUrl == null) {
				 url = "";
			 } else {
				 url = new String(articleUrl);
			 }
			 
			 if(!StringUtils.isBlank(url) && urlShorteningDao != null) {
				 Log.d(LOG_TAG,"Url a recortar: " + url);
				 
				 // If shortening fails, the long URL is kept and the tweet is still built.
				 try {
					url = urlShorteningDao.shorten(url);
				} catch (DaoException e) {
					Log.e(LOG_TAG,"Error al acortar la url",e);
				}
				 Log.d(LOG_TAG,"Url recortada: " + url);
				 
			 }
			 
			 r = articleTitle;
			 
			 if(!StringUtils.isBlank(sectionTitle)) {
				 r += TWEET_SEPARATOR + sectionTitle;
			 }
			 if(!StringUtils.isBlank(url)) {
				 r += TWEET_SEPARATOR + url;
			 }
			 
			 // The URL is never cut; the title and section share the space left after it. Example:
			 // a 20-character URL leaves 120. A 150-character title gives the prefix "title | " of
			 // 153 characters, so the prefix is abbreviated toward 120 with "... | " as its end
			 // marker, and the URL is appended.
			 if(r.length() > TWEET_MAX_LEN) {
				 
				 int urlLen = 0;
				 if(url != null) {
					 urlLen = url.length();
				 }
				 
				 int maxLenSinUrl = TWEET_MAX_LEN - urlLen;
				 
				 // A URL of exactly 140 characters becomes the whole tweet; a longer one leaves no
				 // room, so the result is empty.
				 if(maxLenSinUrl <= 0) {
					 if(maxLenSinUrl == 0) {
						 r = url;
					 } else {
						 r = "";
					 }
				 } else {
					 String sinUrl = articleTitle; 
					 
					 if(!StringUtils.isBlank(sectionTitle)) {
						 sinUrl = sinUrl + TwitterUtil.TWEET_SEPARATOR + sectionTitle;
					 }
					 
					 if(!StringUtils.isBlank(url)) {
						sinUrl = sinUrl + TwitterUtil.TWEET_SEPARATOR;
					 }
					 
					 //Calculamos la longitud de sinUrl para resaltar el titulo y las secciones
					 //y truncar el resto - No aplicamos abbreviate a la url para mantener la misma
					 int lenSinUrlSinTitle = maxLenSinUrl - sinUrl.length();
					 
					 if(lenSinUrlSinTitle < 0) {
						 String patte = TWEET_SHORT_SEQUENCE;
						 if(!StringUtils.isBlank(url)) {
							 patte += TWEET_SEPARATOR;
						 }
						 sinUrl = StringUtil.abbreviate(sinUrl, patte, maxLenSinUrl);
						 
						 r = sinUrl + url;
						 
					 } else {
						 r = sinUrl + url;
					 }
					 
				 }
				 
			 }
	 
		 }
		 
		 return r;
	}
	
}
