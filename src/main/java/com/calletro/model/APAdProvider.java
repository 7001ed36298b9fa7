/*
 * Holds one ad provider's settings as a plain model extending APModel: a provider type, Android ad
 * unit ids, iPad and iPhone banner and rich media URLs, a Google ad type, five free-form custom
 * fields and a refresh rate. Accessors read and write the fields directly with no checks, and
 * toString gives a short multi-line summary.
 */
package com.calletro.model;

public class APAdProvider extends APModel {
	
	protected String android_smartphone_ad_unit_id;
	protected String android_tablet_ad_unit_id;
	protected String banner_url_ipad;
	protected String banner_url_iphone;
	protected String custom_field_1;
	protected String custom_field_2;
	protected String custom_field_3;
	protected String custom_field_4;
	protected String custom_field_5;
	protected String google_ad_type;
	/**
	 * Starts at zero and is never range-checked, so zero or negative values pass through
	 * getRefreshRate unchanged.
	 */
	protected int refresh_rate = 0;
	protected String rich_media_url_ipad;
	protected String rich_media_url_iphone;
	/**
	 * Null until setType runs; APAdProviderType lists the allowed values.
	 */
	protected APAdProviderType type;

	public String getAndroid_smartphone_ad_unit_id() {
		return android_smartphone_ad_unit_id;
	}

	public String getAndroid_tablet_ad_unit_id() {
		return android_tablet_ad_unit_id;
	}

	public String getBanner_url_ipad() {
		return banner_url_ipad;
	}

	public String getBanner_url_iphone() {
		return banner_url_iphone;
	}

	/**
	 * The custom field accessors use camel-case names over the numbered underscore fields, so each
	 * getCustomFieldN and setCustomFieldN pairs with custom_field_N.
	 */
	public String getCustomField1() {
		return custom_field_1;
	}

	public String getCustomField2() {
		return custom_field_2;
	}

	public String getCustomField3() {
		return custom_field_3;
	}

	public String getCustomField4() {
		return custom_field_4;
	}

	public String getCustomField5() {
		return custom_field_5;
	}

	public String getGoogle_ad_type() {
		return google_ad_type;
	}
	
	public int getRefreshRate() {
		return refresh_rate;
	}
	
	public String getRich_media_url_ipad() {
		return rich_media_url_ipad;
	}

	public String getRich_media_url_iphone() {
		return rich_media_url_iphone;
	}

	public APAdProviderType getType() {
		return type;
	}

	public void setAndroid_smartphone_ad_unit_id(String android_smartphone_ad_unit_id) {
		this.android_smartphone_ad_unit_id = android_smartphone_ad_unit_id;
	}

	public void setAndroid_tablet_ad_unit_id(String android_tablet_ad_unit_id) {
		this.android_tablet_ad_unit_id = android_tablet_ad_unit_id;
	}

	public void setBanner_url_ipad(String banner_url_ipad) {
		this.banner_url_ipad = banner_url_ipad;
	}

	public void setBanner_url_iphone(String banner_url_iphone) {
		this.banner_url_iphone = banner_url_iphone;
	}

	public void setCustomField1(String custom_field_1) {
		this.custom_field_1 = custom_field_1;
	}

	public void setCustomField2(String custom_field_2) {
		this.custom_field_2 = custom_field_2;
	}

	public void setCustomField3(String custom_field_3) {
		this.custom_field_3 = custom_field_3;
	}

	public void setCustomField4(String custom_field_4) {
		this.custom_field_4 = custom_field_4;
	}

	public void setCustomField5(String custom_field_5) {
		this.custom_field_5 = custom_field_5;
	}

	public void setGoogle_ad_type(String google_ad_type) {
		this.google_ad_type = google_ad_type;
	}
	
	public void setRefreshRate(int refresh_rate) {
		this.refresh_rate = refresh_rate;
	}

	public void setRich_media_url_android(String rich_media_url_android) {
		this.rich_media_url_ipad = rich_media_url_android;
	}

	public void setRich_media_url_iphone(String rich_media_url_iphone) {
		this.rich_media_url_iphone = rich_media_url_iphone;
	}

	public void setType(APAdProviderType type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Produces a line of asterisks followed by a type line and a refresh_rate line, each
		// ending in a newline. The refresh_rate is printed under the label exposure_time, and a
		// null type prints as "null".
		StringBuilder result = new StringBuilder();
		result.append("****************\n");
		result.append("type:: ").append(type).append("\n");
		result.append("exposure_time:: ").append(refresh_rate).append("\n");
		return result.toString();
	}
}
