/*
 * Turns JSON text into lists of news DTOs. parseNewsFeed reads a top-level array of objects and
 * builds one feed entry per object from its id and label. parseNews reads an object whose
 * "sectionsNews" array holds, in its first element, a map from sport id to an array of per-news
 * arrays, and builds one news item per inner array. Both skip elements of the wrong JSON type
 * instead of failing. They throw JSONException only when the outer text can't be parsed as the
 * expected top-level type.
 */
package com.minotia.deportes.android.noticias.jsonparser;

import com.minotia.deportes.android.noticias.dto.NewsDto;
import com.minotia.deportes.android.noticias.dto.NewsFeedDto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase que sirve para parsear los JSON's relacionados a las noticias
 */
@Deprecated
public class NoticiasJsonParser {
	
	/**
	 * Keys looked up in the feed objects and in the top-level news object.
	 */
	public static final String JS_STR_SECTION_NEWS = "sectionsNews";
	public static final String JS_STR_ID = "id";
	public static final String JS_STR_LABEL = "label";
	public static final String JS_STR_URL = "feedUrl";
	
	/**
	 * Fixed positions of each field inside one per-news JSON array, in the order title,
	 * description, image URL, full news URL, comments feed URL.
	 */
	public static final int JS_ARRAY_POS_TITULO = 0;
	public static final int JS_ARRAY_POS_DESCRIPCION = 1;
	public static final int JS_ARRAY_POS_URL_IMAGEN = 2;
	public static final int JS_ARRAY_POS_URL_NOTICIA_COMPLETA = 3;
	public static final int JS_ARRAY_POS_COMENTARIO = 4;
	public static final int JS_ARRAY_POS_PRINCIPAL = 5;
	
	@Deprecated
	public static List<NewsFeedDto> parseNewsFeed(String jsonStr) throws JSONException {
		List<NewsFeedDto> result = new ArrayList<NewsFeedDto>();
		NewsFeedDto currentNewsFeed;
		final JSONArray jsArrayNewsFeed = new JSONArray(jsonStr);
		for (int i = 0; i < jsArrayNewsFeed.length(); i++) {
			// optJSONObject gives null for entries that aren't objects, so those entries are
			// skipped and the result can be shorter than the input array.
			if(jsArrayNewsFeed.optJSONObject(i) != null){
				// The label is read with optInt, so a label that can't be read as a number becomes
				// 0 rather than raising an error.
				currentNewsFeed = new NewsFeedDto(jsArrayNewsFeed.optJSONObject(i).optString(JS_STR_ID),
						jsArrayNewsFeed.optJSONObject(i).optInt(JS_STR_LABEL));
				result.add(currentNewsFeed);
			}
		}
		return result;
	}
	
	@Deprecated
	public static List<NewsDto> parseNews(String jsonStr, String deporteId) throws JSONException{
		List<NewsDto> result = new ArrayList<NewsDto>();
		NewsDto currentNews;
		final JSONObject mainJsObject = new JSONObject(jsonStr);
		// If the "sectionsNews" key is missing or isn't an array, the method returns an empty
		// list.
		final JSONArray mainJsArray = mainJsObject.optJSONArray(JS_STR_SECTION_NEWS);
		if(mainJsArray != null){
			// Only the first element of sectionsNews is consulted, and the sport id is used as the
			// key inside it.
			final JSONArray newsOneSportJsArray = mainJsArray.optJSONObject(0).optJSONArray(deporteId);
			if(newsOneSportJsArray != null){
				for (int i = 0; i < newsOneSportJsArray.length(); i++) {
					// Entries that aren't arrays are skipped. A missing position inside an array
					// yields optString's default value instead of an exception.
					JSONArray currentNewsDataArray = newsOneSportJsArray.optJSONArray(i);
					if(currentNewsDataArray != null){
						currentNews = new NewsDto();
						currentNews.setTitulo(currentNewsDataArray.optString(JS_ARRAY_POS_TITULO));
						currentNews.setDescripcion(currentNewsDataArray.optString(JS_ARRAY_POS_DESCRIPCION));
						currentNews.setUrlThumbnail(currentNewsDataArray.optString(JS_ARRAY_POS_URL_IMAGEN));
						currentNews.setUrlNoticia(currentNewsDataArray.optString(JS_ARRAY_POS_URL_NOTICIA_COMPLETA));
						currentNews.setUrlFeedComentarios(currentNewsDataArray.optString(JS_ARRAY_POS_COMENTARIO));
						result.add(currentNews);
					}
				}
			}
		}
		return result;
	}

}
