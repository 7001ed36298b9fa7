/*
 * Lays out a list of photo albums as one large row for the first album, followed by small rows
 * that each hold two albums, and opens the album screen when an entry is tapped. getCount and
 * getItem map row numbers to slices of the list, getView inflates or recycles a row, createHolder
 * wires the views of each entry, and updateContentData fills them and asks each album for a
 * thumbnail sized to its slot. The content type of the first album is read once, on the first
 * getView, and it picks the video or the article heights and aspect ratios for every row. Each
 * entry view keeps its album index, so the shared click listener can look the album up in the
 * list.
 */
package com.minotia.deportes.android.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.APUIUtils;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.activities.PhotoAlbumActivity;
import com.minotia.deportes.android.adapters.holders.VideoNoticiesBuilder;
import com.minotia.deportes.android.consts.Enums;
import com.minotia.deportes.android.entity.ContentEntity;
import com.minotia.deportes.android.entity.PhotoAlbum;
import com.minotia.deportes.android.views.TrebuchetTextView;

import java.util.Arrays;
import java.util.List;

public class WorldCupPhotoAdapter extends BaseAdapter {

	/**
	 * Guide width the heights below were laid out for; the constructor derives sizeFactor from it
	 * and the screen, and each guide height is later passed through
	 * APUIUtils.adjustLayoutHeightSize with that factor.
	 */
	private static final int WIDTH_BY_GUIDE = 480;
	private static final int ARTICLE_BIG_IMAGE_HEIGHT_BY_GUIDE = 345;
	/**
	 * Width-to-height ratios that turn a slot's container height into the width requested for its
	 * thumbnail; the VIDEO ones apply when the first album's type is VIDEO, the article ones
	 * otherwise.
	 */
	private static final float ARTICLE_BIG_CONTENT_ASPECT_RATIO = 1.776f;

	private static final int ARTICLE_SMALL_IMAGE_HEIGHT_BY_GUIDE = 169;
	private static final float ARTICLE_SMALL_CONTENT_ASPECT_RATIO = 1.785f;

	private static final int VIDEO_BIG_IMAGE_HEIGHT_BY_GUIDE = 259;
	private static final float VIDEO_BIG_CONTENT_ASPECT_RATIO = 1.329f;

	private static final int VIDEO_SMALL_IMAGE_HEIGHT_BY_GUIDE = 126;
	private static final float VIDEO_SMALL_CONTENT_ASPECT_RATIO = 1.331f;

	private final Activity mActivity;
	private final LayoutInflater mInflater;
	private List<PhotoAlbum> mList;
	private String mCategoryId;

	private float sizeFactor;
	/**
	 * Starts as UNKNOWN and is set from the first album in the first getView call; nothing here
	 * resets it afterwards.
	 */
	private Enums.ContentType mCurrentType = Enums.ContentType.UNKNOWN;

	/**
	 * Analytics action label sent on click; the value "nope" turns tracking off.
	 */
	private String mAct = "";

	private Activity activity;

	public WorldCupPhotoAdapter(Activity activity, List<PhotoAlbum> list,
			String categoryId, String act) {
		this.activity = activity;
		this.mAct = act;
		this.mActivity = activity;
		this.mInflater = mActivity.getLayoutInflater();
		this.mList = list;
		this.mCategoryId = categoryId;
		this.sizeFactor = APUIUtils.calculateWidthSizeFactorByScreen(mActivity,
				WIDTH_BY_GUIDE);
	}

	@Override
	public int getCount() {
		// Row 0 holds the first album and each later row holds up to two, so n albums need n / 2 +
		// 1 rows: 5 albums give rows {0}, {1,2}, {3,4}, and 4 albums give {0}, {1,2}, {3}.
		return mList == null || mList.size() == 0 ? 0 : (mList.size() / 2 + 1);
	}

