/*
 * Holds one broadcaster's identifiers and e-mail text as mutable strings on top of APModel, with
 * no logic of its own. Values go in only through the setters and come back unchanged through the
 * matching getters, so a field read before its setter has run yields null. Nothing here parses,
 * validates or cross-checks the strings: an empty string, a null, or the same id stored in several
 * slots is kept exactly as given. The twenty-four numbered item-list slots and the named ones
 * (banners, featured, hqme, recent) are independent fields, so a caller picks a slot by calling
 * the method with that number or name.
 */
package com.calletro.model;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field here null until a
 * setter runs.
 */
public class APBroadcaster extends APModel {
	
	/**
	 * Protected rather than private, so code in this package and subclasses can read and write
	 * these fields directly, bypassing the setters.
	 */
	protected String account_id;
	protected String banners_item_list_id;
	protected String broadcaster_id;
	protected String content_category_id;
	protected String featured_item_list_id;
	protected String hqme_item_list_id;
	protected String recent_item_list_id;
	protected String email_subject;
	protected String email_body;
	/**
	 * Numbered item-list ids run from 1 to 24. Slots 1 to 12 are declared here and 13 to 24
	 * further down, which Java accepts because methods can use a field declared later in the
	 * class.
	 */
	protected String item_list_1_id;
	protected String item_list_2_id;	
	protected String item_list_3_id;	
	protected String item_list_4_id;	
	protected String item_list_5_id;	
	protected String item_list_6_id;	
	protected String item_list_7_id;	
	protected String item_list_8_id;
	protected String item_list_9_id;	
	protected String item_list_10_id;	
	protected String item_list_11_id;	
	protected String item_list_12_id;	

	/**
	 * These getters for slots 13 to 24 come before the fields they return. Each returns the stored
	 * value as is, or null if it was never set.
	 */
	public String getItem_list_13_id() {
		return item_list_13_id;
	}
	public String getItem_list_14_id() {
		return item_list_14_id;
	}
	public String getItem_list_15_id() {
		return item_list_15_id;
	}
	public String getItem_list_16_id() {
		return item_list_16_id;
	}
	public String getItem_list_17_id() {
		return item_list_17_id;
	}
	public String getItem_list_18_id() {
		return item_list_18_id;
	}
	public String getItem_list_19_id() {
		return item_list_19_id;
	}
	public String getItem_list_20_id() {
		return item_list_20_id;
	}
	public String getItem_list_21_id() {
		return item_list_21_id;
	}
	public String getItem_list_22_id() {
		return item_list_22_id;
	}
	public String getItem_list_23_id() {
		return item_list_23_id;
	}
	public String getItem_list_24_id() {
		return item_list_24_id;
	}
	/**
	 * Second half of the numbered slots, written by setItem_list_13_id through setItem_list_24_id.
	 */
	protected String item_list_13_id;	
	protected String item_list_14_id;	
	protected String item_list_15_id;	
	protected String item_list_16_id;
	protected String item_list_17_id;	
	protected String item_list_18_id;	
	protected String item_list_19_id;	
	protected String item_list_20_id;
	protected String item_list_21_id;
	protected String item_list_22_id;
	protected String item_list_23_id;
	protected String item_list_24_id;
	/**
	 * Getters for slots 1 to 12 mirror the ones above. There is no indexed accessor, so code that
	 * walks every slot must call each one by name.
	 */
	public String getItem_list_1_id() {
		return item_list_1_id;
	}
	public String getItem_list_2_id() {
		return item_list_2_id;
	}
	public String getItem_list_3_id() {
		return item_list_3_id;
	}
	public String getItem_list_4_id() {
		return item_list_4_id;
	}
	public String getItem_list_5_id() {
		return item_list_5_id;
	}
	public String getItem_list_6_id() {
		return item_list_6_id;
	}
	public String getItem_list_7_id() {
		return item_list_7_id;
	}
	public String getItem_list_8_id() {
		return item_list_8_id;
	}
	public String getItem_list_9_id() {
		return item_list_9_id;
	}
	public String getItem_list_10_id() {
		return item_list_10_id;
	}
	public String getItem_list_11_id() {
		return item_list_11_id;
	}
	public String getItem_list_12_id() {
		return item_list_12_id;
	}
	public String getHqme_item_list_id() {
		return hqme_item_list_id;
	}
	public String getRecent_item_list_id() {
		return recent_item_list_id;
	}

