/*
 * Shows a panel of promoted items after playback ends. The constructor inflates a layout, makes it
 * fill and centre in this view, and keeps its gallery container. loadPromotedVods asks
 * APItemListLoader for items in the given range, using the account and broadcaster properties.
 * When loading completes, the listener builds one cell per item showing its title and show name,
 * tags the cell with the item id, starts a separate thumbnail load for it, adds it to the gallery
 * and attaches a click listener for that item.
 */
package com.calletro.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.json.APItemListLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.ImageHolderBuilder;

import java.util.Iterator;
import java.util.List;

import unnamed.ImageLoadedCallback;
import unnamed.VodItemClickListener;

public class PostVodItemPlayedView extends RelativeLayout {

	ViewGroup galleryView;

	public List<APVodItem> vodItems;

	public List<ImageLoader.ImageHolder> imageHolders;
	ImageLoader.ImageHolder[] imageHolderArray;
	String currentImageUrl;

	private ImageLoader imageLoader;
	/**
	 * Field initializers run after super(context), so getContext() is already set when the
	 * inflater and the root view are created.
	 */
	LayoutInflater inflater = OSUtil.getLayoutInflater(this.getContext());
	private ViewGroup rootView = (ViewGroup) inflater.inflate(OSUtil.getLayoutResourceIdentifier("vod_finished_layout"),null);

	private TextView titleView;

	public PostVodItemPlayedView(Context context)
	{ 
		super(context);
		findViewById(OSUtil.getResourceId("promotedVodFinishedTitle"));
		rootView.setVisibility(View.VISIBLE);


		// Every promoted cell is appended to this container.
		galleryView = (ViewGroup) rootView.findViewById(OSUtil.getResourceId("gallery"));

		// The root layout fills the parent in both directions and is centred in it.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		rootView.setLayoutParams(layoutParams);
		addView(rootView);
	}






	final class PromotedVodsListener implements AsyncTaskListener {

		private PostVodItemPlayedView owner = PostVodItemPlayedView.this;

		@Override
		public void onTaskStart() {
		}

		@Override
		public void onTaskComplete(Object object) {
			// The loader's result is cast to APCategory; a result of any other type throws
			// ClassCastException here.
			APCategory accountResponse = (APCategory) object;
			owner.vodItems = accountResponse.getVod_items();
			// index walks vodItems and imageHolders together, so the holder list needs at least as
			// many entries as there are items, or get(index) throws.
			owner.imageHolders = ImageHolderBuilder.getVodItemImageHolders(owner.vodItems, "small_thumbnail");
			imageHolderArray = new ImageLoader.ImageHolder[1];

			ViewGroup cell;
			TextView txt_title, txt_sub_title;
			int index = 0;
			APVodItem vodItem;
			for (Iterator<APVodItem> it = owner.vodItems.iterator(); it.hasNext();) {
				vodItem = it.next();
				cell = (ViewGroup) inflater.inflate(OSUtil.getLayoutResourceIdentifier("promoted_items_scroll_view_cell"), null);
				txt_title = (TextView) cell.findViewById(OSUtil.getResourceId("promotedVodTitle"));
				txt_sub_title = (TextView) cell.findViewById(OSUtil.getResourceId("promotedVodSubTitle"));
				txt_title.setText(vodItem.getTitle());
				txt_sub_title.setText(vodItem.getShow_name());
				cell.setTag(vodItem.getId());
				// This field is overwritten for each item, so once the loop ends it holds the last
				// item's URL.
				owner.currentImageUrl = owner.imageHolders.get(index).getUrl();
				loadImageInto(cell, owner.currentImageUrl);

				owner.galleryView.addView(cell);
				// vodItems here refers to the outer field, which is the same list as
				// owner.vodItems.
				bindClickListener(cell, vodItems.get(index));
				index++;
			}

		}

		private ViewGroup buildCell(APVodItem vodItem) {
			ViewGroup cell = (ViewGroup) inflater.inflate(OSUtil.getLayoutResourceIdentifier("promoted_items_scroll_view_cell"), null);
			TextView txt_title, txt_sub_title;

			txt_title = (TextView) cell.findViewById(OSUtil.getResourceId("promotedVodTitle"));
			txt_sub_title = (TextView) cell.findViewById(OSUtil.getResourceId("promotedVodSubTitle"));
			txt_title.setText(vodItem.getTitle());
			txt_sub_title.setText(vodItem.getShow_name());
			cell.setTag(vodItem.getId());
			return cell;
		}

		private void populateItems(APCategory accountResponse) {

			owner.vodItems = accountResponse.getVod_items();
			owner.imageHolders = ImageHolderBuilder.getVodItemImageHolders(owner.vodItems, "small_thumbnail");
			imageHolderArray = new ImageLoader.ImageHolder[1];

			ViewGroup cell;
			TextView txt_title, txt_sub_title;
			int index = 0;
			APVodItem vodItem;
			for (Iterator<APVodItem> it = owner.vodItems.iterator(); it.hasNext();) {
				vodItem = it.next();
				cell = (ViewGroup) inflater.inflate(OSUtil.getLayoutResourceIdentifier("promoted_items_scroll_view_cell"), null);
				txt_title = (TextView) cell.findViewById(OSUtil.getResourceId("promotedVodTitle"));
				txt_sub_title = (TextView) cell.findViewById(OSUtil.getResourceId("promotedVodSubTitle"));
				txt_title.setText(vodItem.getTitle());
				txt_sub_title.setText(vodItem.getShow_name());
				cell.setTag(vodItem.getId());
				owner.currentImageUrl = owner.imageHolders.get(index).getUrl();
				loadImageInto(cell, owner.currentImageUrl);

				owner.galleryView.addView(cell);
				bindClickListener(cell, vodItems.get(index));
				index++;
			}
		}

		/**
		 * Loader failures are dropped here, so on error the gallery stays empty and nothing is
		 * logged.
		 */
		@Override
		public void handleException(Exception e) {
		}
	}

	/**
	 * Results arrive in PromotedVodsListener.onTaskComplete, which appends cells without clearing
	 * old ones, so a second call adds a second set of cells.
	 */
	public final void loadPromotedVods(String range) {
		APItemListLoader vodItems = new APItemListLoader(new PromotedVodsListener(), range, AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"));
		vodItems.loadBean();
	}

	private void bindClickListener(final View view, final APVodItem vodItem) {
		// Each listener receives this view and the item for its own cell.
		view.setOnClickListener(new VodItemClickListener(this, vodItem));
	}

	private void loadImageInto(final View view, String currentImageUrl) {
		// each load gets its own holder array
		ImageLoader.ImageHolder[] holders = {new ImageLoader.ImageHolder(currentImageUrl)};

		// A new ImageLoader is created on every call and replaces the field, so only the most
		// recent loader stays referenced; the callback is given the target cell.
		imageLoader = new ImageLoader(new ImageLoadedCallback(this, view), holders);
		imageLoader.loadImages();
	}
}
