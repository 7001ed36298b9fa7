/*
 * Loads the content list for one category, either by reading an RSS feed directly (XML mode, where
 * the category id is the feed URL) or by fetching the category with APCategoryLoader and then
 * reading its link URL as RSS or turning its VOD items into VideoItems. Each parse replaces
 * mCategories, which is handed to the context through onAsyncLoadFinished, so the context must
 * implement AsyncLoaderCallbacks (and be a DeportesActivity when a banner is present).
 * onStartLoading redelivers that cached list or forces a new load. Category fetch errors show a
 * toast, gated by a static flag.
 */
package com.minotia.deportes.android.loaders;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.calletro.loader.json.APCategoryLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.entity.Article;
import com.minotia.deportes.android.entity.ContentEntity;
import com.minotia.deportes.android.entity.VideoItem;
import com.minotia.deportes.android.loaders.listeners.AsyncLoaderCallbacks;

import java.util.ArrayList;
import java.util.List;

import org.mcsoxford.rss.RSSFeed;
import org.mcsoxford.rss.RSSItem;
import org.mcsoxford.rss.RSSReader;
import org.mcsoxford.rss.RSSReaderException;

/**
 * Loader class to get the General Categories
 */
public class WCVideoNoticiesLoader extends
		AsyncTaskLoader<List<ContentEntity>> {

	/**
	 * Null until a parse completes; each parse swaps in a new list rather than appending.
	 */
	private List<ContentEntity> mCategories;

	/**
	 * In XML mode this is the RSS feed URL itself; otherwise it is the category id sent with the
	 * account and broadcaster ids.
	 */
	private String mCategoryId;

	private Context mContext;

	/**
	 * Chooses the branch in loadInBackground; stays false with the two-argument constructor.
	 */
	private boolean isXML = false;

	/**
	 * Static, so it is shared by every instance: once one error toast has been shown, later errors
	 * from any loader show nothing.
	 */
	private static boolean mIsShowedError = false;

	public WCVideoNoticiesLoader(Context context, String mCategoryId) {
		super(context);
		this.mCategoryId = mCategoryId;
		this.mContext = context;
	}
	
	public WCVideoNoticiesLoader(Context context, String mCategoryId, boolean isXML) {
		super(context);
		this.mCategoryId = mCategoryId;
		this.mContext = context;
		this.isXML = isXML;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		// A non-null cache means an earlier parse finished, so it is redelivered without
		// refetching.
		if (mCategories != null) {
			deliverResult(mCategories);
		} else {
			forceLoad();
		}
		
	}

	@Override
	protected void onStopLoading() {
		// Attempt to cancel the current load task if possible.
		cancelLoad();
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();

	}

	@Override
	public List<ContentEntity> loadInBackground() {
		// If parsing fails here the error is only printed and the callback still fires, with
		// whatever mCategories held before, possibly null.
		if (isXML) {
			if (mCategoryId != null) {
				try {
					parseArticleFromUrl(mCategoryId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			((AsyncLoaderCallbacks) mContext).onAsyncLoadFinished(this,
					mCategories);
		} else {

			String broadcasterId = AppData.getProperty("broadcasterId");
			String accountId = AppData.getProperty("accountId");
			new APCategoryLoader(new AsyncTaskListener() {

				@Override
				public void onTaskStart() {
				}

				@Override
				public void handleException(final Exception e) {
					// The toast is posted through a Handler bound to the looper of the thread
					// running this callback.
					new Handler().post(new Runnable() {

						@Override
						public void run() {
							int messageID = R.string.loading_error;

							// Connection failures get the no-connection text; any other exception
							// gets the generic loading error.
							if (e instanceof APException.APConnectionException) {
								messageID = R.string.no_connection;
							}

							if (!mIsShowedError) {
								Toast toast = Toast.makeText(mContext,
										messageID, Toast.LENGTH_LONG);
								// If the toast view has no message child, the toast still shows,
								// just without centered text.
								TextView v = (TextView) toast.getView()
										.findViewById(android.R.id.message);
								if (v != null)
									v.setGravity(Gravity.CENTER);
								toast.show();

								mIsShowedError = true;
							}
						}
					});
				}

				@Override
				public void onTaskComplete(Object o) {
					// The task result is cast to APCategory; a banner extension is forwarded to
					// the activity as a string.
					Object banner = ((APCategory) o).getExtension("banner");
					if (banner != null) {
						((DeportesActivity) mContext).setBanner(banner
								.toString());
					}
					
					String url = ((APCategory)o).getLink_url();

					// A link URL takes precedence, so VOD items are used only when the category
					// has none.
					if (url != null) {
						try {
							parseArticleFromUrl(url);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						parseVideoFromCategory((APCategory) o);
					}

					((AsyncLoaderCallbacks) mContext).onAsyncLoadFinished(
							WCVideoNoticiesLoader.this, mCategories);
				}
			}, mCategoryId, accountId, broadcasterId).loadBean();
		}
		
		// Loaded data reach the context through onAsyncLoadFinished, not through this value, which
		// is always a new empty list.
		return new ArrayList<ContentEntity>();
	}

	/**
	 * Each VOD item becomes a VideoItem carrying the category's preroll_android extension, so a
	 * category with three items yields three VideoItems sharing that value.
	 */
	private void parseVideoFromCategory(APCategory category) {

		List<APVodItem> videoItems = category.getVod_items();

		mCategories = new ArrayList<ContentEntity>();
		for (APVodItem vodItem : videoItems) {
			mCategories.add(new VideoItem(vodItem, (String)category.getExtension("preroll_android")));
		}
	}
	
	/**
	 * The feed is loaded synchronously and each item becomes an Article in feed order; if load
	 * throws, mCategories keeps its previous value because it is only replaced afterwards.
	 */
	private void parseArticleFromUrl(String url) throws RSSReaderException {
		RSSReader rssReader = new RSSReader();
	    RSSFeed rssFeed = rssReader.load(url);

	    mCategories = new ArrayList<ContentEntity>();
		for (RSSItem e : rssFeed.getItems()) {
			mCategories.add(new Article(e));
		}
		
		rssReader.close();
	}

}
