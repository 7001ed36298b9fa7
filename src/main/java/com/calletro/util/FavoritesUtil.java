package com.calletro.util;

import android.util.Log;

import com.calletro.model.APCategory;
import com.calletro.model.APVodItem;
import com.calletro.msgbroker.APMessageBroker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;

@Keep()
@KeepPublicClassMemberNames()
public class FavoritesUtil {
    
	/**
	 * Gets the favorite categories by show.
	 *
	 * @return the favorite categories by show
	 */
	public static List<APCategory> getFavoriteCategoriesByShow(){
    	// Groups favorites by show name, in the order each show first appears. Ids are "1", "2", …
    	// in that same order. Example: shows A, B, A give categories A(id 1, 2 items) and B(id 2,
    	// 1 item).
    	List<APCategory> favoriteCategories = new ArrayList<APCategory>();
    	Map<String, APCategory> categoryMap = new HashMap<String, APCategory>();
    	List<APVodItem> favorites = AppData.getUserProfile().getFavorites();
    	int index = 1;
    	for(APVodItem item : favorites){
    		APCategory temp;
    		String showName = item.getShow_name();
    		// A null show name is a valid map key, so all items without a show end up in one
    		// category whose name is null.
    		if(categoryMap.containsKey(showName)){
    			temp = categoryMap.get(showName);
    		}else{
    			temp = new APCategory();
    			temp.setName(showName);
    			temp.setId(Integer.toString(index));
    			temp.setVod_items(new ArrayList<APVodItem>());	
    			categoryMap.put(showName, temp);
    			favoriteCategories.add(temp);
    			index++;
    		}
    		temp.getVod_items().add(item);
    	}
    	return favoriteCategories;
    }
    
	/**
	 * Gets the favorites.
	 *
	 * @return the favorites
	 */
	public static ArrayList<APVodItem> getFavorites() {
		// Returns the profile's own list rather than a copy, so changes made by the caller affect
		// the profile.
		ArrayList<APVodItem> favorites = AppData.getUserProfile().getFavorites();
		return favorites;
    }

    /***
     * Is the vod item id provided passed to this method a part of the favorites list
     * @param vodItemId
     * @return true if the id is in the favorites list
     */
    public static boolean isInFavorites(String vodItemId) {

        List<String> favoriteIds = AppData.getUserProfile().getFavoriteIds();
        return favoriteIds.contains(vodItemId);
    }

    /**
     * Returns the new state: true after adding, false after removing.
     */
    public static boolean toggleFavoriteState(String id){

        boolean isFavorite = true;

        if(!isInFavorites(id)){

            AppData.getUserProfile().addToFavorites(id);

            // notification type for an item added to the favorites
            APMessageBroker.getInstance().fireNotificationsByType(268435468, id);

            Log.d("FavoritesUtil","item added to favorites and notification fired");

        }else {

            AppData.getUserProfile().removeFromFavorites(id);

            isFavorite = false;

            Log.d("FavoritesUtil","item removed from favorites");
        }

        return isFavorite;
    }
}
