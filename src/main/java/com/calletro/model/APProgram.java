/*
 * Holds a scheduled program from server data: channel, start and end times, show and sequence ids,
 * promotion names and image URLs, plus a nested program and a show category. Most members are
 * plain accessors, and getImage_json is the only one that computes anything, reading one key from
 * the images JSON string. The promotion-name accessors override methods not found in APModel, so
 * they belong to Collectable.
 */
package com.calletro.model;

import com.calletro.model.interfaces.Collectable;
import com.calletro.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class APProgram extends APModel implements Collectable {

	protected APCategory show;
	protected String channel_id;
	protected String ends_at;
	protected String event_sequence_id;
	protected String image_id;
	protected String images_json;
	/**
	 * Kept as a string, unlike the three boolean default flags below it.
	 */
	protected String is_live;
	protected boolean is_image_default;
	protected boolean is_skin_default;
	protected boolean is_splash_default;
	protected String live_image_url;
	protected String medium_url;
	protected String original_image_url;
	protected String preroll_id;
	/**
	 * A nested program of the same type, with its own separate fields.
	 */
	protected APProgram program;
	protected String promotion_name;
	protected String show_category_id;
	protected String show_name;
	protected String splash_id;
	protected String starts_at;
	protected String sub_promotion_name;
	protected String tag;
	protected String thumb_url;
	protected String updated_at;
	protected String vod_item_id;

	public String getChannel_id() {
		return this.channel_id;
	}

	public String getEnds_at() {
		return this.ends_at;
	}

	public String getImage_id() {
		return this.image_id;
	}
	
	/**
	 * Returns the value for key from images_json, or an empty string when images_json is empty, is
	 * not valid JSON, or lacks the key. The cast expects the value to be a string.
	 */
	public String getImage_json(String key) {
		String returnVal = "";
		if (!StringUtil.isEmpty(images_json)) {
			try {
				JSONObject json = new JSONObject(images_json);
				returnVal = (String) json.get(key);
			} catch (JSONException e) {
				
			}
		}
		return returnVal;
	}
	
	public String getImages_json() {
		return this.images_json;
	}

	public String getIs_live() {
		return this.is_live;
	}

	public String getLive_image_url() {
		return this.live_image_url;
	}

	public String getMedium_url() {
		return this.medium_url;
	}
	
	/**
	 * Reads original_image_url despite the shorter name, and setOriginal_url writes the same
	 * field.
	 */
	public String getOriginal_url() {
		return this.original_image_url;
	}

	public String getPreroll_id() {
		return this.preroll_id;
	}

	public APProgram getProgram() {
		return this.program;
	}

	@Override
	public String getPromotionName() {
		return this.promotion_name;
	}

	/**
	 * Returns event_sequence_id, which setSequence_id writes.
	 */
	public String getSequence_id() {
		return this.event_sequence_id;
	}
	
	/**
	 * Returns the show category object. show_category_id is a separate field, and setShowCategory
	 * does not update it.
	 */
	public APCategory  getShowCategory() {
		return this.show;
	}
	public String getShow_Category_Id() {
		return this.show_category_id;
	}

	public String getShow_name() {
		return this.show_name;
	}

	public String getSplash_id() {
		return this.splash_id;
	}

	public String getStarts_at() {
		return this.starts_at;
	}

	@Override
	public String getSubPromotionName() {
		return this.sub_promotion_name;
	}

	public String getTag() {
		return this.tag;
	}

	/**
	 * @return the thumb_url
	 */
	public String getThumb_url() {
		return this.thumb_url;
	}

	public String getUpdated_at() {
		return this.updated_at;
	}

	public String getVod_item_id() {
		return this.vod_item_id;
	}

	public boolean isIs_image_default() {
		return is_image_default;
	}

	public boolean isIs_skin_default() {
		return is_skin_default;
	}

	public boolean isIs_splash_default() {
		return is_splash_default;
	}

	public void setChannel_id(String id) {
		this.channel_id = id;
	}

	public void setEnds_at(String time) {
		this.ends_at = time;
	}

	public void setImage_id(String iid) {
		this.image_id = iid;
	}

	public void setImages_json(String ijson) {
		this.images_json = ijson;
	}
	
	public void setIs_image_default(boolean is_image_default) {
		this.is_image_default = is_image_default;
	}

	public void setIs_live(String ilive) {
		this.is_live = ilive;
	}
	
	public void setIs_skin_default(boolean is_skin_default) {
		this.is_skin_default = is_skin_default;
	}

	public void setIs_splash_default(boolean is_splash_default) {
		this.is_splash_default = is_splash_default;
	}

	public void setLive_image_url(String url) {
		this.live_image_url = url;
	}

	public void setMedium_url(String url) {
		this.medium_url = url;
	}
	
	public void setOriginal_url(String url) {
		this.original_image_url = url;
	}

	public void setPreroll_id(String id) {
		this.preroll_id = id;
	}

	public void setProgram(APProgram prog) {
		this.program = prog;
	}

	@Override
	public void setPromotionName(String val) {
		this.promotion_name = val;
	}

	public void setSequence_id(String seq) {
		this.event_sequence_id = seq;
	}

	public void setShowCategory(APCategory show) {
		this.show = show;
	}
	/**
	 * Sets only the id; the show object keeps its current value.
	 */
	public void setShow_Category_Id(String show_id) {
		this.show_category_id = show_id;
	}

	public void setShow_name(String shnm) {
		this.show_name = shnm;
	}

	public void setSplash_id(String sqid) {
		this.splash_id = sqid;
	}

	public void setStarts_at(String time) {
		this.starts_at = time;
	}

	@Override
	public void setSubPromotionName(String val) {
		this.sub_promotion_name = val;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
	
	/**
	 * @param thumb_url
	 *            the thumb_url to set
	 */
	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public void setUpdated_at(String time) {
		this.updated_at = time;
	}

	/**
	 * Sets the plain video id string; no item object is looked up.
	 */
	public void setVod_item_id(String id) {
		this.vod_item_id = id;
	}
}
