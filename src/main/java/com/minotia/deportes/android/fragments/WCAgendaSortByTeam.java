/*
 * Shows the World Cup agenda grouped by team, always opening on the team stored under
 * BY_TEAM_MEXICO. onCreateView loads the team-keyed map once. If the map has data, it builds one
 * flag link per team, registers the picker callback with the host WCAgendaActivity and calls
 * setSortedContent. Otherwise it reveals the no-information text. Each time a team is chosen,
 * whether at start or from the picker, loadCurrentTeamFlag resolves that team's flag from its
 * first match and loads it into the header image.
 */
package com.minotia.deportes.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.loader.image.ImageLoader;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.activities.WCAgendaActivity;
import com.minotia.deportes.android.consts.Enums;
import com.minotia.deportes.android.entity.WorldCupAgendaEntity;
import com.minotia.deportes.android.loaders.CustomImageLoader;
import com.minotia.deportes.android.loaders.WCAgendaLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Factory to sort Games by Team vs Team
 */
public class WCAgendaSortByTeam extends WCAgendaSortFactory {

    /**
     * Key of the team shown first; the map must contain it with at least one match, because
     * setSortedContent and loadCurrentTeamFlag read it directly.
     */
    private static final String BY_TEAM_MEXICO = "M\u00c9XICO";

    /**
     * Flag links in alphabetical order of the team keys, sent to the picker alongside the team
     * names.
     */
    private ArrayList<String> mAlphabetTeamLinks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (mDataList == null) {
            mDataList = WCAgendaLoader.getSortedMatches(Enums.WCAgendaSortType.BY_TEAM);
        }

        if (mDataList != null && !mDataList.isEmpty()) {
            // This must run before setSortedContent, which passes mAlphabetTeamLinks to the header
            // click listener.
            makeLinksWithTeamsFlags();
            ((WCAgendaActivity) getSherlockActivity())
                .setAlphabetListener(new WCAgendaActivity.AlphabetActivityData() {

                    @Override
                    public void setAlphabetData(String alphabetData) {
                        if (alphabetData != null) {
                            // Shows the current flag taken from the whole group
                            loadCurrentTeamFlag(alphabetData);
                            // The adapter keeps the BY_STADIUM sort type here, the same one
                            // setSortedContent gives it.
                            List<WorldCupAgendaEntity> stadiumList = mDataList.get(alphabetData
                                .replace(getString(R.string.wc_agenda_group), "").trim());
                            setSortAlphabetData(alphabetData, stadiumList,
                                Enums.WCAgendaSortType.BY_STADIUM);
                        }
                    }
                });

            setSortedContent(view);
        } else {
            view.findViewById(R.id.tvNoInfo).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ivSpinnerArrow).setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Reached only from the non-empty branch of onCreateView, so mDataList is non-null here.
     */
    @Override
    protected void setSortedContent(View view) {
        setHeader(BY_TEAM_MEXICO);

        ArrayList<String> alphabetList = prepareAlphabetData(mDataList.keySet());
        // Set listener to the title header to open the Sorted Alphabet Activity
        setSortItemClickListener(alphabetList, Enums.WCAgendaSortType.BY_TEAM, mAlphabetTeamLinks);

        loadCurrentTeamFlag(BY_TEAM_MEXICO);
        setSortedAdapter(Enums.WCAgendaSortType.BY_STADIUM, mDataList.get(BY_TEAM_MEXICO));
    }

    /**
     * Method to get and store local and visitor flag to be sent over intent
     * also to be used as alphabetic item
     */
    private void makeLinksWithTeamsFlags() {
        List<String> teamsLink = new ArrayList<String>();
        mAlphabetTeamLinks = new ArrayList<String>();

        Set<String> teams = mDataList.keySet();
        teamsLink.addAll(teams);
        // Sorting the keys makes the flag order alphabetical, independent of the map's iteration
        // order.
        Collections.sort(teamsLink);

        // Only each team's first match decides its flag. With key "BRASIL" and a first match whose
        // local team is "Brasil", the case-insensitive compare takes the local flag. If the first
        // match names another local team, the visitor flag is taken. Every team list needs at
        // least one match.
        for (int i = 0; i < teamsLink.size(); i++) {
            List<WorldCupAgendaEntity> entities = mDataList.get(teamsLink.get(i));
            if (entities.get(0).getLocalTeam().equalsIgnoreCase(teamsLink.get(i))) {
                mAlphabetTeamLinks.add(entities.get(0).getLocalFlag());
            } else {
                mAlphabetTeamLinks.add(entities.get(0).getVisitFlag());
            }
        }
    }

    /**
     * Method to set automatically the first team to be the one to be shown into the top image
     * of the view
     * 
     * @param teamName Key of the current group to show
     */
    public void loadCurrentTeamFlag(String teamName) {
        // teamName must be a key whose list has a first entry, or this lookup fails.
        WorldCupAgendaEntity chosenEntity = mDataList.get(teamName).get(0);

        String linkToFlag = null;
        if (chosenEntity.getLocalTeam().equalsIgnoreCase(teamName)) {
            linkToFlag = chosenEntity.getLocalFlag();
        } else {
            linkToFlag = chosenEntity.getVisitFlag();
        }

        // The placeholder replaces the previous team's flag while the new image loads.
        mTeamLogo.setImageResource(R.drawable.wc_agenda_placeholder);
        
        // The chosen flag link is wrapped in an ImageHolder and loaded asynchronously into
        // mTeamLogo through CustomImageLoader.
        ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder(linkToFlag);
        CustomImageLoader localImageLoader = new CustomImageLoader(mTeamLogo, imageHolder);
        localImageLoader.loadImage();

    }

}
