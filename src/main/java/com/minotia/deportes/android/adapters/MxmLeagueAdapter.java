/*
 * Turns a list of league entities into list rows, each showing one tournament name. The
 * constructor casts the untyped list it receives to league entities. getView inflates a row layout
 * only when no recycled view is passed in. It stores the row's TextView in a holder set as the
 * view's tag, so recycled rows skip the findViewById lookup.
 */
package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.entity.LeagueEntity;

import java.util.List;

public class MxmLeagueAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<LeagueEntity> mLeagueEntityList;

    /**
     * The cast is unchecked, so a list holding other element types fails only later, when getView
     * reads an element as a LeagueEntity.
     */
    public MxmLeagueAdapter(Context context, List<?> leagueEntityList) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLeagueEntityList = (List<LeagueEntity>) leagueEntityList;
    }

    @Override
    public int getCount() {
        return mLeagueEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return mLeagueEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeagueHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.mxm_league_item, parent,
                    false);
            holder = new LeagueHolder();

            holder.mLeagueName = (TextView) convertView
                    .findViewById(R.id.tvSideMenuItemTitle);
            convertView.setTag(holder);
        } else {
            holder = (LeagueHolder) convertView.getTag();
            holder.mLeagueName.setText("");

        }

        holder.mLeagueName
                .setText(mLeagueEntityList.get(position).getTournamentName());

        return convertView;
    }

    /**
     * Travels with each row through its tag, keeping the looked-up title view.
     */
    static class LeagueHolder {
        TextView mLeagueName;
    }

}
