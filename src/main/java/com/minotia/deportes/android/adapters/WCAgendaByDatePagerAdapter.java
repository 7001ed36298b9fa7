package com.minotia.deportes.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.minotia.deportes.android.entity.WorldCupAgendaEntity;
import com.minotia.deportes.android.fragments.WCAgendaByDatePagerFragment;
import com.minotia.deportes.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Pager with one page per schedule date; titles and map keys are kept in two parallel lists at the
 * same index.
 */
public class WCAgendaByDatePagerAdapter extends FragmentStatePagerAdapter {

    // store the headers positions and values
    private List<String> mHeaderDates = new ArrayList<String>();
    private List<String> mHeaderPosition = new ArrayList<String>();

    // store the schedule date
    private Map<String, List<WorldCupAgendaEntity>> mScheduleList;


    public WCAgendaByDatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int pos) {

        // initialize pager fragment and set elements to it
        WCAgendaByDatePagerFragment pagerFragment = WCAgendaByDatePagerFragment.newInstance(pos);
        // Looks up the day's matches by the raw key stored at the same index as the title.
        pagerFragment.setMatchesList(mScheduleList.get(mHeaderPosition.get(pos)));
        return pagerFragment;
    }

    @Override
    public int getCount() {
        // Zero pages until setDataList is called.
        return mHeaderDates.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mHeaderDates.get(position);
    }

    /**
     * Specify the map containing the schedule dates and their elements
     * 
     * @param scheduleList
     *            the scheduleList to set
     */
    public void setDataList(Map<String, List<WorldCupAgendaEntity>> scheduleList) {
        // The page order follows the map's key iteration order.
        this.mScheduleList = scheduleList;

        // set headers for the pager
        setHeaderDates();
    }

    /**
     * Specify the header dates for each column header
     */
    private void setHeaderDates() {
        // set headers dates and positions
        mHeaderPosition.clear();
        mHeaderDates.clear();
        for (Iterator<String> iterator = mScheduleList.keySet().iterator(); iterator.hasNext();) {
            // The lists are cleared first, so each call rebuilds the pages from the current map.
            String currentDate = iterator.next();
            String headerDay = DateUtils.getHeaderDate(currentDate, true);

            // storing values
            mHeaderPosition.add(currentDate);
            mHeaderDates.add(headerDay.toUpperCase(Locale.getDefault()));
        }

    }

}
