/*
 * Supplies a seven-page EPG pager, one page per day starting today, on top of a
 * FragmentStatePagerAdapter. getItem creates each day's APEpgPageFragment through
 * getNewEpgPageFragmentInstance and keeps it in a position-keyed map. getFragment reads that map
 * and destroyItem clears entries from it. Tab titles combine a localized weekday name from a
 * static table, which the constructor fills, with the day and month of the date that lies that
 * many days ahead.
 */
package com.calletro.util.epg;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.calletro.app.CustomApplication;
import com.calletro.util.OSUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class APEpgPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private Map<Integer, APEpgPageFragment> fragments;
    /**
     * Shared by every instance and refilled by each constructor; index 0 is Sunday, so
     * Calendar.DAY_OF_WEEK minus one selects the matching name.
     */
    private static String[] dayNames;
    private int selectedPosition;
    private Calendar calendar;
    /**
     * Calendar.DAY_OF_WEEK at construction, 1 for Sunday through 7 for Saturday; weekday names in
     * titles are counted from this value.
     */
    private int todayDayOfWeek;

    static {
        dayNames = new String[7];
    }


    public APEpgPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        fragments = new HashMap<Integer, APEpgPageFragment>();
        this.context = context;
        calendar = Calendar.getInstance(CustomApplication.getApplicationLocale());
        todayDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        dayNames[0] = CustomApplication.getAppContext().getString((OSUtil.getStringResourceIdentifier("epg_sunday")));
        dayNames[1] = CustomApplication.getAppContext().getString((OSUtil.getStringResourceIdentifier("epg_monday")));
        dayNames[2] = CustomApplication.getAppContext().getString((OSUtil.getStringResourceIdentifier("epg_tuesday")));
        dayNames[3] = CustomApplication.getAppContext().getString((OSUtil.getStringResourceIdentifier("epg_wednesday")));
        dayNames[4] = CustomApplication.getAppContext().getString((OSUtil.getStringResourceIdentifier("epg_thursday")));
        dayNames[5] = CustomApplication.getAppContext().getString((OSUtil.getStringResourceIdentifier("epg_friday")));
        dayNames[6] = CustomApplication.getAppContext().getString((OSUtil.getStringResourceIdentifier("epg_saturday")));
    }


    /**
     * Builds the same weekday plus day/month title that getPageTitle returns.
     */
    private StringBuffer formatDayTitle(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, position);
        StringBuffer dayTitle = new StringBuffer(
                dayNames[(todayDayOfWeek - 1 + position) % 7]);

        int month = calendar.getTime().getMonth() + 1;
        if(OSUtil.isLargeScreen(context) || OSUtil.isXLargeScreen(context)) {
            dayTitle.append(" " + calendar.getTime().getDate() + "/" + month);
        } else {
            dayTitle.append("\n" + calendar.getTime().getDate() + "/" + month);
        }

        return dayTitle;
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Tears down the cached fragment's view and drops it from the map, so the next getItem for
        // this position builds a new instance and getFragment returns null until then.
        fragments.get(position).onDestroyView();
        fragments.remove(position);
    }


    @Override
    public int getCount() {
        // One page for today plus the six following days, matching the seven weekday names.
        return (7);
    }


    public APEpgPageFragment getFragment(int position) {
        // Null when the pager has not yet created the page at this position, or has destroyed it.
        return fragments.get(position);
    }


    @Override
    public Fragment getItem(int position) {
        APEpgPageFragment _f = null;
        // Reuses a cached fragment so the pager and getFragment refer to the same instance.
        if (!fragments.containsKey(position)) {
            _f = getNewEpgPageFragmentInstance(position);
            fragments.put(position, _f);
        }
        else {
            _f = fragments.get(position);
        }

        return _f;
    }


    /**
     * Public factory step, so a subclass can supply its own page fragment.
     */
    public APEpgPageFragment getNewEpgPageFragmentInstance(int position) {
        return APEpgPageFragment.newInstance(position);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Moves the current date forward by position days, so position 0 is today; Calendar.add
        // rolls over month and year ends.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, position);
        // Wraps the weekday index modulo 7: with today a Friday (6) and position 3, (6 - 1 + 3) %
        // 7 = 1 selects Monday.
        StringBuffer dayTitle = new StringBuffer(
                dayNames[(todayDayOfWeek - 1 + position) % 7]);

        // Date.getMonth is zero-based, hence the + 1; getDate gives the day of the month.
        int month = calendar.getTime().getMonth() + 1;
        // Large and extra-large screens show the weekday and day/month on one line, and smaller
        // screens break the date onto a second line.
        if(OSUtil.isLargeScreen(context) || OSUtil.isXLargeScreen(context)) {
            dayTitle.append(" " + calendar.getTime().getDate() + "/" + month);
        } else {
            dayTitle.append("\n" + calendar.getTime().getDate() + "/" + month);
        }

        return dayTitle;
    }
}
