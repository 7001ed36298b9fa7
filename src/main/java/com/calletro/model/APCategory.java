/*
 * Represents a category node that can nest child categories and carry video-on-demand items,
 * icons, link data and an images JSON string, and it joins collections through Collectable. Most
 * members only store and return values. The logic sits in the images lookup, the link fallback and
 * the two boolean checks. getImage_json parses images_json again on every call and returns an
 * empty string when the text is empty, is malformed or lacks the key. Link data comes from an
 * APLink when one is set and from link_url otherwise, and isLink builds on that choice.
 */
package com.calletro.model;

import com.calletro.activities.OrientedWebView;
import com.calletro.model.interfaces.Collectable;
import com.calletro.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class APCategory extends APModel implements Collectable {

	/**
	 * Value that isUgc compares widget_type against, using a case-sensitive equals.
	 */
	public static final String TYPE_UGC = "UGC";
	
	protected String promotion_name, sub_promotion_name;

	/**
	 * setChildren and getChildren store and return this list by reference, without copying it.
	 */
	protected List<APCategory> children;
	protected String nature;
	protected String parent_id;
	protected String show_category_id;
	protected String top_level_category_id;
	protected String widget_type;

	/**
	 * Defaults to false until setFree is called.
	 */
	protected boolean free;
	protected String icon_url;
	protected String icon120_url;
	protected String icon82_url;
	protected String show_name;
	protected APLink link;
	protected String link_url;
	protected String splash_url;
	protected List<APVodItem> vod_items;
	protected String order_date;
	protected String broadcaster_id;
	protected String ugc_html;
	protected String broadcast_times;
	protected String preroll_url;
	
	/**
	 * Raw JSON text holding image URLs. It is kept as a string and parsed on demand by
	 * getImage_json and getImages_json.
	 */
	protected String images_json;

	public String getBroadcast_times() {
		return broadcast_times;
	}

	public String getBroadcaster_id() {
		return broadcaster_id;
	}

	public List<APCategory> getChildren() {
		return children;
	}

	public String getIcon120_url() {
		return icon120_url;
	}

	public String getIcon82_url() {
		return icon82_url;
	}

	public String getIcon_url() {
		return icon_url;
	}

	/**
	 * Builds a new JSONObject on each call, so repeated lookups repeat the parse. For example,
	 * with images_json set to {"small_thumbnail":"a.png"}, the key small_thumbnail gives a.png,
	 * while the key icon gives an empty string because get throws JSONException for a missing key.
	 */
	public String getImage_json(String key) {
		if (!StringUtil.isEmpty(this.images_json)) {
			try {
				JSONObject imageObj = new JSONObject(this.images_json);
				return (String) imageObj.get(key);
			} catch (JSONException e) {
			}
		}
		// Returns an empty string, never null, when StringUtil.isEmpty reports the text empty or
		// when parsing or the lookup throws JSONException.
		return "";
	}
	
	/**
	 * Despite its name, this returns the icon entry inside images_json rather than the raw text,
	 * making it the same lookup as getImage_json("icon").
	 */
	public String getImages_json() {
		if (!StringUtil.isEmpty(this.images_json)) {
			try {
				JSONObject imageObj = new JSONObject(this.images_json);
				return (String) imageObj.get("icon");
			} catch (JSONException e) {
			}
		}
		return "";
	}
	
	public String getLarge_thumbnail() {
		return getImage_json("large_thumbnail");
	}
	
	public APLink getLink() {
		return link;
	}

	/**
	 * With no APLink set, the orientation defaults to BOTH.
	 */
	public OrientedWebView.Orientation getLinkOrientation() {
		return link == null ? OrientedWebView.Orientation.BOTH : link.getOrientation();
	}
	
	/**
	 * An APLink takes priority: when link is set, its URL is returned even if link_url also holds
	 * a value. link_url is used only while link is null.
	 */
	public String getLink_url() {
		return link == null ? link_url : link.getUrl();
	}

	public String getNature() {
		return nature;
	}

	public String getOrder_date() {
		return order_date;
	}
	
	public String getParent_id() {
		return parent_id;
	}
	
	public String getPreroll_url() {
		return preroll_url;
	}
	
	@Override
	public String getPromotionName() {
		return promotion_name;
	}

	public String getShowCategoryId() {
		return show_category_id;
	}
	
	public String getShowName() {
		return show_name;
	}

	public String getSmall_thumbnail() {
		return getImage_json("small_thumbnail");
	}
	
	public String getSplash_url() {
		return splash_url;
	}

	@Override
	public String getSubPromotionName() {
		return sub_promotion_name;
	}

	public String getTopLevelCategoryId() {
		return top_level_category_id;
	}

	public String getUgc_html() {
		return ugc_html;
	}

	public List<APVodItem> getVod_items() {
		return vod_items;
	}

	public String getWidget_type() {
		return widget_type;
	}

	public boolean isFree() {
		return free;
	}

	/**
	 * True when the URL chosen by getLink_url is non-empty according to StringUtil.isEmpty. An
	 * APLink with an empty URL therefore counts as no link, even if link_url holds one.
	 */
	public boolean isLink() {
		return !StringUtil.isEmpty(getLink_url());
	}

	/**
	 * Putting the constant first means a null widget_type yields false instead of throwing.
	 */
	public boolean isUgc() {
		return TYPE_UGC.equals(getWidget_type());
	}

	public void setBroadcast_times(String broadcast_times) {
		this.broadcast_times = broadcast_times;
	}

	public void setBroadcaster_id(String broadcaster_id) {
		this.broadcaster_id = broadcaster_id;
	}
	
	public void setChildren(List<APCategory> children) {
		this.children = children;
	}

	public void setFree(boolean free) {
		this.free = free;
	}

	public void setIcon120_url(String icon120_url) {
		this.icon120_url = icon120_url;
	}

	public void setIcon82_url(String icon82_url) {
		this.icon82_url = icon82_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
	
	public void setImages_json(String images_json) {
		this.images_json = images_json;
	}

	public void setLink(APLink link) {
		this.link = link;
	}
	
	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}
	
	public void setNature(String nature) {
		this.nature = nature;
	}
	
	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}
	
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	
	public void setPreroll_url(String preroll_url) {
		this.preroll_url = preroll_url;
	}
	
	@Override
	public void setPromotionName(String promotion_name) {
		this.promotion_name = promotion_name;
	}
	
	public void setShowCategoryId(String show_category_id) {
		this.show_category_id = show_category_id;
	}

	public void setShowName(String show_name) {
		this.show_name = show_name;
	}
	
	public void setSplash_url(String splash_url) {
		this.splash_url = splash_url;
	}

	@Override
	public void setSubPromotionName(String sub_promotion_name) {
		this.sub_promotion_name = sub_promotion_name;
	}

	public void setTopLevelCategoryId(String top_level_category_id) {
		this.top_level_category_id = top_level_category_id;
	}

	public void setUgc_html(String ugc_html) {
		this.ugc_html = ugc_html;
	}

	public void setVod_items(List<APVodItem> vod_items) {
		this.vod_items = vod_items;
	}

	public void setWidget_type(String widget_type) {
		this.widget_type = widget_type;
	}
}
