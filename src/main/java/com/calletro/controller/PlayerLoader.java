package com.calletro.controller;

import android.media.MediaPlayer;

import com.calletro.activities.Player;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.loader.json.APChannelLoader;
import com.calletro.loader.json.APVodItemLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APModel;
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.List;

/**
 * Loads the item the player shows, from the account server: a channel, a VOD item, or (for "last
 * episode") the newest VOD item of a category. The player gets it through onItemLoaded; a failed
 * load ends in the player's error dialog.
 */
public class PlayerLoader implements AsyncTaskListener<APModel> {

	private final Player player;
	private final String broadcasterId;

	public PlayerLoader(Player player, String broadcasterId) {
		this.player = player;
		// A null or empty broadcasterId falls back to the broadcasterId setting.
		this.broadcasterId = StringUtil.isEmpty(broadcasterId) ? AppData.getProperty("broadcasterId") : broadcasterId;
	}

	public void loadItem() {
		String accountId = AppData.getProperty("accountId");
		// A channel takes precedence over last episode when both are set.
		if (player.isChannel) {
			new APChannelLoader(this, player.itemId, accountId).loadBean();
		} else if (player.isLoadLastEpisode()) {
			new APCategoryLoader(this, player.itemId, accountId, broadcasterId).loadBean();
		} else {
			loadVodItem(player.itemId);
		}
	}

	private void loadVodItem(String vodItemId) {
		new APVodItemLoader(this, vodItemId, AppData.getProperty("accountId"), broadcasterId).loadBean();
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(APModel result) {
		// Results that arrive after the player started closing are dropped; handleException does
		// the same for errors.
		if (player.isFinishing()) {
			return;
		}
		if (result instanceof APCategory) {
			// last episode: the category's last VOD item is loaded in full
			APCategory category = (APCategory) result;
			player.lastEpisodeCategory = category;
			List<APVodItem> items = category.getVod_items();
			if (items == null || items.isEmpty()) {
				handleException(new IllegalStateException("No episode in category " + category.getId()));
			} else {
				// The list's last VOD item is taken as the newest; e.g. with three items the one
				// at index 2 is loaded. Its result comes back here as an APVodItem.
				loadVodItem(items.get(items.size() - 1).getId());
			}
		} else if (result instanceof APVodItem) {
			player.onItemLoaded((APVodItem) result);
		} else {
			// A null result also ends here.
			handleException(new IllegalStateException("Item " + player.itemId + " was not loaded"));
		}
	}

	@Override
	public void handleException(Exception e) {
		if (player.isFinishing()) {
			return;
		}
		// Set before the dialog, so the caller gets RESULT_CODE_LOAD_ERROR whenever the player
		// then finishes.
		player.setResult(Player.RESULT_CODE_LOAD_ERROR);
		player.showMediaErroDialog(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
	}
}
