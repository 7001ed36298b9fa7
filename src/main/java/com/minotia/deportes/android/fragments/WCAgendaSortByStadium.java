/*
 * Shows the World Cup agenda grouped by stadium, on top of the title, flag and list layout that
 * the base class inflates. onCreateView hides the flag and registers a picker callback with the
 * host, which must be a WCAgendaActivity. It then calls setSortedContent, which loads the
 * stadium-keyed map once and shows the first key's matches. When a name comes back from the
 * alphabet activity, the callback looks up that stadium's matches and swaps them into the existing
 * adapter.
 */
package com.minotia.deportes.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.activities.WCAgendaActivity;
import com.minotia.deportes.android.consts.Enums;
import com.minotia.deportes.android.entity.WorldCupAgendaEntity;
import com.minotia.deportes.android.loaders.WCAgendaLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory to sort Games by Stadium Name
 */
public class WCAgendaSortByStadium extends WCAgendaSortFactory {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.ivTitleFlag).setVisibility(View.GONE);
        
        ((WCAgendaActivity) getSherlockActivity()).setAlphabetListener(new WCAgendaActivity.AlphabetActivityData() {
            
            @Override
            public void setAlphabetData(String alphabetData) {
                // The picked text has the group label removed and is trimmed before lookup, so a
                // plain stadium name only loses surrounding spaces. An unknown key yields a null
                // list, which is still passed on.
                if (alphabetData != null) {
                    List<WorldCupAgendaEntity> stadiumList = 
                            mDataList.get(alphabetData.replace(getString(R.string.wc_agenda_group), "").trim());
                    setSortAlphabetData(alphabetData, stadiumList, Enums.WCAgendaSortType.BY_STADIUM);
                }
            }
        });
        
        setSortedContent(view);
        
        return view;
    }
    
    /* (non-Javadoc)
     * @see com.minotia.deportes.android.fragments.WCAgendaSortFactory#setSortedContent()
     */
    @Override
    public void setSortedContent(View view) {

        // The map stays in the field across view recreation, so the loader is asked only on the
        // first pass.
        if (mDataList == null) {
            mDataList = WCAgendaLoader.getSortedMatches(Enums.WCAgendaSortType.BY_STADIUM);
        }

        if (mDataList != null && !mDataList.isEmpty()) {

            // The header and the initial list both use the first key in the map's own iteration
            // order.
            String itemHeader = mDataList.keySet().iterator().next();
            setHeader(itemHeader);

            // Every stadium key goes to the picker, in the same iteration order as the map.
            ArrayList<String> alphabetList = prepareAlphabetData(mDataList.keySet());
            // Set listener to the title header to open the Sorted Alphabet Activity
            setSortItemClickListener(alphabetList, Enums.WCAgendaSortType.BY_STADIUM, null);

            setSortedAdapter(Enums.WCAgendaSortType.BY_STADIUM,
                mDataList.get(itemHeader));
        } else {
            // With no data there is no adapter and no header click listener, and the spinner arrow
            // is hidden.
            view.findViewById(R.id.tvNoInfo).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ivSpinnerArrow).setVisibility(View.INVISIBLE);
        }
    }
}
