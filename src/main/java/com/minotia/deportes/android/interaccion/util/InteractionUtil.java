/*
 * Turns an interaction type string into what the screens need to show or open it. Both methods
 * first map the type through InteraccionDto.getInteractionTypeId, then branch on that integer id.
 * getInteractionViewData picks an icon, a default image and a label resource, with a "live"
 * variant of the image. startInteractionActivity picks the Activity class that handles that
 * interaction and starts it. The class holds no state, so either method can be called in any
 * order.
 */
package com.minotia.deportes.android.interaccion.util;

import android.content.Context;
import android.content.Intent;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.dataservice.TrackerDataService;
import com.minotia.deportes.android.common.dataservice.TrackerDataServiceImpl;
import com.minotia.deportes.android.interaccion.activity.BoxCardsActivity;
import com.minotia.deportes.android.interaccion.activity.CommentActivity;
import com.minotia.deportes.android.interaccion.activity.GamePlayerActivity;
import com.minotia.deportes.android.interaccion.activity.PicksActivity;
import com.minotia.deportes.android.interaccion.activity.PollActivity;
import com.minotia.deportes.android.interaccion.activity.ThermometerActivity;
import com.minotia.deportes.android.interaccion.activity.TriviaActivity;
import com.minotia.deportes.android.interaccion.dto.InteraccionDto;
import com.minotia.deportes.android.interaccion.dto.InteractionViewItem;

public class InteractionUtil {
	
	/**
	 * Builds the icon, default image and label resource ids for one interaction. For example, a
	 * type whose id is 2 with eventType "live" yields interaction_icon_poll,
	 * interaction_event_live_poll and lbl_interaction_poll.
	 */
	public static InteractionViewItem getInteractionViewData(String type, String eventType) {
		
		int interactionTypeId = InteraccionDto.getInteractionTypeId(type);
		int imgImgDefaultResId;
		int imgIconResId;
		int lblInteractionResId;
		
		// Every branch, including the final else, assigns all three ids, so they are always set
		// before the item is built.
		if (1 == interactionTypeId) {
			
			// Putting the literal first means a null eventType does not throw; it falls to the
			// non-live image.
			if ("live".equals(eventType)) {
				imgImgDefaultResId = R.drawable.interaction_event_live_gameplayer;
			} else {
				imgImgDefaultResId = R.drawable.interaction_event_gameplayer;
			}
			imgIconResId = R.drawable.interaction_icon_gameplayer;
			lblInteractionResId = R.string.lbl_interaction_gameplayer;
			
		} else if (4 == interactionTypeId) {

			if ("live".equals(eventType)) {
				imgImgDefaultResId = R.drawable.interaction_event_live_picks;
			} else {
				imgImgDefaultResId = R.drawable.interaction_event_picks;
			}
			imgIconResId = R.drawable.interaction_icon_picks;
			lblInteractionResId = R.string.lbl_interaction_picks;
			
		} else if (2 == interactionTypeId) {
			
			if ("live".equals(eventType)) {
				imgImgDefaultResId = R.drawable.interaction_event_live_poll;
			} else {
				imgImgDefaultResId = R.drawable.interaction_event_poll;
			}
			imgIconResId = R.drawable.interaction_icon_poll;
			lblInteractionResId = R.string.lbl_interaction_poll;
			
		} else if (0 == interactionTypeId) {
			
			if ("live".equals(eventType)) {
				imgImgDefaultResId = R.drawable.interaction_event_live_thermometer;
			} else {
				imgImgDefaultResId = R.drawable.interaction_event_thermometer;
			}
			imgIconResId = R.drawable.interaction_icon_thermometer;
			lblInteractionResId = R.string.lbl_interaction_thermometer;
			
		} else if (3 == interactionTypeId) {
			
			if ("live".equals(eventType)) {
				imgImgDefaultResId = R.drawable.interaction_event_live_trivias;
			} else {
				imgImgDefaultResId = R.drawable.interaction_event_trivias;
			}
			imgIconResId = R.drawable.interaction_icon_trivias;
			lblInteractionResId = R.string.lbl_interaction_trivias;
			
		} else if (6 == interactionTypeId) {
			
			if ("live".equals(eventType)) {
				imgImgDefaultResId = R.drawable.interaction_event_live_comment;
			} else {
				imgImgDefaultResId = R.drawable.interaction_event_comment;
			}
			imgIconResId = R.drawable.interaction_icon_comment;
			lblInteractionResId = R.string.lbl_interaction_comment;
			
		} else if (5 == interactionTypeId) {
			
			if ("live".equals(eventType)) {
				imgImgDefaultResId = R.drawable.interaction_event_live_boxcards;
			} else {
				imgImgDefaultResId = R.drawable.interaction_event_boxcards;
			}
			imgIconResId = R.drawable.interaction_icon_boxcards;
			lblInteractionResId = R.string.lbl_interaction_boxcards;
			
		} else {
			
			// Any id not matched above falls here and gets the generic resources, so an unknown
			// type still has something to show.
			if ("live".equals(eventType)) {
				imgImgDefaultResId = R.drawable.interaction_event_live_generic;
			} else {
				imgImgDefaultResId = R.drawable.interaction_event_generic;
			}
			imgIconResId = R.drawable.interaction_icon_generic;
			lblInteractionResId = R.string.lbl_interaction_generic;
			
		}

		// The constructor takes the icon first, then the default image, then the label; swapping
		// the first two would show the small icon where the large image belongs.
		InteractionViewItem interactionViewItem =
				new InteractionViewItem(imgIconResId, imgImgDefaultResId, lblInteractionResId);
		
		return interactionViewItem;
	}
	
	/**
	 * Invoca a la pantalla correspondiente a una interaccion.
	 * @param context
	 * 		Activity base.
	 * @param type
	 * 		Tipo de interaccion.
	 */
	public static void startInteractionActivity(Context context, String type, String eventName,
			TrackerDataService trackerDataService) {
		
		// Uses the same ids 0 to 6 as getInteractionViewData, here mapped to Activity classes
		// instead of resources.
		int interactionTypeId = InteraccionDto.getInteractionTypeId(type);
		Class<?> activityToStart = null;
		
		String trackingLabel = "interaccion_" + TrackerDataServiceImpl.cleanLabel(eventName);
		
		if (0 == interactionTypeId) {
			activityToStart = ThermometerActivity.class;
		} else if (1 == interactionTypeId) {
			activityToStart = GamePlayerActivity.class;
		} else if (4 == interactionTypeId) {
			activityToStart = PicksActivity.class;
		} else if (2 == interactionTypeId) {
			activityToStart = PollActivity.class;
		} else if (3 == interactionTypeId) {
			activityToStart = TriviaActivity.class;
		} else if (6 == interactionTypeId) {
			activityToStart = CommentActivity.class;
		} else if (5 == interactionTypeId) {
			activityToStart = BoxCardsActivity.class;
		}
		
		// For an id outside 0 to 6, activityToStart stays null, so the call does nothing and
		// throws nothing.
		if (activityToStart != null) {
			Intent intent = new Intent(context, activityToStart);
			// The Intent carries no extras, only the target class.
			context.startActivity(intent);
		}
	}
}
