/*
 * Pager adapter that makes one page per ImageHolder. It inflates a layout, fills in the trimmed
 * title, an optional "description" extension and the image loaded by CustomImageLoader, and adds
 * the page to the container. destroyItem removes that same view.
 */
package com.minotia.deportes.android.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.image.ImagePagerAdapter;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.loaders.CustomImageLoader;

import java.util.ArrayList;

public class WorldCupTriFirstViewPagerAdapter extends ImagePagerAdapter {

    private LayoutInflater layoutInflater;

    public WorldCupTriFirstViewPagerAdapter(Activity paramContext, ArrayList<ImageLoader.ImageHolder> paramArrayList,boolean autoCycling) {
        // The superclass gets the application context, while the inflater keeps the activity so
        // pages are inflated with the activity's theme.
        super(paramContext.getApplicationContext(), paramArrayList,autoCycling);
        layoutInflater=LayoutInflater.from(paramContext);
    }

    /**
     * in this method, it is instantiate the image view and tell it where to be downloaded from, using the CustomImageLoader
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.world_cup_tri_viewpager_view, container,false);
        
        ImageView imageView = (ImageView)view.findViewById(R.id.ivTriFichaEntrenadorPicture);
        TextView title=(TextView)view.findViewById(R.id.tvWorldCupViewPagerTitle);
        TextView desc=(TextView)view.findViewById(R.id.tvWorldCupViewPagerDesc);
        
        final ImageLoader.ImageHolder holder=getItem(position);
        // ~ set title
        
        title.setText(TextUtils.isEmpty(holder.getTitle()) ? "" : holder.getTitle().trim());
        
        // ~ applying gradient only for slides with title
        if(!TextUtils.isEmpty(holder.getTitle())){
        	view.findViewById(R.id.gTriViewPagerGradient).setVisibility(View.VISIBLE);
        	imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        
        // ~set description
        String description=holder.getExtension("description");
        // An empty or missing description leaves the text view as inflated.
        if(!TextUtils.isEmpty(description)){
        	desc.setText(description.trim());
        }
        
        // ~set image
        CustomImageLoader loader=new CustomImageLoader(imageView, holder);
        
        loader.loadImage();
        
        // The pager needs the page added here, and the returned view is the object later passed to
        // destroyItem.
        container.addView(view);
        
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
