/*
 * Shows a list of strings in which one-character entries are section headers and longer entries
 * are clickable names. Clicking a name saves its position under the current sort type, returns the
 * name to the calling activity with RESULT_OK and finishes that activity. setSortType restores the
 * saved highlight for the chosen sort and, for group sorting, rewrites short entries. With team
 * sorting each row also loads a flag from mLinksData at the same position.
 */
package com.minotia.deportes.android.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.ui.APUIUtils;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.consts.Enums;
import com.minotia.deportes.android.loaders.CustomImageLoader;
import com.minotia.deportes.android.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WCAgendaAlphabetAdapter extends BaseAdapter {
    
    private List<String> items;
    private Activity activity;
    
    // hold position
    public int pressedItemPosition = 1;
    private static class ViewHolder{
        TextView name;
        TextView header;
        LinearLayout headerContainer;
        LinearLayout nameContainer;
        ImageView teamFlag;
        int position;
    }

    /**
     * Computed by APUIUtils from the screen with 480 as the reference value and applied once to
     * each newly inflated flag view; recycled rows keep the adjusted size.
     */
    private float mSizeFactor;
    // hold sort type
    private Enums.WCAgendaSortType mSortType;
    private ArrayList<String> mLinksData;
    // preferences to save and retrieve information
    private PreferenceUtil preferenceUtil;

    public WCAgendaAlphabetAdapter(Activity context, List<String> itemNames){

        this.activity  = context;
        this.items = itemNames;
        
        mSizeFactor = APUIUtils
                .calculateHeightSizeFactorByScreen(context, 480);
        
        preferenceUtil = PreferenceUtil.getInstance(context);
    }
    
    @Override
    public int getCount(){
        return items.size();
    }
    
    @Override
    public Object getItem(int position){
        return items.get(position);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView = activity.getLayoutInflater().inflate(R.layout.world_cup_agenda_alphabet_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.headerContainer = (LinearLayout) convertView.findViewById(R.id.headerContainer);
            holder.header = (TextView) convertView.findViewById(R.id.tvDate);
            holder.nameContainer = (LinearLayout)convertView.findViewById(R.id.nameContainer);
            holder.teamFlag = (ImageView) convertView.findViewById(R.id.ivTeamFlag);
            APUIUtils.adjustLayoutWidthSize(holder.teamFlag, mSizeFactor);
            APUIUtils.adjustLayoutHeightSize(holder.teamFlag, mSizeFactor);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        
        if(position < items.size()){
            final String item = items.get(position);
            // A one-character entry such as "A" is drawn as a header, with the name part hidden;
            // every other entry becomes a name row. Both visibilities are set on each bind because
            // the row may be recycled from the other kind.
            if(item != null && item.length() == 1){
                holder.nameContainer.setVisibility(View.GONE);
                holder.headerContainer.setVisibility(View.VISIBLE);
                holder.header.setText(item);
            } else {
                holder.nameContainer.setVisibility(View.VISIBLE);
                holder.headerContainer.setVisibility(View.GONE);
                holder.name.setText(item.toUpperCase(Locale.getDefault()));
                // The name's parent layout is the click target and is marked focusable and
                // selected on each bind.
                View ll = (LinearLayout)holder.name.getParent();
                ll.setFocusable(true);
                ll.setSelected(true);

                // The listener captures this row's position and item, and it is replaced each time
                // a name row is bound.
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        
                        // save highlighted position
                        saveHighlitedPosition(position);
                        
                        // return the result to the parent activity upon selection
                        Intent intent = new Intent();
                        // The caller reads the chosen name from the "alphabet_result" extra; the
                        // result is set before finish so that it is delivered.
                        intent.putExtra("alphabet_result", item);
                        activity.setResult(Activity.RESULT_OK, intent);

                        activity.finish();

                    }
                });
            }

                // Only team sorting shows the flag; the placeholder is set before loading so a
                // recycled row does not show another team's flag in the meantime.
                if (mSortType == Enums.WCAgendaSortType.BY_TEAM) {
                    holder.teamFlag.setVisibility(View.VISIBLE);
                    holder.position = position;
                    if (mLinksData.get(position) != null && !TextUtils.isEmpty(mLinksData.get(position))) {
                        // initialize holder for the image loading
                        ImageLoader.ImageHolder teamsImageHolder = new ImageLoader.ImageHolder(mLinksData.get(position));
                        holder.teamFlag.setImageResource(R.drawable.wc_agenda_placeholder);

                        // create loader and load the teams image
                        CustomImageLoader localImageLoader = new CustomImageLoader(holder.teamFlag,
                                                                                   teamsImageHolder);
                        localImageLoader.loadImage();
                    }
                }
            }


            // The selector background is restored before the highlight check, so a recycled
            // highlighted row loses the colour when it is bound to another position.
            holder.nameContainer.setBackgroundResource(R.drawable.world_cup_agenda_selector);
            if(position == pressedItemPosition){
                holder.nameContainer.setBackgroundResource(R.color.world_cup_agenda_selected_background_color);
            }


            return convertView;
        }

    /**
     * Set the sort type for the adapter accept one of Enums.WCAgendaSortType.BY_STADIUM,
     * Enums.WCAgendaSortType.BY_TEAM, Enums.WCAgendaSortType.BY_GROUP
     * 
     * @param sortType
     */
    public void setSortType(Enums.WCAgendaSortType sortType) {
        // set the sort type
        this.mSortType = sortType;

        // restore highlighted position
        restoreHighlitedPosition();
    }

    /**
     * Restoring highlighted position depending on sort type
     */
    private void restoreHighlitedPosition() {
        // restore last selected item
        if (mSortType == Enums.WCAgendaSortType.BY_TEAM) {
            // Each sort type reads its own saved position with its own fallback value, so
            // switching sort types restores the row last chosen under that type.
            pressedItemPosition = preferenceUtil.getPosition(Enums.WCAgendaSortType.BY_TEAM.toString(), 36);
        } else if (mSortType == Enums.WCAgendaSortType.BY_STADIUM) {
            pressedItemPosition = preferenceUtil.getPosition(Enums.WCAgendaSortType.BY_STADIUM.toString(), 1);
        } else if (mSortType == Enums.WCAgendaSortType.BY_GROUP) {
            pressedItemPosition = preferenceUtil.getPosition(Enums.WCAgendaSortType.BY_GROUP.toString(), 0);

            List<String> editedList = new ArrayList<String>();

            for (String dataItem : items) {
                // Under group sorting, entries shorter than two characters get the wc_agenda_group
                // string and a space as a prefix, so "A" becomes that label plus " A"; they then
                // show as name rows, not headers.
                if (dataItem.length() < 2) {
                    dataItem = activity.getResources().getString(R.string.wc_agenda_group) + " "
                            + dataItem;
                }
                editedList.add(dataItem);
            }
            // items now points to the edited copy, so the list passed to the constructor is left
            // unchanged.
            items = editedList;
        }

    }

    /**
     * Save current highlighted position depending on current sort type
     * 
     * @param position
     */
    private void saveHighlitedPosition(final int position) {
        // save as last selected item
        if (mSortType == Enums.WCAgendaSortType.BY_TEAM) {
            // Positions are stored under the sort type's name, the same keys
            // restoreHighlitedPosition reads; if no sort type matches, nothing is saved.
            preferenceUtil.savePosition(Enums.WCAgendaSortType.BY_TEAM.toString(), position);
        } else if (mSortType == Enums.WCAgendaSortType.BY_STADIUM) {
            preferenceUtil.savePosition(Enums.WCAgendaSortType.BY_STADIUM.toString(), position);
        } else if (mSortType == Enums.WCAgendaSortType.BY_GROUP) {
            preferenceUtil.savePosition(Enums.WCAgendaSortType.BY_GROUP.toString(), position);
        }
    }

    /**
     * Sets the linksData
     * @param linksData the linksData to set
     */
    public void setLinksData(ArrayList<String> linksData) {
        // Stored as given; when sorting by team it needs an entry for each position, because
        // getView reads it by index.
        this.mLinksData = linksData;
    }
}
