/*
 * Builds the list of World Cup home sections on a loader thread. It starts a category load for the
 * configured broadcaster and blocks until that load's callback finishes. The callback hands the
 * parent category's banner to the hosting activity. It maps each child's ui_tag to a section type,
 * copies the child's fields into a new entity and appends it to the list, and that list is also
 * the cached result. The callback signals completion through finishLoading, and loadInBackground
 * waits for that signal on mLoadDone inside the loader's monitor.
 */
package com.minotia.deportes.android.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.view.View;

import com.calletro.loader.json.APCategoryLoader;
import com.calletro.model.APAccount;
import com.calletro.model.APBroadcaster;
import com.calletro.model.APCategory;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.consts.Enums;
import com.minotia.deportes.android.entity.WorldCupHomeAgendaEntity;
import com.minotia.deportes.android.entity.WorldCupHomeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the World Cup category through the Calletro loader and turns its children into home
 * entities by ui_tag.
 */
public class WCHomeLoader extends AsyncTaskLoader<List<WorldCupHomeEntity>> {

	private Context context;
	/**
	 * Kept across loads: once it is non-empty, onStartLoading redelivers it without fetching
	 * again.
	 */
	private List<WorldCupHomeEntity> mWorldCupList;
	private View bannerView;
	/**
	 * True means no category load is pending. It is volatile because the callback's thread writes
	 * it and the loader thread reads it.
	 */
	private volatile boolean mLoadDone;

	public WCHomeLoader(Context context, View banner) {
		super(context);
		// The callback casts this to DeportesActivity to set the banner, so the loader must be
		// created with that activity.
		this.context = context;
		this.bannerView = banner;
		mWorldCupList = new ArrayList<WorldCupHomeEntity>();
	}
	
	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		if(!mWorldCupList.isEmpty()) {
			deliverResult(mWorldCupList);
		} else {
			forceLoad();
		}
	}
	
	@Override
	protected void onStopLoading() {
		cancelLoad();
	}
	
	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
	}

	/** Marks the load done and wakes the loader thread waiting in loadInBackground. */
	private synchronized void finishLoading() {
		mLoadDone = true;
		notify();
	}

	@Override
	public List<WorldCupHomeEntity> loadInBackground() {
		APAccount account = AppData.getAPAccount();
		// Set true first so the wait below returns at once when no load is started.
		mLoadDone = true;
		if (null != account) {
			List<APBroadcaster> broadcasters = account.getBroadcasters();
			String broadcasterId = AppData.getProperty("broadcasterId");

			String wcCategoryId = (String) account.getExtension("worldcup_categoryid");

			// Only the broadcaster matching the configured id starts a category load. If none
			// matches, or the account is null, the wait below is skipped.
			for (int i = 0; i < broadcasters.size(); i++)
				if (broadcasters.get(i).getId().equals(broadcasterId)) {

					String accountId = AppData.getProperty("accountId");
					// Cleared before loadBean starts, so a callback that finishes quickly sets it
					// true afterward, and that value is not overwritten.
					mLoadDone = false;
					new APCategoryLoader(new AsyncTaskListener<APCategory>() {
						@Override
						public void onTaskStart() {
						}
						@Override
						public void onTaskComplete(APCategory parentCategory) {
							String banner = (String) parentCategory.getExtension("banner");
							((DeportesActivity) context).setBanner(banner);
							WorldCupHomeEntity entity;
							for (APCategory category : parentCategory.getChildren()) {
								// Starts as TRI, so a child whose ui_tag is non-null but unknown
								// still becomes a TRI section. A child with a null ui_tag is
								// skipped.
								entity = new WorldCupHomeEntity(Enums.WorldCupType.TRI);
								if(null != category.getUi_tag()) {
									if (category.getUi_tag().equalsIgnoreCase("promoted_images")) {
										entity = new WorldCupHomeEntity(Enums.WorldCupType.PROMOTED_IMAGE);
									} else if (category.getUi_tag().equalsIgnoreCase("worldcup_videos")) {
										entity = new WorldCupHomeEntity(Enums.WorldCupType.VIDEOS);
									} else if (category.getUi_tag().equalsIgnoreCase("worldcup_noticias")) {
										entity = new WorldCupHomeEntity(Enums.WorldCupType.NOTICIAS);
									} else if (category.getUi_tag().equalsIgnoreCase("worldcup_teams")) {
										entity = new WorldCupHomeEntity(Enums.WorldCupType.EQUIPOS);
									} else if (category.getUi_tag().equalsIgnoreCase("worldcup_retro")) {
										entity = new WorldCupHomeEntity(Enums.WorldCupType.MUNDIAL_RETRO);
									} else if (category.getUi_tag().equalsIgnoreCase("worldcup_agenda")) {
										// Agenda and photo sections use the subclass so they can
										// also carry the category's link URL.
										entity = new WorldCupHomeAgendaEntity(Enums.WorldCupType.AGENDA);
										((WorldCupHomeAgendaEntity) entity).setLink(category.getLink_url());
									} else if (category.getUi_tag().equalsIgnoreCase("worldcup_tri")) {
										entity = new WorldCupHomeEntity(Enums.WorldCupType.TRI);
									} else if (category.getUi_tag().equalsIgnoreCase("worldcup_fotogalerias")) {
										entity = new WorldCupHomeAgendaEntity(Enums.WorldCupType.PHOTO);
										((WorldCupHomeAgendaEntity) entity).setLink(category.getLink_url());
									}
									if(null != entity) {
										entity.setName(category.getName());
										entity.setCategoryId(category.getId());
										String image_json = category.getImage_json("worldcup_image_android");
										entity.setImageJson(image_json);
										entity.setBanner((String) category.getExtension("banner"));
										entity.setDescription(category.getDescription());
										mWorldCupList.add(entity);
									}
								}
							}
							// This wakes the background thread waiting below. The flag lets it
							// skip the wait if the callback completes before wait() starts.
							finishLoading();
						}
						@Override
						public void handleException(Exception e) {
							finishLoading();
						}
					}, wcCategoryId, accountId, broadcasterId)
							.loadBean();
				}
		}
		synchronized (this) {
			try {
				// Blocks the loader thread until a started load completes or fails.
				while (!mLoadDone) {
					wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// The same list instance is returned every time, and later callbacks keep appending to it.
		return mWorldCupList;
	}

	/**
	 * Method is used to Modify the order of the WorldCup Home List if required 
	 */
	private void changeOrder() {
		// Each TRI entry is moved to index 1. For [A,B,T], T at index 2 is inserted at 1, giving
		// [A,T,B,T], then i becomes 3 and the duplicate is removed, giving [A,T,B].
		for(int i = 0; i < mWorldCupList.size(); ++i) {
			if(mWorldCupList.get(i).getType() == Enums.WorldCupType.TRI) {
				mWorldCupList.add(1, mWorldCupList.get(i));
				i++;
				mWorldCupList.remove(i);
			}
		}
	}

}
