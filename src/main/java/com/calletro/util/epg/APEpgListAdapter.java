/*
 * Renders one row per EPG program on top of ImageBaseAdapter, which inflates each row and supplies
 * the holders in mHolders. getView caches the row's child views in a ViewHolder and fills the
 * title, description, start time and end time from the holder's extensions. It then compares the
 * current time with the program's start and end to pick one of three states: upcoming, airing or
 * ended. That state decides which of four views are shown: the reminder icon, the optional
 * live-in-app view, the "ahora" container and the time container. The reminder icon's image
 * follows a boolean preference keyed by the holder's image id, and clicks go to one shared
 * ReminderClickListener that reads the holder from the icon's tag.
 */
package com.calletro.util.epg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.DateUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;

import java.util.List;

import unnamed.ReminderClickListener;

public class APEpgListAdapter extends ImageBaseAdapter {

    private TextView titleView;
    private TextView startView;
    private TextView endView;
    private ViewGroup containerView;

    /**
     * Created once per adapter and given the adapter itself; every row's reminder icon shares this
     * instance and tells programs apart by the view's tag.
     */
    protected View.OnClickListener reminderOnClickListener = new ReminderClickListener(this);

    /**
     * Initializes the base content for the list view adapter from an external source
     *
     * @param context   Context provider object, used for resource loading
     * @param dataModel External data model that holds the information for list items
     * @param map       Predefined mapper object, described the layout making structure
     */
    public APEpgListAdapter(Context context, List<ImageLoader.ImageHolder> dataModel, ImageBaseAdapter.Mapper map) {
        super(context, dataModel, map);
    }

    /**
     * Static accessor for the protected mContext, usable from code outside the subclass chain.
     */
    public static Context getAdapterContext(APEpgListAdapter adapter) {
        return adapter.mContext;
    }

