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
import java.util.Map;
import java.util.TreeMap;

/**
 * Custom Factory to sort Games by Team Group
 */
public class WCAgendaSortByGroup extends WCAgendaSortFactory {

    private static final String FASE_OCTAVOS = "OCTAVOS";
	private static final String FASE_CUARTOS = "CUARTOS";
	private static final String FASE_SEMIFINAL = "SEMIFINAL";
	private static final String FASE_FINAL = "FINAL";
	/**
     * Map used to reset the group by sort alphabet adding the knock out stages
     */
    private Map<String, List<WorldCupAgendaEntity>> mGroupSortedList;

    /**
     * The flag image is hidden because groups have no single team flag.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.ivTitleFlag).setVisibility(View.GONE);

        ((WCAgendaActivity) getSherlockActivity()).setAlphabetListener(new WCAgendaActivity.AlphabetActivityData() {

            @Override
            public void setAlphabetData(String alphabetData) {
                // Picked items may carry the group label prefix, so it is stripped to get the bare
                // map key; an unknown key yields a null list.
                if (alphabetData != null) {
                    List<WorldCupAgendaEntity> stadiumList = mDataList.get(alphabetData.replace(
                        getString(R.string.wc_agenda_group), "").trim());
                    setSortAlphabetData(alphabetData, stadiumList,
                        Enums.WCAgendaSortType.BY_GROUP);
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
    protected void setSortedContent(View view) {

        // Data is loaded only once per instance and kept across view recreation.
        if (mDataList == null) {
            mDataList = WCAgendaLoader.getSortedMatches(Enums.WCAgendaSortType.BY_GROUP);
        }

        if (mDataList != null && !mDataList.isEmpty()) {

            String itemHeader = null;
            // The first key of the map becomes the initial header and list; with the loader's
            // ordering this is the first group.
            itemHeader = mDataList.keySet().iterator().next();

            // The header joins the group label and the key, for example label plus "A".
            String mHeaderGroup = getString(R.string.wc_agenda_group) + "\r\r";
            setHeader(mHeaderGroup + " " + mDataList.keySet().iterator().next());

            ArrayList<String> alphabetList = prepareGroupAlphabetData();
            // Set listener to the title header to open the Sorted Alphabet Activity
            setSortItemClickListener(alphabetList, Enums.WCAgendaSortType.BY_GROUP, null);
            setSortedAdapter(Enums.WCAgendaSortType.BY_GROUP, mDataList.get(itemHeader));
            
        } else {
            view.findViewById(R.id.tvNoInfo).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ivSpinnerArrow).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Method to adapt and store the entity games data to send over the Alphabet activity,
     * this method will remove all the knock out stage games and add just one alphabet item
     * for all of them
     */
    private ArrayList<String> prepareGroupAlphabetData() {
        ArrayList<String> alphabetList = new ArrayList<String>();
        // The TreeMap copy is kept in key order and ends holding only the single-letter group
        // entries.
        mGroupSortedList = new TreeMap<String, List<WorldCupAgendaEntity>>();
        mGroupSortedList.putAll(mDataList);

        for (String currentKey : mDataList.keySet()) {
            // This check is done because all the phases of the knock out stages include more than
            // one caracter, if the hash key is not length one means it's a knock out match so it
            // will be removed from the keys list
            if (currentKey.length() > 1) {
                mGroupSortedList.remove(currentKey);
            } else {
                alphabetList.add(currentKey);
            }
        }

        // This knock out phases order is important
        if (isKnockOutStageExist()) {
            alphabetList.add(FASE_OCTAVOS);
            alphabetList.add(FASE_CUARTOS);
            alphabetList.add(FASE_SEMIFINAL);
            alphabetList.add(FASE_FINAL);
        }

        return alphabetList;
    }

}
