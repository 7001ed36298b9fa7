/*
 * Base for ViewPager adapters whose pages show images from a list of ImageLoader.ImageHolder
 * objects loaded in the background. A subclass builds each page in instantiateItem and calls
 * setImage, which registers the page's ImageView under the holder's image id and starts a load.
 * The loader reports back to this adapter, and onTaskComplete looks that id up in imageId2Image to
 * set the drawable. In cyclic mode the holders sit in a CyclicArrayList and the pager reports a
 * very large page count, so subclasses map pager positions back with translateCyclicPosition.
 */
package com.calletro.loader.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.datastructure.CyclicArrayList;

import java.util.ArrayList;
import java.util.HashMap;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicProtectedClassMemberNames;

@Keep
@KeepPublicProtectedClassMemberNames
public abstract class ImagePagerAdapter extends PagerAdapter implements ImageLoader.APImageListener {
    protected Drawable placeHolder;
    protected Context context;
    protected int mImageWidth, mImageHeight;
    protected View.OnClickListener imageClickListener;
    protected View.OnClickListener itemClickListener;
    protected ArrayList<ImageLoader.ImageHolder> holders;
    protected LayoutInflater inflater;
    protected HashMap<Integer, View.OnClickListener> viewId2Listener;
    protected HashMap<String, ImageView> imageId2Image;
    /**
     * When true, holders is a new CyclicArrayList built from the caller's list and getCount may
     * report a fixed large count. When false, the caller's list is kept as given, so later changes
     * to it are seen by the adapter.
     */
    private boolean cyclic;

    public ImagePagerAdapter(Context context, ArrayList<ImageLoader.ImageHolder> holders) {
        this(context, holders, false);
    }

    public ImagePagerAdapter(Context context, ArrayList<ImageLoader.ImageHolder> holders, int imageWidth, int imageHeight) {
        this(context, holders, false, imageWidth, imageHeight);
    }

    public ImagePagerAdapter(Context context, ArrayList<ImageLoader.ImageHolder> holders, boolean cyclic) {
        this(context, holders, cyclic, 0, 0);
    }

    public ImagePagerAdapter(Context context, ArrayList<ImageLoader.ImageHolder> holders, boolean cyclic, int imageWidth, int imageHeight) {
        this.cyclic = cyclic;
        if (this.cyclic) {
            this.holders = new CyclicArrayList<ImageLoader.ImageHolder>(holders);
        } else {
            this.holders = holders;
        }
        this.context = context;
        inflater = OSUtil.getLayoutInflater(context);
        // Holds one entry per image id passed through setImage; a second setImage with the same id
        // replaces the view that will receive the result.
        imageId2Image = new HashMap<String, ImageView>(holders.size());
        // The shorter constructors pass 0 for both dimensions, which makes setImage load images
        // unscaled.
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;

    }

    public Drawable getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(Drawable placeHolder) {
        this.placeHolder = placeHolder;
    }

    @Override
    public void startUpdate(View collection) {
    }

    @Override
    public abstract Object instantiateItem(ViewGroup container, final int position);

    @Override
    public int getCount() {
        // A cyclic pager with two or more images reports 1000000 pages so swiping can go on; with
        // one image or none the real size is used, e.g. 1 holder gives 1 page.
        return cyclic && holders.size() > 1 ? 1000000 : holders.size();
    }

    public ImageLoader.ImageHolder getItem(int position) {
        // The position reaches the list unchanged; in cyclic mode a pager position can far exceed
        // the real size, and translateCyclicPosition gives the index into the images.
        return holders.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager destroy and rebuild every page on
        // notifyDataSetChanged instead of keeping pages it already has.
        return POSITION_NONE;
    }

    public int getCyclicCount() {
        return holders.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds only when instantiateItem returns the page view itself as the key object.
        return view.equals(object);
    }

    @Override
    public void finishUpdate(View view) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * The container is cast to ViewPager and the page view removed from it, which matches
     * instantiateItem returning the view as its object.
     */
    @Override
    public void destroyItem(View container, int position, Object view) {
        ((ViewPager) container).removeView((View) view);
    }

    @Override
    public void handleException(Exception e) {
        System.out.println(e.toString());
    }

    @Override
    public void onRequestSent(ImageLoader.ImageHolder holder) {
    }

    @Override
    public void onTaskComplete(ImageLoader.ImageHolder[] holder) {
        // Only the first result holder is read, because each loadImage and loadScaledImage call
        // starts a loader for a single holder. The id must have been registered by setImage;
        // otherwise the map yields no view to draw into.
        String imageId = holder[0].getImageId();
        Drawable image = holder[0].getDrawable();
        ImageView placeholder = imageId2Image.get(imageId);
        placeholder.setImageDrawable(image);
    }

    @Override
    public void onTaskStart() {
    }

    protected void loadImage(ImageLoader.ImageHolder holder) {
        ImageLoader imageLoader = new ImageLoader(this, holder);
        imageLoader.loadImages();
    }

    protected void loadImage(ImageLoader.ImageHolder holder, AsyncTaskListener<ImageLoader.ImageHolder[]> listener) {
        ImageLoader imageLoader = new ImageLoader(listener, holder);
        imageLoader.loadImages();
    }

    /**
     * Loads the image in background, scaled to the given width and height
     * (given in pixels).
     */
    protected void loadScaledImage(ImageLoader.ImageHolder holder, int width, int height) {
        ImageLoader imageLoader = new ImageLoader(this, holder);
        imageLoader.loadScaledImages(width, height);
    }

    public void setImage(ImageLoader.ImageHolder holder, ImageView placeholder) {
        String imageId = holder.getImageId();
        imageId2Image.put(imageId, placeholder);
        // Either dimension at or below zero falls back to an unscaled load, e.g. 480 by 0 loads
        // the full image.
        if (mImageWidth <= 0 || mImageHeight <= 0) {
            loadImage(holder);
        } else {
            loadScaledImage(holder, mImageWidth, mImageHeight);
        }
    }

    public void setOnImageClickListener(View.OnClickListener listener) {
        imageClickListener = listener;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public int translateCyclicPosition(int position) {
        // Maps a pager position to a holder index: with 4 holders, position 1000003 gives 3. The
        // list must not be empty, or this divides by zero.
        return position % holders.size();
    }
}
