/*
 * Feeds a list of sport content rows (photos, videos, articles) and rebuilds which rows are shown
 * whenever the items or the filter change. setItems stores the full list and reapplies the current
 * filter through filterBy, which either keeps one content type or, for the all filter, interleaves
 * the three types in a fixed pattern and records which types have content. getView binds each row
 * and starts an asynchronous thumbnail load; each load callback adds to a counter so the listener
 * hears onImagesLoaded once the count reaches the range given to setVisibleRange. setImageWidth
 * must be called before rows are bound, because the thumbnail request reads that width.
 */
package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.calletro.util.OSUtil;
import com.calletro.util.ui.APUIUtils;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.consts.AnalyticsEvents;
import com.minotia.deportes.android.consts.Enums;
import com.minotia.deportes.android.consts.Enums.ContentType;
import com.minotia.deportes.android.consts.Enums.SectionsFilterType;
import com.minotia.deportes.android.entity.Article;
import com.minotia.deportes.android.entity.ContentEntity;
import com.minotia.deportes.android.entity.PhotoAlbum;
import com.minotia.deportes.android.loaders.listeners.ISectionLoadingListener;
import com.minotia.deportes.android.views.TrebuchetTextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for section list on sport fragment
 * 
 */
public class SportSectionListAdapter extends BaseAdapter {

	/**
	 * Rows actually shown, in display order; filterBy replaces it with a new list each time.
	 */
	private List<ContentEntity> mCurrentItemsList = new ArrayList<ContentEntity>();
	/**
	 * Full unfiltered list as passed to setItems, held by reference rather than copied; every
	 * filter is computed from it.
	 */
	private List<ContentEntity> mItemList = new ArrayList<ContentEntity>();
	private Context context;
	private final LayoutInflater mInflater;
	/**
	 * Scale factor from calculateWidthSizeFactorByScreen with a 480 base, applied once to each
	 * newly inflated row's height.
	 */
	private float sizeFactor;
	/**
	 * Content type of the last filter; UNKNOWN means the interleaved all view, which getFilter
	 * maps back to ALL.
	 */
	private Enums.ContentType mFilterType = Enums.ContentType.UNKNOWN;
	/**
	 * Number of loaded thumbnails that triggers onImagesLoaded; -1 or 0 disables the check, and it
	 * is reset to -1 after firing so the listener is told once per setVisibleRange call.
	 */
	private volatile int mVisibleItemsRange = -1;
	/**
	 * Counts thumbnail callbacks from every bound row, including rows that have since been reused
	 * for another item.
	 */
	private volatile int mLoadedImagesCount = 0;
	private volatile ISectionLoadingListener listener;
	private Enums.SectionsFilterType mCurrentFilter = Enums.SectionsFilterType.ALL;
	/**
	 * Filter types that have content, built up by filterBy on the all filter; entries are added
	 * but never removed here.
	 */
	private List<Enums.SectionsFilterType> mIncludedType;
	
	/*
	 * Set image width before getView is called. 
	 */
	private int imageWidth;

	public SportSectionListAdapter(final Context context, ISectionLoadingListener 	listener) {
		this.context = context;
		this.listener = listener;
		sizeFactor = APUIUtils.calculateWidthSizeFactorByScreen(context, 480);
		mInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		mIncludedType = new ArrayList<Enums.SectionsFilterType>();
	}

	@Override
	public int getCount() {
		return mCurrentItemsList.size();
	}

