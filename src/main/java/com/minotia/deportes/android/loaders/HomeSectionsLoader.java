/*
 * Builds the home screen's content list in a background loader from live programs, promoted items
 * and regular items. loadInBackground collects the channels' currently running live programs, and
 * then loadData starts an asynchronous load of the broadcaster's content category and blocks on
 * this object's monitor until a callback sets mNotified. The category's children are routed by UI
 * tag to the RSS or VOD parsers through a MultipleCategoryLoader, and those parsers fill the
 * shared lists under each list's lock. When every child has finished, the promoted and regular
 * lists are shuffled and the load time is stamped. getAllItems then appends the groups and swaps a
 * few positions, and onStartLoading redelivers that result for ten minutes.
 */
package com.minotia.deportes.android.loaders;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.calletro.loader.json.APCategoryLoader;
import com.calletro.model.APAccount;
import com.calletro.model.APBroadcaster;
import com.calletro.model.APCategory;
import com.calletro.model.APChannel;
import com.calletro.model.APProgram;
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.entity.Article;
import com.minotia.deportes.android.entity.ContentEntity;
import com.minotia.deportes.android.entity.LiveProgram;
import com.minotia.deportes.android.entity.PhotoAlbum;
import com.minotia.deportes.android.entity.VideoItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.mcsoxford.rss.RSSFeed;
import org.mcsoxford.rss.RSSItem;
import org.mcsoxford.rss.RSSReader;

public class HomeSectionsLoader extends AsyncTaskLoader<List<ContentEntity>> {
	
	protected static final String TAG = null;
	/**
	 * 600000 ms is ten minutes, which is how long onStartLoading treats the last completed load as
	 * fresh.
	 */
	private static final long UPDATE_INTERVAL = 600000;
	/**
	 * After the tag sort, only the first three running live programs are kept and the rest are
	 * dropped.
	 */
	private static final int MAX_LIVE_AMOUNT = 3;
	
	protected APCategory mContentCategory;
	String mBanner;
	List<ContentEntity> mLivePrograms;
	List<ContentEntity> mPromotedItems;
	List<ContentEntity> mItems;
	/**
	 * Stays null until a load's child categories all finish while mWorking is true, so a load that
	 * fails never becomes a cached result.
	 */
	Date mLoadingTime = null;
	Context mContext;

	public HomeSectionsLoader(Context context) {
		super(context);
		mContext = context;
		items = new ArrayList<ContentEntity>();
	}
	
	/**
	 * Fisher–Yates shuffle in place: for a list of size 3, i=2 swaps with a random index in 0..2,
	 * then i=1 swaps with 0 or 1. Empty and single-element lists are left unchanged.
	 */
	static void shuffleArray(List<ContentEntity> items)
	{
	  Random rnd = new Random();
	  for (int i = items.size() - 1; i > 0; i--)
	  {
	    int index = rnd.nextInt(i + 1);
	    // Simple swap
	    ContentEntity a = items.get(index);
	    items.set(index, items.get(i));
	    items.set(i, a);
	  }
	}
	
	/**
	 * Shuffles a copy, so the caller's list keeps its order.
	 */
	static List<ContentEntity> getShuffledArray(List<ContentEntity> items)
	{
		List<ContentEntity> result = new ArrayList<ContentEntity>(items);
		shuffleArray(result);
		return result;
	}

