/*
 * Decides which parts of the live-sports screen to show and loads their data asynchronously,
 * passing results back to the Envivo activity. load() looks for the two channels tagged
 * "deportes_1" and "deportes_2", tests whether each has a program running now, and then either
 * shows that channel's programs guide or hides its views. When neither channel is live, it loads
 * the content category, then its "promoted_items" child, and hands a pager of VOD items to the
 * activity along with the soonest upcoming program. Guides that have been fetched are cached in
 * channelId2programGuide, so later load() calls reuse them instead of requesting them again.
 * Banner and channel-icon images load separately through the image loader callbacks.
 */
package com.calletro.deportes.loaders;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.calletro.R;
import com.calletro.activities.Player;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.deportes.activities.Envivo;
import com.calletro.deportes.util.TextUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.loader.image.ImagePagerAdapter;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.loader.json.APProgramsGuideLoader;
import com.calletro.model.APAccount;
import com.calletro.model.APBroadcaster;
import com.calletro.model.APCategory;
import com.calletro.model.APChannel;
import com.calletro.model.APModel;
import com.calletro.model.APProgram;
import com.calletro.model.APProgramsGuide;
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.APModelLoaderTaskListener;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EnvivoViewLoader {

	/**
	 * Extension key under which each VOD item's summary is stored on its ImageHolder, and from
	 * which instantiateItem reads it back.
	 */
	public static final String DESCRIPTION_KEY = "description";
	
	public APAccount account;
	APBroadcaster broadcaster;
	APCategory contentCategory, vodCategory = null;
	// Live #1
	public APChannel firstLiveChannel;
	// Live #2
	public APChannel secondLiveChannel = null;
		
	
	public boolean isShowingVods = false;
	
	/**
	 * These flags keep their values between load() calls and are recomputed only when the account
	 * has at least one channel.
	 */
	boolean shouldShowFirstChannel, shouldShowSecondChannel, shouldShowVods, shouldShowOneChannel, shouldShowNextProgramInfo;
	
	/**
	 * Maps a channel id to its downloaded programs guide. ChannelLoaderListener fills it, and
	 * load() and VodCategoryLoaderListener prefer it over the channel's own next_program.
	 */
	HashMap<String, APProgramsGuide> channelId2programGuide = new HashMap<String, APProgramsGuide>(2); 
	
	Envivo envivoActivity;
	
	public EnvivoViewLoader(Envivo envivoActivity) {
		this.envivoActivity = envivoActivity;
		 // Picks the account broadcaster whose id equals the "broadcasterId" property; if none
		 // matches, broadcaster stays null.
		 account = AppData.getInstace().getAccount();
		for (APBroadcaster broadcaster : account.getBroadcasters()) {
			if (AppData.getProperty("broadcasterId").equals(broadcaster.getId())) {
				this.broadcaster = broadcaster;
				break;
			}
		}
	}
	
	
	public void load() {
		List<APChannel> channels = account.getChannels();
		// Stays true when the account has no channels, so the screen then falls back to VOD
		// content.
		shouldShowVods = true;
		
		if (channels != null && channels.size() > 0) {
			for (APChannel channel : channels) {
				String uiTag = channel.getUi_tag();
				
				if ("deportes_1".equals(uiTag)) {
					firstLiveChannel = channel;
					
					APProgram nextProgram;
					// Once this channel's guide is cached, its current program decides whether the
					// channel counts as live; before that, the channel's next_program is used.
					if (channelId2programGuide.containsKey(channel.getId())) {
						nextProgram = channelId2programGuide.get(channel.getId()).getCurrentProgram();
					} else {
						nextProgram = firstLiveChannel.getNext_program();
					}
					
					shouldShowFirstChannel  = nextProgram !=null 
							&& DateUtil.isProgramCurrentlyRunning(nextProgram);
				} else if ("deportes_2".equals(uiTag)) {
					secondLiveChannel = channel;
					
					APProgram nextProgram;
					if (channelId2programGuide.containsKey(channel.getId())) {
						nextProgram = channelId2programGuide.get(channel.getId()).getCurrentProgram();
					} else {
						nextProgram = secondLiveChannel.getNext_program();
					}
					
					shouldShowSecondChannel = nextProgram !=null 
							&& DateUtil.isProgramCurrentlyRunning(nextProgram);
				}
			}		
			
			// Example: if only the first channel is live, VODs are hidden, shouldShowOneChannel is
			// true and next-program info is shown; if both are live, all three are false.
			shouldShowVods = !shouldShowFirstChannel && !shouldShowSecondChannel;
			shouldShowOneChannel = (shouldShowFirstChannel && !shouldShowSecondChannel)
					|| (!shouldShowFirstChannel && shouldShowSecondChannel);

			shouldShowNextProgramInfo = (shouldShowVods || shouldShowOneChannel);
			
			if (shouldShowFirstChannel) {
				String channelId = firstLiveChannel.getId();
				// A cached guide goes straight to the activity; otherwise it is requested, and
				// ChannelLoaderListener delivers it later with the same first/second flag.
				if (channelId2programGuide.containsKey(channelId)) {
					envivoActivity.onChannelProgramsLoaded(channelId2programGuide.get(channelId), true);
				}
				else {
					loadChannelPG(channelId, true);
				}
			}
			else {
				envivoActivity.hideChannelViews(true);
			}
			
			
			if (shouldShowSecondChannel) {
				String channelId = secondLiveChannel.getId();
				if (channelId2programGuide.containsKey(channelId)) {
					envivoActivity.onChannelProgramsLoaded(channelId2programGuide.get(channelId), false);
				}
				else {
					loadChannelPG(channelId, false);
				}
			}
			else {
				envivoActivity.hideChannelViews(false);
			}
		}
		
		
		
		if (shouldShowVods) {
			loadVodCategory();
		}
	}
	
	 private void printState() {
		 System.out.println("shouldShowFirstChannel "+shouldShowFirstChannel);
		 System.out.println("shouldShowSecondChannel "+shouldShowSecondChannel);
		 System.out.println("shouldShowVods "+shouldShowVods);
		 System.out.println("shouldShowOneChannel "+shouldShowOneChannel);
		 System.out.println("shouldShowNextProgramInfo "+shouldShowNextProgramInfo);
	}
	
	/**
	 * Runs in two passes. The first call only requests the content category, and its listener
	 * calls this method again, which then reaches the else branch.
	 */
	private void loadVodCategory() {
	
		 if (contentCategory == null) {
			 APCategoryLoader categoryLoader = new APCategoryLoader(new ContentCategoryLoaderListener(), broadcaster.getContent_category_id(), account.getId(), broadcaster.getId());
			 categoryLoader.loadBean();
			 
		 } else if (vodCategory == null || !isShowingVods){
			 
			 isShowingVods = true;
			 //Checks if there is a VOD category and then load it. 
			 for (APCategory category : contentCategory.getChildren()) {
				String uiTag = category.getUi_tag();
				
				if ("promoted_items".equals(uiTag)) {
					vodCategory = category;
					
					APCategoryLoader categoryLoader = new APCategoryLoader(new VodCategoryLoaderListener(), vodCategory.getId(), account.getId(), broadcaster.getId());
					categoryLoader.loadBean();
				}
			}
		 }
	}
	
	private void loadChannelPG(String channelId, boolean isFirstChannel) {
		APProgramsGuideLoader loader = new APProgramsGuideLoader(new ChannelLoaderListener(channelId, isFirstChannel), channelId, account.getId());
		loader.loadBean();
	}
	
	public boolean sholdShowNextProgramInfo () {
		return shouldShowNextProgramInfo;
	}
	
	public void loadBanner(ViewGroup bannerContainer) {		
		// Both values come from account extensions cast to String.
		String bannerUrl = (String) account.getExtension("banner_image");
		String targetUrl = (String) account.getExtension("banner_target_url");
		
		ImageHolder imageHolder = new ImageHolder(bannerUrl);

		// Generate a suitable layout for banner, considering screen dimensions.
		int screenWidth = OSUtil.getScreenWidth(envivoActivity);
		double bannerRatio = 0.3125;
		// The container height is set before the image arrives, so the space is reserved early.
		// Example: a 720-pixel-wide screen gives 720 * 0.3125 = 225 pixels.
		int bannerHeight = (int) (screenWidth * bannerRatio);
		bannerContainer.getLayoutParams().height = bannerHeight;
		
		ImageLoader imageLoader = new ImageLoader(new BannerLoaderListener(bannerContainer, targetUrl), imageHolder);
		imageLoader.loadImages();
		
	}
	
	public void loadChannelImage(ImageView channelIcon) {
		// Always uses the hdpi icon extension, whatever the screen density.
		String imageUrl = (String) account.getExtension("live_channel_icon_hdpi");
		
		ImageHolder imageHolder = new ImageHolder(imageUrl);
		
		ImageLoader imageLoader = new ImageLoader(new IconLoaderListener(channelIcon), imageHolder);
		imageLoader.loadImages();
		
	}
	
	/**
	 * Listens to the loading of the content category.
	 */
	private class ContentCategoryLoaderListener extends APModelLoaderTaskListener {
		
		public ContentCategoryLoaderListener() {
			super(envivoActivity);
		}
		
		
		@Override
		public void onTaskComplete(APModel result) {
			// Stores the category first, so the second call to loadVodCategory takes the branch
			// that searches its children.
			contentCategory = (APCategory) result;
			
			loadVodCategory();
		}
	}
	
	
	

	
	/**
	 * Listens to the loading of the VOD category.
	 */
	private class VodCategoryLoaderListener extends APModelLoaderTaskListener {
		
		public VodCategoryLoaderListener() {
			super(envivoActivity);
		}
		
		
		@Override
		public void onTaskComplete(APModel result) {
			vodCategory = (APCategory) result;
			
			ArrayList<ImageHolder> imageHolders = new ArrayList<ImageHolder>();
			
			if (vodCategory.getVod_items() != null) {
				for (APVodItem item : vodCategory.getVod_items()) {
					// The item id becomes the holder's image id, which the pager later uses as the
					// view tag and passes to the player.
					ImageHolder imageHolder = new ImageHolder(item.getTitle(), item.getId(), item.getImage_json("thumbnail"));
					imageHolder.setExtension(DESCRIPTION_KEY, item.getSummary());
							
					imageHolders.add(imageHolder);
				}
			}
			
			// The adapter is handed over before the next-program lookup, so the pager is shown
			// even when no upcoming program is found.
			envivoActivity.onVodCategoryLoaded(new VodPagerAdapter(envivoActivity, imageHolders));
			
			
			// Uses the guide's next program, not the current one, since this path runs only when
			// no channel is live. A channel that load() did not find contributes no next
			// program.
			APProgram firstLiveProgram = null;
			if (firstLiveChannel != null && channelId2programGuide.containsKey(firstLiveChannel.getId())) {
				firstLiveProgram = channelId2programGuide.get(firstLiveChannel.getId()).getNextProgram();
			} else if (firstLiveChannel != null) {
				firstLiveProgram = firstLiveChannel.getNext_program();
			}
			
			APProgram secondLiveProgram = null;
			if (secondLiveChannel != null && channelId2programGuide.containsKey(secondLiveChannel.getId())) {
				secondLiveProgram = channelId2programGuide.get(secondLiveChannel.getId()).getNextProgram();
			} else if (secondLiveChannel != null) {
				secondLiveProgram = secondLiveChannel.getNext_program();
			}
			
			
			APProgram nextProgram;
			if (firstLiveProgram != null && secondLiveProgram != null) {
				// When both channels have an upcoming program, the one whose DateUtil.getOrderDate
				// start is earlier wins; on equal starts, the second channel's program is chosen.
				nextProgram = DateUtil.getOrderDate(firstLiveProgram.getStarts_at()).before(DateUtil.getOrderDate(secondLiveProgram.getStarts_at())) 
						? firstLiveProgram : secondLiveProgram; 
			} else {
				// With only one program this picks that one; with none, nextProgram is null when
				// passed to the activity.
				nextProgram = (firstLiveProgram != null) ? firstLiveProgram : secondLiveProgram; 
			}
			
			envivoActivity.setNextProgramData(nextProgram);
		}
	}
	
	/**
	 * Listens to the loading of a live channel's programs guide.
	 */
	private class ChannelLoaderListener extends APModelLoaderTaskListener {
		
		String channelId;
		
		boolean isFirstChannel;
		
		public ChannelLoaderListener(String channelId, boolean isFirstChannel) {
			super(envivoActivity);
			this.channelId = channelId;
			this.isFirstChannel = isFirstChannel;
		}
		
		
		@Override
		public void onTaskComplete(APModel result) {
			APProgramsGuide channelPrograms = (APProgramsGuide) result;
			// Caching the guide lets later load() calls judge liveness by its current program and
			// show it without another request.
			channelId2programGuide.put(channelId, channelPrograms);

			envivoActivity.onChannelProgramsLoaded(channelPrograms, isFirstChannel);
		}
	}


	public class VodPagerAdapter extends ImagePagerAdapter {

		public VodPagerAdapter(Context context, ArrayList<ImageHolder> imageHolders) {
			super(context, imageHolders);

			// The view's tag holds the item's image id, set in instantiateItem, and a click opens
			// the player with that id.
			itemClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					Player.startPlayerActivity(envivoActivity, (String) v.getTag());
				}
			};
		}

		@Override
		public int getCount() {
			return holders.size();
		}

		/**
		 * Instantiates and sets up  each view of the pager. The item's
		 * id is saved under the view's tag.
		 * 
		 *  On the first instantiation, the image data is set to null. Later
		 *  it is populated by the cover loading task callback. Also 
		 *  this is used to prevent any duplicate loading runs for the same 
		 *  image Id. 
		 */
		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			
			ViewGroup bundleContainer = (ViewGroup) inflater.inflate(R.layout.vod_item, null);
			
			ImageHolder imageHolder = holders.get(position);
			bundleContainer.setTag(imageHolder.getImageId());
			bundleContainer.setOnClickListener(itemClickListener);
			
			String imageId = imageHolder.getImageId();
			String title = imageHolder.getTitle(); 
			String description = imageHolder.getExtension(DESCRIPTION_KEY);
			
			TextView programTitle = (TextView) bundleContainer.findViewById(R.id.programTitle);
			TextUtil.setVodTitleStyle(programTitle);
			// The title is shown upper-cased on the first line, with the description on the line
			// below it, in one TextView.
			programTitle.setText(new StringBuilder().append(title.toUpperCase()).
					append("\n")
					.append(description).toString());
			ImageView programThumb = (ImageView) bundleContainer.findViewById(R.id.programThumb);

			// An entry marks an image as already requested, so pages recreated while scrolling
			// do not start a second load for the same id; the loaded drawable is set on the view
			// registered first, and later pages copy it from there.
			programThumb.setScaleType(ScaleType.FIT_XY);
			if (!imageId2Image.containsKey(imageId)) {
				imageId2Image.put(imageId, programThumb);
				loadImage(new ImageHolder("",imageId, imageHolder.getUrl()));
			} else {
				programThumb.setImageDrawable(imageId2Image.get(imageId).getDrawable());
			}

			((ViewPager) collection).addView(bundleContainer, 0);

			return bundleContainer;
		}
	}

    /**
     * Loads the banner image and creates a view.
     */
    private class BannerLoaderListener implements AsyncTaskListener<ImageHolder[]> {
            
    	ViewGroup bannerContainer;
    	String targetUrl;
    	
        public BannerLoaderListener(ViewGroup bannerContainer, String targetUrl) {
        	this.bannerContainer = bannerContainer;
        	this.targetUrl = targetUrl;
		}

            @Override
            public void onTaskComplete(ImageHolder[] imageHolders) {
                ImageView bannerImage = new ImageView(envivoActivity);
                bannerImage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                bannerImage.setScaleType(ScaleType.FIT_XY);
                bannerImage.setImageDrawable(imageHolders[0].getDrawable());
                // The image fills the container, whose height loadBanner has already set from the
                // screen width.
                bannerContainer.addView(bannerImage);
                
                AnalyticsAgentUtil.logEvent("Banner viewed");
                
                bannerContainer.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					// A click does nothing when the target URL is empty; otherwise it logs the
    					// tap and opens the URL in a browser.
    					if (!StringUtil.isEmpty(targetUrl)) {
    						AnalyticsAgentUtil.logEvent("Banner tapped");
    						OSUtil.launchBrowswer(envivoActivity, targetUrl);
    					}
    				}
    			});
            }

            @Override
            public void handleException(Exception reason) {
               
            }

            @Override
            public void onTaskStart() {
            }
    }
    
    /**
     * Loads the channel icon image into the given view.
     */
    private class IconLoaderListener implements AsyncTaskListener<ImageHolder[]> {
            
    	ImageView channelIcon;
    	
        public IconLoaderListener(ImageView channelIcon) {
        	this.channelIcon = channelIcon;
		}

            @Override
            public void onTaskComplete(ImageHolder[] imageHolders) {
                // Only the first holder is read, matching the single holder built in
                // loadChannelImage.
                channelIcon.setScaleType(ScaleType.FIT_XY);
                channelIcon.setImageDrawable(imageHolders[0].getDrawable());
            }

            @Override
            public void handleException(Exception reason) {
               
            }

            @Override
            public void onTaskStart() {
            }
    }
}
