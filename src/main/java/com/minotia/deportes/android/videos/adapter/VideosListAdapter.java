/*
 * Supplies the rows of the video list and mixes ad rows in among the videos. updateVideos inserts
 * placeholder VideoDto entries flagged as ads into the list it receives. getItemViewType then
 * tells ad rows from video rows, so each kind is inflated from its own layout and recycled only
 * with its own kind. A view holder stored on each row saves repeated view lookups, and every row
 * is filled with the same ad data last passed to updateVideos.
 */
package com.minotia.deportes.android.videos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;
import com.minotia.deportes.android.videos.dto.VideoDto;
import com.minotia.deportes.android.videos.viewholder.VideosListItemViewHolder;

import java.util.List;

public class VideosListAdapter extends BaseAdapter {

    private static final int ROW_TYPE_COUNT = 2;
    private static final int ROW_TYPE_NORMAL_VIDEO = 0;
    private static final int ROW_TYPE_NORMAL_VIDEO_WITH_BANNER = 1;

    /**
     * Index of the first ad row; later ads follow every seven rows, starting from index 9.
     */
    private static final int POS_BANNER = 2;

    private Context context;

    private List<VideoDto> videos;
    private PublicidadDto publicidad;

    private LayoutInflater layoutInflater;

    private Animation animRotateDefault;

    public VideosListAdapter(Context context, List<VideoDto> articles) {
        super();

        this.context = context;

        this.videos = articles;

        this.layoutInflater = LayoutInflater.from(this.context);

        animRotateDefault = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_default);

    }

    @Override
    public int getCount() {
        return this.videos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Ad placeholders get the banner layout; each value must stay below getViewTypeCount for
        // the list view's recycling to work.
        return videos.get(position).isAd()? ROW_TYPE_NORMAL_VIDEO_WITH_BANNER: ROW_TYPE_NORMAL_VIDEO;
    }

    @Override
    public int getViewTypeCount() {
        return ROW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        VideosListItemViewHolder videosListItemViewHolder;
        VideoDto video = videos.get(position);
        int viewType = getItemViewType(position);

        // A recycled convertView always has the same view type as this position, so the holder in
        // its tag matches the layout.
        if (view == null) {

            switch(viewType){
                case ROW_TYPE_NORMAL_VIDEO:
                    view = layoutInflater.inflate(R.layout.videos_list_item, null);
                    break;
                case ROW_TYPE_NORMAL_VIDEO_WITH_BANNER:
                    view = layoutInflater.inflate(R.layout.videos_list_item_with_banner, null);
                    break;
            }

            videosListItemViewHolder = new VideosListItemViewHolder(view);
            view.setTag(videosListItemViewHolder);

        } else {
            videosListItemViewHolder = (VideosListItemViewHolder) view.getTag();
        }

        videosListItemViewHolder.populate(video, publicidad, animRotateDefault);

        return view;
    }



    public void updateVideos(List<VideoDto> videos, PublicidadDto publicidadDto){
        // A null list is ignored and the current rows stay.
        if(videos != null){

            // Lists of two or fewer items get no ads. With ten videos, an ad goes in at 2 (size
            // 11), then at 9 (size 12). The next i is 16, past the end, so ads sit at 2 and 9 with
            // six videos between them.
            if(videos.size() > POS_BANNER){

                // One placeholder instance fills every ad slot, and the caller's list is changed
                // in place.
                VideoDto ad = new VideoDto(true);
                videos.add(POS_BANNER, ad);

                int splitSize = 7;
                for(int i = 9; i < videos.size(); i+=splitSize){
                    videos.add(i, ad);
                }
            }

            this.videos = videos;
            this.publicidad = publicidadDto;
            notifyDataSetChanged();
        }
    }
}
