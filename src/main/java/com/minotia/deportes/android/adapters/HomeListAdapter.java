package com.minotia.deportes.android.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calletro.activities.IMAPlayerActivity;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.image.ImageLoader.APImageListener;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.google.gson.Gson;
import com.minotia.deportes.android.Deportes;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.activities.ArticleActivity;
import com.minotia.deportes.android.activities.HomeScreenActivity;
import com.minotia.deportes.android.activities.MxmHomePromotedWebView;
import com.minotia.deportes.android.activities.PhotoAlbumActivity;
import com.minotia.deportes.android.activities.WorldCupHomeActivity;
import com.minotia.deportes.android.analytics.AnalyticsTracker;
import com.minotia.deportes.android.consts.AnalyticsEvents;
import com.minotia.deportes.android.consts.Enums.ContentType;
import com.minotia.deportes.android.entity.Article;
import com.minotia.deportes.android.entity.ContentEntity;
import com.minotia.deportes.android.entity.LiveProgram;
import com.minotia.deportes.android.entity.Matches;
import com.minotia.deportes.android.entity.PhotoAlbum;
import com.minotia.deportes.android.entity.VideoItem;
import com.minotia.deportes.android.entity.WorldCupItem;
import com.minotia.deportes.android.loaders.CustomImageLoader;
import com.minotia.deportes.android.loaders.MxmHomeSectionLoader;
import com.minotia.deportes.android.loaders.listeners.IMxmHomeSectionLoaderListener;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeListAdapter extends BaseAdapter {

	private static final int SCROLL_DELAY = 5000;
	
	private static final int WORLD_CUP_ITEM = 1;

    public static final int VIEW_TYPE_PROMOTED_LIVE = 0;
    public static final int VIEW_TYPE_PROMOTED_MXM = 1;
    public static final int VIEW_TYPE_OTHER = 2;
	
	private final Activity mContext;
	
	int mFullWidth;
	
	int mHalfWidth;	
	
	int mHalfHeight;
	
	int mFullHeight;
	
    HListView mMxMListView;
    
	private boolean needToShowWorldCup;

	private List<ContentEntity> mItems = new ArrayList<ContentEntity>();
	
	private int mGetCount = 1; 
	
	private Map<String, Integer> channelVivoMap = new HashMap<String, Integer>();
	
	 /**
     * The handler and task used to autoscroll the mxm list
     */
    Handler mMxMAutoscrollHandler;
    Runnable mMxMAutoscrollRunnable;
    
    ImageView promotion;

    public HomeListAdapter(Activity context) {
        
    	mContext = context;
    	
		int dividerSize = mContext.getResources().getDimensionPixelSize(R.dimen.home_fragment_margin);
		
		Display display = mContext.getWindowManager().getDefaultDisplay();

		// Screen width minus the outer margins, then split around one middle margin. With a 1080
		// px screen and a 20 px margin: full 1040, half (1040 - 20)/2 = 510, half height 510/1.67
		// = 305.
		mFullWidth = display.getWidth() - 2 * dividerSize;
		
		mHalfWidth = (mFullWidth - dividerSize)/2;
		
		float aspect = 1.67f;
		
		mHalfHeight = (int)(mHalfWidth/aspect);

		// The full height covers a half-height tile, one margin and the mxm strip, so the promoted
		// tiles line up with the mxm row.
		mFullHeight = mHalfHeight + dividerSize + mContext.getResources().getDimensionPixelSize(R.dimen.home_mxm_height);
	
    }
    
    @Override
    public int getViewTypeCount() {
        return 3;
    }
    
    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 have layouts of their own; every later position shares the left/right
        // layout.
        return position > 2 ? VIEW_TYPE_OTHER : position;
    }

    @Override
    public int getCount() {
        // Rows are one promoted live row plus one row for each pair of items after the first. With
        // 7 items that is 1 + 6/2 = 4 rows: row 0 holds item 0, row 1 items 1 and 2, row 2 items 3
        // and 4, row 3 items 5 and 6. mGetCount is 2 when the count is even, which adds a row for
        // the item left over by the integer division. An empty list gives 0 rows.
        return mItems.size() > 0 ? (mGetCount + (mItems.size()-1)/2) : 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows are built from mItems by position, so no row object is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the same formula as the item id in getView, so an id is the index of the row's
        // first item in mItems.
        return (position - 1)*2 + 1;
    }
    
    @Override
    public boolean isEnabled(int position) {
        // Rows are not clickable as a whole; each item view sets its own click listener.
        return false;
    }
    
    /**
     * Maps the given {@param item} in the {@param position} to  {@param view}. SHould be applied to the promoted {@param item} and
     * other left and right {@param item}
     * 
     * @param view {@link View} to which we should map the item.
     * @param position position of this view
     * @param itemId item Id in the global list
     * @param fixCropping true will fix the image aspect ration to avoid weird (scale) result if neccesary, false otherwise
     */
	private void setItemToView(final View view, final int position, final int itemId, boolean fixCropping) {

        final ContentEntity item = mItems.get(itemId);

		ImageView ivType = (ImageView) view.findViewById(R.id.ivMediaItemType);
		
		switch (item.getContentType()) {

        case PHOTO:
            ivType.setImageResource(R.drawable.general_photos_icon);
            break;
        case VIDEO:
            ivType.setImageResource(R.drawable.general_vod_icon);
            break;
        case ARTICLE:
            ivType.setImageResource(R.drawable.general_artical_icon);
            break;
        case LIVE:
            ivType.setImageResource(R.drawable.general_vod_icon);
            final String channelId = ((LiveProgram) item).getChannelId();
            
            // Each channel gets a sequential index the first time it is bound, in binding order.
            // The click handler later uses this index as the selected live video.
            synchronized (channelVivoMap) {
            	if (!channelVivoMap.containsKey(channelId))
				channelVivoMap.put(channelId, channelVivoMap.size());	
			}
            break;
        }

		// adds the clicks listeners to this item
        view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The world cup tile opens its own section instead of content.
				if (needToShowWorldCup && itemId == WORLD_CUP_ITEM) {
				    // WorldCup Touched.
				    AnalyticsEvents.Flurry.logEvent("Home: World Cup Section Was Clicked");
				    mContext.startActivity(new Intent(mContext, WorldCupHomeActivity.class));

				} else {
				    
				    // Promoted Content Touched.
				    AnalyticsTracker tracker = ((DeportesActivity)mContext).getAnalyticsTracker();
				    Map<String, String> params = new HashMap<String, String>();
				    
				    String link = item.getLink();
				    
				    switch (item.getContentType()) {
				    case PHOTO:
				        // logs to analytics the action
				        tracker.track("desde-home", "fotos", item.getTitle());
				        // logs to Flurry analytics the action
				        Map<String, String> params2 = new HashMap<String, String>();
				        params2.put("Item Type", "Photo"); 
				        params2.put("Item Name", item.getTitle());      
				        AnalyticsEvents.Flurry.logEvent("Home: Item In Homepage Was Clicked", params2);
				        
				        Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
				        intent.putExtra("photo_album", (PhotoAlbum)item);
				        intent.putExtra("banner", ((PhotoAlbum)item).getBannerId());
				        mContext.startActivity(intent);
				        break;
				    case VIDEO:
				        // logs to analytics the action
				        tracker.track("desde-home", "videos", item.getTitle());
				        // logs to Flurry analytics the action
				        Map<String, String> params1 = new HashMap<String, String>();
				        params1.put("Item Type", "Video"); 
				        params1.put("Item Name", item.getTitle());				        
				        AnalyticsEvents.Flurry.logEvent("Home: Item In Homepage Was Clicked", params1);
				        
				        String preroll2 = ((VideoItem)item).getPreroll();
				        IMAPlayerActivity.startIMAPlayerActivity(mContext, link, 
				                false, false, preroll2, true);
				        break;
				    case ARTICLE:
				        // logs to analytics the action
				        tracker.track("desde-home", "notas", item.getTitle());
				        // logs to Flurry analytics the action
				        params.put("Item Type", "Article"); 
				        params.put("Item Name", item.getTitle());
				        AnalyticsEvents.Flurry.logEvent("Home: Item In Homepage Was Clicked", params);
				        
				        Intent artIntent = new Intent(mContext, ArticleActivity.class);
				        
	                    // keep at most the first 7 articles; if the clicked one is beyond them,
				        // it takes the last place
				        int pos = 0;
				        List<Article> array = new ArrayList<Article>();
				        
				        for (ContentEntity e : mItems) {
				            if (e.getContentType() == ContentType.ARTICLE) {
				                array.add((Article) e);
				            }
				        }
				        
				        // The clicked item is always an article taken from mItems, so it is found
				        // here.
				        pos = array.indexOf(item);
				        
				        // When there are more than 7 articles, only the first 7 are passed on. If
				        // the clicked article is beyond them, it replaces the seventh, and the
				        // position points there. With 10 articles and a click on the ninth, the
				        // list is articles 1 to 6 plus the ninth, at position 6.
				        if (array.size() > 7) {
				            array = array.subList(0, 7);
				            if (pos >= array.size()) {
				                pos = array.size() - 1;
				                array.set(pos, (Article) item);
				            }
				        }
				        
				        artIntent.putExtra("articles_list", new Gson().toJson(array));
				        artIntent.putExtra("article_position", pos);
				        artIntent.putExtra("article_position_in_section", position);
				        artIntent.putExtra("banner", ((Article)item).getBannerId());
				        mContext.startActivity(artIntent);
				        
				        break;
				    case LIVE:
				        // logs to Flurry analytics the action
				        Map<String, String> params3 = new HashMap<String, String>();
				        params3.put("Item Type", "Live"); 
				        params3.put("Item Name", item.getTitle());      
				        AnalyticsEvents.Flurry.logEvent("Home: Item In Homepage Was Clicked", params3);                       
				        
				        //now we set the position of the live item that was touched by the user.
				        final String channelId = ((LiveProgram)item).getChannelId();
				        // A channel not yet in the map falls back to index 0.
				        Deportes.SELECTED_VIDEO_ITEM = ( channelVivoMap.get(channelId) != null ) ? channelVivoMap.get(channelId) : 0 ;
				        final String preroll = "preroll_live_"+channelId;
				        IMAPlayerActivity.startIMAPlayerActivity(mContext, link, false, true, (String) AppData.getAPAccount().getExtension(preroll), true);                        

				        break;
				    default:
				        Toast.makeText(mContext, "Promoted item", Toast.LENGTH_SHORT).show();
				    }				        
				}
			}
		});
		
		// if there is a worldcup section, I have to check if the current item is the one to be treated 
        if (needToShowWorldCup) {
            if (itemId == WORLD_CUP_ITEM) {
                
                view.findViewById(R.id.rlMediaItemBottomBar).setVisibility(View.GONE);
                view.findViewById(R.id.en_vivo).setVisibility(View.GONE);
                String wcupImage = (String) AppData.getAPAccount().getExtension("worldcup_promotion");
                if (TextUtils.isEmpty(wcupImage)) {
                    new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                } else {
                    view.setBackgroundColor(mContext.getResources().getColor(R.color.world_cup_home_bg));
                    
                    ImageView image = (ImageView) view.findViewById(R.id.ivMediaItemImage);
                    image.setScaleType(ScaleType.CENTER_CROP);
                    image.setAdjustViewBounds(true);
                    CustomImageLoader loader = new CustomImageLoader(image, new ImageHolder(wcupImage));
                    loader.loadImage();
                }
               
                // The world cup tile shows only its promotion image. Returning here skips the
                // title, the placeholder and the thumbnail load.
                return;
            } else if (itemId != WORLD_CUP_ITEM) {
                
                boolean isLive = false;
                if (item.getContentType() == ContentType.LIVE) {
                  isLive = ((LiveProgram) item).isLive();
                }
                
                // Item 3 marks its live state with live_img instead of en_vivo.
                if (itemId == 3) {
                    view.findViewById(R.id.live_img).setVisibility(isLive ? View.VISIBLE: View.GONE);
                } else {
                    view.findViewById(R.id.en_vivo).setVisibility(isLive ? View.VISIBLE: View.GONE);
                }
            }
          
        } else {
            boolean isLive = false;
            if (item.getContentType() == ContentType.LIVE) {
                isLive = ((LiveProgram) item).isLive();
            }            
            view.findViewById(R.id.en_vivo).setVisibility(isLive ? View.VISIBLE: View.GONE);
        }

        // Item 0 fills the full width; every other item is half width. Items 0 and 1 use the full
        // height, because item 1 sits beside the mxm list; later items use half height.
        final int thumbWidth = itemId > 0 ? mHalfWidth : mFullWidth;
        final int thumbHeight = itemId > 1 ? mHalfHeight : mFullHeight;

        int tw = thumbWidth
                - mContext.getResources().getDimensionPixelSize(
                        R.dimen.media_list_item_title_bar_height);
        TextView tvTitle = ((TextView) view.findViewById(R.id.tvMediaItemTitle));
        tvTitle.setWidth(tw);
        tvTitle.setText(item.getTitle());
        TextView tvDescription = ((TextView) view.findViewById(R.id.tvMediaItemDescription));
        tvDescription.setWidth(tw);
        // Only the promoted live row shows a description. Other rows center the title vertically
        // instead.
        if (getItemViewType(position) != VIEW_TYPE_PROMOTED_LIVE) {
            // if is not a promoted live item, then we should hide the description and show the big title.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            tvTitle.setLayoutParams(layoutParams);
            
            tvDescription.setVisibility(View.GONE);
        } else {
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(item.getDescription());
        }
        
        final ImageView iv = ((ImageView) view.findViewById(R.id.ivMediaItemImage));
        final View rlDescription = view.findViewById(R.id.rlMediaItemBottomBar);
        // set the default placeholder
        iv.setImageDrawable(null);
        if (getItemViewType(position) != VIEW_TYPE_PROMOTED_LIVE) {
            iv.setImageResource(R.drawable.placeholder_s);
        } else {
            iv.setImageResource(R.drawable.placeholder_l);
        }
        // The tag records which item this ImageView now shows; the delayed loader below compares
        // against it.
        iv.setTag(itemId);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv.getLayoutParams();
        if (getItemViewType(position) == VIEW_TYPE_PROMOTED_LIVE) {
            params.height = mFullHeight;
        } else {
            params.height = LayoutParams.MATCH_PARENT;
        }
        params.width = LayoutParams.MATCH_PARENT;
        iv.setLayoutParams(params);
        iv.setScaleType(ScaleType.CENTER_CROP);
				
		// The load is posted 10 ms later on the main thread and checks the view's tag twice,
		// before requesting and again when the thumbnail arrives. A recycled row may have been
		// rebound to another item meanwhile, and without the check a late thumbnail would land on
		// the wrong item.
		new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                if (((Integer)iv.getTag()).intValue() == itemId) {
                    item.getThumbnail(thumbWidth, thumbHeight, new PhotoAlbum.OnThumbnailLoadedListener() {

                        @Override
                        public void onThumbnailLoaded(Drawable thumbnail) {
                            if (((Integer)iv.getTag()).intValue() == itemId) {
                                if (thumbnail != null) {
                                    iv.setBackgroundDrawable(null);
                                }
                                rlDescription.setVisibility(View.VISIBLE);
                                // do some scaling if necesary to avoid having one of the promoted image unscaled in the layout
                                ScaleType scaleType = ScaleType.CENTER_CROP;
                                if (thumbnail != null && fixCropping && 
                                        thumbnail.getIntrinsicHeight() > thumbnail.getIntrinsicWidth()) {
                                    // if the thumbnail intrincis height is greater than its width
                                    float ratio = thumbnail.getIntrinsicHeight() / (float)thumbnail.getIntrinsicWidth();
                                    // force the view to measure
                                    view.measure(0, 0);
                                    // get the layout params and set the correct height to avoid the unscaled thumbnail
                                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv.getLayoutParams();
                                    scaleType = ScaleType.FIT_START;
                                    // A portrait thumbnail is given a height of half the screen
                                    // width plus three margins, times its height-to-width ratio,
                                    // and is drawn from the top. With 1080 px, a 20 px margin and
                                    // ratio 1.5: (1080 + 60)/2 × 1.5 = 855.
                                    params.height = Math.round(((OSUtil.getScreenWidth(mContext) + 
                                            mContext.getResources().getDimensionPixelSize(R.dimen.home_fragment_margin) * 3.0f)/2.0f) * ratio);
                                    iv.setLayoutParams(params);
                                }
                                iv.setScaleType(scaleType);
                                iv.setImageDrawable(thumbnail);
                            }
                        }
                    });
                }
            }
        }, 10);
	}
	
	/**
	 * Will enable the automatic scrolling of the mxm matches list
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void enableMxmAutoscroll() {
        final MxMSectionListAdapter adapter = (MxMSectionListAdapter) mMxMListView.getAdapter(); 
        // autoscroll.
        mMxMAutoscrollHandler = new Handler();
        mMxMAutoscrollRunnable = new Runnable() {
            
            @Override
            public void run() {
                // Advances the highlighted match and wraps back to the first after the last.
                if (adapter.getCount() == 0) {
                    return;
                }
                adapter.setSelectedItem((adapter.getSelectedItem() + 1) % adapter.getCount());
                adapter.notifyDataSetChanged();
                
                int w = mContext.getResources().getDimensionPixelSize(R.dimen.home_mxm_item_width);
                // The offset centers the selected match within the half-width area.
                mMxMListView.smoothScrollToPositionFromLeft(adapter.getSelectedItem(), (mHalfWidth - w)/2);
                // Reposts itself, so scrolling continues every 5 seconds until the callbacks are
                // removed.
                mMxMAutoscrollHandler.postDelayed(mMxMAutoscrollRunnable, SCROLL_DELAY);
            }
        };
        mMxMAutoscrollHandler.postDelayed(mMxMAutoscrollRunnable, SCROLL_DELAY);
        mMxMListView.setOnTouchListener(new View.OnTouchListener() {
            
            boolean mShouldHandleClick;
            
            float mDownX, mDownY;
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch stops the autoscroll for good; nothing here restarts it.
                disableMxmAutoscroll();
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mShouldHandleClick = true;
                    mDownX = event.getX();
                    mDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (mShouldHandleClick) {
                        // I need to check if the horizontal list is clicked to show mxm section
                        AnalyticsEvents.Flurry.logEvent("Home: MXM In Homepage Was Clicked");
                        if (Deportes.display_mxm_section || Deportes.display_statistics_section || Deportes.display_equipos_section) {
                            ((HomeScreenActivity)mContext).showMxmFragment();
                        }
                        // Returning true consumes the up event when it is a tap, so the list does
                        // not also treat it as its own click.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Dragging clears the highlight, so the selection does not jump while the user
                    // scrolls.
                    if (adapter.getSelectedItem() != -1) {
                        adapter.setSelectedItem(-1);
                        adapter.notifyDataSetChanged();
                    }
                    // The press counts as a tap only if the finger stays within 10 px of the down
                    // point on both axes.
                    mShouldHandleClick = mShouldHandleClick & ( Math.abs(mDownX - event.getX()) < 10 && Math.abs(mDownY - event.getY()) < 10 );
                    break;
                default:
                }
                return false;
            }
        });  
        
    }
	
	
	/**
	 * Will disable the mxm autoscroll
	 */
	public void disableMxmAutoscroll() {
	    // Before the matches load, no handler exists and there is nothing to cancel.
	    if (mMxMAutoscrollHandler != null) {
            mMxMAutoscrollHandler.removeCallbacks(mMxMAutoscrollRunnable);
        }
	}
	
	/**
     * Clear all the ignored views from the global activity. It will clear the mxm views from other views
     * when needed.
     */
    public void clearIgnoredViews() {
        ((HomeScreenActivity)mContext).removeMenusIgnoredView(mMxMListView);
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		
		int viewType = getItemViewType(position);
		
        // The first item id of a row: position 1 gives 1, position 2 gives 3, position 3 gives 5.
        // Position 0 would give -1, so the promoted live row passes 0 explicitly instead.
        final int itemId = (position - 1)*2 + 1;
				
		if (view == null) {
			
			switch (viewType) {
			
    			  case VIEW_TYPE_PROMOTED_LIVE:
    			      // row with just one live item
    				  view = LayoutInflater.from(mContext).inflate(R.layout.home_promoted_item, null);
    				  ((ImageView)view.findViewById(R.id.ivMediaItemImage)).getLayoutParams().height = mFullHeight;
    				  break;
			
    			  case VIEW_TYPE_PROMOTED_MXM:
    			      // row with the mxm section and a promoted item
    				  view = LayoutInflater.from(mContext).inflate(R.layout.home_promoted_mxm, null);
    				  // Only one mxm row exists, at position 1, so this field refers to that row's
    				  // list.
    				  mMxMListView = ((HListView)view.findViewById(R.id.mxm_content));

    				  // The list is registered so the activity's menu gestures skip it.
    				  if (mContext instanceof HomeScreenActivity) {
    				      ((HomeScreenActivity)mContext).addMenusIgnoredView(mMxMListView);
    				  }
    				  
    				  // define the divider
    				  view.findViewById(R.id.divider).getLayoutParams().height = mFullHeight;
    				  
    				  String mxmAreaTitle = (String) AppData.getAPAccount().getExtension("mxm_promotion_text");
    				  if (!StringUtil.isEmpty(mxmAreaTitle)) {
                          ((TextView) view.findViewById(R.id.mxm_promoted_home)).setText(mxmAreaTitle.toUpperCase() + " :");
    				  }
    				 
    				  RelativeLayout mxmHeaderArea = (RelativeLayout) view.findViewById(R.id.mxm_header);
  					  mxmHeaderArea.setOnClickListener(new OnClickListener() {
  						
  						@Override
  						public void onClick(View v) {
  							// The link is only checked for presence here; the web view activity
  							// receives no extra from this call.
  							String ss_link = (String) AppData.getAPAccount().getExtension("mxm_promotion_link");
							if (!TextUtils.isEmpty(ss_link)) {
								Intent svc = new Intent(mContext, MxmHomePromotedWebView.class);
  								mContext.startActivity(svc);
							}
  						}
  					});
    				  
    				  String mxmAreaImage = (String) AppData.getAPAccount().getExtension("mxm_promotion_image");
    				  if (!StringUtil.isEmpty(mxmAreaImage)) {
	                      promotion = ((ImageView) view.findViewById(R.id.iv_home_mxm_promotion));
	                 }
		                  ImageHolder holder = new ImageHolder(mxmAreaImage);
		                  ImageLoader loader = new ImageLoader(holder, new APImageListener() {

							@Override
							public void onTaskStart() {
							
							}

							@Override
							public void onTaskComplete(ImageHolder[] imageHolders) {
								
								if (imageHolders.length > 0 && imageHolders[0] != null) {
                                    promotion.setImageDrawable(imageHolders[0].getDrawable());
								}
								
							}

							@Override
							public void onRequestSent(ImageHolder sentHolder) {
							
							}

							@Override
							public void handleException(Exception exception) {
							
							}
  		                  
  	                	});
		                 loader.loadImages();
    				
    				  // set the mxmList
    				  MxmHomeSectionLoader mxmHomeLoader = new MxmHomeSectionLoader(new IMxmHomeSectionLoaderListener() {
  						
  						@Override
  						public void onLoadingFinished(Matches matches) {
  							// set the list view adapter with these matches and start automatic scrolling
  							final MxMSectionListAdapter adapter = new MxMSectionListAdapter(mContext, matches.getMatches().getMatch());
  					        // The first match is highlighted before autoscroll starts, so the
  					        // first step moves to the second match.
  					        adapter.setSelectedItem(0);
  					        mMxMListView.setAdapter(adapter);
  					        enableMxmAutoscroll();
  						}
  						
  						@Override
  						public void onLoadingFailed(Exception e) {
  							// show something here to know we have an error :(
  							
  						}
  					});
    				mxmHomeLoader.loadMatches();
    				  break;
    			  case VIEW_TYPE_OTHER:
    			      // row with left and right items
    				  view = LayoutInflater.from(mContext).inflate(R.layout.home_other_item, null);
    				  view.findViewById(R.id.divider).getLayoutParams().height = mHalfHeight;
    				  break;
			
            }
		}

		switch (viewType) {

  		  case VIEW_TYPE_PROMOTED_LIVE:
  		      setItemToView(view, position, 0, false);
  		      break;

  		  case VIEW_TYPE_PROMOTED_MXM:
              setItemToView(view.findViewById(R.id.right_item), position, itemId, true);

            // size checking
  		      if (mItems.size() > itemId + 1) {
  		          setItemToView(view.findViewById(R.id.left_item), position, itemId + 1, true);
  		      }
  		      break;

  		  case VIEW_TYPE_OTHER:
  		      // handling the last item in case one of them is missing 
  		      if (mGetCount == 2) {
  		          view.findViewById(R.id.right_item).setVisibility(View.VISIBLE);
                  view.findViewById(R.id.live_img).setVisibility(View.GONE);
  		      }
  		      
  		      setItemToView(view.findViewById(R.id.left_item), position, itemId, true);
  		      
  		      // size checking
  		      if (mItems.size() > itemId + 1) {
                  setItemToView(view.findViewById(R.id.right_item), position, itemId + 1, true);
                  
            } else {
                // if there are an odd number of items, make the right item invisible
                view.findViewById(R.id.right_item).setVisibility(View.INVISIBLE);
            }
		      break;
		}

		return view;
	}
	
	public void setItems(List<ContentEntity> items){
		mItems = items;
		
		// Here I have to check if I need to add the world cup item to the list or not.   
	    checkToShowWorldCup();
	    
	    // This method will check the count number according to items in the list
	    setCorrectGetCount();
	}

	/**
     * This method will check if we have to show an promoted item with the worldcup item or not.
     * If we have to add it we will do it :D.
     */
    private void checkToShowWorldCup() {

        String worldCupItem = (String) AppData.getAPAccount().getExtension("worldcup_categoryid");
        if (!TextUtils.isEmpty(worldCupItem)) {
            WorldCupItem item = new WorldCupItem("Image Leading to \\nWorld Cup Area");
            // The world cup entry goes in at index 1, which is the right-hand item of the mxm row.
            // It is added only when at least two items exist. Every item from index 1 on shifts
            // one place, and the row count grows with it.
            if (mItems != null && mItems.size() > 1) {
                // I need to add this item in the position I want to be shown, I decide to it in the
                // second position, that is [1]
                mItems.add(WORLD_CUP_ITEM, item);
                needToShowWorldCup = true;
            }
        }
    }

    private void setCorrectGetCount() {
    		// Raises mGetCount to 2 only for an even item count. For 6 items, 6/2 = 3 >= 1 + 5/2 =
    		// 3, giving 4 rows; the last row then holds only item 5. For 7 items, 3 >= 4 fails and
    		// the count stays 1. It is reset to 1 before the check.
    		mGetCount = 1;
    		if (mItems.size()/2 >= mGetCount + (mItems.size()-1)/2)
    			mGetCount = 2;
    }
	
}
