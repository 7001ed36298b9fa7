package com.calletro.billing.utils;

import android.content.Context;

import com.calletro.activities.Player;
import com.calletro.billing.APStorefront;
import com.calletro.model.APChannel;
import com.calletro.model.APModel;
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

/**
 * The storefront's default answer to the purchase events of the message broker: an item that
 * cannot be played without buying it opens the storefront; once an item was bought or a code
 * redeemed, the item is played again (the server decides whether it now plays).
 */
public class StorefrontEvent {

	/** Fired by the player when the item's stream is empty: the item has to be bought first. */
	public static final int PLAYER_STREAM_EMPTY = 268435457;
	/** Fired when the redeem window closes, with the item it was opened for. */
	public static final int REDEEM_WINDOW_CLOSED = 268435460;
	/** Fired when a purchase was verified, with the item (or its id). */
	public static final int STOREFRONT_PURCHASE_SUCCESS = 268435461;

	/**
	 * Handles one broker event; returns true when it acted on it.
	 *
	 * @param keyChainLabel the storefront's description, shown above its offers
	 */
	public static boolean onBrokerEventOccurred(Context context, Integer id, Object object, String keyChainLabel) {
		// switch unboxes the Integer and would throw on null, so null is rejected first.
		if (id == null) {
			return false;
		}
		switch (id) {
		case PLAYER_STREAM_EMPTY:
			// Anything that is not an APVodItem leaves the event unhandled.
			if (object instanceof APVodItem) {
				APStorefront.launchStorefront(context, AppData.getAPAccount(), (APVodItem) object, keyChainLabel);
				return true;
			}
			return false;
		case REDEEM_WINDOW_CLOSED:
		case STOREFRONT_PURCHASE_SUCCESS:
			// The item may arrive as a model or as its bare id. A bare id is never an APChannel,
			// so it always plays as a VOD item.
			String itemId = object instanceof APModel ? ((APModel) object).getId()
					: object instanceof String ? (String) object : null;
			// A null or empty id leaves the event unhandled.
			if (StringUtil.isEmpty(itemId)) {
				return false;
			}
			Player.startPlayerActivity(context, itemId, false, object instanceof APChannel);
			return true;
		default:
			return false;
		}
	}
}
