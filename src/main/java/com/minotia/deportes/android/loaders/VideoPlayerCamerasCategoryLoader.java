/*
 * Resolves camera channels for a ui tag in three asynchronous steps. First it loads the account's
 * cameras_categoryid category and picks the first child whose tag matches; then it loads that
 * child; then it loads each account channel whose tag equals one of that child's children's tags.
 * Along the way it collects each grandchild's camera_angle image keyed by tag, and parses two
 * lineup links from the child's extensions JSON. When the count of finished channel loads reaches
 * the number started, the channels are sorted by tag, given their images and passed to
 * CamerasLoadedListener with the lineup links.
 */
package com.minotia.deportes.android.loaders;

import com.calletro.loader.json.APCategoryLoader;
import com.calletro.loader.json.APChannelLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APChannel;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implemented to load only category with cameras and to get camera images, UI TAG
 *
 */
public class VideoPlayerCamerasCategoryLoader {

	private static final String IMAGE_LINK = "camera_angle";

	private final CamerasLoadedListener listener;
	
	private List<APChannel> channelsWithCameras;
	/**
	 * Counts channel loads that have ended, with or without success; the callback that brings it
	 * to the number started delivers the result.
	 */
	private int finishedLoads;
	/**
	 * TreeMap keeps the tags in String order, and makeCorrectCamerasOrder uses that as the camera
	 * order: the tags cam2, cam1, cam10 become cam1, cam10, cam2. A repeated tag keeps only the
	 * later image.
	 */
	private final Map<String, String> mImagesMap = new TreeMap<String, String>();
	
	/**
	 * Both ids and the cameras category id are read once, when the loader is constructed.
	 */
	private final String broadcasterId = AppData.getProperty("broadcasterId");
	private final String accountId = AppData.getProperty("accountId");
	
	private String cameraCategories = (String) AppData.getAPAccount().getExtension("cameras_categoryid");
	
	private List<String> lineUpLinks;

	public VideoPlayerCamerasCategoryLoader(CamerasLoadedListener listener) {
		this.listener = listener;
	}

	/**
	 * Need it to get category with cameras by using UI TAG
	 */
	public void getCategoryIdByUiTag(final String uiTag) {
		// Subcategories of cameras category
		APCategoryLoader loader = new APCategoryLoader(new AsyncTaskListener<APCategory>() {
			
			public void onTaskStart() {
			}
			
			public void handleException(Exception exception) {
			}
			
			public void onTaskComplete(APCategory apCategory) {
				// With no children, the listener gets the current fields, which stay null unless
				// an earlier load on this instance set them.
				if (apCategory.getChildren() != null) {
					Iterator<APCategory> it = apCategory.getChildren().iterator();
					while (it.hasNext()) {
						APCategory category = it.next();
						// Get unique category with cameras!
						if (category.getUi_tag().equalsIgnoreCase(uiTag)) {
							// Load category with cameras
							loadCategoryWithCameras(category.getId());
							// Only the first child whose tag matches, ignoring case, is loaded; if
							// none matches, the listener is not called.
							break;
						}
					}
				} else if (listener != null) {
					listener.camerasLoaded(channelsWithCameras, lineUpLinks);
				}
			}
		}, cameraCategories, accountId, broadcasterId);

		loader.loadBean();
	}

	private void loadCategoryWithCameras(String id) {
		APCategoryLoader loader = new APCategoryLoader(new AsyncTaskListener<APCategory>() {
			public void onTaskStart() {
			}

			public void handleException(Exception exception) {
			}

			public void onTaskComplete(APCategory apCategory) {
				getUiTagsOfNeededChannels(apCategory);
			}
		}, id, accountId, broadcasterId);

		loader.loadBean();
	}

	private void getUiTagsOfNeededChannels(APCategory apCategory) {
		if (apCategory != null) {
			
			String linkStr = apCategory.getExtensions();
			
			// Get lineup links
			if (linkStr.length() > 2) {
				// Parsing is skipped when the extensions string is two characters or shorter, so
				// an empty JSON object "{}" yields no lineup list.
				parseLineUp(linkStr);
			}
			
			String resultIUTag;
			String imageLink;
			if (apCategory.getChildren() != null) {
				// Tags are collected in child order, and each child's camera_angle image is stored
				// under its tag so it can be attached to the matching channel once loaded.
				List<String> mCamerasUiTags = new ArrayList<String>();
				Iterator<APCategory> it = apCategory.getChildren().iterator();
				while (it.hasNext()) {
					APCategory category = it.next();
					// Contains all needed channels UI TAGs 
					resultIUTag = category.getUi_tag();
					mCamerasUiTags.add(resultIUTag);
					// Get image link
					imageLink = category.getImage_json(IMAGE_LINK);

					synchronized (mImagesMap) {
						// It will be added to the needed channel
						mImagesMap.put(resultIUTag, imageLink);
					}
				}
				// Send UI TAG list for channel loading
				loadChannelsWithCameras(mCamerasUiTags);
			} else if (listener != null) {
				listener.camerasLoaded(channelsWithCameras, lineUpLinks);
			}
		}
	}
	
