package com.minotia.deportes.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.util.ui.APUIUtils;
import com.minotia.deportes.android.DeportesFragment;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.activities.WCAgendaAlphabetActivity;
import com.minotia.deportes.android.adapters.WCAgendaBySortAdapter;
import com.minotia.deportes.android.adapters.WCAgendaKnockoutAdapter;
import com.minotia.deportes.android.consts.Enums;
import com.minotia.deportes.android.entity.WorldCupAgendaEntity;
import com.minotia.deportes.android.loaders.WCAgendaLoader;
import com.minotia.deportes.android.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Base for the agenda sort screens: builds the shared header, flag and list, and leaves the first
 * content choice to subclasses through setSortedContent.
 */
public abstract class WCAgendaSortFactory extends DeportesFragment {

    private TextView mHeaderTitle;
    /** Generic imageview to load the specific sort filter's image */
    protected ImageView mTeamLogo;
    private ListView mAgendaSortedList;
    private WCAgendaBySortAdapter mSortedMatchesAdapter;
    protected Map<String, List<WorldCupAgendaEntity>> mDataList;
    protected Intent mSortedIntent;
    /** Factor to aspect the images using the dynamic screens */
    private float mSizeFactor;
    private View mAbstractView;

    /** Key of the knock out stage final day **/
    private static final String KNOCKOUT_FINAL = "13/07";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scales images against a 480 pixel reference height, so on a 960 pixel tall screen the
        // factor would be about 2.
        mSizeFactor = APUIUtils.calculateHeightSizeFactorByScreen(getSherlockActivity(), 480);
        // Saved highlighted positions are cleared each time a sort fragment is created.
        clearHighlightedPositions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        mAbstractView = inflater.inflate(R.layout.world_cup_agenda_title, container, false);
        mHeaderTitle = (TextView) mAbstractView.findViewById(R.id.tvTitleText);
        mTeamLogo = (ImageView) mAbstractView.findViewById(R.id.ivTitleFlag);
        mAgendaSortedList = (ListView) mAbstractView.findViewById(R.id.lvAgendaSorted);

        // Width and height use the same factor so the flag keeps its aspect ratio.
        APUIUtils.adjustLayoutWidthSize(mTeamLogo, mSizeFactor);
        APUIUtils.adjustLayoutHeightSize(mTeamLogo, mSizeFactor);

        return mAbstractView;
    }

    /**
     * Sets the new data when it's sent over the ViewPager from the AlphabeticActivity
     * 
     * @param alphabetData
     * @param entityList
     * @param sortType
     */
    protected void setSortAlphabetData(String alphabetData, List<WorldCupAgendaEntity> entityList,
        Enums.WCAgendaSortType sortType) {

        // Picks are ignored until setSortedAdapter has run, so a result arriving before content
        // exists changes nothing.
        if (mSortedMatchesAdapter != null) {
            mHeaderTitle.setText(alphabetData.toUpperCase(Locale.getDefault()));
            mSortedMatchesAdapter.setMatchList(entityList);
            mSortedMatchesAdapter.setSortType(sortType);
            mSortedMatchesAdapter.notifyDataSetChanged();
            // Scrolls back to the top so the new list does not open at the old position.
            mAgendaSortedList.setSelection(0);
        }
    }
    
    /**
     * Set the current Agenda sort title
     * @param header
     */
    protected void setHeader(String header) {
        // Uses the device locale, so the casing of letters such as accented ones depends on it.
        mHeaderTitle.setText(header.toUpperCase(Locale.getDefault()));
    }

    /**
     * Method to get an Array List with every key into the map
     */
    protected ArrayList<String> prepareAlphabetData(Set<String> setOfAlphabetLetters) {
        // Keeps the set's iteration order; no sorting is done here.
        ArrayList<String> alphabetList = new ArrayList<String>();

        for (String currentKey : setOfAlphabetLetters) {
            alphabetList.add(currentKey);
        }

        return alphabetList;
    }

    /**
     * Sets the Adapter for the registered sort
     * 
     * @param sort
     * @param firstItem
     */
    protected void setSortedAdapter(Enums.WCAgendaSortType sort,
        List<WorldCupAgendaEntity> firstItem) {
        // Adapter for the selected sort
        mSortedMatchesAdapter = new WCAgendaBySortAdapter(getSherlockActivity());
        mSortedMatchesAdapter.setMatchList(firstItem);
        mSortedMatchesAdapter.setSortType(sort);
        mAgendaSortedList.setAdapter(mSortedMatchesAdapter);
    }

    protected void setKnockoutStageAdapter() {
        // When the final has no matches, only the no-info message is shown and the list keeps its
        // old adapter.
        if (isKnockOutStageExist()) {
            // Adapter for Knockout Stage header fragment
            WCAgendaKnockoutAdapter knockoutAdapter =
                    new WCAgendaKnockoutAdapter(getSherlockActivity());
            mAgendaSortedList.setAdapter(knockoutAdapter);
        } else {
            mAbstractView.findViewById(R.id.tvNoInfo).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method to set the listener on the title header that opens the Alphabetical activity
     * with the sort items
     */
    protected void setSortItemClickListener(final ArrayList<String> alphabetData,
        final Enums.WCAgendaSortType sortType, final ArrayList<String> teamLinksForFlags) {
        mAbstractView.findViewById(R.id.rlTitleHeader).setOnClickListener(
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The intent is built on each tap so it carries the lists captured when the
                    // listener was set.
                    mSortedIntent =
                            new Intent(getSherlockActivity(), WCAgendaAlphabetActivity.class);
                    mSortedIntent.putStringArrayListExtra("alphabet_data", alphabetData);
                    // The sort type is sent as its ordinal, so reordering the enum changes what
                    // the receiving activity decodes.
                    mSortedIntent.putExtra("sort_type", sortType.ordinal());
                    mSortedIntent.putStringArrayListExtra("alphabet_links",
                        teamLinksForFlags);
                    // Request code 1 is the one the result handling must match.
                    startActivityForResult(mSortedIntent, 1);
                }

            });
    }

    /**
     * Method to handle the Knock out stages information
     * 
     * @return mIsKnockOutExists
     */
    protected boolean isKnockOutStageExist() {
        // Validation to verify if the knock out stage has matches
        boolean mIsKnockOutExists = false;
        Map<String, List<WorldCupAgendaEntity>> mapOfKnockOutResults =
                WCAgendaLoader.getSortedMatches(Enums.WCAgendaSortType.KNOCKOUT_STAGE);
        // Throws if the loader returns null or lacks the final-day key; only a non-empty final-day
        // list counts.
        if ((mapOfKnockOutResults.get(KNOCKOUT_FINAL)).size() > 0)
            mIsKnockOutExists = true;
        else
            mIsKnockOutExists = false;

        return mIsKnockOutExists;
    }

    private void clearHighlightedPositions() {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(getSherlockActivity());
        preferenceUtil.clearPositions();
    }

    /**
     * Method to be overriden to set the request layout components
     */
    protected abstract void setSortedContent(View view);

}
