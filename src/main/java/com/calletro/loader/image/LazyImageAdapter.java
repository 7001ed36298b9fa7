/*
 * List adapter, for example for a Gallery, that creates one ImageView per image id. Each new view
 * shows an animated loading drawable while a background ImageLoader fetches the holder's image.
 * onTaskComplete then finds the view by id in imageId2Image and swaps in the result. Views are
 * cached in that map and returned again instead of using convertView, so each image is requested
 * once and the map grows with every distinct id shown. The cyclic constructor copies the holders
 * into a CyclicArrayList, and getCount then reports a large count.
 */
package com.calletro.loader.image;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.calletro.util.MemoryUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.datastructure.CyclicArrayList;

import java.util.ArrayList;
import java.util.HashMap;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicProtectedClassMemberNames;

import unnamed.LoadingAnimationToggle;

@Keep
@KeepPublicProtectedClassMemberNames
public class LazyImageAdapter extends BaseAdapter implements AsyncTaskListener<ImageLoader.ImageHolder[]> {
    /**
     * Cache from image id to the view showing it; releaseMemory hands this map to MemoryUtil.
     */
    protected HashMap<String, ImageView> imageId2Image;
    protected Activity mContext;
    protected ArrayList<ImageLoader.ImageHolder> mImageHolders;
    protected boolean cyclic;
    protected Gallery.LayoutParams containerLayoutParams;
    /**
     * Applied when a cached view is returned again; FIT_XY unless a subclass changes it.
     */
    protected ImageView.ScaleType scaleType;
    private int itemIndex;

    public LazyImageAdapter(Activity context, ArrayList<ImageLoader.ImageHolder> images) {
        super();
        imageId2Image = new HashMap<String, ImageView>();
        cyclic = false;
        scaleType = ImageView.ScaleType.FIT_XY;

        mContext = context;
        mImageHolders = images;
        // Default item size of 431 by 198 pixels. setLayoutParams can replace it, but only views
        // created afterwards use the new size.
        containerLayoutParams = new Gallery.LayoutParams(431, 198);
    }

    public LazyImageAdapter(Activity context, ArrayList<ImageLoader.ImageHolder> images, boolean cyclic) {
        super();
        imageId2Image = new HashMap<String, ImageView>();
        this.cyclic = false;
        scaleType = ImageView.ScaleType.FIT_XY;

        mContext = context;
        if (cyclic) {
            this.cyclic = true;
            // The holders are copied into a new list, so in cyclic mode later changes to the
            // caller's list are not seen.
            mImageHolders = new CyclicArrayList<ImageLoader.ImageHolder>();
            for (int i = 0; i < images.size(); i++) {
                mImageHolders.add(images.get(i));
            }
        } else {
            mImageHolders = images;
        }
        containerLayoutParams = new Gallery.LayoutParams(431, 198);
    }

    public void releaseMemory() {
        MemoryUtil.releaseImageViewMap(imageId2Image);
    }

    public void setLayoutParams(Gallery.LayoutParams layoutParams) {
        containerLayoutParams = layoutParams;
    }

    @Override
    public int getCount() {
        // Same rule as the pager adapter: 1000000 items when cyclic with at least two images,
        // otherwise the real size.
        return cyclic && mImageHolders.size() > 1 ? 1000000 : mImageHolders.size();
    }

    @Override
    public ImageLoader.ImageHolder getItem(int position) {
        return mImageHolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position reaches the list unchanged, including in cyclic mode where it can go up to
        // 999999.
        ImageLoader.ImageHolder holder = mImageHolders.get(position);

        ImageView placeHolder;
        String imageId = holder.getImageId();

        if (imageId2Image.containsKey(imageId)) {
            placeHolder = imageId2Image.get(imageId);
            placeHolder.setScaleType(scaleType);
        } else {
            placeHolder = new ImageView(mContext);
            placeHolder.setLayoutParams(containerLayoutParams);
            placeHolder.setTag(imageId);
            placeHolder.setScaleType(ImageView.ScaleType.CENTER);
            placeHolder.setImageResource(OSUtil.getDrawableResourceIdentifier("image_loading"));
            // The image_loading resource must be an AnimationDrawable or this cast fails; it is
            // started here, and toggleLoadingAnimation reads the current drawable the same way.
            AnimationDrawable toggleAnim = (AnimationDrawable) placeHolder.getDrawable();
            toggleAnim.start();
            placeHolder.setScaleType(ImageView.ScaleType.CENTER);
            toggleLoadingAnimation(placeHolder, true);
            // Registered before the load starts, so onTaskComplete can find the view by its id.
            imageId2Image.put(imageId, placeHolder);
            loadImage(holder);
        }
        return placeHolder;
    }

    /*
      * This method is called when image loading task starts
      */
    @Override
    public void onTaskStart() {
    }

    /*
     * This method is called when image loading task completed
     */
    @Override
    public void onTaskComplete(ImageLoader.ImageHolder[] holder) {
        // Only the first holder is read; each loadImage call starts a loader for a single holder.
        String imageId = holder[0].imageId;
        Drawable image = holder[0].drawable;
        ImageView placeholder = imageId2Image.get(imageId);
        // Must run while the loading drawable is still set, because toggleLoadingAnimation casts
        // the current drawable to AnimationDrawable; after setImageDrawable it would read the
        // loaded image instead.
        toggleLoadingAnimation(placeholder, false);
        placeholder.setScaleType(ImageView.ScaleType.FIT_XY);
        placeholder.setBackgroundColor(OSUtil.getColorResourceIdentifier("transparent"));
        placeholder.setImageDrawable(image);
    }

    protected void toggleLoadingAnimation(ImageView imageView, boolean isVisible)
    {
        AnimationDrawable toggleAnim = (AnimationDrawable) imageView.getDrawable();
        // The toggle is posted through runOnUiThread, so it runs on the UI thread whichever thread
        // calls this.
        this.mContext.runOnUiThread(new LoadingAnimationToggle(this, isVisible, toggleAnim));
    }

    @Override
    public void handleException(Exception e) {

    }

    protected void loadImage(ImageLoader.ImageHolder holder) {
        ImageLoader imageLoader = new ImageLoader(this, holder);
        imageLoader.loadImages();
    }

    /**
     * Sends the result to another listener instead of this adapter; that listener then has to
     * update the view itself.
     */
    protected void loadImage(ImageLoader.ImageHolder holder, AsyncTaskListener<ImageLoader.ImageHolder[]> listener) {
        ImageLoader imageLoader = new ImageLoader(listener, holder);
        imageLoader.loadImages();
    }

}
