/*
 * Feeds the World Cup home list. setWorldCupItems supplies the entities, getView builds one row
 * per entity, and itemClick opens the screen that matches the tapped entity's type. Row 0 always
 * uses the promoted layout and every other row uses the plain section layout, so the list view
 * keeps two pools of recycled views. Each row gets its title, a type icon chosen by setItemIcon,
 * and a placeholder image that CustomImageLoader then replaces from the entity's image URL.
 * itemClick reads the same list by position, so the positions passed to it must match the rows
 * currently shown.
 */
package com.minotia.deportes.android.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.activities.IMAPlayerActivity;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.ui.APUIUtils;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.activities.WCAgendaActivity;
import com.minotia.deportes.android.activities.WCTeamsHomeActivity;
import com.minotia.deportes.android.activities.WCVideoNoticiasActivity;
import com.minotia.deportes.android.activities.WorldCupMundialRetroActivity;
import com.minotia.deportes.android.activities.WorldCupPhotoActivity;
import com.minotia.deportes.android.activities.WorldCupTriActivity;
import com.minotia.deportes.android.consts.Enums;
import com.minotia.deportes.android.entity.WorldCupHomeAgendaEntity;
import com.minotia.deportes.android.entity.WorldCupHomeEntity;
import com.minotia.deportes.android.loaders.CustomImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WorldCupHomeAdapter extends BaseAdapter {

    // MAIN ATTRIBUTES
    private Activity mActivity;
    /**
     * Starts empty, so getCount returns 0 until setWorldCupItems replaces it. After that, this
     * field holds the caller's list by reference.
     */
    private List<WorldCupHomeEntity> mList;
    private LayoutInflater mInflater;

    // ITEM DIMENSION ATTRIBUTES
    private float sizeFactor;
    /**
     * Left margin in pixels for titles on rows that show no type icon, and for the promoted row's
     * title and description.
     */
    private int titleLeftMargin;

    // ITEM VIEWS TYPE ATTRIBUTES
    private final int EL_TRI_PROMOTED_SECTION = 0;
    /**
     * View type ids returned by getItemViewType. They must stay within 0 to getViewTypeCount() -
     * 1.
     */
    private final int OTHER_ITEM_TYPE = 1;

    public WorldCupHomeAdapter(Activity context) {
        mActivity = context;
        mInflater = mActivity.getLayoutInflater();
        mList = new ArrayList<WorldCupHomeEntity>();
        // Computed once from the screen and a 480 base width, then used to scale the height of
        // each inflated row.
        sizeFactor = APUIUtils.calculateWidthSizeFactorByScreen(mActivity, 480);
        titleLeftMargin = mActivity.getResources().getDimensionPixelSize(R.dimen.world_cup_home_promoted_margin_left);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public WorldCupHomeEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View layoutView = convertView;
        // Position 0 yields the promoted type. The type decides both which layout is inflated and
        // how it is filled.
        int currentItemType = getItemViewType(position);
        WorldCupHomeEntity currentEntity = getItem(position);

        // Layout setup runs only when a new row is inflated. A recycled convertView comes from the
        // pool of the same view type, so it already has this structure.
        if (null == layoutView) {
            switch (currentItemType) {
                case EL_TRI_PROMOTED_SECTION:
                    layoutView = mInflater.inflate(R.layout.world_cup_home_promoted_section_item, parent, false);
                    APUIUtils.adjustLayoutHeightSize(layoutView, sizeFactor);
                    layoutView.findViewById(R.id.rlWorldCupMediaItemBottomBar).setBackgroundResource(R.drawable.world_cup_home_promoted_item);

                    // For a live entity, the bottom bar grows by 10 pixels and the play badge and
                    // live label are shown. Otherwise the title is pinned to the parent's left
                    // edge.
                    if (currentEntity.getType() == Enums.WorldCupType.LIVE) {
                        layoutView.findViewById(R.id.rlWorldCupMediaItemBottomBar).getLayoutParams().height = layoutView.findViewById(R.id.rlWorldCupMediaItemBottomBar)
                                .getLayoutParams().height + 10;
                        layoutView.findViewById(R.id.iv_play_label).setVisibility(View.VISIBLE);
                        layoutView.findViewById(R.id.tvWorldCupItemTitleLabel).setVisibility(View.VISIBLE);
                        ((TextView) layoutView.findViewById(R.id.tvWorldCupItemTitleLabel)).setText(R.string.en_vivo);


                    } else {
                        RelativeLayout.LayoutParams rvTitleLayout = (RelativeLayout.LayoutParams) layoutView.findViewById(R.id.tvWorldCupItemTitle).getLayoutParams();
                        rvTitleLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutView.findViewById(R.id.tvWorldCupItemTitle).setLayoutParams(rvTitleLayout);
                    }
                    break;
                case OTHER_ITEM_TYPE:
                    layoutView = mInflater.inflate(R.layout.world_cup_home_section_item, parent, false);
                    APUIUtils.adjustLayoutHeightSize(layoutView, sizeFactor);

                    RelativeLayout.LayoutParams rvTitleLayout = (RelativeLayout.LayoutParams) layoutView.findViewById(R.id.tvWorldCupItemTitle).getLayoutParams();
                    rvTitleLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutView.findViewById(R.id.tvWorldCupItemTitle).setLayoutParams(rvTitleLayout);

                    break;
                default:
                    break;
            }
        }

        // Binding runs for new and recycled rows alike. In the promoted row, a live entry's title
        // gets a "| " prefix, so the name "Final" becomes "| FINAL". The type icon is hidden
        // there, and the title and description are shifted by titleLeftMargin. Other rows show the
        // name uppercased in the default locale and trimmed.
        switch (currentItemType) {
            case EL_TRI_PROMOTED_SECTION:
                TextView title_label = ((TextView) layoutView.findViewById(R.id.tvWorldCupItemTitle));
                if (currentEntity.getType() == Enums.WorldCupType.LIVE) {
                    title_label.setText("| " + mList.get(position).getName().toUpperCase());
                } else {
                    title_label.setText(mList.get(position).getName().toUpperCase());
                }
                layoutView.findViewById(R.id.ivWorldCupMediaItemType).setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) layoutView.findViewById(R.id.tvWorldCupItemTitleCon).getLayoutParams()).leftMargin = titleLeftMargin;

                ((TextView) layoutView.findViewById(R.id.tvWorldCupItemDesc)).setText(getItem(position).getDescription());
                ((LinearLayout.LayoutParams) layoutView.findViewById(R.id.tvWorldCupItemDesc).getLayoutParams()).leftMargin = titleLeftMargin;
                break;
            case OTHER_ITEM_TYPE:
                ((TextView) layoutView.findViewById(R.id.tvWorldCupItemTitle)).setText(mList.get(position).getName().toUpperCase(Locale.getDefault()).trim());
                break;
            default:
                break;
        }

        ImageView mediaType = (ImageView) layoutView.findViewById(R.id.ivWorldCupMediaItemType);
        // Cleared before setItemIcon runs, so a type that sets no icon keeps no image left over
        // from a recycled row.
        mediaType.setImageDrawable(null);
        // Runs after the type-specific binding, so its visibility and margin choices replace those
        // made above. For example, a VIDEOS entity at position 0 ends up with a visible icon and a
        // zero title margin.
        setItemIcon(position, mediaType, layoutView);

        ImageView imageView = ((ImageView) layoutView.findViewById(R.id.ivWorldCupMediaItemImage));
        String image_url = getItem(position).getImageJson();
        imageView.setImageDrawable(null);
        // The placeholder goes in first, so a recycled row does not display the previous entity's
        // picture while the new one loads.
        imageView.setImageResource(R.drawable.placeholder_s);
        // A new loader is created on every bind and fed the URL from getImageJson.
        new CustomImageLoader(imageView, new ImageLoader.ImageHolder(image_url)).loadImage();

        return layoutView;
    }

    // ITEM CLICK LISTENER
    public void itemClick(int position) {

        // Maps the tapped entity's type to a target screen. Most branches go through
        // startSectionActivity, which adds the category id, banner and section name. Types without
        // a case do nothing.
        Resources res = mActivity.getResources();
        Intent i = null;

        String world_cup_section_name = mList.get(position).getName().toUpperCase(Locale.getDefault()).trim();

        switch (mList.get(position).getType()) {
            case TRI:
                i = new Intent(mActivity, WorldCupTriActivity.class);
                startSectionActivity(i, position, world_cup_section_name);
                break;
            case VIDEOS:
                i = new Intent(mActivity, WCVideoNoticiasActivity.class);
                i.putExtra("analytics_action", "mas-videos");
                // VIDEOS passes a fixed localized title as the section name instead of the
                // entity's name.
                startSectionActivity(i, position, res.getString(R.string.world_cup_video));
                break;
            case PHOTO:
                // PHOTO builds its extras itself. It expects the entity to be a
                // WorldCupHomeAgendaEntity and sends that entity's link, not the category id, as
                // the section id.
                i = new Intent(mActivity, WorldCupPhotoActivity.class);
                i.putExtra("world_cup_sections_id", ((WorldCupHomeAgendaEntity) mList.get(position)).getLink());
                i.putExtra("world_cup_section_name", world_cup_section_name);
                i.putExtra("analytics_action", "nope");
                i.putExtra("banner", mList.get(position).getBanner());
                mActivity.startActivity(i);
                mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case NOTICIAS:
                i = new Intent(mActivity, WCVideoNoticiasActivity.class);
                i.putExtra("analytics_action", "noticias");
                startSectionActivity(i, position, world_cup_section_name);
                break;
            case MUNDIAL_RETRO:
                i = new Intent(mActivity, WorldCupMundialRetroActivity.class);
                startSectionActivity(i, position, world_cup_section_name);
                break;
            case EQUIPOS:
                i = new Intent(mActivity, WCTeamsHomeActivity.class);
                startSectionActivity(i, position, world_cup_section_name);
                break;
            case AGENDA:
                i = new Intent(mActivity, WCAgendaActivity.class);
                // The agenda link comes from the entity cast to WorldCupHomeAgendaEntity and is
                // added on top of the usual section extras.
                i.putExtra("world_cup_agenda_link", ((WorldCupHomeAgendaEntity) mList.get(position)).getLink());
                startSectionActivity(i, position, world_cup_section_name);
                break;
            case LIVE:
                ((DeportesActivity) mActivity).getAnalyticsTracker().track("mundial-2014", "vivo", "");
                String preroll = "preroll_live_" + getItem(position).getCategoryId();
                IMAPlayerActivity.startIMAPlayerActivity(mActivity, getItem(position).getCategoryId(), false, true, preroll, true);
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is promoted, whatever its entity type.
        return position == 0 ? EL_TRI_PROMOTED_SECTION : OTHER_ITEM_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two ids above, so the list view keeps a separate recycling pool for each
        // layout.
        return 2;
    }

    // CUSTOM FUNCTIONS
    private void startSectionActivity(Intent i, int position, String world_cup_section_name) {
        // Shared launch path: adds the category id, banner and display name as extras, starts the
        // screen, then applies the slide-from-right transition. The transition call has to follow
        // startActivity to take effect.
        i.putExtra("world_cup_sections_id", mList.get(position).getCategoryId());
        i.putExtra("banner", mList.get(position).getBanner());
        i.putExtra("world_cup_section_name", world_cup_section_name);
        mActivity.startActivity(i);
        mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    private void setItemIcon(int position, ImageView mediaIcon, View layoutView) {

        // Types with a media icon (VIDEOS, PHOTO, NOTICIAS) show it and set the title container's
        // left margin to 0. TRI, MUNDIAL_RETRO, EQUIPOS and AGENDA hide it and use
        // titleLeftMargin. LIVE and any other type leave both unchanged.
        Enums.WorldCupType itemType = mList.get(position).getType();
        LinearLayout.LayoutParams tvTitleLayout = (LinearLayout.LayoutParams) layoutView.findViewById(R.id.tvWorldCupItemTitleCon).getLayoutParams();

        switch (itemType) {
            case TRI:
                mediaIcon.setVisibility(View.GONE);
                tvTitleLayout.leftMargin = titleLeftMargin;
                break;
            case VIDEOS:
                mediaIcon.setVisibility(View.VISIBLE);
                mediaIcon.setImageResource(R.drawable.general_vod_icon);
                tvTitleLayout.leftMargin = 0;
                break;
            case PHOTO:
                mediaIcon.setVisibility(View.VISIBLE);
                mediaIcon.setImageResource(R.drawable.general_photos_icon);
                tvTitleLayout.leftMargin = 0;
                break;
            case NOTICIAS:
                mediaIcon.setVisibility(View.VISIBLE);
                mediaIcon.setImageResource(R.drawable.general_artical_icon);
                tvTitleLayout.leftMargin = 0;
                break;
            case MUNDIAL_RETRO:
                mediaIcon.setVisibility(View.GONE);
                tvTitleLayout.leftMargin = titleLeftMargin;
                break;
            case EQUIPOS:
                mediaIcon.setVisibility(View.GONE);
                tvTitleLayout.leftMargin = titleLeftMargin;
                break;
            case AGENDA:
                mediaIcon.setVisibility(View.GONE);
                tvTitleLayout.leftMargin = titleLeftMargin;
                break;

            default:
                break;
        }
    }

    // GETTERS AND SETTERS
    public void setWorldCupItems(List<WorldCupHomeEntity> items) {
        // Replaces the backing list by reference without notifying observers, so the list view
        // redraws only after notifyDataSetChanged is called.
        mList = items;
    }

}