	private void loadChannelsWithCameras(final List<String> camerasUiTags) {
		channelsWithCameras = new ArrayList<APChannel>();
		finishedLoads = 0;
		// Get account channels matching the UI TAGs
		List<APChannel> channelsWithCameras = getChannelsWithCamerasByUiTag(camerasUiTags);
		if (channelsWithCameras == null || channelsWithCameras.isEmpty()) {
			if (listener != null) {
				listener.camerasLoaded(null, lineUpLinks);
			}
			return;
		}
		// Fixed before any load starts, so with three channels, the third completion or error
		// triggers delivery.
		final int expected = channelsWithCameras.size();

		APChannel channel;
		for (int i = 0; i < channelsWithCameras.size(); i++) {
			channel = channelsWithCameras.get(i);

			APChannelLoader channelLoader = new APChannelLoader(new AsyncTaskListener<APChannel>() {

				@Override
				public void onTaskStart() {
				}

				@Override
				public synchronized void onTaskComplete(APChannel apChannel) {
					if (apChannel != null) {
						// Add image to channel
						apChannel.setImages_json(mImagesMap.get(apChannel.getUi_tag()));
						VideoPlayerCamerasCategoryLoader.this.channelsWithCameras.add(apChannel);
						
						if (channelLoadFinished(expected) && listener != null) {
							// Set correct order of the cameras
							makeCorrectCamerasOrder();
							
							listener.camerasLoaded(VideoPlayerCamerasCategoryLoader.this.channelsWithCameras, lineUpLinks);
						}
					}
				}
				
				@Override
				public void handleException(Exception e) {
					// Errors count toward expected as well, so a failed channel is simply missing
					// from the delivered list.
					if (channelLoadFinished(expected) && listener != null) {
						makeCorrectCamerasOrder();
						listener.camerasLoaded(VideoPlayerCamerasCategoryLoader.this.channelsWithCameras, lineUpLinks);
					}
				}
			}, channel.getId(), accountId, broadcasterId);
			channelLoader.loadBean();
		}
	}

	/**
	 * Synchronized on the outer loader, so each increment and its comparison happen as one step
	 * across all per-channel callbacks.
	 */
	private synchronized boolean channelLoadFinished(int expected) {
		finishedLoads++;
		return finishedLoads == expected;
	}

	private List<APChannel> getChannelsWithCamerasByUiTag(final List<String> camerasUiTags) {
		// Needed to have an access to all channels of the account
		List<APChannel> channels = AppData.getAPAccount().getChannels();
		if (channels != null && !channels.isEmpty()) {
			List<APChannel> mCamerasList = new ArrayList<APChannel>();
			APChannel channel;
			for (int j = 0; j < camerasUiTags.size(); j++) {
				for (int i = 0; i < channels.size(); i++) {
					channel = channels.get(i);
		         	// To prevent NullPointerException
		         	if (channel.getUi_tag() != null && channel.getUi_tag().equalsIgnoreCase(camerasUiTags.get(j))) {
		         		mCamerasList.add(channel);
		         		break;
		         	}
				}
	        }
			return mCamerasList;
		}
		return null;
	}
	
	// Do JSON parsing and grabs lineup links
	private void parseLineUp(String linkStr) {
		JSONObject lineupObj;
		try {
			lineupObj = new JSONObject(linkStr);
			
			String lineup1 = null;
			String lineup2 = null;
			// Creates the new list to store the links to lineups 
			lineUpLinks = new ArrayList<String>();
			
			if (!lineupObj.isNull("lineup1")) {
				lineup1 = lineupObj.getString("lineup1");
			}
			
			if (!lineupObj.isNull("lineup2")) {
				lineup2 = lineupObj.getString("lineup2");
			}

			lineUpLinks.add(lineup1);
			lineUpLinks.add(lineup2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// Needed to define the order of the cameras
	private void makeCorrectCamerasOrder() {
		APChannel channel;
		ArrayList<APChannel> channelsList = new ArrayList<APChannel>();
		// Walks the tags in TreeMap order and takes the first loaded channel whose tag matches,
		// ignoring case; loaded channels whose tag is not a key are dropped.
		for (String uiTag: mImagesMap.keySet()) {
			for (int i = 0; i < channelsWithCameras.size(); i++) {
				channel = channelsWithCameras.get(i);
	         	if (channel.getUi_tag().equalsIgnoreCase(uiTag)) {
	         		channelsList.add(channel);
	         		break;
	         	}
			}
		}
		channelsWithCameras = channelsList;
	}

	/**
	 * Callback to receive the list of APChannels with cameras when data is loaded
	 */
	public interface CamerasLoadedListener {
		void camerasLoaded(List<APChannel> channelsWithCameras, List<String> mLineUpLinks);
	}
}
