package com.minotia.deportes.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.ui.APUIUtils;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.entity.WorldCupAgendaEntity;
import com.minotia.deportes.android.loaders.CustomImageLoader;
import com.minotia.deportes.android.views.CustomWorldCupPopup;

import java.util.List;

/**
 * Adapter for the matches of one day: time, short team names, flags and a live marker per row.
 */
public class WCAgendaByDateAdapter extends BaseAdapter {

    // inner holder class
    private static class ByDateHolder {
        TextView time;
        TextView homeTeam;
        TextView visitorTeam;
        ImageView homeFlag;
        ImageView visitorFlag;
        LinearLayout liveIcon;
    }

    // layout inflater to inflate the views
    private LayoutInflater mInflater;

    // a list of world cup agenda entities
    private List<WorldCupAgendaEntity> mMatchList;

    private Context mContext;

    // the base display size ratio
    private static int SG_DISPLAY_WIDTH = 480;

    // the height size factor
    private float mSizeFactor;

    /**
     * The context must be an Activity, because the size factor call casts it.
     */
    public WCAgendaByDateAdapter(Context context, List<WorldCupAgendaEntity> list) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;

        mMatchList = list;

        // Scales flag size against a 480 reference width.
        mSizeFactor = APUIUtils.calculateHeightSizeFactorByScreen((Activity) mContext, SG_DISPLAY_WIDTH);
    }

    /**
     * Return the number of items in the list of the adapter
     */
    @Override
    public int getCount() {
        return mMatchList.size();
    }


    /**
     * Return the current item
     */
    @Override
    public Object getItem(int position) {
        // Returns the position, not the match entity; callers wanting the match must index the
        // list themselves.
        return position;
    }


    /**
     * Return the position as the id of the item
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates the XML to load all the views in all states and hold the view holder to each generic
     * view
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ByDateHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.world_cup_agenda_match_item, parent, false);
            holder = new ByDateHolder();
            holder.time = (TextView) convertView.findViewById(R.id.matchTime);
            holder.homeTeam = (TextView) convertView.findViewById(R.id.homeTeam);
            holder.visitorTeam = (TextView) convertView.findViewById(R.id.visitorTeam);
            holder.homeFlag = (ImageView) convertView.findViewById(R.id.homeFlag);
            holder.visitorFlag = (ImageView) convertView.findViewById(R.id.visitorFlag);
            APUIUtils.adjustLayoutWidthSize(holder.homeFlag, mSizeFactor);
            APUIUtils.adjustLayoutHeightSize(holder.homeFlag, mSizeFactor);
            APUIUtils.adjustLayoutWidthSize(holder.visitorFlag, mSizeFactor);
            APUIUtils.adjustLayoutHeightSize(holder.visitorFlag, mSizeFactor);
            holder.liveIcon = (LinearLayout) convertView.findViewById(R.id.ivLiveIcon);
            convertView.setTag(holder);
        } else {
            holder = (ByDateHolder) convertView.getTag();
        }

        holder.time.setText(mMatchList.get(position).getTime());
        holder.homeTeam.setText(mMatchList.get(position).getLocalTeamShort());
        holder.visitorTeam.setText(mMatchList.get(position).getVisitTeamShort());

        // show the live icon only for live matches
        holder.liveIcon.setVisibility(View.GONE);
        
        // Hidden first so a recycled row from a live match does not keep the marker.
        if(mMatchList.get(position).getIsLive() == true){
            holder.liveIcon.setVisibility(View.VISIBLE);
        }

        // clearing image then loading the actual flag
        holder.homeFlag.setImageResource(R.drawable.wc_agenda_placeholder);
        // Placeholders first so a recycled row does not show the previous match's flags while
        // loading.
        holder.visitorFlag.setImageResource(R.drawable.wc_agenda_placeholder);

        // initialize holder for the image loading
        ImageLoader.ImageHolder localImageHolder = new ImageLoader.ImageHolder(mMatchList.get(position).getLocalFlag());
        ImageLoader.ImageHolder visitorImageHolder = new ImageLoader.ImageHolder(mMatchList.get(position).getVisitFlag());

        // create loader and load the home team flag
        CustomImageLoader localImageLoader = new CustomImageLoader(holder.homeFlag, localImageHolder);
        localImageLoader.loadImage();

        // create loader and load the visitor team flag
        CustomImageLoader visitorImageLoader = new CustomImageLoader(holder.visitorFlag, visitorImageHolder);
        visitorImageLoader.loadImage();

        // on item click event
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomWorldCupPopup popup = new CustomWorldCupPopup(mContext);
                // Each tap builds a new popup for the match at this row's position.
                popup.showPopup(mMatchList.get(position));
            }
        });

        return convertView;
    }
}
