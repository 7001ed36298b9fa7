/*
 * Shows a photo album as swipeable pages. instantiateItem inflates one page view per album entry,
 * adds it to the pager container and returns that same view as the page key, which
 * isViewFromObject compares by equality and destroyItem removes. Each page starts with a
 * placeholder background. Once its image view has been laid out, the page uses the measured size
 * to choose an image of the entry and request it, and the loaded drawable replaces the
 * placeholder. The measured width and height are kept in adapter fields that all pages share.
 */
package com.minotia.deportes.android.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.entity.ImageCollection;
import com.minotia.deportes.android.entity.PhotoAlbum;

@SuppressLint("InflateParams")
public class PhotoAlbumPagerAdapter extends PagerAdapter {

	LayoutInflater mInflater;
	PhotoAlbum mPhotoAlbum;
	private int mImageWidth;
	private int mImageHeight;

	public PhotoAlbumPagerAdapter( Context context, PhotoAlbum photoAlbum ) {
		mInflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPhotoAlbum = photoAlbum;
	}

	@SuppressLint({ "InflateParams", "NewApi" })
	@Override
	public Object instantiateItem( ViewGroup container, final int position ) {
		
		View layout = mInflater.inflate( R.layout.photo_album_item, null );

		final ImageCollection collection = mPhotoAlbum.getItem( position );

		layout.findViewById( R.id.rlMediaItemBottomBar ).setVisibility( View.GONE );

		final ImageView ivImage = ( ImageView )layout.findViewById( R.id.ivMediaItemImage );
		ivImage.setImageDrawable( null );
		ivImage.setBackgroundResource( R.drawable.placeholder_l );

		// The view's size is unknown until layout, so choosing the image waits for the first
		// global layout pass.
		ViewTreeObserver vto = ivImage.getViewTreeObserver();
		vto.addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				// Overwrites the shared size fields, so the getters report the size of whichever
				// page was laid out most recently.
				mImageWidth = ivImage.getWidth();
				mImageHeight = ivImage.getHeight();

				ImageCollection.Image img = collection.getImageForSize( getImageWidth(), getImageHeight() );
				img.getDrawable( getImageWidth(), getImageHeight(), new PhotoAlbum.OnThumbnailLoadedListener() {

					@Override
					public void onThumbnailLoaded( Drawable drawable ) {
						ivImage.setBackgroundDrawable( null );
						ivImage.setScaleType( ImageView.ScaleType.FIT_CENTER );
						ivImage.setImageDrawable( drawable );
					}

				});

				// The listener removes itself so the image is chosen and requested only once per
				// page; before Jelly Bean the removal method had the older name.
				ViewTreeObserver obs = ivImage.getViewTreeObserver();

				if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ) {
					obs.removeGlobalOnLayoutListener( this );
				} else {
					obs.removeOnGlobalLayoutListener( this );
				}

			}

		})  ;

		container.addView( layout );

		return layout;
	}

	@Override
	public int getCount() {
		return mPhotoAlbum.getItemsCount();
	}

	@Override
	public boolean isViewFromObject( View view, Object object ) {
		return view.equals( object );
	}

	@Override
	public void destroyItem( ViewGroup container, int position, Object view ) {
		( ( ViewPager ) container ).removeView( ( View ) view );
	}

	public int getImageWidth() {
		return mImageWidth;
	}

	public int getImageHeight() {
		return mImageHeight;
	}

}
