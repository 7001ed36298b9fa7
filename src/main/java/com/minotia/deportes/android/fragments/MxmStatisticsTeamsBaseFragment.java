/*
 * Builds a tabbed screen in which each tab hosts a league fragment, and a tab is added only when
 * its Deportes display flag is set. onCreateView does the work in order: it sets up the
 * FragmentTabHost on the child fragment manager, adds the tabs, styles them, splits the width when
 * all three are shown, and selects the tab named by the "mxm_tab_id" argument. Changing tabs
 * updates the HomeScreenActivity side menu and empties the child back stack. mTabHost is usable
 * only between onCreateView and onDestroyView.
 */
package com.minotia.deportes.android.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.calletro.util.OSUtil;
import com.minotia.deportes.android.Deportes;
import com.minotia.deportes.android.DeportesFragment;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.activities.HomeScreenActivity;

public class MxmStatisticsTeamsBaseFragment extends DeportesFragment
{
	private final static String MXM_TAG = "mxm";
	private final static String STATISTICS_TAG = "statistics";
	private final static String EQUIPOS_TAG = "equipos";

	/**
	 * These are the width shares of the first two tabs when all three are shown. The third tab
	 * takes the remainder.
	 */
	private final static float FIRST_TAB_PERCENTAGE = (0.23f);
	private final static float SECOND_TAB_PERCENTAGE = (0.45f);
	
    private FragmentTabHost mTabHost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View rootView = inflater.inflate(R.layout.mxm_statistics_teams_base, container, false);

        mTabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
        // setup must run before any addTab call. The tab contents are child fragments placed in
        // the realtabcontent container.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

        // The same Bundle goes to every tab, so each tab fragment gets the started_from_menu flag
        // carried over from this fragment's arguments.
        Bundle bundle = new Bundle();
        bundle.putBoolean("started_from_menu", getArguments().getBoolean("started_from_menu", false));
        // If the key is absent this is 0, which getTagByIndex maps to the mxm tab.
        int selectedTab = getArguments().getInt("mxm_tab_id");
        
        LayoutInflater layoutInflater = LayoutInflater.from(getParentActivity());

        if(Deportes.display_mxm_section){
        	addTab(R.string.mxm_tab_mxm, layoutInflater, bundle, MxmLeagueFragment.class, MXM_TAG);
        }
        
        if(Deportes.display_statistics_section){
        	addTab(R.string.mxm_tab_statistics, layoutInflater, bundle, StatisticsLeagueFragment.class, STATISTICS_TAG);
        }
        
        if(Deportes.display_equipos_section){
        	addTab(R.string.mxm_tab_equipos, layoutInflater, bundle, EquiposLeagueFragment.class, EQUIPOS_TAG);
        }
        
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
        {
            @Override
            public void onTabChanged(String tabId)
            {
                if(tabId.equals(MXM_TAG))
                {
                	((HomeScreenActivity)getParentActivity()).setSelectedSideMenuItemByClass(MxmLeagueFragment.class);
                }
                else if(tabId.equals(STATISTICS_TAG))
                {
                	((HomeScreenActivity)getParentActivity()).setSelectedSideMenuItemByClass(StatisticsLeagueFragment.class);
                }
                else if (tabId.equals(EQUIPOS_TAG)) 
                {
                	((HomeScreenActivity)getParentActivity()).setSelectedSideMenuItemByClass(EquiposLeagueFragment.class);
				}
                
                // A null name with POP_BACK_STACK_INCLUSIVE pops every child back stack entry. The
                // newly chosen tab therefore starts at its root fragment.
                getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });

        // This must run after the tabs are added, because it styles only the tab views that exist
        // at that moment.
        setTabsSelectorsAndHeight();

        if (Deportes.display_mxm_section && Deportes.display_statistics_section && Deportes.display_equipos_section) 
        {
        	float screenWidth = OSUtil.getScreenWidth(getParentActivity());
			
			float mxmWidth = screenWidth * FIRST_TAB_PERCENTAGE;
			
			float statisitcsWidth = screenWidth * SECOND_TAB_PERCENTAGE;
			
			// The third width is the remainder, so the three widths fill the screen. For a 1000 px
			// screen the widths are 230, 450 and 320.
			float equiposWidth = screenWidth - (mxmWidth + statisitcsWidth);
			
			
			mTabHost.getTabWidget().getChildAt(0).getLayoutParams().width = (int)mxmWidth;
			mTabHost.getTabWidget().getChildAt(1).getLayoutParams().width = (int)statisitcsWidth;
			mTabHost.getTabWidget().getChildAt(2).getLayoutParams().width = (int)equiposWidth;

		}
        
        // Selection is by tag, so an index means the same section even when a hidden section
        // shifts tab positions.
        mTabHost.setCurrentTabByTag(getTagByIndex(selectedTab));
        
        return rootView;
    }

    public void selectTab(int tabIndex)
    {
    	mTabHost.setCurrentTab(tabIndex);
    }
    
	/**
	 * Any index other than 0 or 1, including negative ones, maps to the equipos tag.
	 */
	private String getTagByIndex(int tabIndex)
	{
		String retval = null;
		
		if (tabIndex == 0) 
		{
			retval = MXM_TAG;
		}
		else if (tabIndex == 1) 
		{
			retval = STATISTICS_TAG;
		}
		else
		{
			retval = EQUIPOS_TAG;
		}
		
		return retval;
	}
    
    public void setTabsSelectorsAndHeight()
    {
        View tabView;
        int tabHeight = getResources().getDimensionPixelSize(R.dimen.mxm_tab_host_height);

        for(int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++)
        {
            tabView = mTabHost.getTabWidget().getChildAt(i);
            tabView.setBackgroundResource(R.drawable.mxm_tab_selector);
            tabView.getLayoutParams().height = tabHeight;
        }
    }

    @SuppressLint("InflateParams")
	public void addTab(int stringResourceID, LayoutInflater layoutInflater, Bundle bundle,
            Class<?> contentClass, String tag)
    {
        // The label is inflated with no parent because the tab widget adopts it as the tab
        // indicator.
        TextView mxmTitle = (TextView) layoutInflater.inflate(R.layout.mxm_tab_tem, null);
        mxmTitle.setText(stringResourceID);
        mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(mxmTitle), contentClass, bundle);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        mTabHost = null;
    }
}