	@Override
	public Object getItem(int position) {
		List<PhotoAlbum> ret = null;
		if (position == 0) {
			ret = Arrays.asList(mList.get(position));
		} else {
			// Row p > 0 covers indices 2p-1 and 2p when index 2p exists, else only 2p-1: with 4
			// albums, row 2 tests 5 <= 4, fails, and returns album 3 alone.
			ret = position * 2 + 1 <= mList.size() ? mList.subList(
					position * 2 - 1, position * 2 + 1) : Arrays
					.asList(mList.get(position * 2 - 1));
		}
		return ret;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getCount is 0 for an empty list, so getView is not reached then and mList.get(0) has an
		// element to read.
		if (mCurrentType == Enums.ContentType.UNKNOWN) {
			mCurrentType = mList.get(0).getContentType();
		}
		VideoNoticiesHolder holder;
		if (convertView == null) {
			convertView = inflateView(position, parent);
			holder = createHolder(position, convertView);
			convertView.setTag(holder);
		} else {
			// getItemViewType keeps row 0 and the other rows in separate recycle pools, so this
			// cast gets the holder kind that createHolder built for this row's type.
			holder = (VideoNoticiesHolder) convertView.getTag();
			// The second slot is hidden first and shown again by updateContentData only when the
			// row has a second album, so a short last row does not show the content of a recycled
			// view.
			if (position > 0) {
				convertView.findViewById(R.id.secondItem).setVisibility(
						View.INVISIBLE);
			}
			resetViewState(holder);
		}
		// Sets the album indices that the click listener reads from each entry's builder.
		holder.setPosition(position);
		updateContentData(position, holder, convertView);
		return convertView;
	}

	/**
	 * Building the item with template.
	 * 
	 * @param view
	 *            - template.
	 * 
	 * @return Built {@link VideoNoticiesBuilder}.
	 */
	private VideoNoticiesBuilder buildHolder(View view) {
		// Each entry view gets the shared listener and its own builder as tag; for the big row,
		// getView then overwrites the row's tag with the BigItemHolder, so onClick has to handle
		// both tag kinds.
		view.setOnClickListener(itemClickListener);
		VideoNoticiesBuilder holder = new VideoNoticiesBuilder.ViewBuilder()
				.setMediaItemImage(
						(ImageView) view.findViewById(R.id.ivMediaItemImage))
				.setMediaItemType(
						(ImageView) view.findViewById(R.id.ivMediaItemType))
				.setTitle((TextView) view.findViewById(R.id.tvMediaItemTitle))
				.setDescription(
						(TextView) view
								.findViewById(R.id.tvMediaItemDescription))
				.build();
		view.setTag(holder);
		return holder;
	}

	/**
	 * Inflates the item view.
	 * 
	 * @param position
	 *            - Item position.
	 * @param parent
	 *            - View parent.
	 * 
	 * @return A new view to be used to display the current large size row
	 *         (position == 0) or a small size row (position > 0).
	 * */
	private View inflateView(final int position, final ViewGroup parent) {
		View view;
		if (position == 0) {
			view = mInflater.inflate(R.layout.world_cup_video_noticias_big_item, parent,
					false);
			view.findViewById(R.id.tvMediaItemDescription).setVisibility(
					View.GONE);
			View tvTitle = (View) view.findViewById(R.id.tvMediaItemTitle);
			RelativeLayout.LayoutParams tvTitleLayoutParams = (RelativeLayout.LayoutParams) tvTitle
					.getLayoutParams();
			// -1 is RelativeLayout.TRUE, so the title is centred vertically in the space of the
			// hidden description.
			tvTitleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			tvTitle.setLayoutParams(tvTitleLayoutParams);
		} else {
			view = mInflater.inflate(R.layout.world_cup_video_noticias_small_item,
					parent, false);
		}
		return view;
	}

