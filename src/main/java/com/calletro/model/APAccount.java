/*
 * Holds an account's configuration as a plain data model extending APModel, with fields for ad
 * providers, channels, broadcasters, voucher templates, social and push settings, and a nested
 * holder for subscription voucher parameters. Most accessors return stored values as they are; a
 * few derive their result. Broadcasters and voucher templates are kept as loader objects and
 * unwrapped into fresh bean lists on each call. Facebook permissions are split from one
 * comma-separated string, and the redeem-code flag is parsed from text. Two getters change state
 * when read: the preload URL type gets a default and the subscription template ids are trimmed in
 * place.
 */
package com.calletro.model;

import com.calletro.loader.json.APBroadcasterLoader;
import com.calletro.loader.json.APRedeemLoader;
import com.calletro.loader.json.APVoucherTemplateLoader;
import com.calletro.util.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class APAccount extends APModel {

	/**
	 * Carries a subscription voucher's parameters as mutable fields with plain accessors;
	 * getSubscription_voucher_paramsJson serializes an instance with Gson, so the field names, not
	 * the getter names, become the JSON keys.
	 */
	public static class APSubscriptionVoucherParams {
		protected String debug_mode;
		protected String sig;
		protected long timestamp;
		protected int voucher_domain_id;
	    protected String voucher_domain_type;
	    
	    public APSubscriptionVoucherParams() {} 
	    
		public String getDebug_mode() {
			return debug_mode;
		}
		public String getSig() {
			return sig;
		}
		public long getTimestamp() {
			return timestamp;
		}
		public int getVoucher_domain_id() {
			return voucher_domain_id;
		}
		public String getVoucher_domain_type() {
			return voucher_domain_type;
		}
		public void setDebug_mode(String debug_mode) {
			this.debug_mode = debug_mode;
		}
		public void setSig(String sig) {
			this.sig = sig;
		}
		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}
		public void setVoucher_domain_id(int voucher_domain_id) {
			this.voucher_domain_id = voucher_domain_id;
		} 
		public void setVoucher_domain_type(String voucher_domain_type) {
			this.voucher_domain_type  = voucher_domain_type;
		}
	}
	
	protected List<APAdProvider> ad_providers;
	protected String activities_listener_url;
	protected String appoxee_sdk_key;
	protected String appoxee_secret_key;
	/**
	 * Stores loaders rather than APBroadcaster beans; getBroadcasters unwraps them on every call,
	 * while setBroadcasters and toString work with the loaders themselves.
	 */
	protected List<APBroadcasterLoader> broadcasters;
	protected List<String> broadcaster_ids;
	protected List<String> channel_ids;
	protected List<APChannel> channels;
	protected String error_message;
	/**
	 * Raw comma-separated permission string, only reached through setFacebookPermissions and the
	 * splitting getFacebookPermissions.
	 */
	protected String fb_permissions;
	protected String facebook_app_id;
	protected String flurry_account;
	protected boolean free;
	protected boolean hqme_enabled;
	protected String itunes_id;
	/**
	 * No setter in this class writes these four flags, so they keep their false default unless
	 * assigned from outside these methods.
	 */
	protected boolean socialbar_enabled = false;
	protected boolean is_vod_chat_enabled = false;
	protected boolean is_live_chat_enabled = false;
	protected boolean is_capture_video_enabled = false;
	protected String preload_url;
	/**
	 * A null value is read as None by getPreload_url_type, which also stores that default.
	 */
	protected APPreloadURLType preload_url_type;
	protected String preload_url_exposure_time;
	protected String push_enabled;
	protected String push_engine;
	protected String push_password;
	protected String push_username;
	protected int rater_days;
	protected int rater_uses;
	protected String redeem_code_templates_exist;
    protected APSubscriptionVoucherParams subscription_voucher_params;
	protected List<String> subscription_voucher_template_ids;
	protected String system_analytics_account;
	protected String twitter_consumer_key;
	protected String twitter_consumer_secret;
	protected String use_balance;
	protected String vod_moment_share_text;
	protected List<APVoucherTemplateLoader> voucher_templates;
	protected String web_preload_fallback;

	public String getActivities_listener_url() {
		return activities_listener_url;
	}

	public List<APAdProvider> getAdProviders() {
		return ad_providers;
	}

	public String getAppoxee_sdk_key() {
		return appoxee_sdk_key;
	}

	
	public List<String> getBroadcaster_ids() {
		return broadcaster_ids;
	}
	
	/**
	 * Builds a new list on each call by casting every loader's bean to APBroadcaster, so each bean
	 * must be of that type or a ClassCastException is thrown. A null loader list yields an empty
	 * list rather than null, and changes to the returned list never reach the stored loaders.
	 */
	public List<APBroadcaster> getBroadcasters() {
		List<APBroadcaster> broadcasters = new ArrayList<APBroadcaster>();
		if (this.broadcasters != null) for (APBroadcasterLoader loader : this.broadcasters) {
			broadcasters.add((APBroadcaster) loader.getBean());
		}
		return broadcasters;
	}

	public List<String> getChannel_ids() {
		return channel_ids;
	}

	public List<APChannel> getChannels() {
		return channels;
	}

	public String getError_message() {
		return error_message;
	}

	/**
	 * Splits on commas with no trimming, so "email, user_likes" yields "email" and " user_likes".
	 * String.split also drops trailing empty entries, so "a,b," gives two items. When
	 * StringUtil.isEmpty reports the value empty, a new zero-length array is returned instead of
	 * null.
	 */
	public String[] getFacebookPermissions() {
		String[] permissions = new String[] {};
		return ( !StringUtil.isEmpty(fb_permissions) ? fb_permissions.split(",") : permissions) ;
	}

	public String getFacebook_app_id() {
		return facebook_app_id;
	}

	public String getFlurry_account() {
		return flurry_account;
	}

	public boolean getHqme_enabled() {
		return hqme_enabled;
	}

	public String getItunes_id() {
		return itunes_id;
	}

	public String getPreload_url() {
		return preload_url;
	}

	public String getPreload_url_exposure_time() {
		return preload_url_exposure_time;
	}

	public APPreloadURLType getPreload_url_type() {
		// Writing the default back means the field itself is no longer null after the first call,
		// so toString shows None from then on.
		if (preload_url_type == null) preload_url_type = APPreloadURLType.None;
		return preload_url_type;
	}
	
	public String getPush_enabled() {
		return push_enabled;
	}

	public String getPush_engine() {
		return push_engine;
	}

	public String getPush_password() {
		return push_password;
	}

	public String getPush_username() {
		return push_username;
	}

	public int getRater_days() {
		return rater_days;
	}

	public int getRater_uses() {
		return rater_uses;
	}

	public String getRedeemUrl() {
		// Creates a new APRedeemLoader on every call, passing null as its first argument and this
		// account's id from APModel's getId.
		return new APRedeemLoader(null, this.getId()).getRedeemURl();
	}
	
	public String getRedeem_code_templates_exist (){
		return redeem_code_templates_exist;
	}
	
	public String getSecret_key() {
		return appoxee_secret_key;
	}
	
	public APSubscriptionVoucherParams getSubscription_voucher_params() {
		return subscription_voucher_params;
	}
	
	/**
	 * Gson leaves out null fields by default. So params with only timestamp and voucher_domain_id
	 * set produce an object holding just those two keys, and null params produce the text "null".
	 */
	public String getSubscription_voucher_paramsJson() {
		Gson gson = new Gson();
		return gson.toJson(subscription_voucher_params);
	}
	
	/**
	 * Trims each id and writes it back into the same list, so reading the ids changes the stored
	 * list. For example, [" 12", "34 "] becomes ["12", "34"]. Calling set inside the for-each loop
	 * is allowed because it replaces elements without changing the size, so no
	 * ConcurrentModificationException arises. The list must support set, and every element must be
	 * non-null or trim throws NullPointerException. A null list is returned as null.
	 */
	public List<String> getSubscription_voucher_template_ids() {
		if (subscription_voucher_template_ids != null) {
			int index = 0;
			for (String s : subscription_voucher_template_ids) {
				subscription_voucher_template_ids.set(index, s.trim());
				index ++;
			}
		}
		return subscription_voucher_template_ids;
	}

	public String getSystem_analytics_account() {
		return system_analytics_account;
	}
	
	public String getTwitter_consumer_key() {
		return twitter_consumer_key;
	}
	
	public String getTwitter_consumer_secret() {
		return twitter_consumer_secret;
	}

	public String getUse_balance() {
		return use_balance;
	}

	public String getVod_moment_share_text() {
		return vod_moment_share_text;
	}
	
	/**
	 * Same unwrapping as getBroadcasters: a fresh list of beans cast to APVoucherTemplate, empty
	 * when no loaders are stored.
	 */
	public List<APVoucherTemplate> getVoucherTemplates() {
		List<APVoucherTemplate> voucherTemplates = new ArrayList<APVoucherTemplate>();
		if (voucher_templates != null) for (APVoucherTemplateLoader loader : voucher_templates) {
			voucherTemplates.add((APVoucherTemplate) loader.getBean());
		}
		return voucherTemplates;
	}

	public String getWeb_preload_fallback() {
		return web_preload_fallback;
	}

	public boolean hasReedemCode () {
		// Boolean.valueOf gives true only for "true" in any letter case; null, "1" or "yes" all
		// give false.
		return Boolean.valueOf(getRedeem_code_templates_exist());
	}
	
	public boolean isCapture_video_enabled() {
		return is_capture_video_enabled;
	}
	
	/**
	 * Requires channel_ids to be set, since a null list throws NullPointerException here. Matching
	 * uses String equality, so ids must agree exactly, including case and surrounding spaces.
	 */
	public boolean isChannelValidInAccount(String channelId) {
		return getChannel_ids().contains(channelId);
	}

	public boolean isFree() {
		return free;
	}
	
	public boolean isLive_chat_enabled() {
		return is_live_chat_enabled;
	}
	
	public boolean isSocialbarEnabled() {
		return socialbar_enabled;
	}

	public boolean isVod_chat_enabled() {
		return is_vod_chat_enabled;
	}

	/**
	 * Null means the templates were never set; an empty list still counts as loaded.
	 */
	public boolean isVoucherTemplatesLoaded() {
		return voucher_templates != null;
	}
	
	public void setActivities_listener_url(String activities_listener_url) {
		this.activities_listener_url = activities_listener_url;
	}

	public void setAdProviders(List<APAdProvider> ad_providers) {
		this.ad_providers = ad_providers;
	}

	public void setAppoxee_sdk_key(String appoxee_sdk_key) {
		this.appoxee_sdk_key = appoxee_sdk_key;
	}

	public void setBroadcaster_ids(List<String> broadcaster_ids) {
		this.broadcaster_ids = broadcaster_ids;
	}

	public void setBroadcasters(List<APBroadcasterLoader> broadcasters) {
		this.broadcasters = broadcasters;
	}

	public void setChannel_ids(List<String> channel_ids) {
		this.channel_ids = channel_ids;
	}

	public void setChannels(List<APChannel> channels) {
		this.channels = channels;
	}

	public void setError_message(String error_message) {
		this.error_message = error_message;
	}

	public void setFacebookPermissions(String facebook_permissions) {
		fb_permissions = facebook_permissions;
	}

	public void setFacebook_app_id(String facebook_app_id) {
		this.facebook_app_id = facebook_app_id;
	}

	public void setFlurry_account(String flurry_account) {
		this.flurry_account = flurry_account;
	}

	public void setFree(boolean free) {
		this.free = free;
	}

	public void setHqme_enabled(boolean hqme_enabled) {
		this.hqme_enabled = hqme_enabled;
	}

	public void setItunes_id(String itunes_id) {
		this.itunes_id = itunes_id;
	}

	public void setPreload_url (String preload_url) {
		this.preload_url = preload_url;
	}
	
	public void setPreload_url_exposure_time(String preload_url_exposure_time) {
		this.preload_url_exposure_time = preload_url_exposure_time;
	}
	
	public void setPreload_url_type(APPreloadURLType preload_url_type) {
		this.preload_url_type = preload_url_type;
	}
	
	public void setPush_enabled(String push_enabled) {
		this.push_enabled = push_enabled;
	}
	
	public void setPush_engine(String push_engine) {
		this.push_engine = push_engine;
	}
	
	public void setPush_password(String push_password) {
		this.push_password = push_password;
	}
	
	public void setPush_username(String push_username) {
		this.push_username = push_username;
	}
	
	public void setRater_days(int rater_days) {
		this.rater_days = rater_days;
	}

	public void setRater_uses(int rater_uses) {
		this.rater_uses = rater_uses;
	}
	
	public void setRedeem_code_templates_exist (String redeem_code_templates_exist) {
		this.redeem_code_templates_exist = redeem_code_templates_exist;
	}

	public void setSecret_key(String secret_key) {
		appoxee_secret_key = secret_key;
	}
	
	public void setSubscription_voucher_params(
			APSubscriptionVoucherParams subscription_voucher_params) {
		this.subscription_voucher_params = subscription_voucher_params;
	}
	
	public void setSubscription_voucher_template_ids(
			List<String> subscription_voucher_template_ids) {
		this.subscription_voucher_template_ids = subscription_voucher_template_ids;
	}

	public void setSystem_analytics_account(String system_analytics_account) {
		this.system_analytics_account = system_analytics_account;
	}

	public void setTwitter_consumer_key(String twitter_consumer_key) {
		this.twitter_consumer_key = twitter_consumer_key;
	}
	
	public void setTwitter_consumer_secret(String twitter_consumer_secret) {
		this.twitter_consumer_secret = twitter_consumer_secret;
	}
	
	public void setUse_balance(String use_balance) {
		this.use_balance = use_balance;
	}
	
	public void setVod_moment_share_text(String vod_moment_share_text) {
		this.vod_moment_share_text = vod_moment_share_text;
	}
	
	public void setVoucher_templates(List<APVoucherTemplateLoader> voucher_templates) {
		this.voucher_templates = voucher_templates;
	}
	
	public void setWeb_preload_fallback(String web_preload_fallback) {
		this.web_preload_fallback = web_preload_fallback;
	}

	/**
	 * Prints a subset of the fields. Broadcasters and voucher_templates appear through the
	 * loaders' own toString, and preload_url_type shows null until getPreload_url_type has run.
	 */
	@Override
	public String toString() {
		return "APAccount [secret_key=" + appoxee_secret_key + ", broadcasters=" + broadcasters + ", broadcaster_ids=" + broadcaster_ids + ", channel_ids=" + channel_ids
				+ ", use_balance=" + use_balance + ", free=" + free + ", hqme_enabled=" + hqme_enabled + ", voucher_templates=" + voucher_templates
				+ ", subscription_voucher_template_ids=" + subscription_voucher_template_ids
				+ ", preload_url=" + preload_url + ", preload_url_type=" + preload_url_type + ", preload_url_exposure_time=" + preload_url_exposure_time
				+ ", system_analytics_account=" + system_analytics_account + ", facebook_app_id=" + facebook_app_id + ", push_enabled=" + push_enabled
				+ ", push_username=" + push_username + ", push_password=" + push_password + ", push_engine=" + push_engine + ", web_preload_fallback=" + web_preload_fallback
				+ ", itunes_id=" + itunes_id + ", redeem_code_templates_exist=" + redeem_code_templates_exist + "]";
	}

}
