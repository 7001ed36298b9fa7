/*
 * Lists camera channels as image-only drawer rows and highlights the row at a stored position.
 * getView resets each recycled row to a placeholder and a transparent background, and colours the
 * row whose position matches mHighlitedPosition. It then starts an asynchronous ImageLoader for
 * the channel's image link, and the callback writes the image only if the row still shows the same
 * position.
 */
package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APChannel;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.minotia.deportes.android.R;

import java.util.List;

public class VideoPlayerDrawerMenuAdapter extends BaseAdapter {

    // hold context
    private Context mContext;

    // the inflater to inflate view for row
    private LayoutInflater mInflater;

    // holds the camera channels currently stored
    private volatile List<APChannel> mChannels;

    /**
     * hold highlited position which is the current channel
     * that is playing
     */
    private static int mHighlitedPosition = -1;

    public VideoPlayerDrawerMenuAdapter(Context context, List<APChannel> channels) {
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mChannels = channels;
    }

    @Override
    public int getCount() {
        return mChannels.size();
    }

    @Override
    public Object getItem(int position) {
        return mChannels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StadiumHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.video_player_drawer_stadium_item, parent,
                    false);
            holder = new StadiumHolder();
            holder.stadium = (ImageView) convertView.findViewById(R.id.ivStadium);
            convertView.setTag(holder);
        } else {
            holder = (StadiumHolder) convertView.getTag();
        }

        // Every bound row is reset first because rows are recycled; otherwise a highlighted
        // background or a loaded image from one position would carry over to another.
        holder.stadium.setBackgroundResource(R.drawable.placeholder_s);
        holder.stadium.setImageDrawable(null);
        convertView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));

        if (mHighlitedPosition == position) {
            convertView.setBackgroundColor(mContext.getResources().getColor(
                    R.color.drawer_cameras_item_background));
        }

        // Recorded so the load callback can detect recycling: if a row bound to 3 is rebound to 10
        // before the image for 3 arrives, holder.position is 10 and the stale image is dropped.
        holder.position = position;

        String currentImageLink = mChannels.get(position).getImages_json();
        // Channels with a null or empty image link skip loading and keep the placeholder
        // background.
        if (currentImageLink != null && mChannels.get(position).getImages_json().length() > 0) {
            new ImageLoader(new AsyncTaskListener<ImageLoader.ImageHolder[]>() {

                @Override
                public void onTaskStart() {
                    // DO Nothing
                }

                @Override
                public void onTaskComplete(ImageLoader.ImageHolder[] result) {
                    if (result != null && holder.position == position) {
                        holder.stadium.setImageDrawable(result[0].getDrawable());
                    }
                }

                // Load failures are ignored, which leaves the placeholder background in place.
                @Override
                public void handleException(Exception e) {
                    // DO Nothing
                }
            }, new ImageLoader.ImageHolder(currentImageLink)).loadImages();
        }

        return convertView;
    }

    static class StadiumHolder {
        int position;
        ImageView stadium;
    }

    /**
     * mHighlitedPosition is static, so every instance shares the value; getView is the only
     * reader, so rows already drawn keep their old background until they are bound again.
     */
    public void setHighlitedPosition(final int position) {
        mHighlitedPosition = position;
    }
}