	/**
	 * Subject and body are returned exactly as stored. No encoding, trimming or length rule is
	 * applied here.
	 */
	public String getEmail_subject() {
		return email_subject;
	}
	public String getEmail_body() {
		return email_body;
	}
	public String getAccount_id() {
		return account_id;
	}
	public String getBanners_item_list_id() {
		return banners_item_list_id;
	}
	public String getBroadcaster_id() {
		return broadcaster_id;
	}
	public String getContent_category_id() {
		return content_category_id;
	}
	public String getFeatured_item_list_id() {
		return featured_item_list_id;
	}
	/**
	 * Each setter overwrites its field without any check, and passing null puts a slot back in its
	 * initial unset state.
	 */
	public void setItem_list_1_id(String item_list_1_id) {
		this.item_list_1_id = item_list_1_id;
	}
	public void setItem_list_2_id(String item_list_2_id) {
		this.item_list_2_id = item_list_2_id;
	}
	public void setItem_list_3_id(String item_list_3_id) {
		this.item_list_3_id = item_list_3_id;
	}
	public void setItem_list_4_id(String item_list_4_id) {
		this.item_list_4_id = item_list_4_id;
	}
	public void setItem_list_5_id(String item_list_5_id) {
		this.item_list_5_id = item_list_5_id;
	}
	public void setItem_list_6_id(String item_list_6_id) {
		this.item_list_6_id = item_list_6_id;
	}
	public void setItem_list_7_id(String item_list_7_id) {
		this.item_list_7_id = item_list_7_id;
	}
	public void setItem_list_8_id(String item_list_8_id) {
		this.item_list_8_id = item_list_8_id;
	}
	public void setItem_list_9_id(String item_list_9_id) {
		this.item_list_9_id = item_list_9_id;
	}
	public void setItem_list_10_id(String item_list_10_id) {
		this.item_list_10_id = item_list_10_id;
	}
	public void setItem_list_11_id(String item_list_11_id) {
		this.item_list_11_id = item_list_11_id;
	}
	public void setItem_list_12_id(String item_list_12_id) {
		this.item_list_12_id = item_list_12_id;
	}
	public void setItem_list_13_id(String item_list_13_id) {
		this.item_list_13_id = item_list_13_id;
	}
	public void setItem_list_14_id(String item_list_14_id) {
		this.item_list_14_id = item_list_14_id;
	}
	public void setItem_list_15_id(String item_list_15_id) {
		this.item_list_15_id = item_list_15_id;
	}
	public void setItem_list_16_id(String item_list_16_id) {
		this.item_list_16_id = item_list_16_id;
	}
	public void setItem_list_17_id(String item_list_17_id) {
		this.item_list_17_id = item_list_17_id;
	}
	public void setItem_list_18_id(String item_list_18_id) {
		this.item_list_18_id = item_list_18_id;
	}
	public void setItem_list_19_id(String item_list_19_id) {
		this.item_list_19_id = item_list_19_id;
	}
	public void setItem_list_20_id(String item_list_20_id) {
		this.item_list_20_id = item_list_20_id;
	}
	public void setItem_list_21_id(String item_list_21_id) {
		this.item_list_21_id = item_list_21_id;
	}
	public void setItem_list_22_id(String item_list_22_id) {
		this.item_list_22_id = item_list_22_id;
	}
	public void setItem_list_23_id(String item_list_23_id) {
		this.item_list_23_id = item_list_23_id;
	}
	public void setItem_list_24_id(String item_list_24_id) {
		this.item_list_24_id = item_list_24_id;
	}
	
	
	/**
	 * The setters for the named lists, the e-mail text and the ids follow the same overwrite-only
	 * rule as the numbered ones.
	 */
	public void setRecent_item_list_id(String recent_item_list_id) {
		this.recent_item_list_id = recent_item_list_id;
	}
	public void setHqme_item_list_id(String hqme_item_list_id) {
		this.hqme_item_list_id = hqme_item_list_id;
	}
	public void setEmail_subject(String email_subject) {
		this.email_subject = email_subject;
	}
	public void setEmail_body(String email_body) {
		this.email_body = email_body;
	}
	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}
	public void setBanners_item_list_id(String banners_item_list_id) {
		this.banners_item_list_id = banners_item_list_id;
	}
	public void setBroadcaster_id(String broadcaster_id) {
		this.broadcaster_id = broadcaster_id;
	}
	public void setContent_category_id(String content_category_id) {
		this.content_category_id = content_category_id;
	}
	public void setFeatured_item_list_id(String featured_item_list_id) {
		this.featured_item_list_id = featured_item_list_id;
	}
	
	
}
