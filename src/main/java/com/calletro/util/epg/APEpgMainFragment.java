/*
 * Hosts the EPG day pages in a ViewPager with a TabPageIndicator above it. onCreateView inflates
 * the layout, builds the pager adapter from getEpgPagerAdapter, binds it to the pager and links
 * the pager to the tabs. Page changes reach a PageChangeListener built with this fragment. The
 * static accessors expose the adapter and the selected page to code outside the class.
 */
package com.calletro.util.epg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.util.OSUtil;
import com.viewpagerindicator.TabPageIndicator;

import unnamed.PageChangeListener;

public class APEpgMainFragment extends Fragment {
    
    private APEpgPagerAdapter pagerAdapter;
    private TabPageIndicator tabIndicator;
    /**
     * Index of the current page, 0 until it is set through setSelectedPage.
     */
    private int selectedPage = 0;
    private View rootView;
    private ViewPager pager;
    
    public static APEpgPagerAdapter getPagerAdapter(APEpgMainFragment fragment) {
        return fragment.pagerAdapter;
    }

    public static void setSelectedPage(APEpgMainFragment fragment, int selectedPage) {
        fragment.selectedPage = selectedPage;
    }

    public static int getSelectedPage(APEpgMainFragment fragment) {
        return fragment.selectedPage;
    }
    
    /**
     * Overridable factory; it uses the child fragment manager because the pages are fragments
     * nested inside this one.
     */
    protected APEpgPagerAdapter getEpgPagerAdapter(){
         
         return new APEpgPagerAdapter(getChildFragmentManager(),getActivity());
     }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        rootView = inflater.inflate(OSUtil.getLayoutResourceIdentifier("epg_main_fragment_layout"), container,false); 
        
        pagerAdapter = getEpgPagerAdapter();
        pager = (ViewPager) rootView.findViewById(OSUtil.getResourceId("epg_pager"));
        pager.setAdapter(pagerAdapter);
        pager.setVisibility(View.VISIBLE);

        tabIndicator=(TabPageIndicator)rootView.findViewById(OSUtil.getResourceId("epg_tabs"));
        
        tabIndicator.setViewPager(pager);
        // Registered on the indicator rather than the pager: setViewPager makes the indicator the
        // pager's listener, and the indicator forwards page changes to this one.
        tabIndicator.setOnPageChangeListener(new PageChangeListener(this));

        return rootView;
    }

}
