/*
 * Inflates one page of the agenda's by-date pager and fills its list with the matches handed in
 * through setMatchesList. A page is built with newInstance, which stores its position in the
 * arguments bundle that onCreate reads back. The match list is not kept in that bundle, so it has
 * to be set before onCreateView runs. When no list was set, or the list is empty, the page shows
 * its no-information text instead.
 */
package com.minotia.deportes.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.minotia.deportes.android.DeportesFragment;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.WCAgendaByDateAdapter;
import com.minotia.deportes.android.entity.WorldCupAgendaEntity;

import java.util.List;

public class WCAgendaByDatePagerFragment extends DeportesFragment {

	private static final String ARG_POSITION = "position";
    
    /** List which contains all day matches list stored by dates */
    private List<WorldCupAgendaEntity> mMatchesList;

    /** list rendered with the group's entity games */
    private ListView mByDateList;

    /** Adapter to show the entities for every key on Hash Map */
    private WCAgendaByDateAdapter mByDateAdapter;
    private int mPosition;
    
    /**
     * Static method to return an instance of this Fragment-
     * @param position 
     * @returns {@link WCAgendaByDatePagerFragment}
     */
    public static WCAgendaByDatePagerFragment newInstance(int position){
        WCAgendaByDatePagerFragment agendaHomeFragment = new WCAgendaByDatePagerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        agendaHomeFragment.setArguments(args);
        return agendaHomeFragment;
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the position written by newInstance; a fragment built any other way has no
        // arguments bundle here.
        mPosition = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View agendaView = inflater.inflate(R.layout.wc_agenda_viewpager_fragment, container, false);

        // A null or empty list leaves the ListView without an adapter and only reveals tvNoInfo.
        if (mMatchesList != null && !mMatchesList.isEmpty()) {
            mByDateAdapter = new WCAgendaByDateAdapter(getSherlockActivity(), mMatchesList);
            mByDateList = (ListView) agendaView.findViewById(R.id.lvAgendaByDate);
            mByDateList.setAdapter(mByDateAdapter);
        } else {
            agendaView.findViewById(R.id.tvNoInfo).setVisibility(View.VISIBLE);
        }

        return agendaView;
    }

    /**
     * Only onCreateView reads this field, so a list set after the view exists does not reach the
     * adapter already built.
     */
    public void setMatchesList(List<WorldCupAgendaEntity> list) {
    	mMatchesList = list;
    }
}
