/*
 * Base class for the server models. It holds the shared id, name, description, promotion title,
 * ownership string, UI tag and an extensions JSON string, and has static helpers for public page
 * URLs and for reading string flags.
 */
package com.calletro.model;

import com.calletro.util.HashUtil;
import com.calletro.util.server.ServerUtil;

import java.util.Map;

public abstract class APModel {

	protected String description;
	protected String extensions;
	protected String id;
	protected String name;
	protected String ownershipString;
	protected String promotion_title;
	protected String ui_tag;
	
	/**
	 * true selects the channel page and false the video page.
	 */
	public static String getPublicPageUrl(String iid, boolean ch) {

		return getPublicPageUrl(iid, ch ? PublicPageType.channel : PublicPageType.vod);
	}

	/**
	 * Parses the id as a decimal int, converts it with HashUtil using base 32, and appends it to
	 * the host base URL after c/, v/ or a/ depending on type. A non-numeric id throws
	 * NumberFormatException.
	 */
	public static String getPublicPageUrl(String iid, PublicPageType type) {
		int intId = Integer.parseInt(iid);
		String base32Id = HashUtil.fromDecimalToOtherBase(32, intId);
		String finalURL = ServerUtil.getHostBaseUrl(true);
		String uri = null;
		switch (type) {
		case channel:
			uri = finalURL + "c/"+ base32Id;
			break;
		case vod:
			uri = finalURL + "v/"+ base32Id;
			break;
		case app:
			uri = finalURL + "a/"+ base32Id;
			break;
		}
		return uri;
	}

	/**
	 * Only the exact string "1" is true; null, "0" and "true" all give false.
	 */
	public static boolean translateStringBoolean(String str) {
		return "1".equals(str);
	}

	public String getDescription() {
		return this.description;
	}

	/**
	 * Parses the whole extensions string on every call, and a missing key gives null.
	 */
	public Object getExtension(String key) {
		Map<String, Object> map = this.getExtensionsMap();
		return map.get(key);
	}

	public String getExtensions() {
		return this.extensions;
	}

	/**
	 * Builds a new map on each call, so changes to it do not reach the extensions string.
	 */
	public Map<String, Object> getExtensionsMap() {
		return APExtensions.parseJsonToMap(this.extensions);
	}

	public String getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public String getOwnershipString() {
		return this.ownershipString;
	}

	public String getPromotion_title() {
		return this.promotion_title;
	}

	
	/**
	 * @return the ui_tag
	 */
	public String getUi_tag() {
		return this.ui_tag;
	}
	public void setDescription(String desc) {
		this.description = desc;
	}

	public void setExtensions(String js) {
		this.extensions = js;
	}

	public void setId(String i) {
		this.id = i;
	}

	public void setName(String nm) {
		this.name = nm;
	}

	public void setOwnershipString(String owners) {
		this.ownershipString = owners;
	}

	public void setPromotion_title(String promo) {
		this.promotion_title = promo;
	}

	/**
	 * @param ui_tag the ui_tag to set
	 */
	public void setUi_tag(String ui_tag) {
		this.ui_tag = ui_tag;
	}
	
	public enum PublicPageType {
		vod, channel, app
	}
}