	/**
	 * Creates the element holder.
	 * 
	 * @param position
	 *            - Item position.
	 * @param view
	 *            - Inflated view.
	 * 
	 * @return Video element holder (big when position is equals to 0 or small
	 *         otherwise).
	 * */
	private VideoNoticiesHolder createHolder(int position, View view) {
		VideoNoticiesHolder holder;
		if (position == 0) {
			// The big row has one entry built on the row view itself, so the whole row is its
			// click target.
			holder = new BigItemHolder();
			((BigItemHolder) holder).bigHolder = buildHolder(view);
			((BigItemHolder) holder).bigHolder
					.setVgRootContainer((ViewGroup) view
							.findViewById(R.id.flMediaItemImageContainer));
			holder.setImageViewSize(mCurrentType == Enums.ContentType.VIDEO ? VIDEO_BIG_IMAGE_HEIGHT_BY_GUIDE
					: ARTICLE_BIG_IMAGE_HEIGHT_BY_GUIDE);
			((BigItemHolder) holder).bigHolder.getMediaItemType()
					.setImageResource(R.drawable.general_photos_icon);
		} else {
			// Small rows build one entry each on the firstItem and secondItem children, so each
			// half is a separate click target.
			holder = new SmallItemHolder();
			((SmallItemHolder) holder).firstHolder = buildHolder(view
					.findViewById(R.id.firstItem));
			((SmallItemHolder) holder).firstHolder
					.setVgRootContainer((ViewGroup) view
							.findViewById(R.id.firstItem).findViewById(
									R.id.flMediaItemImageContainer));

			((SmallItemHolder) holder).secondHolder = buildHolder(view
					.findViewById(R.id.secondItem));
			((SmallItemHolder) holder).secondHolder
					.setVgRootContainer((ViewGroup) view.findViewById(
							R.id.secondItem).findViewById(
							R.id.flMediaItemImageContainer));
			holder.setImageViewSize(mCurrentType == Enums.ContentType.VIDEO ? VIDEO_SMALL_IMAGE_HEIGHT_BY_GUIDE
					: ARTICLE_SMALL_IMAGE_HEIGHT_BY_GUIDE);

			disableDescriptionView((SmallItemHolder) holder);

			((SmallItemHolder) holder).firstHolder.getMediaItemType()
					.setImageResource(R.drawable.general_photos_icon);
			((SmallItemHolder) holder).secondHolder.getMediaItemType()
					.setImageResource(R.drawable.general_photos_icon);
		}
		return holder;
	}

	/**
	 * Disabling the description tag & sets the title to the center.
	 * 
	 * @param holder
	 *            - Range of holders.
	 * */
	private void disableDescriptionView(SmallItemHolder holder) {
		holder.firstHolder.getDescription().setVisibility(View.GONE);
		holder.secondHolder.getDescription().setVisibility(View.GONE);

		TrebuchetTextView tvTitle = (TrebuchetTextView) holder.firstHolder
				.getTitle();
		tvTitle.setMaxLines(2);
		RelativeLayout.LayoutParams tvTitleLayoutParams = (RelativeLayout.LayoutParams) tvTitle
				.getLayoutParams();
		// addRule with only the verb acts like passing TRUE, giving the same vertical centring as
		// the big row's title.
		tvTitleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tvTitle.setLayoutParams(tvTitleLayoutParams);

		tvTitle = (TrebuchetTextView) holder.secondHolder.getTitle();
		tvTitle.setMaxLines(2);
		tvTitleLayoutParams = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
		tvTitleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tvTitle.setLayoutParams(tvTitleLayoutParams);

	}

	/**
	 * Retrieves & update the content of every holder.
	 * 
	 * @param position
	 *            - Item position.
	 * @param holder
	 *            - View holder.
	 * @param inflatedView
	 *            - Row view containing the items.
	 * */
	@SuppressWarnings("unchecked")
	private void updateContentData(int position, VideoNoticiesHolder holder,
			View inflatedView) {
		// The unchecked cast reads getItem's album slice as ContentEntity entries; a big row has
		// one entry, a small row one or two.
		List<ContentEntity> entries = (List<ContentEntity>) getItem(position);
		for (int i = 0; i < entries.size(); i++) {
			if (position == 0) {
				// Heights are applied again on every bind because clearViewContent resets the
				// containers to FILL_PARENT, and setContentInformation derives the thumbnail width
				// from the container height.
				holder.setImageViewSize(mCurrentType == Enums.ContentType.VIDEO ? VIDEO_BIG_IMAGE_HEIGHT_BY_GUIDE
						: ARTICLE_BIG_IMAGE_HEIGHT_BY_GUIDE);
				holder.setContentInformation(((BigItemHolder) holder).bigHolder,
						entries.get(i),
						mCurrentType == Enums.ContentType.VIDEO ? VIDEO_BIG_CONTENT_ASPECT_RATIO
								: ARTICLE_BIG_CONTENT_ASPECT_RATIO);
			} else {
				holder.setImageViewSize(mCurrentType == Enums.ContentType.VIDEO ? VIDEO_SMALL_IMAGE_HEIGHT_BY_GUIDE
						: ARTICLE_SMALL_IMAGE_HEIGHT_BY_GUIDE);
				holder.setContentInformation(
						((SmallItemHolder) holder).firstHolder, entries.get(i),
						mCurrentType == Enums.ContentType.VIDEO ? VIDEO_SMALL_CONTENT_ASPECT_RATIO
								: ARTICLE_SMALL_CONTENT_ASPECT_RATIO);
				// The small row binds both slots in the first pass and then breaks, so entry 1 is
				// never bound as a first slot.
				if (i + 1 < entries.size()) {
					holder.setImageViewSize(mCurrentType == Enums.ContentType.VIDEO ? VIDEO_SMALL_IMAGE_HEIGHT_BY_GUIDE
							: ARTICLE_SMALL_IMAGE_HEIGHT_BY_GUIDE);
					holder.setContentInformation(
							((SmallItemHolder) holder).secondHolder,
							entries.get(i + 1),
							mCurrentType == Enums.ContentType.VIDEO ? VIDEO_SMALL_CONTENT_ASPECT_RATIO
									: ARTICLE_SMALL_CONTENT_ASPECT_RATIO);
					inflatedView.findViewById(R.id.secondItem).setVisibility(
							View.VISIBLE);
				}
				break;
			}
		}
	}

