/*
 * Holds an end user's account profile (disk size, time balance, vouchers and favorite videos) and
 * keeps the favorites in step with the server. Favorite ids live in two forms: favorite_ids is the
 * comma-separated string last taken from the server or rebuilt locally, and favoriteIds is a
 * working list parsed from it on first use. addItem and removeItem change both forms and the item
 * list locally without a request. addToFavorites, removeFromFavorites, update and
 * verifyC2CTransaction post a request through ProfileSyncTask, whose reply overwrites the profile
 * fields and then fires a broker notification. setAccountId must be called before any method that
 * builds a request URL, since the placeholder is replaced with that value.
 */
package com.calletro.model;

import android.os.AsyncTask;

import com.calletro.app.CustomApplication;
import com.calletro.loader.json.APEndUserProfileLoader;
import com.calletro.loader.json.APLoader;
import com.calletro.loader.json.APVoucherLoader;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.exception.APException;
import com.calletro.util.server.ServerUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class APEndUserProfile extends APModel {

	/**
	 * Fills the {{account_id}} placeholder in every request URL; it is set only by setAccountId,
	 * and fetchProfile does not overwrite it.
	 */
	private String accountId;
	protected String disk_size;
	/**
	 * Comma-separated favorite ids. A sync replaces it with the server's value, addItem and
	 * removeItem rebuild it from favoriteIds, and isDirty and update compare favoriteIds against
	 * it.
	 */
	protected String favorite_ids;
	protected String time_balance;
	protected List<APVoucherLoader> vouchers;
	/**
	 * Favorite items in the order set by mapFavorites. It starts empty, but a sync whose reply
	 * carries no favorites leaves it null.
	 */
	protected ArrayList<APVodItem> favorites = new ArrayList<APVodItem>(0);
	
	// Members for sortedFavoritesList support
	protected ArrayList<String> favoriteIds = null;

	/**
	 * The URL builders fill both placeholders with String.replace, and this class always sends api
	 * version 12.
	 */
	public static final String ADD_FAVORITE_URI =  "v{{api_version}}/accounts/{{account_id}}/end_user_profiles/0/add_favorites.json";
	public static final String REMOVE_FAVORITE_URI =  "v{{api_version}}/accounts/{{account_id}}/end_user_profiles/0/remove_favorites.json";
	public static final String VERIFY_C2C_TRANSACTION =  "v{{api_version}}/accounts/{{account_id}}/c2c_purchases.json";

	private String getInAppPurchaseUrl(String state, String signature) {
		String url = ServerUtil.getHostBaseUrl() + VERIFY_C2C_TRANSACTION;
		url = url.replace("{{api_version}}", "12");
		url = url.replace("{{account_id}}", this.accountId);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("google_checkout_purchase[inapp_data]", state);
		params.put("google_checkout_purchase[inapp_signature]", signature);
		String returnVal = APLoader.prepareQueryURL("APEndUserProfile update ", url, params, false, this);
		return returnVal;
	}
	
	private String getC2CPurchaseUrl(String account, String confCode, String password, boolean sandbox) {
		String url = ServerUtil.getHostBaseUrl() + VERIFY_C2C_TRANSACTION;
		url = url.replace("{{api_version}}", "12");
		url = url.replace("{{account_id}}", this.accountId);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("c2c_purchase[identifier]", account);
		params.put("c2c_purchase[reference_code]", confCode);
		params.put("c2c_purchase[approval_code]", password);
		if (sandbox)
			params.put("c2c_purchase[sandbox]", "1");
		String returnVal = APLoader.prepareQueryURL("APEndUserProfile update ", url, params, false);
		return returnVal;
	}
	
	/**
	 * Builds the add or remove favorites request with list as the ids parameter. list is a single
	 * id, or several ids joined by commas when called from update.
	 */
	private String getFavoritesUrl(boolean add, String list) {
		String url = ServerUtil.getHostBaseUrl() + (add ? ADD_FAVORITE_URI : REMOVE_FAVORITE_URI);
		url = url.replace("{{api_version}}", "12");
		url = url.replace("{{account_id}}", this.accountId);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ids", list);
		String returnVal = APLoader.prepareQueryURL("APEndUserProfile update ", url, params, this);
		return returnVal;

	}
	
	/**
	 * Parses favorite_ids only while favoriteIds is still null, so each method that reads the
	 * working list calls this first. Once loaded, the list is where local edits go until a sync
	 * resets it.
	 */
	private synchronized void ensureFavoriteIdsLoaded(){
		if (favoriteIds == null) {
			favoriteIds = StringUtil.parseToArrayList(favorite_ids, ",");
		}
	}
	
	/**
	 * Local-only add with no request: the id goes to favoriteIds, the item to favorites, and
	 * favorite_ids is rebuilt from the list, so this change alone does not make isDirty true. An
	 * id already present changes nothing.
	 */
	public synchronized void addItem(APVodItem item){
		ensureFavoriteIdsLoaded();
		String itemId = item.getId();
		
		if (!favoriteIds.contains(itemId)) {
			favoriteIds.add(itemId);
			favorites.add(item);
			favorite_ids = StringUtil.concatString(favoriteIds, ",");
		}
	}

	/**
	 * Adds the id to favoriteIds only and posts an add request for that one id. favorite_ids and
	 * favorites change only when the reply is applied, so isDirty is true until then. An id
	 * already present sends nothing.
	 */
	public synchronized void addToFavorites(String vodItemId){
		ensureFavoriteIdsLoaded();
		if (!favoriteIds.contains(vodItemId)){
			favoriteIds.add(vodItemId);
			String url = getFavoritesUrl(true, vodItemId);
			new ProfileSyncTask().execute(new String[]{url});
		}
	}
	
	/**
	 * @return the disk_size
	 */
	public String getDisk_size() {
		return this.disk_size;
	}

	/**
	 * Returns the working list itself, so changes a caller makes to it count as local edits for
	 * isDirty and update.
	 */
	public ArrayList<String> getFavoriteIds() {
		ensureFavoriteIdsLoaded();
		return favoriteIds;
	}
	
	/**
	 * Orders favorites by the id order stored in preferences. Items whose ids appear there follow
	 * that order, items whose ids are absent come first in their current order, and stored ids
	 * with no item are skipped. With favorites A,B,C and a stored order C,A, the result is B,C,A.
	 * When the stored list is empty, the field itself is returned, not a new list.
	 */
	public ArrayList<APVodItem> getFavorites() {
		
		ArrayList<APVodItem> returnVal = this.favorites;
		ArrayList<String> sortedFavs = this.getSortedFavoritesList();
		if (sortedFavs.size() > 0) {

			// Items are matched by id, and each is removed from the map as it is placed, so only
			// unordered items remain in the map afterwards.
			HashMap<String, APVodItem> all = new HashMap<String, APVodItem>(this.favorites.size());
			for (APVodItem vodi : this.favorites) {
				all.put(vodi.getId(), vodi);
			}
			returnVal = new ArrayList<APVodItem>(this.favorites.size());
			for (String l : sortedFavs) {
				APVodItem vi = all.remove(l);
				if (vi != null) returnVal.add(vi);
			}
			ArrayList<APVodItem> remains = new ArrayList<APVodItem>(this.favorites.size());
			for (APVodItem vi : this.favorites) {
				if (all.containsKey(vi.getId()))
					remains.add(vi);
			}
			// Unordered items go in front of the ordered ones.
			returnVal.addAll(0, remains);
		}
		return returnVal;
		
	}

	/**
	 * Reads the order saved by setSortedFavoritesList from the favListSorted preference and splits
	 * it on commas.
	 */
	public ArrayList<String> getSortedFavoritesList() {
		String key = "favListSorted";
		
		PreferenceUtil pu = PreferenceUtil.getInstance(CustomApplication.getAppContext());
		String defValue = "";
		String value = pu.getStringPref(key, defValue);	
		ArrayList<String> returnVal = StringUtil.parseToArrayList(value, ",");
		return returnVal;
	}

	
	public String getTime_balance() {
		return this.time_balance;
	}

	/**
	 * Unwraps each loader's voucher into a new list; when vouchers is null, the list is empty.
	 */
	public ArrayList<APVoucher> getVouchers() {
		ArrayList<APVoucher> returnVal = new ArrayList<APVoucher>();
		if (this.vouchers != null) {
			for (APVoucherLoader vo : this.vouchers)  returnVal.add(vo.voucher);
		}
		return returnVal;
	}
	
	/**
	 * True when favoriteIds holds a different set of ids from favorite_ids, that is, when the
	 * sizes differ or an id is missing on either side. Order is ignored, so favorite_ids 1,2
	 * against [2,1] is not dirty. Returns false while favoriteIds has never been loaded.
	 */
	public boolean isDirty() {
		boolean returnVal = false;
		if (this.favoriteIds != null) {
			ArrayList<String> existingIds = StringUtil.parseToArrayList(this.favorite_ids, ",");
			if (existingIds.size() != this.favoriteIds.size())
				returnVal = true;

			if (returnVal == false) {
				for (String id : existingIds)
					if (!this.favoriteIds.contains(id)) {
						returnVal = true;
						break;
					}
			}
			if (returnVal == false) {
				for (String id : this.favoriteIds)
					if (!existingIds.contains(id)) {
						returnVal = true;
						break;
					}
			}
		}
		return returnVal;
	}
	
	/**
	 * Removes the id from favoriteIds and posts a remove request for it; the rest follows from the
	 * server reply, as in addToFavorites. An id not in the list sends nothing.
	 */
	public synchronized void removeFromFavorites(String vodItemId){
		ensureFavoriteIdsLoaded();
		if (favoriteIds.contains(vodItemId)){
			favoriteIds.remove(vodItemId);
			String url = getFavoritesUrl(false, vodItemId);
			new ProfileSyncTask().execute(new String[]{url});
		}
	}

	/**
	 * Local counterpart of removeFromFavorites: removes the id and the first item with that id,
	 * then rebuilds favorite_ids, and sends no request.
	 */
	public synchronized void removeItem(APVodItem item){
		ensureFavoriteIdsLoaded();
		String itemId = item.getId();
		
		if (favoriteIds.contains(itemId)) {
			favoriteIds.remove(itemId);
			int index = 0;
			for( ; index < favorites.size(); index++) {
				if (itemId.equals(favorites.get(index).getId()))
					break;
			}
			// when the item is not in the list, no entry is removed
			if (index < favorites.size())
				favorites.remove(index);
			favorite_ids = StringUtil.concatString(favoriteIds, ",");
		}
	}
	
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * @param disk_size the disk_size to set
	 */
	public void setDisk_size(String disk_size) {
		this.disk_size = disk_size;
	}

	/**
	 * Replaces the working list, and update then sends its differences from favorite_ids.
	 */
	public void setFavoriteIds(ArrayList<String> favoriteIds) {
		this.favoriteIds = favoriteIds;
	}
	
	/**
	 * @param favorites the favorites to set
	 */
	public void setFavorites(ArrayList<APVodItem> favorites) {
		this.favorites = favorites;
	}
	
	/**
	 * Saves the order to preferences for getFavorites and also makes the same list object the
	 * working favoriteIds, so a later update sends any ids added to or dropped from it.
	 */
	public void setSortedFavoritesList(ArrayList<String> newSorted) {
		String key = "favListSorted";
		
		PreferenceUtil pu = PreferenceUtil.getInstance(CustomApplication.getAppContext());
		String value = StringUtil.concatString(newSorted, ",");

		this.favoriteIds = newSorted;
		pu.setStringPref(key, value);
	}
	
	/**
	 * @param time_balance the time_balance to set
	 */
	public void setTime_balance(String time_balance) {
		this.time_balance = time_balance;
	}
	

	public void setVouchers(ArrayList<APVoucherLoader> vouch) {
		this.vouchers = vouch;
	}

	/**
	 * Sends local edits to the server: ids only in favoriteIds go in one add request, and ids only
	 * in favorite_ids go in one remove request. With favorite_ids 1,2,3 and favoriteIds [2,3,4],
	 * it posts add 4 and remove 1. Nothing is sent if favoriteIds was never loaded or the two sets
	 * match.
	 */
	public synchronized void update() {
		if (favoriteIds != null) {
			ArrayList<String> existingIds = StringUtil.parseToArrayList(this.favorite_ids, ",");
			ArrayList<String> toAdd = new ArrayList<String>();
			ArrayList<String> toRemove = new ArrayList<String>();
			for (String id : existingIds)
				if (!this.favoriteIds.contains(id)) toRemove.add(id);
			for (String id : this.favoriteIds)
				if (!existingIds.contains(id)) toAdd.add(id);
			
			if (toAdd.size() > 0)
				new ProfileSyncTask().execute(new String[]{getFavoritesUrl(true, StringUtil.concatString(toAdd, ","))});
			if (toRemove.size() > 0)
				new ProfileSyncTask().execute(new String[]{getFavoritesUrl(false, StringUtil.concatString(toRemove, ","))});
				
		}
	}
	
	/**
	 * Posts a C2C purchase check for the account; the sandbox parameter is sent only when sandbox
	 * is true. The reply is read as a profile, so it refreshes the profile fields and fires the
	 * same notification as a favorites sync.
	 */
	public synchronized void verifyC2CTransaction(String accountNumber, String confirmationCode, String password, boolean sandbox) {
		String url = ServerUtil.getHostBaseUrl() + VERIFY_C2C_TRANSACTION;
		url = url.replace("{{api_version}}", "12");
		url = url.replace("{{account_id}}", this.accountId);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("c2c_purchase[identifier]", accountNumber);
		params.put("c2c_purchase[reference_code]", confirmationCode);
		params.put("c2c_purchase[approval_code]", password);
		if (sandbox)
			params.put("c2c_purchase[sandbox]", "1");
		String requestUrl = APLoader.prepareQueryURL("APEndUserProfile update ", url, params, false);
		new ProfileSyncTask().execute(new String[]{requestUrl});
	}
	
	/**
	 * Posts one prepared URL off the main thread, copies the returned profile into the enclosing
	 * one, then notifies listeners when it finishes.
	 */
	final class ProfileSyncTask extends AsyncTask<Object, Integer, Boolean> {
		/**
		 * Holds a connection failure from fetchProfile; it stays null on success and is passed to
		 * listeners.
		 */
		private Exception error = null;
		private APEndUserProfile profile = APEndUserProfile.this;

		private Boolean fetchProfile(String... data) {
			boolean returnVal = true;
			try {
				String jsonStr = ServerUtil.doPost(data[0]);
				Gson gson = new Gson();
				// The reply wraps a full profile in end_user_profile, and only the fields below
				// are copied across, so accountId and other state are kept.
				APEndUserProfile fromServer = gson.fromJson(jsonStr, APEndUserProfileLoader.class).end_user_profile;
				profile.disk_size = fromServer.disk_size;
				profile.favorite_ids = fromServer.favorite_ids;
				profile.time_balance = fromServer.time_balance;
				// Must run after favorite_ids is assigned, because mapFavorites orders the items
				// by that new string.
				profile.favorites =  mapFavorites(fromServer.favorites);
				profile.vouchers = fromServer.vouchers;
				
			} catch (APException.APConnectionException e) {
				// Only connection failures are caught here; the profile keeps its old values and
				// the error goes to notifyChange.
				returnVal = false;
				error = e;
			}
			
			return returnVal;
		}
		
		/**
		 * Places each returned item in the order of its id in favorite_ids. Items whose id is
		 * absent follow, in the order returned.
		 */
		private ArrayList<APVodItem> mapFavorites(ArrayList<APVodItem> jsonFavorites) {
			// Besides ordering the items, this resets favoriteIds from the new favorite_ids, so
			// isDirty is false after a sync. With favorite_ids 7,3 and returned items 3,5,7, the
			// result is 7,3,5. A null input returns null.
			ArrayList<APVodItem> returnVal = null;
			if (jsonFavorites != null) {
				// Map to sorted list
				profile.favoriteIds = StringUtil.parseToArrayList(profile.favorite_ids, ",");
				returnVal = new ArrayList<APVodItem>();
				for (String id : profile.favoriteIds)
					for (APVodItem item : jsonFavorites)
						if (id.equals(item.getId()) && !returnVal.contains(item)) {
							// The contains check stops a repeated id in favorite_ids from placing
							// the same item twice.
							returnVal.add(item);
							break;
						}
				for (APVodItem item : jsonFavorites)
					if (!returnVal.contains(item))
						returnVal.add(item);
			}
			return returnVal;
		}
		
		private void notifyChange() {
			APMessageBroker messageBroker = APMessageBroker.getInstance();
			// The error argument is null after a successful sync.
			messageBroker.fireNotificationsByType(268435458, error);
		}

		@Override
		protected final Boolean doInBackground(Object... data) {
			// The cast holds because every caller passes a String[] to execute; only its first URL
			// is used.
			return fetchProfile((String[]) data);
		}

		@Override
		protected final void onPostExecute(Boolean result) {
			notifyChange();
		}
	}
}
