/*
 * Represents one video-on-demand item as received data: titles, show and season names, category
 * ids, media URLs, location, voucher template ids and voucher parameter maps. Through Collectable
 * it exposes the title as its name and the summary as its description, and the setters for those
 * write the same fields. Image URLs are not stored as fields but read on demand from the
 * images_json string by key. The three voucher parameter maps can be serialized to JSON with Gson,
 * one at a time or together.
 */
package com.calletro.model;

import com.calletro.model.interfaces.Collectable;
import com.calletro.util.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class APVodItem extends APModel implements Collectable
{
	protected String duration;

	/**
	 * hasOfflineContent is the only boolean field. free is kept as a String and parsed on demand
	 * by isFree.
	 */
	protected boolean hasOfflineContent;
	protected String category_id;

	protected String top_level_category_id;

	protected String title;
	protected String free;
	protected String season_name;
	protected String show_name;
	protected String thumbnail238_url;
	protected String summary;
	protected String splash_url;
	protected String stream_url;
	protected String thumbnail_url;
	protected String broadcaster_id;
	/**
	 * Raw JSON object text keyed by image kind, such as small_thumb or large_thumbnail. Each image
	 * getter parses it again rather than caching the result.
	 */
	protected String images_json;
	protected String external_link;
	protected String external_id;
	protected String order_date;
	protected String longtitude;
	protected String latitude;
	protected String item_voucher_template_id;
	protected String show_voucher_template_id;
	protected String season_voucher_template_id;
	protected String hqme;
	protected String facebook_object_id;
	protected String epg_url;
	protected String preroll_url;

	/**
	 * Voucher parameter maps, one per scope, and each may be null. The getters return the stored
	 * map itself, so changes a caller makes to it show up here.
	 */
	protected HashMap<String, String> item_voucher_params;
	protected HashMap<String, String> show_voucher_params;
	protected HashMap<String, String> season_voucher_params;

	protected String show_category_id;
	protected String season_category_id;

	protected String promotion_name;
	protected String sub_promotion_name;

	/**
	 * Builds one JSON object whose keys item_voucher_params, show_voucher_params and
	 * season_voucher_params map to the three maps, and serializes it in one call with a new Gson
	 * instance.
	 */
	public String getAllVouchersParams()
	{
		HashMap<String, HashMap<String, String>> params = new HashMap<String, HashMap<String, String>>();
		params.put("item_voucher_params", item_voucher_params);
		params.put("show_voucher_params", show_voucher_params);
		params.put("season_voucher_params", season_voucher_params);
		return new Gson().toJson(params);
	}

	public String getBroadcaster_id()
	{
		return broadcaster_id;
	}

	public String getCategory_id()
	{
		return category_id;
	}

	/**
	 * Description and summary are the same field, so setDescription and setSummary overwrite each
	 * other.
	 */
	@Override
	public String getDescription()
	{
		return getSummary();
	}

	public String getDuration()
	{
		return duration;
	}

	public String getEpg_url()
	{
		return epg_url;
	}

	public String getExternal_id()
	{
		return external_id;
	}

	public String getExternal_link()
	{
		return external_link;
	}

	public String getFacebook_object_id()
	{
		return facebook_object_id;
	}

	public String getFree()
	{
		return free;
	}

	public String getHqme()
	{
		return hqme;
	}

	/**
	 * Returns the string stored under prop in images_json. It returns "" when images_json is
	 * empty, cannot be parsed, or lacks the key, because JSONObject.get throws JSONException for a
	 * missing key. The catch covers only JSONException, so a value that is not a string raises
	 * ClassCastException to the caller.
	 */
	public String getImage_json(String prop)
	{
		try
		{
			if(!StringUtil.isEmpty(images_json))
			{
				JSONObject jsonObj = new JSONObject(images_json);
				
				return (String) jsonObj.get(prop);
			}
		}
		catch (JSONException e)
		{
		}
		
		return "";
	}

	public String getImages_json()
	{
		return images_json;
	}
	
	public HashMap<String, String> getItem_voucher_params()
	{
		return item_voucher_params;
	}


	public String getItem_voucher_params_as_string()
	{
		// With a null map Gson produces the text "null", not an empty object. The show and season
		// variants behave the same way.
		return new Gson().toJson(item_voucher_params);
	}

	public String getItem_voucher_template_id()
	{
		return item_voucher_template_id;
	}

	public String getLarge_thumb()
	{
		return getImage_json("large_thumb");
	}

	public String getLarge_thumbnail()
	{
		return getImage_json("large_thumbnail");
	}

	/**
	 * Unlike getImage_json, this method skips the empty check and catches every Exception. Null or
	 * malformed JSON, a missing key or a non-string value all give "".
	 */
	public String getLarge_thumbnail_promoted()
	{
		String temp = "";
		try
		{
			JSONObject jsonObj = new JSONObject(images_json);
			temp =  (String) jsonObj.get("large_thumbnail_promoted");
			
		} catch (Exception e)
		{
		}
		return temp;
	}

	public String getLatitude()
	{
		return latitude;
	}

	public String getLongtitude()
	{
		return longtitude;
	}

	/**
	 * Name and title are the same field, so setName and setTitle overwrite each other.
	 */
	@Override
	public String getName()
	{
		return getTitle();
	}

	public String getOrder_date()
	{
		return order_date;
	}

	public String getPreroll_url()
	{
		return preroll_url;
	}

	/**
	 * promotion_name and sub_promotion_name are written only through the Collectable setters
	 * setPromotionName and setSubPromotionName.
	 */
	@Override
	public String getPromotionName()
	{
		return this.promotion_name;
	}

	public String getSeason_category_id()
	{
		return season_category_id;
	}

	public String getSeason_name()
	{
		return season_name;
	}

	public HashMap<String, String> getSeason_voucher_params()
	{
		return season_voucher_params;
	}

	public String getSeason_voucher_params_as_string()
	{
		return new Gson().toJson(season_voucher_params);
	}

	public String getSeason_voucher_template_id()
	{
		return season_voucher_template_id;
	}

	public String getShow_category_id()
	{
		return show_category_id;
	}

	public String getShow_name()
	{
		return show_name;
	}

	public HashMap<String, String> getShow_voucher_params()
	{
		return show_voucher_params;
	}

	public String getShow_voucher_params_as_string()
	{
		return new Gson().toJson(show_voucher_params);
	}

	public String getShow_voucher_template_id()
	{
		return show_voucher_template_id;
	}

	public String getSmall_thumb()
	{
		return getImage_json("small_thumb");
	}

	public String getSmall_thumbnail()
	{
		return getImage_json("small_thumbnail");
	}

	public String getSplash_url()
	{
		return splash_url;
	}

	public String getStream_url()
	{
		return stream_url;
	}

	@Override
	public String getSubPromotionName()
	{
		return this.sub_promotion_name;
	}

	public String getSummary()
	{
		return summary;
	}

	public String getThumbnail238_url()
	{
		return thumbnail238_url;
	}

	public String getThumbnail_url()
	{
		return thumbnail_url;
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * This is the only camel-case getter in the class. It reads top_level_category_id, which
	 * setTopLevelCategoryId writes.
	 */
	public String getTopLevelCategoryId()
	{
		return top_level_category_id;
	}

	/**
	 * Returns true only when free reads "true" ignoring case; null or any other text gives false.
	 */
	public boolean isFree()
	{
		return Boolean.parseBoolean(free);
	}

	public boolean isHasOfflineContent()
	{
		return hasOfflineContent;
	}

	public void setBroadcaster_id(String broadcaster_id)
	{
		this.broadcaster_id = broadcaster_id;
	}

	public void setCategory_id(String category_id)
	{
		this.category_id = category_id;
	}

	@Override
	public void setDescription(String description)
	{
		setSummary(description);
	}

	public void setDuration(String duration)
	{
		this.duration = duration;
	}

	public void setEpg_url(String epg_url)
	{
		this.epg_url = epg_url;
	}

	public void setExternal_id(String external_id)
	{
		this.external_id = external_id;
	}

	public void setExternal_link(String external_link)
	{
		this.external_link = external_link;
	}

	public void setFacebook_object_id(String facebook_object_id)
	{
		this.facebook_object_id = facebook_object_id;
	}

	public void setFree(String free)
	{
		this.free = free;
	}

	public void setHasOfflineContent(boolean hasOfflineContent)
	{
		this.hasOfflineContent = hasOfflineContent;
	}

	public void setHqme(String hqme)
	{
		this.hqme = hqme;
	}

	public void setImages_json(String images_json)
	{
		this.images_json = images_json;
	}

	public void setItem_voucher_params(HashMap<String, String> item_voucher_params)
	{
		this.item_voucher_params = item_voucher_params;
	}

	public void setItem_voucher_template_id(String item_voucher_template_id)
	{
		this.item_voucher_template_id = item_voucher_template_id;
	}

	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}


	public void setLongtitude(String longtitude)
	{
		this.longtitude = longtitude;
	}


	@Override
	public void setName(String name)
	{
		setTitle(name);
	}


	public void setOrder_date(String order_date)
	{
		this.order_date = order_date;
	}

	public void setPreroll_url(String preroll_url)
	{
		this.preroll_url = preroll_url;
	}


	@Override
	public void setPromotionName(String promotionName)
	{
		this.promotion_name = promotionName;
	}


	public void setSeason_category_id(String season_category_id)
	{
		this.season_category_id = season_category_id;
	}


	public void setSeason_name(String season_name)
	{
		this.season_name = season_name;
	}


	public void setSeason_voucher_params(HashMap<String, String> season_voucher_params)
	{
		this.season_voucher_params = season_voucher_params;
	}

	public void setSeason_voucher_template_id(String season_voucher_template_id)
	{
		this.season_voucher_template_id = season_voucher_template_id;
	}

	public void setShow_category_id(String show_category_id)
	{
		this.show_category_id = show_category_id;
	}

	public void setShow_name(String show_name)
	{
		this.show_name = show_name;
	}

	public void setShow_voucher_params(HashMap<String, String> show_voucher_params)
	{
		this.show_voucher_params = show_voucher_params;
	}

	public void setShow_voucher_template_id(String show_voucher_template_id)
	{
		this.show_voucher_template_id = show_voucher_template_id;
	}

	public void setSplash_url(String splash_url)
	{
		this.splash_url = splash_url;
	}

	public void setStream_url(String stream_url)
	{
		this.stream_url = stream_url;
	}

	@Override
	public void setSubPromotionName(String sub_Name)
	{
		this.sub_promotion_name = sub_Name;
	}

	public void setSummary(String summary)
	{
		this.summary = summary;
	}

	public void setThumbnail238_url(String thumbnail238_url)
	{
		this.thumbnail238_url = thumbnail238_url;
	}

	public void setThumbnail_url(String thumbnail_url)
	{
		this.thumbnail_url = thumbnail_url;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public void setTopLevelCategoryId(String top_level_category_id)
	{
		this.top_level_category_id = top_level_category_id;
	}
	
	

	@Override
	public String toString()
	{
		// The output leaves out the voucher parameter maps, top_level_category_id,
		// facebook_object_id, the promotion names and hasOfflineContent.
		return "APVodItem [thumbnail_url=" + thumbnail_url + ", show_voucher_template_id=" + show_voucher_template_id + ", summary=" + summary + ", duration=" + duration
				+ ", category_id=" + category_id + ", thumbnail238_url=" + thumbnail238_url + ", item_voucher_template_id=" + item_voucher_template_id + ", splash_url=" + splash_url
				+ ", free=" + free + ", title=" + title + ", show_name=" + show_name + ", external_id=" + external_id + ", show_category_id=" + show_category_id + ", season_name="
				+ season_name + ", images_json=" + images_json + ", external_link=" + external_link + ", latitude=" + latitude + ", season_category_id=" + season_category_id + ", hqme="
				+ hqme + ", order_date=" + order_date + ", broadcaster_id=" + broadcaster_id + ", preroll_url=" + preroll_url + ", season_voucher_template_id="
				+ season_voucher_template_id + ", longtitude=" + longtitude + ", stream_url=" + stream_url + ", epg_url=" + epg_url + "]";
	}
}