	/**
	 * Resets the row informatión.
	 * 
	 * @param holder
	 *            - Large or small row.
	 */
	private void resetViewState(VideoNoticiesHolder holder) {
		if (holder instanceof BigItemHolder) {
			clearViewContent(((BigItemHolder) holder).bigHolder);
		} else {
			clearViewContent(((SmallItemHolder) holder).firstHolder);
			clearViewContent(((SmallItemHolder) holder).secondHolder);
		}
	}

	private void clearViewContent(VideoNoticiesBuilder builderItem) {
		builderItem.getDescription().setText("");
		builderItem.getTitle().setText("");
		// These FILL_PARENT heights stay only until updateContentData applies setImageViewSize
		// again.
		builderItem.getVgRootContainer().getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
		builderItem.getMediaItemImage().getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
		// A null tag makes any pending thumbnail callback for the old album fail its identity
		// check.
		builderItem.getMediaItemImage().setTag(R.id.ivMediaItemImage, null);
		builderItem.getMediaItemImage().setImageResource(
				R.drawable.placeholder_l);
		builderItem.getMediaItemImage().setScaleType(
				ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is only row 0 and type 1 every other row, the same test inflateView and
		// createHolder use to choose layout and holder.
		return (position == 0) ? position : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Row holder: subclasses map the row position to album indices and apply a guide height to
	 * their image containers, while setContentInformation binds one album and requests its
	 * thumbnail.
	 */
	private abstract class VideoNoticiesHolder {

		protected void setContentInformation(
				final VideoNoticiesBuilder holderItem, final ContentEntity item,
				float contentAspectRatio) {
			holderItem.getTitle().setText(item.getTitle());
			holderItem.getDescription().setText(item.getDescription());
			holderItem.getMediaItemImage().setImageResource(
					R.drawable.placeholder_l);
			holderItem.getMediaItemImage().setScaleType(
					ImageView.ScaleType.CENTER_CROP);

			// The width comes from the container height set by setImageViewSize: a container 345
			// high with ratio 1.776 asks for round(612.72) = 613 pixels wide.
			int ivHeight = holderItem.getVgRootContainer().getLayoutParams().height;
			int ivWidth = Math.round(ivHeight * contentAspectRatio);
			// The callback may fire after the cell has been recycled for another album, so the
			// image view is tagged with the item it currently shows.
			holderItem.getMediaItemImage().setTag(R.id.ivMediaItemImage, item);
			item.getThumbnail(ivWidth, ivHeight,
					new PhotoAlbum.OnThumbnailLoadedListener() {

						@Override
						public void onThumbnailLoaded(Drawable thumbnail) {
							// Identity comparison with the tag: only the album that this view
							// still shows may set its image.
							if (thumbnail != null
									&& holderItem.getMediaItemImage().getTag(
											R.id.ivMediaItemImage) == item) {
								ImageView ivMediaItemImage = holderItem
										.getMediaItemImage();
								// Thumbnails at least as wide as tall keep CENTER_CROP inside the
								// slot; taller ones below get FIT_START and a new image height.
								ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
								// Se adapta solo si la imagen es más alta
								// que ancha
								if (thumbnail.getIntrinsicHeight() > thumbnail
										.getIntrinsicWidth()) {

									float aspectRatio = (float) (thumbnail
											.getIntrinsicHeight())
											/ thumbnail.getIntrinsicWidth();
									// for any padding & margin set anywhere

									holderItem.getVgRootContainer().measure(0,
											0);
									FrameLayout.LayoutParams ivLayoutParams = (FrameLayout.LayoutParams) ivMediaItemImage
											.getLayoutParams();
									scaleType = ImageView.ScaleType.FIT_START;
									
									float elementPadding = activity.getResources().getDimensionPixelSize(R.dimen.home_fragment_margin);
									float width = OSUtil
											.getScreenWidth(activity)
											+ (elementPadding * holderItem
													.getPosition() == 0 ? 2f
													: 3f);
									// Only the big row's entry has position 0; there the intrinsic
									// height is scaled by width / intrinsic width, so a 600x900
									// thumbnail gets 1.5 * width, while small entries take half of
									// width times the height/width ratio, 0.75 * width for the
									// same thumbnail.
									float heightAux = holderItem.getPosition() == 0 ? thumbnail.getIntrinsicHeight()
											: (((width / 2f) * aspectRatio));
									ivLayoutParams.height = Math
											.round(holderItem.getPosition() == 0 ? (heightAux * ((width) / thumbnail
													.getIntrinsicWidth()))
													: heightAux);
									ivMediaItemImage
											.setLayoutParams(ivLayoutParams);
								}
								ivMediaItemImage.setScaleType(scaleType);
								ivMediaItemImage.setImageDrawable(thumbnail);
							}
						}
					});

		}

		public abstract void setPosition(int position);

		protected abstract void setImageViewSize(int size);
	}

	/**
	 * Fila pequeña con dos elementos.
	 * */
	private final class SmallItemHolder extends VideoNoticiesHolder {
		public VideoNoticiesBuilder firstHolder;
		public VideoNoticiesBuilder secondHolder;

		@Override
		public void setPosition(int position) {
			// Row p shows albums 2p-1 and 2p, e.g. row 2 holds albums 3 and 4; on a short last row
			// the second index lies past the list end and that slot stays hidden.
			this.firstHolder.setPosition(position * 2 - 1);
			this.secondHolder.setPosition(position * 2);
		}

		@Override
		public void setImageViewSize(int size) {
			// Both slots get the same height, so the two halves of a row line up.
			this.firstHolder.getVgRootContainer().getLayoutParams().height = size;
			this.secondHolder.getVgRootContainer().getLayoutParams().height = size;
			APUIUtils.adjustLayoutHeightSize(
					this.firstHolder.getVgRootContainer(), sizeFactor);
			APUIUtils.adjustLayoutHeightSize(
					this.secondHolder.getVgRootContainer(), sizeFactor);
		}
	}

	/**
	 * Fila grande con un solo elemento.
	 * */
	private final class BigItemHolder extends VideoNoticiesHolder {
		public VideoNoticiesBuilder bigHolder;

		@Override
		public void setPosition(int position) {
			this.bigHolder.setPosition(position);
		}

		@Override
		public void setImageViewSize(int size) {
			this.bigHolder.getVgRootContainer().getLayoutParams().height = size;
			APUIUtils
					.adjustLayoutHeightSize(
							this.bigHolder.getVgRootContainer(), sizeFactor);
		}
	}

	/**
	 * Item click listener "Clase interna para escuchar todo evento sobre un
	 * elemento de la lista"
	 * */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position;
			Object holder = v.getTag();
			// Row views and entry views carry different tag types; both lead to the album index
			// set through setPosition.
			if (holder instanceof BigItemHolder) {
				position = ((BigItemHolder) holder).bigHolder.getPosition();
			} else {
				position = ((VideoNoticiesBuilder) holder).getPosition();
			}
			// Any value other than "nope" is sent as the tracking action, which requires the
			// activity to be a DeportesActivity.
			if (!mAct.equals("nope")) {
				((DeportesActivity) mActivity)
						.getAnalyticsTracker()
						.track("mundial-2014",
								mAct,
								String.format("fotos-%s",
										mList.get(position).getTitle()));
			}
			// The album itself travels in the intent, together with the banner property and a flag
			// marking World Cup content.
			Intent intent = new Intent(mActivity, PhotoAlbumActivity.class);
			intent.putExtra("photo_album", (PhotoAlbum) mList.get(position));
			intent.putExtra("banner",
					AppData.getProperty("gallery_banner_property"));
			intent.putExtra("is_world_cup", true);
			mActivity.startActivity(intent);

		}
	};

}
