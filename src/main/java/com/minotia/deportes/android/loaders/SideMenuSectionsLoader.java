/*
 * Finds each broadcaster in the stored account whose id equals the broadcasterId property and, for
 * it, asynchronously loads the category named by the account's menu_categoryid extension. When
 * that load completes, children with an empty ui tag are removed from the result, which is then
 * cached and passed to the listener. Nothing is loaded when no account is stored, and
 * getContentCategory returns null until a load has completed.
 */
package com.minotia.deportes.android.loaders;

import android.text.TextUtils;
import android.util.Log;

import com.calletro.loader.json.APCategoryLoader;
import com.calletro.model.APAccount;
import com.calletro.model.APBroadcaster;
import com.calletro.model.APCategory;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.List;

public class SideMenuSectionsLoader {
	
	private static final String TAG = "SideMenuSectionsLoader";
	
	private APCategory mContentCategory;
	
	public interface OnSectionsLoadedListener {
		void OnSectionsLoaded(APCategory category); 
	}
	
	public void load(final OnSectionsLoadedListener listener) {
		APAccount apAccount = AppData.getAPAccount();
		if (apAccount == null) {
			return;
		}
		List<APBroadcaster> broadcasters = apAccount.getBroadcasters();
		
		// A load starts for every broadcaster whose id matches, so two matching entries start two
		// loads and fire the listener twice.
		for (int i=0; i < broadcasters.size(); i++) {
			
			String broadcasterId = AppData.getProperty("broadcasterId");
			String accountId = AppData.getProperty("accountId");
			
			APBroadcaster broadcaster = broadcasters.get(i);
			
			if (broadcaster == null) {
				continue;
			}
			
			String id = broadcaster.getId();
			
			if (TextUtils.isEmpty(id) || !id.equals(broadcasterId)) {
				continue;
			}
			
			// The category id comes from the account extension, not from the broadcaster, so every
			// matching broadcaster requests the same category.
			String mCategoryId = (String) apAccount.getExtension("menu_categoryid");
			
			Log.d("tag", (mCategoryId != null) ? mCategoryId : "null");
			
			APCategoryLoader apCategoryLoader = new APCategoryLoader(new AsyncTaskListener<APCategory>() {
				
				public void onTaskStart() {
					Log.d(TAG, "Content category loading started");
				}
				
				@Override
				public void handleException(Exception exception) {
					Log.d(TAG, "Content category loading error");
				}
				
				@Override
				public void onTaskComplete(APCategory result) {
					Log.d(TAG, "Content category loaded");
					// Get all children
					List<APCategory> children = result.getChildren();
					// Subcategories with empty ui tag should be skipped
					for (int i = children.size() - 1; i >= 0; i--) {
						APCategory listItem = children.get(i);
						if (TextUtils.isEmpty(listItem.getUi_tag())) {
							// Removing by index from the end backwards leaves the indices still to
							// visit untouched: with children [a, "", b], index 2 stays, index 1 is
							// removed, and index 0 is still a.
							result.getChildren().remove(i);
						}
					}
					
					// Cached before the listener runs, so getContentCategory already returns the
					// filtered category inside the callback.
					mContentCategory = result;
					if (listener != null) {
						listener.OnSectionsLoaded(result);
					}
				}
			}, mCategoryId, accountId, broadcasterId);
			
			apCategoryLoader.loadBean();
		}
	}
	
	public APCategory getContentCategory() {
		return mContentCategory;
	}
	
}
