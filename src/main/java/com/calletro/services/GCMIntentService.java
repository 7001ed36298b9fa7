/*
 * Routes each incoming push message by its extras. A message with event_id is a feed push. If it
 * names a feed that is neither the selected feed nor a registered one, an unfollow task starts for
 * its tag and the message is dropped. Otherwise its extras are rebroadcast to the app's own
 * receivers. A message without event_id is handled as an outside push: if its extras text contains
 * the identifier below, it is only logged, and any other goes to PushUtil to build a notification.
 * The feed check reads the selected and registered feeds from FeedPersistentUtil.
 */
package com.calletro.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calletro.feed.model.APFeed;
import com.calletro.feed.util.FeedPersistentUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.push.APGCMIntentService;
import com.calletro.util.push.PushUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.FeedFollowTask;
import unnamed.UnregisterFeedListener;

public class GCMIntentService extends APGCMIntentService {
	/**
	 * Substring searched for in the extras' string form; matching pushes are only logged.
	 */
	public static final String URBAN_AIRSHIP_IDENTIFIER = "urbanairship";
	
	private Context context;
	
	/**
	 * Returns true only when tagId is non-empty and characterId is the selected feed or a
	 * registered one. For an unknown feed it starts an unfollow for tagId and returns false. An
	 * empty tagId returns false and starts nothing. characterId must be non-null when tagId is
	 * set, since equals is called on it.
	 */
	private boolean handleForeignTagPush(String characterId ,String tagId){
		boolean ret = false;
		if (!StringUtil.isEmpty(tagId)) {
			ret = true;
			if (!characterId.equals(FeedPersistentUtil.getSelectedFeedId())){
				List<APFeed> registeredNarrators = new ArrayList<APFeed>();
				boolean exist = false;
				
				for (APFeed feed : FeedPersistentUtil.getRegisteredNarrotors()) {
					if (characterId.equals(feed.getId())){
						exist = true; 
						break;
					}
				}
				if (!exist){
					Log.e("GCMIntentService","Eror -- Push to another tag, CharacterID = " + tagId);
					Log.e("GCMIntentService","Try to unregister from characterid = " + characterId + " , Tag ID = " + tagId);
					// Starts the unfollow for the tag; the listener gets this service and the feed
					// id so it can act on the result.
					new FeedFollowTask(tagId,true,new UnregisterFeedListener(this,characterId)).start();
					ret = false;
					
				}
			}
		}
		return ret;
	}
	
	
	/**
	 * Linear scan by id that stops at the first match; an empty registered list gives false.
	 * characterId must be non-null.
	 */
	private static boolean isRegisteredFeed(String characterId) {
		boolean ret = false;
		List<APFeed> registeredNarrators = new ArrayList<APFeed>();
		for (APFeed feed : FeedPersistentUtil.getRegisteredNarrotors()) {
			if (characterId.equals(feed.getId())) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	@Override
	protected void onMessage(Context context, Intent intent) {
    	Log.i("GCMIntentService", "Received message. Extras: " + intent.getExtras());


        Bundle extras = intent.getExtras();

        // Assumes the intent has extras; only pushes carrying event_id take the feed path.
        if (intent.getExtras().containsKey("event_id")) {
            String characterId = intent.getStringExtra("feed_id");
            String feedTag = intent.getStringExtra("feed_tag");
        	String urlScheme = intent.getStringExtra("url");
        	
        	boolean hasFeedTag = false;
            
            Log.i("GCMIntentService", "feedTag is: " + feedTag);
            if (!StringUtil.isEmpty(feedTag)) {
            	hasFeedTag = true;

                // Example: feed_id "12" arrives while "7" is selected and "12" is not registered,
                // so the unfollow starts and hasFeedTag becomes false, and nothing is broadcast.
                if (!characterId.equals(FeedPersistentUtil.getSelectedFeedId())){
                    if (!isRegisteredFeed(characterId))
                    {
                        Log.e("GCMIntentService","Eror -- Push to another tag, CharacterID = " + feedTag);
                        Log.e("GCMIntentService","Try to unregister from characterid = " + characterId + " , Tag ID = " + feedTag);
                        new FeedFollowTask(feedTag,true,new UnregisterFeedListener(this,characterId)).start();

                        hasFeedTag = false;
                    }

                }
                
            }
            
            // True only when feed_tag was non-empty and the feed was accepted; a push with no tag
            // is never rebroadcast.
            if (hasFeedTag) {
            	Log.i("GCMIntentService", "UrlScheme is: "+urlScheme);
                Intent intent1 = new Intent();
                // Copies every extra so receivers see the original payload unchanged.
                intent1.putExtras(extras);
            	intent1.setAction("com.calletro.intent.PUSH");
            	intent1.addCategory(OSUtil.getPackageName());
            	intent1.setPackage(getPackageName());
            	// The broadcast is ordered and limited to this package, so only the
            	// app's own receivers get it, in priority order.
            	sendOrderedBroadcast(intent1,null);
            }
            
        } else {
            // Checks for urbanairship push originated.
            try {
                // Bundle.toString covers keys and values together, so the identifier may match in
                // either.
                if (extras.toString().contains(URBAN_AIRSHIP_IDENTIFIER)) {
                    Log.i("GCMIntentService", "Urban Airship message");
                } else {

                    PushUtil.createAppoxeeNotification(context, intent);

                    Log.i("GCMIntentService", "Appoxee message");
                }
            }catch(Throwable t){
                // Any Throwable from the outside-push path is logged and swallowed, so onMessage
                // returns normally.
                Log.e("GCMIntentService","external push failed");
            }
        }
    }
}