    /**
     * Applies to an existing row the same live-state rules that getView applies; the three cases
     * are traced there.
     */
    private void bindLiveState(View view, ImageLoader.ImageHolder holder){

        String startAt = holder.getExtension("program_start_at");
        String endAt = holder.getExtension("program_end_at");

        Long starts_at = DateUtil.getOrderDate(startAt).getTime();
        Long endAt_time = DateUtil.getOrderDate(endAt).getTime();

        LinearLayout ahoraLayout = (LinearLayout)view.findViewById(OSUtil.getResourceId("program_ahora_container"));
        View reminderImage = view.findViewById(OSUtil.getResourceId("program_remainder_img"));
        View liveInFuture = view.findViewById(OSUtil.getResourceId("epg_live_in_app"));
        LinearLayout time_container = (LinearLayout)view.findViewById(OSUtil.getResourceId("program_time_container"));
        // Only epg_live_in_app is null-checked, so a row layout may leave it out; the other three
        // views are used directly and must exist in the layout.
        boolean containerExists = liveInFuture != null;
        if (System.currentTimeMillis() > starts_at) {
            if (System.currentTimeMillis() < endAt_time) {

                reminderImage.setVisibility(View.INVISIBLE);

                if (containerExists) {
                    liveInFuture.setVisibility(View.INVISIBLE);
                }
                    ahoraLayout.setVisibility(View.VISIBLE);

                time_container.setVisibility(View.GONE);
            } else {
                reminderImage.setVisibility(View.INVISIBLE);

                if (containerExists) {
                    liveInFuture.setVisibility(View.INVISIBLE);
                }
                ahoraLayout.setVisibility(View.GONE);

                time_container.setVisibility(View.VISIBLE);
            }
        } else {
            reminderImage.setVisibility(View.VISIBLE);

            if (containerExists) {
                liveInFuture.setVisibility(View.VISIBLE);
            }
            ahoraLayout.setVisibility(View.GONE);

            time_container.setVisibility(View.VISIBLE);
        }

        // The reminder flag is read from preferences under the holder's image id as text, and
        // defaults to false when never set.
        if (PreferenceUtil.getInstance().getBooleanPref(String.valueOf(holder.getImageId()), false)) {
               ((ImageView)reminderImage).setImageResource(OSUtil.getDrawableResourceIdentifier("epg_timer_active_m"));
              
            } else {
                ((ImageView)reminderImage).setImageResource(OSUtil.getDrawableResourceIdentifier("epg_timer_not_active_m"));
                
            }
        // The tag carries the holder so the shared click listener knows which program was tapped.
        reminderImage.setTag(holder);
        reminderImage.setOnClickListener(reminderOnClickListener);

    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * The row position itself serves as the id.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // The superclass inflates or reuses the row and binds the image mapped by its Mapper; the
        // rest of this method works on the returned view.
        convertView = super.getView(i, convertView, viewGroup);
        // The holder is stored under a keyed tag, which leaves the view's plain tag free.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag(OSUtil.getStringResourceIdentifier("view_holder_tag"));

        // Null only for a row view that has not been through this method yet, so each row view
        // looks up its children once and reuses them when recycled.
        if (viewHolder == null) {

            viewHolder = new ViewHolder();
            viewHolder.titleTextView = ((TextView) convertView.findViewById(OSUtil.getResourceId("program_title")));
            viewHolder.descriptionTextView = ((TextView) convertView.findViewById(OSUtil.getResourceId("program_description")));
            viewHolder.startTextView = ((TextView) convertView.findViewById(OSUtil.getResourceId("program_start_at")));
            viewHolder.endTextView = ((TextView) convertView.findViewById(OSUtil.getResourceId("program_end_at")));
            viewHolder.itemImageView = ((ImageView) convertView.findViewById(OSUtil.getResourceId("program_image")));
            convertView.setTag(OSUtil.getStringResourceIdentifier("view_holder_tag"), viewHolder);
        }

        viewHolder.titleTextView.setText(mHolders.get(i).getTitle());
        viewHolder.descriptionTextView.setText(mHolders.get(i).getExtension("program_description"));
        // Both times are parsed from their extension strings into Dates before they are formatted.
        viewHolder.startTextView.setText(StringUtil.parseDateTime(DateUtil.getOrderDate(mHolders.get(i).getExtension("program_start_at")), false));
        viewHolder.endTextView.setText(StringUtil.parseDateTime(DateUtil.getOrderDate(mHolders.get(i).getExtension("program_end_at")), false));
        viewHolder.itemImageView.setImageDrawable(mHolders.get(i).getDrawable());


        ImageLoader.ImageHolder holder = mHolders.get(i);
        String startAt = holder.getExtension("program_start_at");
        String endAt = holder.getExtension("program_end_at");

        Long starts_at = DateUtil.getOrderDate(startAt).getTime();
        Long endAt_time = DateUtil.getOrderDate(endAt).getTime();

        LinearLayout ahoraLayout = (LinearLayout)convertView.findViewById(OSUtil.getResourceId("program_ahora_container"));
        View reminderImage = convertView.findViewById(OSUtil.getResourceId("program_remainder_img"));
        View liveInFuture = convertView.findViewById(OSUtil.getResourceId("epg_live_in_app"));
        LinearLayout time_container = (LinearLayout)convertView.findViewById(OSUtil.getResourceId("program_time_container"));
        boolean containerExists = liveInFuture != null;
        // Example: a program from 20:00 to 21:00 viewed at 20:30 passes both checks and is shown
        // as airing. At 21:30 it fails the end check and is shown as ended. At 19:00 it is
        // upcoming, and so it is at exactly 20:00, because the test is strict. At exactly 21:00 it
        // counts as ended.
        if (System.currentTimeMillis() > starts_at) {
            if (System.currentTimeMillis() < endAt_time) {

                // Airing: the reminder and live-in-app views are hidden, and the "ahora" container
                // replaces the time row.
                reminderImage.setVisibility(View.INVISIBLE);

                if (containerExists) {
                    liveInFuture.setVisibility(View.INVISIBLE);
                }
                ahoraLayout.setVisibility(View.VISIBLE);

                time_container.setVisibility(View.GONE);
            } else {
                // Ended: the reminder is hidden, the times are shown and "ahora" is removed from
                // the layout.
                reminderImage.setVisibility(View.INVISIBLE);

                if (containerExists) {
                    liveInFuture.setVisibility(View.INVISIBLE);
                }
                ahoraLayout.setVisibility(View.GONE);

                time_container.setVisibility(View.VISIBLE);
            }
        } else {
            // Upcoming: the reminder icon is shown with the times, and so is the live-in-app view
            // when the layout has one.
            reminderImage.setVisibility(View.VISIBLE);

            if (containerExists) {
                liveInFuture.setVisibility(View.VISIBLE);
            }
            ahoraLayout.setVisibility(View.GONE);

            time_container.setVisibility(View.VISIBLE);
        }

        // Same preference lookup as in bindLiveState: the active image when the flag is true, the
        // inactive one otherwise, whether or not the icon is visible.
        if (PreferenceUtil.getInstance().getBooleanPref(String.valueOf(holder.getImageId()), false)) {
            ((ImageView)reminderImage).setImageResource(OSUtil.getDrawableResourceIdentifier("epg_timer_active_m"));
        } else {
            ((ImageView)reminderImage).setImageResource(OSUtil.getDrawableResourceIdentifier("epg_timer_not_active_m"));
        }
        
        // Rebound on each call because a recycled row may now show a different program.
        reminderImage.setTag(holder);
        reminderImage.setOnClickListener(reminderOnClickListener);

        
        return convertView;
    }

    /**
     * Caches the row's child views so later getView calls on a recycled row skip findViewById for
     * them.
     */
    public static class ViewHolder {
        public ImageView itemImageView;

        public TextView startTextView;

        public TextView endTextView;

        public TextView titleTextView;

        public TextView descriptionTextView;
        
    }
}