	@Override
	public ContentEntity getItem(int position) {
		return mCurrentItemsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.section_item, parent, false);
			final RelativeLayout mainContainer = (RelativeLayout) view
					.findViewById(R.id.rl_section_item_container);
			// Done only on inflation, so a recycled row is not scaled a second time.
			APUIUtils.adjustLayoutHeightSize(mainContainer,
					sizeFactor);
		} else {
			view = convertView;
		}
		final ContentEntity item = getItem(position);
		final ImageView ivImage = (ImageView) view.findViewById(R.id.ivMediaItemImage);
		// Remember which item this row shows, so a late thumbnail for an earlier item is ignored.
		ivImage.setTag(R.id.ivMediaItemImage, item);

		final View rlDescription = view.findViewById(R.id.rlMediaItemBottomBar);
		// Each bind resets the row to its loading state (hidden bottom bar, placeholder, full-size
		// centre-cropped image) because a recycled view may still carry the previous item's image,
		// visibility and portrait height.
		rlDescription.setVisibility(View.INVISIBLE);

		final RelativeLayout mainContainer = (RelativeLayout) view
				.findViewById(R.id.rl_section_item_container);

		ivImage.setImageDrawable(context.getResources().getDrawable(
				R.drawable.placeholder_l));

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivImage
				.getLayoutParams();
		params.height = FrameLayout.LayoutParams.MATCH_PARENT;
		params.width = FrameLayout.LayoutParams.MATCH_PARENT;
		ivImage.setLayoutParams(params);

		ivImage.setScaleType(ScaleType.CENTER_CROP);

		// The requested height is the container's layout height, which for new rows has already
		// been scaled by sizeFactor.
		item.getThumbnail(imageWidth, mainContainer
				.getLayoutParams().height, new PhotoAlbum.OnThumbnailLoadedListener() {

			@Override
			public void onThumbnailLoaded(Drawable thumbnail) {
				// Only update the row if it still shows this item.
				if (ivImage.getTag(R.id.ivMediaItemImage) == item) {
					rlDescription.setVisibility(View.VISIBLE);
					// Set image
					ivImage.setImageDrawable(thumbnail);

					// adapt image view height
					// to fit image aspect ratio
					ScaleType scaleType = ScaleType.CENTER_CROP;
					// Portrait thumbnails get a height derived from the image ratio and top
					// alignment; landscape or square ones keep centre crop at full size.
					if (thumbnail != null) {
						if (thumbnail.getIntrinsicHeight() > thumbnail
								.getIntrinsicWidth()) {
							float ratio = (float) thumbnail.getIntrinsicHeight()
									/ thumbnail.getIntrinsicWidth();
							view.measure(0, 0);
							FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivImage
									.getLayoutParams();
							scaleType = ScaleType.FIT_START;
							// Height is half of screen width plus three margins, times the ratio;
							// for a 720 px screen, a 10 px margin and a ratio of 1.5 that is (720
							// + 30) / 2 * 1.5 = 562.5, rounded to 563.
							params.height = Math
									.round(((OSUtil.getScreenWidth(context) + context
											.getResources().getDimensionPixelSize(
													R.dimen.home_fragment_margin) * 3.0F) / 2.0F)
											* ratio);
							ivImage.setLayoutParams(params);
						}
					}
					ivImage.setScaleType(scaleType);
				}
				
				// Counted outside the tag check, so stale callbacks still advance the counter
				// toward the visible range.
				mLoadedImagesCount++;
				if (mVisibleItemsRange > 0 && mLoadedImagesCount >= mVisibleItemsRange && listener != null) {
					mVisibleItemsRange = -1;
					listener.onImagesLoaded();
				}
			}
		});

		// Icon type
		ImageView icon = (ImageView) view.findViewById(R.id.ivMediaItemType);
		// Types other than photo, video or article leave the icon as it was, which on a recycled
		// row may be the previous item's icon.
		switch (item.getContentType()) {
		case PHOTO:
			icon.setImageResource(R.drawable.general_photos_icon);
			break;
		case VIDEO:
			icon.setImageResource(R.drawable.general_vod_icon);
			break;
		case ARTICLE:
			icon.setImageResource(R.drawable.general_artical_icon);
			break;
		default:
			break;
		}

		// Title and description
		TrebuchetTextView tvTitle = (TrebuchetTextView) view
				.findViewById(R.id.tvMediaItemTitle);
		try {
			// If decoding throws, the trace is printed and the view keeps whatever text it held
			// before.
			tvTitle.setText(new String(item.getTitle().getBytes(), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		TrebuchetTextView tvDescr = (TrebuchetTextView) view
				.findViewById(R.id.tvMediaItemDescription);
		try {
			tvDescr.setText(new String(item.getDescription().getBytes(),
					"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return view;
	}

	public void setImageWidth(int width) {
		imageWidth = width;
	}

	/**
	 * Maps the stored content type back to a filter value; any type without a case, including
	 * UNKNOWN, yields ALL.
	 */
	public Enums.SectionsFilterType getFilter() {
		Enums.SectionsFilterType type = Enums.SectionsFilterType.ALL;
		switch (mFilterType) {
		case PHOTO:
			type = Enums.SectionsFilterType.PHOTOS;
			break;
		case VIDEO:
			type = Enums.SectionsFilterType.VIDEOS;
			break;
		case ARTICLE:
			type = Enums.SectionsFilterType.ARTICLES;
			break;
		default:
			break;
		}
		return type;
	}

	/**
	 * Any type other than VIDEOS, PHOTOS or ARTICLES takes the default branch, so it behaves like
	 * ALL; every call logs an analytics event, including the reapply done by setItems.
	 */
	public void filterBy(SectionsFilterType type) {
		mCurrentFilter = type;
		Enums.ContentType filterType = Enums.ContentType.UNKNOWN;
		List<ContentEntity> list = new ArrayList<ContentEntity>();
		switch (type) {
		case VIDEOS:
			AnalyticsEvents.Flurry.logEvent("Section Screen: Video Icon Was Clicked");
			filterType = Enums.ContentType.VIDEO;
			break;
		case PHOTOS:
			AnalyticsEvents.Flurry.logEvent("Section Screen: Camera Icon Was Clicked");
			filterType = Enums.ContentType.PHOTO;
			break;
		case ARTICLES:
			AnalyticsEvents.Flurry.logEvent("Section Screen: Article Icon Was Clicked");
			filterType = Enums.ContentType.ARTICLE;
			break;
		case ALL:
		default:
			AnalyticsEvents.Flurry.logEvent("Section Screen: All Icon Was Clicked");
			break;
		}
		// UNKNOWN here means the all view: items are split by type, items of other types are
		// dropped, and the rest are merged by the pattern below.
		if (filterType == Enums.ContentType.UNKNOWN) {
			List<ContentEntity> articles = new ArrayList<ContentEntity>();
			List<ContentEntity> photos = new ArrayList<ContentEntity>();
			List<ContentEntity> videos = new ArrayList<ContentEntity>();
			for (ContentEntity item : mItemList) {
				switch (item.getContentType()) {
				case PHOTO:
					photos.add(item);
					continue;
				case VIDEO:
					videos.add(item);
					continue;
				case ARTICLE:
					articles.add(item);
					continue;
				default:
					continue;
				}
			}
			// ALL is always recorded; a specific type is recorded only when at least one item of
			// it exists.
			if (!mIncludedType.contains(SectionsFilterType.ALL)) {
				mIncludedType.add(SectionsFilterType.ALL);
			}
			if (articles.size() > 0 && !mIncludedType.contains(SectionsFilterType.ARTICLES)) {
				mIncludedType.add(SectionsFilterType.ARTICLES);
			}
			if (photos.size() > 0 && !mIncludedType.contains(SectionsFilterType.PHOTOS)) {
				mIncludedType.add(SectionsFilterType.PHOTOS);
			}
			if (videos.size() > 0 && !mIncludedType.contains(SectionsFilterType.VIDEOS)) {
				mIncludedType.add(SectionsFilterType.VIDEOS);
			}
			int currentPhoto = 0, currentVideo = 0, currArticle = 0;
			list.clear();
			// Interleave: video, two photos, three articles, video
			int counter = 0;
			// Each pass adds one video, up to two photos, up to three articles and one more video,
			// skipping any type already used up; with 3 videos, 1 photo and 4 articles the order
			// is V1 P1 A1 A2 A3 V2, then V3 A4, when the counter reaches 8 and the loop ends.
			while (counter < articles.size() + photos.size() + videos.size()) {
				if (currentVideo < videos.size()) {
					list.add(videos.get(currentVideo++));
					counter++;
				}
				if (currentPhoto < photos.size()) {
					list.add(photos.get(currentPhoto++));
					counter++;
				}
				if (currentPhoto < photos.size()) {
					list.add(photos.get(currentPhoto++));
					counter++;
				}
				if (currArticle < articles.size()) {
					((Article)articles.get(currArticle)).setCurrentPosition(currArticle);
					list.add(articles.get(currArticle++));
					counter++;
				}
				if (currArticle < articles.size()) {
					((Article)articles.get(currArticle)).setCurrentPosition(currArticle);
					list.add(articles.get(currArticle++));
					counter++;
				}
				if (currArticle < articles.size()) {
					((Article)articles.get(currArticle)).setCurrentPosition(currArticle);
					list.add(articles.get(currArticle++));
					counter++;
				}
				if (currentVideo < videos.size()) {
					list.add(videos.get(currentVideo++));
					counter++;
				}
			}
		} else {
			// A single-type filter keeps the original relative order from mItemList.
			for (ContentEntity entity : mItemList) {
				if (entity.getContentType() == filterType) {
					list.add(entity);
				}
			}
		}
		mFilterType = filterType;
		mCurrentItemsList = list;
		// Both fields are set before notifying so the list view reads the new rows and filter
		// together.
		notifyDataSetChanged();
	}

	public void setVisibleRange(int range) {
		mVisibleItemsRange = range;
		// Checked immediately because enough thumbnails may already have loaded before the range
		// is known.
		if (mVisibleItemsRange > 0 && mLoadedImagesCount >= mVisibleItemsRange && listener != null) {
			mVisibleItemsRange = -1;
			listener.onImagesLoaded();
		}
	}

	public void setItems(List<ContentEntity> list) {
		mCurrentItemsList = list;
		mItemList = list;
		// Reapplies the last chosen filter, which replaces mCurrentItemsList with a freshly built
		// list.
		filterBy(mCurrentFilter);
	}

	/**
	 * Built from the full list, so the result ignores the current filter; each article-type item
	 * is cast to Article.
	 */
	public List<Article> getArticles() {
		List<Article> articles = new ArrayList<Article>();
		for(ContentEntity e : mItemList) {
			if (e.getContentType() == ContentType.ARTICLE) {
				articles.add((Article)e);
			}
		}
		return articles;
	}

	/**
	 * Returns the live list of filter types that have content, not a copy.
	 */
	public List<SectionsFilterType> getExcludedType() {
		return mIncludedType;
	}
}
