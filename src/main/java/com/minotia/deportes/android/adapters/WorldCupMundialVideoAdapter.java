/*
 * Shows a list of past-tournament videos, one row per WorldCupYearEntity, each with a poster image
 * and title taken from its VOD item. Rows are recycled through a ViewHolder stored as the view's
 * tag. Every bind attaches a click listener that logs an analytics event and starts the player for
 * that item's id, using the preroll passed to the constructor.
 */
package com.minotia.deportes.android.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.activities.IMAPlayerActivity;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.ui.APUIUtils;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.entity.WorldCupYearEntity;
import com.minotia.deportes.android.loaders.CustomImageLoader;

import java.util.List;

public class WorldCupMundialVideoAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * Held by reference and read on every call, so outside changes show only after
     * notifyDataSetChanged.
     */
    private List<WorldCupYearEntity> mList;
    private LayoutInflater mInflater;
    private String preroll;

    public WorldCupMundialVideoAdapter(Activity context, List<WorldCupYearEntity> list, String preroll) {
        this.mActivity = context;
        this.mList = list;
        this.preroll = preroll;
        mInflater = mActivity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View layoutView = convertView;

        // The fresh holder is kept only for newly inflated rows. A recycled row swaps it for the
        // holder saved in its tag.
        ViewHolder viewHolder = new ViewHolder();
        if (null == layoutView) {
            layoutView = mInflater.inflate(R.layout.world_cup_mundial_video_item, parent, false);

            // Only the poster image's height is scaled, relative to a 480 base width.
            float sizeFactor = APUIUtils.calculateWidthSizeFactorByScreen(mActivity, 480);
            APUIUtils.adjustLayoutHeightSize(layoutView.findViewById(R.id.ivMediaVideoItemImage), sizeFactor);

            viewHolder.posterImage = (ImageView) layoutView.findViewById(R.id.ivMediaVideoItemImage);
            viewHolder.posterName = ((TextView) layoutView.findViewById(R.id.posterId));
            layoutView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) layoutView.getTag();
        }

        // The placeholder goes in first, so a recycled row does not show the previous poster while
        // the 640x360 image loads.
        viewHolder.posterImage.setImageResource(R.drawable.placeholder_l);
        CustomImageLoader imgloader = new CustomImageLoader(viewHolder.posterImage, new ImageLoader.ImageHolder(mList.get(position).getApVodItem().getImage_json("640x360")));
        imgloader.loadImage();

        viewHolder.posterName.setText(mList.get(position).getApVodItem().getTitle());

        // The listener is replaced on every bind, so a recycled row always opens the video at its
        // current position. The analytics call casts the host to DeportesActivity.
        layoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((DeportesActivity) mActivity).getAnalyticsTracker().track("mundial-2014", "mundial-retro",
                        mList.get(position).getApVodItem().getTitle());
                // Starts the player with the VOD item's id and the preroll string shared by all
                // rows.
                IMAPlayerActivity.startIMAPlayerActivity(mActivity, mList.get(position).getApVodItem().getId(), false, false, preroll, true);

            }
        });
        return layoutView;
    }

    private class ViewHolder {
        ImageView posterImage;
        TextView posterName;
    }

}
