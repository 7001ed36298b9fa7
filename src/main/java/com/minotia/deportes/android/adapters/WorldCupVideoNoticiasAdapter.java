/*
 * Shows a list of articles or videos as rows. The first row holds one large cell, and row p after
 * it holds entries 2p-1 and 2p in two small cells. getView inflates a big or small layout and
 * wraps it in a BigItemHolder or SmallItemHolder, then updateContentData fills the cells from
 * getItem's slice of the list and loads thumbnails asynchronously. The first entry's content type
 * is read once and picks image sizes, type icons and the tap action, which sends an analytics
 * event and then opens the article reader or the video player.
 */
package com.minotia.deportes.android.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.calletro.activities.IMAPlayerActivity;
import com.calletro.util.ui.APUIUtils;
import com.google.gson.Gson;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.activities.ArticleActivity;
import com.minotia.deportes.android.adapters.holders.VideoNoticiesBuilder;
import com.minotia.deportes.android.adapters.holders.VideoNoticiesBuilder.ViewBuilder;
import com.minotia.deportes.android.analytics.AnalyticsTracker;
import com.minotia.deportes.android.consts.Enums.ContentType;
import com.minotia.deportes.android.entity.Article;
import com.minotia.deportes.android.entity.ContentEntity;
import com.minotia.deportes.android.entity.PhotoAlbum.OnThumbnailLoadedListener;
import com.minotia.deportes.android.entity.VideoItem;
import com.minotia.deportes.android.views.TrebuchetTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorldCupVideoNoticiasAdapter extends BaseAdapter {

	/**
	 * Sizes below are given for a 480-wide design; sizeFactor scales them to the real screen
	 * width.
	 */
	private static final int WIDTH_BY_GUIDE = 480;
	/**
	 * Width-to-height ratios used when requesting thumbnails; an image whose layout height is 126
	 * with ratio 1.331 asks for width round(167.7) = 168.
	 */
	private static final float ARTICLE_BIG_CONTENT_ASPECT_RATIO = 1.776f;
	private static final float ARTICLE_SMALL_CONTENT_ASPECT_RATIO = 1.785f;
	private static final float VIDEO_BIG_CONTENT_ASPECT_RATIO = 1.329f;
	private static final float VIDEO_SMALL_CONTENT_ASPECT_RATIO = 1.331f;
	private static final int ARTICLE_BIG_IMAGE_HEIGHT_BY_GUIDE = 345;
	private static final int ARTICLE_SMALL_IMAGE_HEIGHT_BY_GUIDE = 169;
	private static final int VIDEO_BIG_IMAGE_HEIGHT_BY_GUIDE = 259;
	private static final int VIDEO_SMALL_IMAGE_HEIGHT_BY_GUIDE = 126;

	private final LayoutInflater mInflater;
	private List<ContentEntity> mList;
	private final Activity mActivity;
	/**
	 * Stays UNKNOWN until the first getView, then keeps the first entry's type, so every row is
	 * rendered and opened as that one type.
	 */
	private ContentType mCurrentType = ContentType.UNKNOWN;
	private String mCategoryId;
	/**
	 * Picks which analytics event a tap sends; values not checked in openSelectedArticle or
	 * openSelectedVideo send none.
	 */
	private String analyticsAct="";

	public WorldCupVideoNoticiasAdapter(Activity activity, List<ContentEntity> contentEntities,
			String categoryId,String analyticsAct) {
		this.analyticsAct=analyticsAct;
		mActivity = activity;
		mInflater = mActivity.getLayoutInflater();
		mList = contentEntities;
		mCategoryId = categoryId;
		sizeFactor = APUIUtils.calculateWidthSizeFactorByScreen(mActivity, WIDTH_BY_GUIDE);
	}

	@Override
	public int getCount() {
		// One row for the first entry plus one per pair of the rest: 5 entries give 5/2+1 = 3 rows
		// (0 | 1,2 | 3,4), and 4 entries also give 3 rows (0 | 1,2 | 3).
		if(mList!= null && mList.size() != 0) {
			return (mList.size() / 2) + 1;	
		}
		return 0;
	}

	// The first row holds a single item, every following row holds up to two.
	@Override
	public Object getItem(int position) { 

		// With 4 entries, row 2 tests 5 <= 4, which fails, so it returns only entry 3.
		if(position == 0) return Arrays.asList(mList.get(position));

		else if(((position * 2) + 1) <=  mList.size()) return mList.subList((position *2) - 1, (position*2) + 1);

		else return Arrays.asList(mList.get((position * 2)-1));
	}

	@Override
	public long getItemId(int position) {return position;}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Index 0 exists here because getCount returns 0 for a null or empty list, so no row is
		// requested then.
		if(mCurrentType == ContentType.UNKNOWN)
			mCurrentType = mList.get(0).getContentType();

		View workingView = convertView;
		VideoNoticiesHolder viewHolder;

		if (workingView == null) {
			workingView = inflateView(position, parent);
			viewHolder = createHolder(position, workingView);
			workingView.setTag(viewHolder);

		} else {
			// getItemViewType keeps row 0 apart from the rest, so a recycled view carries the
			// holder class for this row kind. The second cell is hidden here and shown again by
			// updateContentData only when the row has two entries.
			viewHolder = (VideoNoticiesHolder) workingView.getTag();
			if(position > 0) 
				workingView.findViewById(R.id.secondItem).setVisibility(View.INVISIBLE);

			// Clears old text and images so a recycled row shows nothing stale while new
			// thumbnails load.
			resetViewState(viewHolder);
		}

		// Must come before updateContentData, which captures these positions to drop late
		// thumbnails.
		viewHolder.setPosition(position);
		updateContentData(position, viewHolder, workingView);

		return workingView;
	}

	private VideoNoticiesBuilder buildHolder(View inflatedView) {

		// The listener reads this view's tag to find which list entry was tapped.
		inflatedView.setOnClickListener(itemClickListener);

		VideoNoticiesBuilder holderItem = new ViewBuilder()
		.setMediaItemImage((ImageView) inflatedView.findViewById(R.id.ivMediaItemImage))
		.setMediaItemType((ImageView) inflatedView.findViewById(R.id.ivMediaItemType))
		.setTitle((TextView) inflatedView.findViewById(R.id.tvMediaItemTitle))
		.setDescription((TextView) inflatedView.findViewById(R.id.tvMediaItemDescription))
		.build();

		// For the big row, getView later replaces this tag with the BigItemHolder; small cells
		// keep the builder, so the click listener handles both tag kinds.
		inflatedView.setTag(holderItem);

		return holderItem; 
	}

	/**
	 * Ratio of screen width to the 480 guide, computed once in the constructor and applied to
	 * every image height the holders set.
	 */
	private float sizeFactor;

	/**
	 * Base for both row holders: setPosition maps a row to list indexes, setImageViewSize sets and
	 * scales image heights, and setContentInformation binds one entry to one cell.
	 */
	private abstract class VideoNoticiesHolder{

		public abstract void setPosition(int position);
		protected abstract void setImageViewSize(int height);

		@SuppressWarnings("deprecation")
		protected void setContentInformation(final VideoNoticiesBuilder holderItem, 
				ContentEntity itemContent, float imageAspectRatio) {

			holderItem.getTitle().setText(itemContent.getTitle());
			holderItem.getDescription().setText(itemContent.getDescription());

			// The placeholder shows until the thumbnail arrives; the old drawable is dropped
			// first.
			holderItem.getMediaItemImage().setImageDrawable(null);
			holderItem.getMediaItemImage().setImageResource(R.drawable.placeholder_l);

			int mImageViewHeight = holderItem.getMediaItemImage().getLayoutParams().height;
			int widthFactor = Math.round(mImageViewHeight * imageAspectRatio);
			// Captured so the callback can tell whether the cell has been rebound to another entry
			// meanwhile.
			final int requestedPosition = holderItem.getPosition();

			itemContent.getThumbnail(widthFactor, mImageViewHeight, 
					new OnThumbnailLoadedListener() {

				@Override
				public void onThumbnailLoaded(Drawable thumbnail) {
					// A thumbnail that failed, or that arrives after the cell moved to a different
					// list index, is discarded.
					if(thumbnail != null && holderItem.getPosition() == requestedPosition){
						ImageView loadedImageView = holderItem.getMediaItemImage();
						loadedImageView.setScaleType(ScaleType.CENTER_CROP);
						loadedImageView.setImageDrawable(thumbnail);
					}
				}
			});
		}
	}


	private VideoNoticiesHolder createHolder(int position, View inflatedView) {

		BigItemHolder bir;
		SmallItemHolder sir;
		VideoNoticiesHolder holder;

		// Row 0 gets one large cell; every other row gets two small cells with descriptions
		// hidden.
		if( position == 0 ){

			bir = new BigItemHolder();
			bir.bigHolder = buildHolder(inflatedView);
			holder = bir;

			holder.setImageViewSize(mCurrentType == ContentType.VIDEO ? VIDEO_BIG_IMAGE_HEIGHT_BY_GUIDE
					: ARTICLE_BIG_IMAGE_HEIGHT_BY_GUIDE);

			bir.bigHolder.getMediaItemType().setImageResource(mCurrentType == ContentType.VIDEO ? 
					R.drawable.general_vod_icon : R.drawable.general_artical_icon); 

		} else {

			sir = new SmallItemHolder();
			sir.firstHolder = buildHolder(inflatedView.findViewById(R.id.firstItem));
			sir.secondHolder = buildHolder(inflatedView.findViewById(R.id.secondItem));

			holder = sir;
			holder.setImageViewSize(mCurrentType == ContentType.VIDEO ? VIDEO_SMALL_IMAGE_HEIGHT_BY_GUIDE 
					: ARTICLE_SMALL_IMAGE_HEIGHT_BY_GUIDE);
			disableDescriptionView(sir);

			sir.firstHolder.getMediaItemType().setImageResource(mCurrentType == ContentType.VIDEO ? 
					R.drawable.general_vod_icon : R.drawable.general_artical_icon); 
			sir.secondHolder.getMediaItemType().setImageResource(mCurrentType == ContentType.VIDEO ? 
					R.drawable.general_vod_icon : R.drawable.general_artical_icon);
		}

		return holder;
	}

	/**
	 * Small cells show only a title, limited to two lines and centred vertically. The casts
	 * require the small layout to use a TrebuchetTextView inside a RelativeLayout.
	 */
	private void disableDescriptionView(SmallItemHolder sir) {

		sir.firstHolder.getDescription().setVisibility(View.GONE);
		sir.secondHolder.getDescription().setVisibility(View.GONE);

		TrebuchetTextView titleTextView = (TrebuchetTextView) sir.firstHolder.getTitle();
		titleTextView.setMaxLines(2);
		RelativeLayout.LayoutParams newTitleParams = (LayoutParams) titleTextView.getLayoutParams();

		newTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);

		titleTextView.setLayoutParams(newTitleParams);

		titleTextView = (TrebuchetTextView) sir.secondHolder.getTitle();
		titleTextView.setMaxLines(2);
		newTitleParams = (LayoutParams) titleTextView.getLayoutParams();

		newTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);

		titleTextView.setLayoutParams(newTitleParams);
	}

	@SuppressWarnings("unchecked")
	private void updateContentData(int position, VideoNoticiesHolder holder, View inflatedView) {

		List<ContentEntity> holderItemList = (List<ContentEntity>) getItem(position);

		if(position == 0){
			// getItem returns one entry for row 0, so this loop body runs once.
			for (int index = 0; index < holderItemList.size(); index++) {

				holder.setContentInformation(((BigItemHolder) holder).bigHolder, holderItemList.get(index), 
						mCurrentType == ContentType.VIDEO ? VIDEO_BIG_CONTENT_ASPECT_RATIO 
								: ARTICLE_BIG_CONTENT_ASPECT_RATIO);
			}

		} else {
			// The break below stops this after one pass: the first entry fills the left cell, and
			// the right cell is filled and made visible only if a second entry exists.
			for (int index = 0; index < holderItemList.size(); index++) {
				holder.setContentInformation(((SmallItemHolder) holder).firstHolder, holderItemList.get(index),
						mCurrentType == ContentType.VIDEO ? VIDEO_SMALL_CONTENT_ASPECT_RATIO 
								: ARTICLE_SMALL_CONTENT_ASPECT_RATIO);

				//Check for Second Item in a list.
				if(((index+1) < holderItemList.size())) {
					holder.setContentInformation(((SmallItemHolder) holder).secondHolder, holderItemList.get(index + 1),
							mCurrentType == ContentType.VIDEO ? VIDEO_SMALL_CONTENT_ASPECT_RATIO 
									: ARTICLE_SMALL_CONTENT_ASPECT_RATIO);
					inflatedView.findViewById(R.id.secondItem).setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void resetViewState(VideoNoticiesHolder holder) {

		// A recycled holder matches its row kind, so the instanceof test picks the right cells to
		// clear.
		if(holder instanceof BigItemHolder)
			clearViewContent(((BigItemHolder) holder).bigHolder);
		else {
			clearViewContent(((SmallItemHolder) holder).firstHolder);
			clearViewContent(((SmallItemHolder) holder).secondHolder);	
		}
	}

	private void clearViewContent(VideoNoticiesBuilder builderItem) {
		builderItem.getDescription().setText("");
		builderItem.getMediaItemImage().setImageDrawable(null);
		builderItem.getTitle().setText("");
	}


	private final class BigItemHolder extends VideoNoticiesHolder {
		public VideoNoticiesBuilder bigHolder;

		@Override
		public void setPosition(int position){
			this.bigHolder.setPosition(position);
		}

		@Override
		public void setImageViewSize(int height){

			bigHolder.getMediaItemImage().getLayoutParams().height = height;
			APUIUtils.adjustLayoutHeightSize(bigHolder.getMediaItemImage(), sizeFactor);
		}
	}


	private final class SmallItemHolder extends VideoNoticiesHolder {
		public VideoNoticiesBuilder firstHolder;
		public VideoNoticiesBuilder secondHolder;

		@Override
		public void setPosition(int position) {

			// Matches getItem: row 2 maps to entries 3 and 4. When the row has a single entry the
			// second index goes unused and that cell stays hidden.
			firstHolder.setPosition((position * 2) -1);
			secondHolder.setPosition(position * 2);
		}

		@Override
		public void setImageViewSize(int height){

			firstHolder.getMediaItemImage().getLayoutParams().height = height;
			secondHolder.getMediaItemImage().getLayoutParams().height = height;

			APUIUtils.adjustLayoutHeightSize(firstHolder.getMediaItemImage(), sizeFactor);
			APUIUtils.adjustLayoutHeightSize(secondHolder.getMediaItemImage(), sizeFactor);

		}
	}

	private View inflateView(int positionItem, ViewGroup parent) {

		if(positionItem == 0)
			return mInflater.inflate(R.layout.world_cup_video_noticias_big_item,
					parent, false);
		else 
			return mInflater.inflate(R.layout.world_cup_video_noticias_small_item,
					parent, false);
	}

	/**
	 * Returns 0 for the first row and 1 for all others, so ListView only recycles a view of the
	 * same layout.
	 */
	@Override
	public int getItemViewType(int position) { return position != 0 ? 1 : position;	}
	/** TOTAL VIEW TYPES 2=BIG+ROW **/
	@Override
	public int getViewTypeCount() { return 2;}

	private OnClickListener itemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is a BigItemHolder on the big row and a VideoNoticiesBuilder on each small
			// cell; both give the list index stored by setPosition.
			Object objectView = v.getTag();
			int pos = 0;
			if(objectView instanceof BigItemHolder)
				pos = ((BigItemHolder)objectView).bigHolder.getPosition();
			else
				pos = ((VideoNoticiesBuilder) objectView).getPosition();
			// Uses the adapter's type from the first entry, not the tapped entry's own type.
			if(mCurrentType == ContentType.ARTICLE)
				openSelectedArticle((ContentEntity) mList.get(pos), pos);
			else 
				openSelectedVideo((ContentEntity) mList.get(pos)); 
		}
	};

	/**
	 * Sends the event chosen by analyticsAct, then starts ArticleActivity. The extras are the
	 * list's articles as JSON, the tapped article's index in that list and in the adapter, its
	 * banner id, the header title and the category id. The activity must be a DeportesActivity and
	 * the entry an Article.
	 */
	private void openSelectedArticle(ContentEntity contentEntity, int positionInSection){
		List<Article> sectionList = new ArrayList<Article>();

		AnalyticsTracker tracker = ((DeportesActivity)this.mActivity).getAnalyticsTracker();
		Intent intent = new Intent(mActivity, ArticleActivity.class);

		if(analyticsAct.equalsIgnoreCase("noticias")){
			tracker.track("mundial-2014", "noticias", contentEntity.getTitle());
		}
		else if(analyticsAct.equalsIgnoreCase("equipos")){
			tracker.track("mundial-2014", "equipos", String.format("noticias-%s", contentEntity.getTitle()));
		}
		else if(analyticsAct.equalsIgnoreCase("tri")){
			tracker.track("mundial-2014", "tri", String.format("noticias-%s", contentEntity.getTitle()));
		}

		// Non-article entries are skipped, so an index here can be lower than the same entry's
		// index in mList.
		for (ContentEntity sectionsElement : mList)
			if(sectionsElement.getContentType() == ContentType.ARTICLE)
				sectionList.add((Article) sectionsElement);

		int arrayListPosition = sectionList.indexOf(contentEntity);

		// Only the first seven articles are passed on. With 10 articles and index 8 tapped, the
		// list becomes entries 0 to 5 plus 8, and the position sent is 6.
		if(sectionList.size() > 7) {
			sectionList = sectionList.subList(0, 7);
			if((positionInSection) >= sectionList.size()) {
				arrayListPosition = sectionList.size() - 1;
				sectionList.set(arrayListPosition, (Article) contentEntity);
			}
		}

		intent
		.putExtra("articles_list", new Gson().toJson(sectionList))
		.putExtra("article_position", arrayListPosition)
		.putExtra("article_position_in_section", positionInSection)
		.putExtra("banner", ((Article) contentEntity).getBannerId())
		.putExtra("article_section_title", mActivity.getResources().getString(R.string.world_cup_header_text))
		.putExtra("category_id", mCategoryId);

		mActivity.startActivity(intent);
	}

	/**
	 * Sends the event chosen by analyticsAct, then plays the entry's link with its preroll. The
	 * entry must be a VideoItem and the activity a DeportesActivity.
	 */
	private void openSelectedVideo(ContentEntity model){
		AnalyticsTracker tracker = ((DeportesActivity)this.mActivity).getAnalyticsTracker();
		if(analyticsAct.equalsIgnoreCase("mas-videos"))
			tracker.track("mundial-2014", "mas-videos", model.getTitle());
		else if(analyticsAct.equalsIgnoreCase("equipos"))
			tracker.track("mundial-2014", "equipos",String.format("videos-%s", model.getTitle()));
		else if(analyticsAct.equalsIgnoreCase("tri"))
			tracker.track("mundial-2014", "tri",String.format("videos-%s", model.getTitle()));
		
	
		IMAPlayerActivity.startIMAPlayerActivity(mActivity, model.getLink(), false, false, 
				((VideoItem)model).getPreroll(), true);
	}
}