	/**
	 * Result list shared with the parsers, which may insert promoted items at index 0 before
	 * getAllItems appends the three groups behind them.
	 */
	private List<ContentEntity> items;
	/**
	 * Appends live, promoted and regular items to the shared list, in that order, then swaps a few
	 * positions. The list is not cleared here; each load starts with a fresh list, so the three
	 * groups follow only what the current load put at the front.
	 */
	public List<ContentEntity> getAllItems()
	{
		
		items.addAll(mLivePrograms);
		items.addAll(mPromotedItems);
		items.addAll(mItems);
		
		boolean isWcSectionExists = false;
		// A non-empty worldcup_categoryid extension on the account switches on the extra swaps
		// below.
		String wcCategoryId = (String) AppData.getAPAccount().getExtension("worldcup_categoryid");
		if (!TextUtils.isEmpty(wcCategoryId)) {
			isWcSectionExists = true;
		}
		
		
		// Swaps act on positions in the whole list and need more than five items. With two live
		// items at 0 and 1 and the world cup id set, positions 1 and 3 swap, so the second live
		// item moves down to index 3.
		if (mLivePrograms.size() == 2 && items.size() > 5) {
			if (isWcSectionExists) {
				ContentEntity item3 = items.get(3);
				items.set(3, items.get(1));
				items.set(1, item3);
			}
		} else if (mLivePrograms.size() == 3 && items.size() > 5) {
			if (isWcSectionExists) {
				ContentEntity item3 = items.get(3);
				ContentEntity item5 = items.get(5);
				items.set(3, items.get(1));
				items.set(5, items.get(2));
				items.set(1, item3);
				items.set(2, item5);
			} else {
				ContentEntity item4 = items.get(4);
				items.set(4, items.get(2));
				items.set(2, item4);
			}
		}
		

		
		return items;
	}
	
	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		// Redelivers the list only if a load completed less than UPDATE_INTERVAL ago; otherwise a
		// new background load starts.
		boolean isCacheValid = mLoadingTime != null && Calendar.getInstance().getTimeInMillis() - mLoadingTime.getTime() < UPDATE_INTERVAL;
		if (isCacheValid)
			deliverResult(items);
		else
			forceLoad();
	}
	
	@Override
	protected void onStopLoading() {
		cancelLoad();
	}
	
	@Override
	protected void onReset() {
		super.onReset();
        onStopLoading();
        // Clearing mWorking makes later category callbacks return before parsing, and makes
        // onCategoriesLoaded skip the shuffle and the timestamp.
        mWorking = false;
        mLivePrograms = null;
        mPromotedItems = null;
        mItems = null;
	}
	
	private boolean mWorking;
	private boolean mNotified;
	/**
	 * Set when no live program was found. The first promoted article then goes to the front of
	 * items and clears the flag. Promoted photos go to the front while it stays set, and promoted
	 * videos go there unless index 0 already holds a photo album.
	 */
	private boolean needToMovePromotedIfNoLive;
	@Override
	public List<ContentEntity> loadInBackground() {
		
        mWorking = true;
        // Fresh lists on every load, so the position swaps in getAllItems refer only to this
        // load's entries.
        items = new ArrayList<ContentEntity>();
        mLivePrograms = new ArrayList<ContentEntity>();
        mItems = new ArrayList<ContentEntity>();
        mPromotedItems = new ArrayList<ContentEntity>();
        
		APAccount account = AppData.getAPAccount();
		List<APProgram> programs = new ArrayList<APProgram>();
		for (APChannel c : account.getChannels()) {
			APProgram p = c.getNext_program();
			// Keeps a channel's next program only when it is running now and its is_live value is
			// the string "true".
			if (p != null)
			if (DateUtil.isProgramCurrentlyRunning(p) && p.getIs_live().equals("true"))
				programs.add(p);
		}
		// Ordering by the tag string decides which three programs survive the MAX_LIVE_AMOUNT cut.
		Collections.sort(programs, new Comparator<APProgram>(){

			@Override
			public int compare(APProgram lhs, APProgram rhs) {
				return lhs.getTag().compareTo(rhs.getTag());
			}
			
		});
		mLivePrograms.clear();
		
		for(APProgram p : programs)
		{
			mLivePrograms.add(new LiveProgram(p));
		}
		
		if(mLivePrograms.size() > MAX_LIVE_AMOUNT)
			mLivePrograms = mLivePrograms.subList(0, MAX_LIVE_AMOUNT);

		// loadData returns only after a category callback has notified, so getAllItems sees the
		// lists as the callbacks left them.
		loadData();
		
		return getAllItems();
	}

	public String getBanner() {
		return mBanner;
	}
	
	private void loadData()
	{
		APAccount account = AppData.getAPAccount();
		
		if(account != null)
		{
			List<APBroadcaster> broadcasters = account.getBroadcasters();
			
			for(int i = 0; i < broadcasters.size(); i++)
			{
				// Only the broadcaster whose id equals the broadcasterId property is loaded, and
				// each such match blocks until its load ends.
				String broadcasterId = AppData.getProperty("broadcasterId");
				String accountId = AppData.getProperty("accountId");
				APBroadcaster broadcaster = broadcasters.get(i);
				
				if(broadcaster == null)
					continue;
				
				String id = broadcaster.getId();

				if(!TextUtils.isEmpty(id) && id.equals(broadcasterId))
				{
					String categoryId = broadcaster.getContent_category_id();
					
					APCategoryLoader categoryLoader = new APCategoryLoader(new AsyncTaskListener<APCategory>() {
						
						@Override
						public void onTaskStart() {
							Log.d(TAG,"Content category loading started");
						}
						
						@Override
						public void onTaskComplete(APCategory category) {
							// Runs when the broadcaster's category arrives; its banner extension
							// is exposed through getBanner.
							mContentCategory = category;
							mBanner = (String) category.getExtension("banner");
							List<APCategory>  children = category.getChildren();
							
							MultipleCategoryLoader mcl = new MultipleCategoryLoader();
							
							AsyncTaskListener<APCategory> rssTaskListener = new AsyncTaskListener<APCategory>() {

								@Override
								public void onTaskStart() {
								}

								@Override
								public void onTaskComplete(APCategory c) {
									if (!mWorking)
										return;
									rssTaskParser(c);
								}

								@Override
								public void handleException(
										Exception paramException) {
								}
								
							};
							
							AsyncTaskListener<APCategory> vodTaskListener = new AsyncTaskListener<APCategory>() {

								@Override
								public void onTaskStart() {
								}

								@Override
								public void onTaskComplete(APCategory c) {
									if (!mWorking)
										return;
									vodTaskParser(c);
								}

								@Override
								public void handleException(
										Exception paramException) {
								}
								
							};
							
							if(children != null)
							{
								// The empty-live check is made once, before the children are
								// dispatched, and lets promoted items take the front of the list.
								if (mLivePrograms != null && mLivePrograms.isEmpty())
									needToMovePromotedIfNoLive = true;
								for(APCategory c : children)
								{
									// The varargs order matters: index 0 receives RSS tags and
									// index 1 receives video tags.
									loadEntityByUiTag(c, mcl, rssTaskListener, vodTaskListener);
								}
							}
							
							mcl.loadAll(new MultipleCategoryLoader.OnCategoriesLoadedListener() {
								
								@Override
								public void onException(String categoryId, Exception e) {
								}
								
								@Override
								public void onCategoriesLoaded() {
									// Shuffling here, after the last child completes, randomises
									// each list's order for this load.
									if (mWorking) {
										mLoadingTime = new Date(Calendar.getInstance().getTimeInMillis());
										shuffleArray(mPromotedItems);
										shuffleArray(mItems);
									}
									// Wakes loadInBackground, which is blocked in loadData's wait.
									synchronized (HomeSectionsLoader.this) {
										mNotified = true;
										HomeSectionsLoader.this.notify();
									}
								}
							});
						}
						
						@Override
						public void handleException(final Exception e) {
							e.printStackTrace();
							// Shows a short, centred toast: the no-connection text for
							// APConnectionException, or the generic loading error otherwise.
							new Handler().post(new Runnable() {								
								@Override
								public void run() {
									int messageResId = R.string.loading_error;
									if (e instanceof APException.APConnectionException)
										messageResId = R.string.no_connection;
									Toast t = Toast.makeText(mContext, messageResId, Toast.LENGTH_SHORT);
									TextView view = (TextView)t.getView().findViewById(android.R.id.message);
									if( view != null) view.setGravity(Gravity.CENTER);
									t.show();
								}
							});
							// A failed category load still wakes the waiting thread, so
							// loadInBackground returns whatever the lists hold.
							synchronized (HomeSectionsLoader.this) {
								mNotified = true;
								HomeSectionsLoader.this.notify();
							}
						}
					},
					categoryId,
					accountId,
					broadcasterId);
					// Reset before loadBean so that a notify left over from an earlier matching
					// broadcaster cannot skip this wait.
					mNotified = false;
					categoryLoader.loadBean();
					// The wait has no timeout; mNotified keeps a notify from the callbacks above
					// that comes before this wait starts from being lost.
					synchronized (this) {
						try {
							while (!mNotified) {
								wait();
							}
						} catch (InterruptedException e) {
							// An interrupt ends the wait early, and loading continues with
							// possibly incomplete lists.
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private void loadEntityByUiTag(APCategory c, MultipleCategoryLoader mcl, AsyncTaskListener<APCategory>... taskListener) 
	{
		// Tags are matched case-insensitively. Articles and photos go to the RSS listener, videos
		// to the VOD listener, and any other tag is not loaded.
		if(c.getUi_tag().equalsIgnoreCase("home_promoted_articles")
				|| c.getUi_tag().equalsIgnoreCase("home_promoted_photos")
				|| c.getUi_tag().equalsIgnoreCase("home_articles")
				|| c.getUi_tag().equalsIgnoreCase("home_photos")) {
			if (mcl != null) mcl.addCategory(c.getId(), taskListener[0]);
		} else if (c.getUi_tag().equalsIgnoreCase("home_promoted_videos") || c.getUi_tag().equalsIgnoreCase("home_videos")) {
			if (mcl != null) mcl.addCategory(c.getId(), taskListener[1]);
		}
		return;
	}

	/*
	 * Parsing RSS categories (articles and photos albums)
	 */
	private void rssTaskParser(APCategory c)
	{		
		// The category's banner extension is handed to every article and album built from this
		// feed.
		String bannerId = (String)c.getExtension("banner");		
		String url = c.getLink_url();
		String uiTag = c.getUi_tag();

		// A category without a link URL adds nothing.
		if(url != null)
		{		
			// A failure while loading or reading the feed is only logged, and items added before
			// it stay in the lists.
			try
			{
				RSSReader rssReader = new RSSReader();
				RSSFeed rssFeed = rssReader.load(url);
				
				for(RSSItem rssItem : rssFeed.getItems())
				{
					if(uiTag.equalsIgnoreCase("home_promoted_articles"))
					{
						// Locking on the target list keeps adds from different category callbacks
						// from interleaving.
						synchronized (mPromotedItems) {
							if (needToMovePromotedIfNoLive) {
								items.add(0, new Article(rssItem, bannerId, true));
								needToMovePromotedIfNoLive = false;
							}
							else
								mPromotedItems.add(new Article(rssItem, bannerId, true));
						}
					}
					else if(uiTag.equalsIgnoreCase("home_promoted_photos"))
					{
						synchronized (mPromotedItems) {
							if (needToMovePromotedIfNoLive)
								items.add(0, new PhotoAlbum(rssItem, bannerId, true));
							else
								mPromotedItems.add(new PhotoAlbum(rssItem, bannerId, true));
						}
					}
					else if(uiTag.equalsIgnoreCase("home_articles"))
					{
						synchronized (mItems) {
							mItems.add(new Article(rssItem, bannerId, false));
						}
					}
					else if(uiTag.equalsIgnoreCase("home_photos"))
					{
						synchronized (mItems) {
							mItems.add(new PhotoAlbum(rssItem, bannerId, false));
						}
					}
				}
				
				rssReader.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/*
	 * Parsing video categories
	 */
	private void vodTaskParser(APCategory c)
	{		
		String uiTag = c.getUi_tag();
		
		for(APVodItem vodItem : c.getVod_items())
		{
			if(uiTag.equalsIgnoreCase("home_promoted_videos"))
			{
				synchronized (mPromotedItems) {
					if (needToMovePromotedIfNoLive) {
						// A promoted video takes the front only if no photo album is already
						// there; otherwise it joins the promoted list.
						if (items.size() > 0 && items.get(0) instanceof PhotoAlbum)
							mPromotedItems.add(new VideoItem(vodItem, (String) c.getExtension("preroll_android")));
						else
							items.add(0, new VideoItem(vodItem, (String) c.getExtension("preroll_android")));
					} else
						mPromotedItems.add(new VideoItem(vodItem, (String) c.getExtension("preroll_android")));
				}
			}
			// A separate if rather than else-if, but the two tags cannot both match, so each VOD
			// item lands in at most one list.
			if(uiTag.equalsIgnoreCase("home_videos"))
			{
				synchronized (mItems) {
					mItems.add(new VideoItem(vodItem,(String)c.getExtension("preroll_android")));
				}
			}
		}
	}
	
}
