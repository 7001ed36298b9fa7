/*
 * Pages through calendar periods, with one ListView page per Calendar. A period whose items are
 * not yet loaded is fetched through the shared StatisticsParser using the tournament id and the
 * period's week id. The returned matches are sorted, interleaved with date header items, cached on
 * the Calendar and bound through CalendarDataAdapter, so later visits to the page reuse the cached
 * list. The page chosen with scrollToLiveGame is scrolled once to a live or upcoming match.
 */
package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.calletro.util.AppData;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.entity.statistics.Calendar;
import com.minotia.deportes.android.entity.statistics.CalendarDateItem;
import com.minotia.deportes.android.entity.statistics.CalendarMatchItem;
import com.minotia.deportes.android.entity.statistics.ICalendarItem;
import com.minotia.deportes.android.parsers.StatisticsParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarioPagerAdapter extends PagerAdapter {
    private List<Calendar> list;
    private Context context;
    private LayoutInflater inflater;
    private String tournamentId;
    private StatisticsParser parser;
    /**
     * Page set by scrollToLiveGame. It is read when a page finishes binding, so setting it before
     * a fetch completes still takes effect.
     */
    private int currentPeriodPosition;
    /**
     * Cleared after the first scroll, so the list jumps to the live game only once per adapter.
     */
    private boolean scrollToPosition = true;

    public CalendarioPagerAdapter(Context context, List<Calendar> list, String tournamentId) {
        this.context = context;
        this.list = list;
        this.tournamentId = tournamentId;
        this.parser = new StatisticsParser();
        parser.getMxmSectionLink((String) AppData.getAPAccount().getExtension("mxm_json_url"));
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getAbbreviation();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View view = inflater.inflate(R.layout.calendar_data_item, container, false);
        final ListView listView = (ListView) view.findViewById(R.id.lvCalendar);
        final ProgressBar progress = (ProgressBar) view.findViewById(R.id.pbCalendar);
        final ViewGroup emptyView = (ViewGroup) view.findViewById(R.id.calendarEmptyItemView);

        final Calendar calendar = list.get(position);
        // A null item list means the period has not been fetched; after a fetch the list is
        // non-null, though it may be empty.
        if (calendar.getCalendarItems() == null) {
            Map<String, String> args = new HashMap<String, String>();
            args.put("idTournament", tournamentId);
            args.put("listadojsonp", "_" + calendar.getWeekid());
            // The link arguments are set on the shared parser right before getEntity, so the
            // request uses this period's week id.
            parser.setLinkArgs(args);
            parser.getEntity("calendar_item", "", new StatisticsParser.OnDataEntityLoadedListener() {
                @Override
                public void OnDataLoadedEntity(Map<String, List<?>> map) {
                    List<CalendarMatchItem> items = null;
                    if (map != null) {
                        items = (List<CalendarMatchItem>) map.get("calendar_item");
                    }
                    // A null map or missing key is treated as no matches, so the page shows the
                    // empty view instead.
                    if (items == null) {
                        items = new ArrayList<CalendarMatchItem>();
                    }

                    Collections.sort(items, new Comparator<CalendarMatchItem>() {
                        @Override
                        public int compare(CalendarMatchItem lhs, CalendarMatchItem rhs) {
                            try {
                                Date dl = CalendarMatchItem.dateTimeFormat.parse(lhs.getEventdate() + " " + lhs.getEventtime());
                                Date dr = CalendarMatchItem.dateTimeFormat.parse(rhs.getEventdate() + " " + rhs.getEventtime());
                                // Comparing right to left orders matches newest first; a pair
                                // whose date or time fails to parse compares as equal.
                                return dr.compareTo(dl);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return 0;
                            }
                        }
                    });

                    List<ICalendarItem> resItems = new ArrayList<ICalendarItem>();
                    int size = items.size();
                    String lastDate = "";
                    for (int i = 0; i < size; i++) {
                        CalendarMatchItem item = items.get(i);
                        // Because the sort keeps equal dates together, a header is added each time
                        // the date changes: dates X, X, Y give header X, match, match, header Y,
                        // match.
                        if (!item.getEventdate().equals(lastDate)) {
                            lastDate = item.getEventdate();
                            resItems.add(new CalendarDateItem(lastDate));
                        }
                        resItems.add(item);
                    }
                    // Caching the result on the Calendar lets instantiateItem skip the fetch when
                    // this page is rebuilt.
                    calendar.setCalendarItems(resItems);
                    updateMatches(calendar, listView, progress, emptyView, position);
                }
            });
        }
        else {
            updateMatches(calendar, listView, progress, emptyView, position);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void updateMatches(Calendar calendar, ListView listView, ProgressBar progressBar, ViewGroup emptyView, int position) {
        // Called either directly or from the load callback; the progress bar is hidden in both
        // cases.
        progressBar.setVisibility(View.GONE);
        if (calendar.getCalendarItems().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            CalendarDataAdapter adapter = new CalendarDataAdapter(context, calendar.getCalendarItems());
            listView.setAdapter(adapter);
            if (position == currentPeriodPosition && scrollToPosition) {
                listView.setSelection(getLiveGameIndex(calendar.getCalendarItems()));
                scrollToPosition = false;
            }
        }
    }

    /**
     * Returns the index of the last live match in the list. If there is none, it returns the
     * lowest index of an upcoming match, because the backward loop keeps overwriting with smaller
     * indexes. Header rows are skipped. Example: header, upcoming, header, upcoming gives 1.
     */
    public int getLiveGameIndex(List<ICalendarItem> calendarItems) {
        int res = -1;

        int size = calendarItems.size();
        for (int i = 0; i < size; i++){
            ICalendarItem calendarItem = calendarItems.get(i);
            if (calendarItem instanceof CalendarMatchItem){
                CalendarMatchItem matchItem = (CalendarMatchItem) calendarItem;
                if (CalendarDataAdapter.getMatchType(matchItem) == CalendarDataAdapter.MatchType.LIVE){
                    res = i;
                }
            }
        }

        if (res == -1){
            for (int i = size - 1; i >= 0; i--){
                ICalendarItem calendarItem = calendarItems.get(i);
                if (calendarItem instanceof CalendarMatchItem){
                    CalendarMatchItem matchItem = (CalendarMatchItem) calendarItem;
                    if (CalendarDataAdapter.getMatchType(matchItem) == CalendarDataAdapter.MatchType.UPCOMING){
                        res = i;
                    }
                }
            }
            // no live or upcoming match: start at the top
            if (res == -1) {
                res = 0;
            }
       }
        return res;
    }

    public void scrollToLiveGame(int position){
        // Only stores the page; scrolling happens when that page's items are next bound in
        // updateMatches, as long as no scroll has happened yet.
        currentPeriodPosition = position;
    }
}
