/*
 * Draws the tab strip for the calendar pager, with one cell per pager page whose text is that
 * page's title. Titles made of J followed by digits are split, so the J goes in its own view and
 * the digits in another. The selected cell gets a highlighted background and shows the J, while
 * other cells are transparent and hide it.
 */
package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minotia.deportes.android.R;

public class CalendarTabAdapter extends BaseAdapter {

    private CalendarioPagerAdapter pagerAdapter;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted tab; it is 0 until notifyDataSetChanged(int) is called.
     */
    private int lastSelected;

    public CalendarTabAdapter(Context context, CalendarioPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return pagerAdapter.getCount();
    }

    @Override
    public String getItem(int position) {
        return pagerAdapter.getPageTitle(position).toString();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TitleHolder holder;
        if (convertView == null) {
            int layout = R.layout.statistics_calendar_tab_item;
            convertView = inflater.inflate(layout, parent, false);
            holder = new TitleHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (TitleHolder) convertView.getTag();
        }
        String abbreviation = getItem(position);

        // For example, title J12 shows 12 in the index view and J in the j view, while a title
        // like Final is shown whole with the j view cleared.
        if (abbreviation.matches("^J\\d+$")) {
            abbreviation = abbreviation.substring(1);
            holder.j.setText("J");
        }
        else {
            holder.j.setText(null);
        }

        if (position == lastSelected) {
            convertView.setBackgroundResource(R.color.calendar_tab_bg_pressed);
            holder.j.setVisibility(View.VISIBLE);
        }
        else {
            convertView.setBackgroundResource(android.R.color.transparent);
            holder.j.setVisibility(View.INVISIBLE);
        }

        holder.index.setText(abbreviation);
        return convertView;
    }

    /**
     * Records the new selection before redrawing, so getView highlights the right cell.
     */
    public void notifyDataSetChanged(int i){
        lastSelected=i;
        this.notifyDataSetChanged();
    }

    private final class TitleHolder{
        TextView j;
        TextView index;

        public TitleHolder(View root) {
            j = (TextView) root.findViewById(R.id.tvStatisticCalendarTabJ);
            index = (TextView) root.findViewById(R.id.tvStatisticCalendarTabIndex);
        }
    }
}
