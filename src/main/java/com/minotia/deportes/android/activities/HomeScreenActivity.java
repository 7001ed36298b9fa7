/*
 * Hosts a main fragment container and a two-stage sliding side menu, and keeps the menu, the home
 * pager and the banner in step. The menu is built in two parts. Home, Favorites, Settings and the
 * account links are added in onCreate. The sports, MxM, statistics, equipos, podcasts and
 * achievement rows are inserted by position when SideMenuSectionsLoader reports the category tree.
 * A menu click turns the row's data into a fragment shown through setCurrentFragment, a Uri opened
 * with a VIEW intent, or the achievement screen. A home pager page p corresponds to menu position
 * p + 1. Back navigation recovers the selected menu index from the fragment tag that
 * setCurrentFragment wrote.
 */
package com.minotia.deportes.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calletro.activities.APAchievementActivity;
import com.calletro.model.APAccount;
import com.calletro.model.APCategory;
import com.calletro.util.AppData;
import com.minotia.deportes.android.Deportes;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.DeportesFragment;
import com.minotia.deportes.android.FavoritesProvider;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.SectionsPagerAdapter;
import com.minotia.deportes.android.adapters.SideMenuListAdapter;
import com.minotia.deportes.android.consts.AnalyticsEvents;
import com.minotia.deportes.android.entity.SportsCollection;
import com.minotia.deportes.android.fragments.EpgFragment;
import com.minotia.deportes.android.fragments.EquiposLeagueFragment;
import com.minotia.deportes.android.fragments.FavoritesFragment;
import com.minotia.deportes.android.fragments.HomeFragment;
import com.minotia.deportes.android.fragments.HomeFragmentBase;
import com.minotia.deportes.android.fragments.MxmLeagueFragment;
import com.minotia.deportes.android.fragments.MxmStatisticsTeamsBaseFragment;
import com.minotia.deportes.android.fragments.PodcastsFragment;
import com.minotia.deportes.android.fragments.SettingsFragment;
import com.minotia.deportes.android.fragments.SportSectionsFragment;
import com.minotia.deportes.android.fragments.StatisticsLeagueFragment;
import com.minotia.deportes.android.loaders.ContentCategoryLoader;
import com.minotia.deportes.android.loaders.SideMenuSectionsLoader;
import com.minotia.deportes.android.loaders.listeners.IContentCategoryLoaderListener;
import com.minotia.deportes.android.views.CustomSlidingLayout;
import com.minotia.deportes.android.views.DynamicListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeScreenActivity extends DeportesActivity {

	/**
	 * Set from the loader callback when a category tagged "mxm" is found. Being static, it keeps
	 * the last value across activity instances.
	 */
	public static String mMxmCategoryId;

	/**
	 * The first number is the back-stack count at push time and the second is the selected menu
	 * index. For example, a third push with menu row 5 selected gives "tag2;5", and onBackPressed
	 * splits on ';' to read back 5.
	 */
	private static final String FRAGMENT_TAG_FORMAT = "tag%d;%d";

	/**
	 * The fragment most recently pushed, or the one made top again by going back. It is null right
	 * after the whole back stack is cleared, which makes setCurrentFragment build a new instance
	 * instead of reusing it.
	 */
	private Fragment mCurrentFragment;

	private View mSearchView;
	private DynamicListView mSideMenuList;
	private SideMenuListAdapter mSideMenuAdapter;
	private CustomSlidingLayout mSlidingLayout;
	/**
	 * Sport names in loader order. Its size marks where the sports rows end in the menu (positions
	 * 2 to size + 1), and PageListener reads names from it by page.
	 */
	private final ArrayList<String> msportsList = new ArrayList<String>();
	/**
	 * Cache for the home banner: null means not loaded yet, and an empty string is stored after a
	 * load error so the load is not retried.
	 */
	private String mHomeBanner = null;
		
	/**
	 * The sliding layout is enabled or disabled first, because getHomeIndicatorResource reads that
	 * state to choose between the back icon and the menu icon.
	 */
	public void enableSideMenu(boolean mEnabled) {
		if (mSlidingLayout != null) {
			mSlidingLayout.setEnabled(mEnabled);
		}
		mHomeIndicator.setImageResource(getHomeIndicatorResource());
	}	

    @Override
    protected void onResume() {
    	super.onResume();
    	// Every resume re-enables the menu, so a disabled state from before the pause does not
    	// survive.
    	enableSideMenu(true);
    }
    
	@Override
	protected void onPause() {
		// Favorites are written out on every pause, before the base class handles the pause.
		FavoritesProvider.save(this);
		super.onPause();
	}

	@Override
	public void onBackPressed() {

		// A non-zero section count means the menu is at least partly open, so back only closes the
		// menu.
		if (mSlidingLayout.getSectionCount() > 0) {

			// Slide section out if a section is shown
			mSlidingLayout.hideAllSections();

		} else {

			// Otherwise go back if possible

			FragmentManager fmgr = getSupportFragmentManager();
			int count = fmgr.getBackStackEntryCount();

			// With one entry or none, only the home fragment remains on the stack, so the activity
			// finishes.
			if (count > 1) {

				// Get tag of the top stacked fragment
				String tag = fmgr.getBackStackEntryAt(
						fmgr.getBackStackEntryCount() - 1).getName();

				// Try finding required fragment by this tag
				Fragment fragment = fmgr.findFragmentByTag(tag);
				
				// Let's first pop the child fragment if it's shown
				mCurrentFragment = fragment;
				// Nested fragments inside the top fragment are popped first, so back steps through
				// its inner screens before leaving it.
				FragmentManager fm = mCurrentFragment.getChildFragmentManager();
				
				// Go back to previous section. Check if there are
				// actually nested fragments being show in tab
				Fragment mxmFragment = fm.findFragmentByTag("MxM");
				if (fm.getBackStackEntryCount() == 0) {
					
					// popBackStack is asynchronous, so the count read next still includes the
					// entry being popped. For example, with 3 entries, index 3 - 2 = 1 is the
					// entry that becomes the new top.
					fmgr.popBackStack();
					tag = fmgr.getBackStackEntryAt(
							fmgr.getBackStackEntryCount() - 2).getName();
					
					// Try finding required fragment by this tag
					fragment = fmgr.findFragmentByTag(tag);
					
					// Here we'll update the menu to reflect current state.
					// The cretate fragment should be saved to instance var
					mCurrentFragment = fragment;					
					// For a tag such as "tag1;4", the split gives ["tag1", "4"] and menu row 4 is
					// reselected.
					if (fragment != null && fragment.getTag() != null) {
						 String fragmentTag = fragment.getTag();
						 String[] Values = fragmentTag.split(";");
						 String menuItemPos = Values[1];
						 mSideMenuAdapter.setSelectedItem(Integer.parseInt(menuItemPos));
						 mSideMenuAdapter.notifyDataSetChanged();
					}
				} else {
					fm.popBackStack();
				}
			} else {
				// Finish :for cases by default(home)
				finish();
			}
		}		
	}

	/**
	 * sportIndex is a menu position, and the pager page is one less. For example, sportIndex 3
	 * shows page 2, selects menu row 3 and prepares the banner for page 2.
	 */
	private void setHomeFragment(SideMenuListAdapter adapter,
			List<String> sportsList, int sportIndex)
	{
		setHomeFragment(adapter, sportsList);

		// Switch to the requested page
		((HomeFragmentBase)mCurrentFragment).setCurrentItem(sportIndex - 1);
		adapter.setSelectedItem(sportIndex);
		adapter.notifyDataSetChanged();
		prepareBanner(sportIndex - 1);
	}

	/**
	 * position is a pager page. Page 0 is home and uses the cached home banner. Page p > 0 uses
	 * the "banner" extension of sports category p - 1, so page 2 reads categories.get(1). When the
	 * category list is missing or too short, an empty banner is set.
	 */
	public void prepareBanner(int position) {
		String bannerUrl = "";
		if (position > 0) {
			ArrayList<APCategory> categories = SportsCollection.getInstance().getSportsCategories();
			if (categories != null && categories.size() >= position) {
				bannerUrl = (String) categories.get(position - 1).getExtension("banner");
			}
			setBanner(bannerUrl);
        } else {
    		setHomeBanner();
        }
	}

	/**
	 * If the current fragment is already a HomeFragmentBase, setCurrentFragment reuses it and no
	 * new transaction happens. Either way, the page listener is attached to whatever
	 * mCurrentFragment now holds.
	 */
	private void setHomeFragment(SideMenuListAdapter adapter,
			List<String> sportsList)
	{
		// Start with home page
        setCurrentFragment(HomeFragmentBase.class, null);
       
        // Listen for page selected in home page
        ((HomeFragmentBase)mCurrentFragment).setOnPageChangeListener(
        		new PageListener(adapter,
                         (HomeFragmentBase)mCurrentFragment)
        		);
	}
	
	/**
	 * Loads the home category only once. Later calls reuse the stored value, and the listener
	 * fills it in asynchronously.
	 */
	private void setHomeBanner() {
		if (mHomeBanner == null) {
 			ContentCategoryLoader loader = new ContentCategoryLoader(new IContentCategoryLoaderListener() {
				@Override
				public void onLoadingFinished(APCategory category) {
					if (category != null) {
						mHomeBanner = (String) category.getExtension("banner");
						setBanner(mHomeBanner);
					}
				}
				
				@Override
				public void onLoadingError(Exception ex) {
					// An empty value stops later calls from loading again.
					mHomeBanner = "";
					setBanner(mHomeBanner);
				}
			});
 			
 			loader.loadContentCategory();
		} else {
			setBanner(mHomeBanner);
		}
	}

    /**
     * Returns true when a fragment of the class was already current or a new one was pushed. It
     * returns false when the class is null or reflective creation fails, which needs a public
     * no-argument constructor. A new fragment replaces the container content and gets its own
     * back-stack entry named by its tag.
     */
    public boolean setCurrentFragment(Class<? extends DeportesFragment> fragmentClass, Bundle b)
    {
       Log.e("DeportesActivity", "setCurrentFragment, isWorldCup = false");
       // Any navigation through this method clears the flag; PageListener sets it again from the
       // selected page.
       isWorldCup = false;
       boolean result = false;
       Fragment shouldBeActive = null;
       if (fragmentClass != null)
       {
          if (mCurrentFragment != null && fragmentClass.isInstance(mCurrentFragment))
          {
             if (mCurrentFragment != null && mCurrentFragment instanceof MxmStatisticsTeamsBaseFragment)
             {
                MxmStatisticsTeamsBaseFragment mxmBaseFragment = (MxmStatisticsTeamsBaseFragment)mCurrentFragment;
                // When the same class is requested again, no transaction is made. The existing
                // fragment only switches to the tab given by "mxm_tab_id", which defaults to 0.
                mxmBaseFragment.selectTab(b.getInt("mxm_tab_id", 0));
             }
             result = true;
          }
          else
          {
              try
              {
                  shouldBeActive = fragmentClass.newInstance();
                  shouldBeActive.setArguments(b);
              }
              catch (InstantiationException e)
              {
                  e.printStackTrace();
              }
              catch (IllegalAccessException e)
              {
                  e.printStackTrace();
              }
          }
       }

       // The tag is built before the transaction, so its first number equals this entry's index on
       // the back stack.
       if (shouldBeActive != null)
       {
          // Compose fragment tag using format:
          // tag${num_entries};${sideMenuCurrentItemIndex}
          String tag = String.format(FRAGMENT_TAG_FORMAT,
                  getSupportFragmentManager().getBackStackEntryCount(),
                  mSideMenuAdapter.getSelectedItemIndex());

          // Assign current fragment to instance var
          mCurrentFragment = shouldBeActive;

          FragmentTransaction ft =
                  getSupportFragmentManager().beginTransaction();
          // commitAllowingStateLoss lets the switch run even after the activity state was saved,
          // at the cost of the change not being restored.
          ft.replace(R.id.mainFragmentContainer, mCurrentFragment, tag).addToBackStack(tag).commitAllowingStateLoss();
          result = true;
       }

       return result;
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	
    	Log.e("DeportesActivity", "HomeActivity, onNewIntent");	
    	
    	super.onNewIntent(intent);
    	
    	// A missing extra reads as false, and then the current screen is left as it is.
    	isWorldCup = intent.getBooleanExtra("is_world_cup", false);
    	
        if (isWorldCup) {
        	goToWorldCupSection();
        }
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen_activity);		
		
		Log.e("DeportesActivity", "HomeActivity, onCreate");	
		
		// Init sliding layout
		mSlidingLayout = new CustomSlidingLayout(this, null);

		// Make 2 sections: the first is small,
		// the second opens the full menu
		int sideMenuSmallWidth = (int) (getResources().getDimension(R.dimen.side_menu_small_width));
		// The second width is the full width minus the small one, so the two widths add up to the
		// full menu width used later for the search-box margin. For example, small 60 and full 280
		// give a second section of 220.
		mSlidingLayout.addMilestone(new CustomSlidingLayout.Section(
				sideMenuSmallWidth, 0.5f, 0.5f));

		// Calculate remaining width for main side menu
		int sideMenuFullWidth = (int) getResources().getDimension(R.dimen.side_menu_full_width)
				- sideMenuSmallWidth;
		mSlidingLayout.addMilestone(new CustomSlidingLayout.Section(
				sideMenuFullWidth, 0.1f, 0.9f));

		// Set up parameters for section
		mSlidingLayout.setAllowFullOpen(true);
		mSlidingLayout.setOpenBySwipe(true);
		mSlidingLayout.setCloseOnTap(true);

		// Set it to usual app content frame;
		// the initial view of side menu is set here
		View vContent = LayoutInflater.from(this).inflate(R.layout.menu_frame, null);
		
		// Set appropriate top padding below action bar
		TypedValue tv = new TypedValue();
	    // If the attribute does not resolve, the padding stays as inflated. Otherwise the bar
	    // height is converted from a complex dimension to pixels.
	    if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true))
	    {
	        int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
	        vContent.setPadding(
	        		vContent.getPaddingLeft(),
	        		vContent.getPaddingTop() + actionBarHeight,
	        		vContent.getPaddingRight(),
	        		vContent.getPaddingBottom());
	    }
	    				
		// Init side menu list
		mSideMenuList = (DynamicListView) vContent.findViewById(R.id.lvSideMenuItems);
		
		// Set up side menu elements

		mSideMenuAdapter = new SideMenuListAdapter(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		RelativeLayout mSideMenuSearch = (RelativeLayout) vContent.findViewById(R.id.vSideMenuSearch);
		
		// The same search view goes to the adapter and into the vSideMenuSearch container, and
		// getSearchView exposes it.
		mSearchView = inflater.inflate(R.layout.side_menu_search_item, null);
		mSideMenuAdapter.setSearchView(mSearchView);
		mSideMenuSearch.addView(mSearchView);
		
		mSearchView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(HomeScreenActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});

		SideMenuListAdapter.SideMenuItem item;
		// Type 1 rows are plain entries, type 2 rows are sports that can be dragged and whose ids
		// define the saved order, and type 3 rows carry no title or icon. Home is added first, and
		// clicks treat it as position 1.
		item = mSideMenuAdapter.addMenuItem(1, "Home",R.drawable.ic_menu_home);
		item.setData(HomeFragment.class);
		
		// Rows from this callback are inserted at explicit positions starting at 2, right after
		// Home, while the rows added later in onCreate are appended.
		new SideMenuSectionsLoader().load(new SideMenuSectionsLoader.OnSectionsLoadedListener() {
			
			@Override
			public void OnSectionsLoaded(APCategory categories) {
				
				APCategory madeForYouCategory = null;
				APCategory equiposSectionCategory = null;
				APCategory podcastsCategory = null;
				APCategory achievmentCenterCategory = null;
				APCategory statisticsRootCat = null;
				
				//Contains sports categories 
				ArrayList<APCategory> sportsCategories = new ArrayList<APCategory>();
				
				List<APCategory> childrenCategories = categories.getChildren();
				for (APCategory category : childrenCategories) 
				{
					String id = category.getUi_tag();
					// A child with no ui tag returns from the whole callback. Then no rows are
					// inserted and no home fragment is set from here.
					if (id == null) return;
					
					// Children whose tag starts with "sections_" become sports, kept in server
					// order.
					if (id.startsWith("sections_")) {
						
						sportsCategories.add(category);
						
						continue;
						
					} else if (id.equals("mxm")) {
						
						// These static flags are only ever set to true in this code, never back to
						// false.
						Deportes.display_mxm_section = true;//Set MXM Section flag visible
						
						madeForYouCategory = category;
						mMxmCategoryId = madeForYouCategory.getId();
						
						continue;
						
					} else if (id.equals("equipos")) {
						
						Deportes.display_equipos_section = true;//Set Equipos Section flag visible
						
						equiposSectionCategory = category;
						Deportes.equipos_banner = (String) equiposSectionCategory.getExtension("banner");
						
						continue;
						
					} else if (id.equals("podcasts")) {
						
						podcastsCategory = category;
						
						continue;
						
					} else if (id.equals("achievement_center")) {
						
						achievmentCenterCategory = category;
						
						continue;
						
					} else if (id.equals("statistics")) {
						
						Deportes.display_statistics_section = true;//Set Statistics Section flag visible
						
						statisticsRootCat = category;
						Deportes.statistics_banner = (String) statisticsRootCat.getExtension("banner");
						
						continue;
						
					}
				}
				
				// The start-category search below iterates the categories held by
				// SportsCollection, not the local list.
				SportsCollection.getInstance().load(HomeScreenActivity.this);
				SportsCollection.getInstance().setCategories(sportsCategories);
				
				SideMenuListAdapter.SideMenuItem item;
				
				// Position 2 is the first slot after Home.
				int currentPosition = 2;
				
				// Add sports items
				for (APCategory sportCategory : sportsCategories) {
					
					// Save name of each sport
					msportsList.add(sportCategory.getName());
					
					insertCategoryItem(sportCategory, currentPosition, 2);
					
					currentPosition++;
				}
				
				// A type 3 row after the last sport.
				item = mSideMenuAdapter.insertMenuItem(currentPosition, 3, null, 0);
				currentPosition++;
				
				item = mSideMenuAdapter.insertMenuItem(currentPosition, 1, getResources().getString(R.string.side_menu_epg_title),R.drawable.ic_menu_epg);
				item.setData(EpgFragment.class);
				currentPosition++;
				
				// insertCategoryItem returns the next free position, so one less is the MxM row.
				// It stays 0 when there is no MxM row.
				int indexOfMxM = 0;
				
				if (Deportes.display_mxm_section) {
					currentPosition = insertCategoryItem(madeForYouCategory, currentPosition, 1, MxmLeagueFragment.class);
					indexOfMxM = currentPosition-1;
				}
				
				if (Deportes.display_statistics_section) {
					currentPosition = insertCategoryItem(statisticsRootCat, currentPosition, 1, StatisticsLeagueFragment.class);
				}
				
				if (Deportes.display_equipos_section) {
					currentPosition = insertCategoryItem(equiposSectionCategory, currentPosition, 1, EquiposLeagueFragment.class);
				}
				
				// Podcasts has no visibility flag. A null category inserts nothing and leaves the
				// position unchanged.
				currentPosition = insertCategoryItem(podcastsCategory, currentPosition, 1, PodcastsFragment.class);
				
				item = mSideMenuAdapter.insertMenuItem(currentPosition, 3, null, 0);
				
				// Skips the separator's slot and one more. For example, a separator at 10 puts the
				// achievement row at 12.
				currentPosition = currentPosition + 2;
				
				insertCategoryItem(achievmentCenterCategory, currentPosition, 1, APAchievementActivity.class);
				
				mSideMenuAdapter.rebuildIds(mSideMenuAdapter.getAllItems());
				
				mSideMenuAdapter.notifyDataSetChanged();

				// A sport whose id matches, ignoring case, at index i opens menu position i + 2,
				// which is pager page i + 1. For example, the third sport (i = 2) opens menu row 4
				// and page 3.
				String sportCategoryId = AppData.getProperty("start_category");
				
				if (sportCategoryId != null)
				{
					int sportIndex = 0;
					for (APCategory sport : SportsCollection.getInstance().getSportsCategories())
					{
						if (sport.getId().equalsIgnoreCase(sportCategoryId))
						{
							setHomeFragment(mSideMenuAdapter, msportsList, sportIndex + 2);
							return;
						}
						else
						{
							sportIndex++;
						}
					}
					
					// If no sport matches but the MxM category id does, its row is selected and
					// the combined fragment opens with that category id.
					if (Deportes.display_mxm_section && madeForYouCategory != null)
					{
						if (madeForYouCategory.getId().equalsIgnoreCase(sportCategoryId))
						{
							mSideMenuAdapter.setSelectedItem(indexOfMxM);
							mSideMenuAdapter.notifyDataSetChanged();
							
							Class<MxmStatisticsTeamsBaseFragment> fragmentClass = MxmStatisticsTeamsBaseFragment.class;
							
							Bundle b = new Bundle();
							b.putString("category_id", sportCategoryId);
							setCurrentFragment(fragmentClass, b);
							return;
						}
					}
				}
           
				// Reached when there is no start category or nothing matched. isWorldCup opens
				// page 1 with menu row 2 selected; otherwise the plain home page and its banner
				// are shown.
				if(isWorldCup) {
					goToWorldCupSection();
					mSideMenuAdapter.setSelectedItem(2);
					mSideMenuAdapter.notifyDataSetChanged();
				} else {
					setHomeFragment(mSideMenuAdapter, msportsList);
					setHomeBanner();
				}
			}
			
			
			// Returns the position after the inserted row, or the same position when the category
			// is null. The row takes the category's name, small menu icon and id, and stores the
			// fragment or activity class to open on click.
			int insertCategoryItem(APCategory category, int currentPosition, int type, Object fragment) {
				
				if (null != category) {
					String title = category.getName();
					SideMenuListAdapter.SideMenuItem item = mSideMenuAdapter.insertMenuItem(currentPosition, type, title, 0);
					item.setIconUrl(category.getImage_json("android_menu_small"));
					item.setId(category.getId());
					item.setData(fragment);
					currentPosition++;
				}
				
				return currentPosition;
			}
			
			// Sports rows open SportSectionsFragment.
			int insertCategoryItem(APCategory category, int currentPosition, int type) {
				return insertCategoryItem(category, currentPosition, type, SportSectionsFragment.class);
			}
		});
		
		// These rows are appended at the end of the list, not inserted by position.
		item = mSideMenuAdapter.addMenuItem(1, getResources().getString(R.string.side_menu_favorites_title), R.drawable.ic_menu_favorites);
		item.setData(FavoritesFragment.class);
		
		item = mSideMenuAdapter.addMenuItem(1, getResources().getString(R.string.side_menu_settings_title), R.drawable.ic_menu_settings);
		item.setData(SettingsFragment.class);
		
		item = mSideMenuAdapter.addMenuItem(3, null, 0);
		
		// Rows with Uri data are opened by the click handler with a VIEW intent. The FIFA row is
		// added only when the account has a non-empty "worldcup_categoryid" extension.
		APAccount account = AppData.getAPAccount();
		
		if (account != null) {
			
			String wcCategoryId = (String) AppData.getAPAccount().getExtension("worldcup_categoryid");
			if (!TextUtils.isEmpty(wcCategoryId)) {
				item = mSideMenuAdapter.addMenuItem(1,getResources().getString(R.string.side_menu_fifa_title), 0 );
				item.setIconUrl((String)account.getExtension("fifa_image"));
				item.setData(Uri.parse((String)account.getExtension("fifa_link")));
			}
			
			item = mSideMenuAdapter.addMenuItem(1, getResources().getString(R.string.side_menu_television_title), 0);
			item.setIconUrl((String)account.getExtension("entertainment_image"));
			item.setData(Uri.parse((String)account.getExtension("entertainment_link")));

			item = mSideMenuAdapter.addMenuItem(1, getResources().getString(R.string.side_menu_noticieros_title), 0);
			item.setIconUrl((String)account.getExtension("noticieros_image"));
			item.setData(Uri.parse((String)account.getExtension("noticieros_link")));
		}
		
		mSideMenuAdapter.rebuildIds(mSideMenuAdapter.getAllItems());
		
		// Remembers the current page title, saves the ids of all type 2 rows in menu order as the
		// new sports order, then finds that title in the reordered names. The pager index is that
		// index + 1, because page 0 is home. For example, a title now at index 2 gives
		// updateOrder(3); a title not found gives -1 + 1 = 0.
		mSideMenuAdapter.setOnEditingFinishedListener(new SideMenuListAdapter.IOnEditingFinishedListener() {
			public void onEditingFinished() {
				
				// Remember currently active page, so to re-select it later
				String selectedCategory = "";
				if (mCurrentFragment instanceof HomeFragmentBase)
				{
					ViewPager vp =
							((HomeFragmentBase)mCurrentFragment).getViewPager();
					SectionsPagerAdapter adapter =
							(SectionsPagerAdapter)vp.getAdapter();
					selectedCategory =
							adapter.getPageTitle(vp.getCurrentItem()).toString();
				}
				
				// Create category ids collection in the order that defined
				// in the side menu and save it
				// Save category IDs to SportCollection
				ArrayList<String> categoriesOrder = new ArrayList<String>();
				for (Object itemObj : mSideMenuAdapter.getAllItems()) {
					SideMenuListAdapter.SideMenuItem currentItem = (SideMenuListAdapter.SideMenuItem)itemObj;
					if (currentItem.getType() == 2) {
						categoriesOrder.add(currentItem.getId());
					}
				}

				SportsCollection.getInstance().setOrder(categoriesOrder);
				SportsCollection.getInstance().save(HomeScreenActivity.this);
				
				// Get new index of the categoty currently in focus
				// in home page and update home page
				if (mCurrentFragment instanceof HomeFragmentBase)
				{
					 List<String> names = SportsCollection.getInstance().getSportsNames();	        
					 int categoryIndex = names.indexOf(selectedCategory);
					 ((HomeFragmentBase)mCurrentFragment).updateOrder(categoryIndex + 1);
				}
			}
		});
		
		mSideMenuList.setAdapter(mSideMenuAdapter);
		// Only sports rows may trade places during a drag.
		mSideMenuList.setItemSwitcher(new DynamicListView.ItemSwitcher() {
			@Override
			public boolean  allowSwitchWith(int position) {
				
				SideMenuListAdapter.SideMenuItem item = (SideMenuListAdapter.SideMenuItem)mSideMenuAdapter.getItem(position);
				return item.getType() == 2;
			}

			// A drag starts only if the touch point lies strictly inside the sports row's grip
			// icon. Both the touch point and the icon position are in screen coordinates.
			public boolean allowMoveItem(int position, int x, int y) {
				SideMenuListAdapter.SideMenuItem item = (SideMenuListAdapter.SideMenuItem)mSideMenuAdapter.getItem(position);
				
				if (item.getType() == 2) {
					
					View view = item.getView().findViewById(R.id.ivSideMenuItemGripIcon);
					
					int[] loc = new int[2];
					
					view.getLocationOnScreen(loc);
					
					int left = loc[0];
					int top = loc[1];
					
					return x > left && x < left + view.getWidth() && y > top && y < top + view.getHeight();
					
				}
				
				return false;
			}
		});
		
		mSideMenuList.setOnItemsSwitchedListener(new DynamicListView.OnItemsSwitchedListener() 
		{
			@Override
			public void OnItemsSwitched() 
			{
				// Logs an analytics event each time two rows are switched.
				AnalyticsEvents.Flurry.logEvent("Side Menu: Dragging Button Was Clicked");			
			}
		});
		
		mSideMenuList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				SideMenuListAdapter.SideMenuItem item;
				
				Log.e("DeportesActivity", "onItemClick, position: " + position);
				
				// Rows past the sports block clear the flag. For example, with 5 sports at
				// positions 2 to 6, any position from 7 on clears it.
				if (position > msportsList.size() + 1) {
					isWorldCup = false;
				}
				item = (SideMenuListAdapter.SideMenuItem)mSideMenuAdapter.getItem(position);

				switch (mSideMenuAdapter.getItemViewType(position))
				{
				case 1:
					
					// Home clears every back-stack entry and nulls mCurrentFragment, so a new home
					// fragment is pushed and shows page 0.
					if (position == 1)
					{
						AnalyticsEvents.Flurry.logEvent("Side Menu: Home Was Clicked");
						
						// Just dismiss all stacked fragments
						// and return home page
						mCurrentFragment = null;
						getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
						setHomeFragment(mSideMenuAdapter, msportsList, position);											
						
						break;
					}

					// The title decides which cross-promotion event is tracked. Any exception from
					// starting the intent, such as no app to handle it, is caught and printed.
					if (item.getData() instanceof Uri) {

						if (getString(R.string.side_menu_noticieros_title).equals(item.getTitle())) {
							AnalyticsEvents.Flurry.logEvent("Side Menu: Noticieros App Was Clicked");
							getAnalyticsTracker().track("crosspromotion", "noticieros", "");
						} else if (getString(R.string.side_menu_television_title).equals(item.getTitle())) {
							AnalyticsEvents.Flurry.logEvent("Side Menu: Television App Was Clicked");
							getAnalyticsTracker().track("crosspromotion", "television", "");
						}
						
						Uri link = (Uri) item.getData();
						
						if (link != null && !TextUtils.isEmpty(link.toString())) {
							try {
								Intent intentUri = new Intent("android.intent.action.VIEW", (Uri)item.getData());
								startActivity(intentUri);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						
						break;
					} else if (item.getData() != null) {
						
						// Clicking the row that is already selected does nothing except close the
						// menu. The achievement screen is launched without changing the selection.
						int activeItem = mSideMenuAdapter.getSelectedItemIndex();
						
						if (activeItem != position) {
							
							// The achievement center is a screen of the SDK's own
							if (item.getData() == APAchievementActivity.class) {
								APAchievementActivity.launchAchievementActivity(HomeScreenActivity.this);
							} else if (item.getData() instanceof Class<?>) {
								mSideMenuAdapter.setSelectedItem(position);
								mSideMenuAdapter.notifyDataSetChanged();
								
								Bundle b = new Bundle();
								b.putString("category_id", item.getId());
								b.putBoolean("started_from_menu", true);
								Class<?> data = (Class<?>)item.getData();
								
								// These three rows all open the same fragment class with tab 0, 1
								// or 2. Because setCurrentFragment reuses a fragment of the same
								// class, moving between them only switches the tab.
								if (data.equals(MxmLeagueFragment.class)) {
									data = MxmStatisticsTeamsBaseFragment.class;
									b.putInt("mxm_tab_id", 0);
								} else if (data.equals(StatisticsLeagueFragment.class)) {
									data = MxmStatisticsTeamsBaseFragment.class;
									b.putInt("mxm_tab_id", 1);
								} else if (data.equals(EquiposLeagueFragment.class)) {
									data = MxmStatisticsTeamsBaseFragment.class;
									b.putInt("mxm_tab_id", 2);
								}
								
								setCurrentFragment((Class<? extends DeportesFragment>) data, b);
							}
							
							break;
						}
					} else {
					 	// Type 1 rows with no data show a toast.
					 	Toast.makeText(HomeScreenActivity.this, item.getTitle() + " - not implemented", Toast.LENGTH_SHORT).show();
						break;
					}
					break;
				case 2:
					
					// A sports row at menu position p shows pager page p - 1. The case then falls
					// through into default, which only breaks.
					setHomeFragment(mSideMenuAdapter, msportsList, position);

					if (mCurrentFragment instanceof HomeFragmentBase)
					{
						((HomeFragmentBase)mCurrentFragment).updateOrder(position - 1);
					}
				default:
					break;
			}

			// Every click closes the menu, including link, toast and already-selected cases.
			mSlidingLayout.hideAllSections();
			}
		});

		mSideMenuAdapter.setOnSearchBoxInflatedListener(new SideMenuListAdapter.OnSearchBoxInflatedListener() {

			@Override
			public void OnSearchBoxInflated(View v) {

				TextView tvEdit = (TextView)v.findViewById(R.id.tvSideMenuItemsEdit);
				tvEdit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The list's item moving is kept in step with the adapter's editing state.
						mSideMenuAdapter.toggleEditing();
						mSideMenuList.setItemMovingAllowed(mSideMenuAdapter.isEditing());
					}
				});
			}
		});
		
		// Associate side menu with sliding section layout
		mSlidingLayout.setViewBelow(vContent);
		mSlidingLayout.attachToActivity(this);

		// Exclude home menu button from the layout's sliding gestures
		mSlidingLayout.addIgnoredView(findViewById(R.id.homeAsUpIndicator));

		// Section 0 is the small first stage and section 1 is the full menu; the search box is
		// visible only while in section 1.
		mSlidingLayout.setOnSectionChangeListener(new CustomSlidingLayout.OnSectionChangeListener() {

			// Rotate home indicator with slide section
			@Override
			public void onSectionScrolled(int sectionIndex, float sectionOffset, int sectionOffsetPixels) {

				mSideMenuAdapter.setSearchBoxVisible(sectionIndex == 1);

				// Update spinner rotation
				if (sectionIndex == 0) {

					// The indicator turns from 0 to 90 degrees as the first stage opens.
					float degrees = 90.0f * sectionOffset;
					rotateHomeIndicator(degrees);
				}

				// Update search box margin so menu would be on one line
				if (sectionIndex == 1) {

					int totalMenuWidth = mSlidingLayout.getMilestone(0).getWidth() + mSlidingLayout.getMilestone(1).getWidth();
					// The margin shrinks from the full menu width to 0 as section 1 opens. For
					// example, a width of 280 at offset 0.25 gives 210.
					mSideMenuAdapter.setSearchBoxMargin((int) (totalMenuWidth * (1.0f - sectionOffset)));
				}
			}

			@Override
			public void onSectionSelected(int sectionIndex) {

				// -1 means the menu is closed, and the indicator returns to 0 degrees. Leaving the
				// full menu also ends editing and dragging.
				rotateHomeIndicator(sectionIndex == -1 ? 0 : 90);
				mSideMenuAdapter.setSearchBoxVisible(sectionIndex == 1);

				if (sectionIndex == 0 || sectionIndex == -1) {

					mSideMenuAdapter.setEditing(false);
					mSideMenuList.setItemMovingAllowed(false);
				}
			}
		});

		// Selected first Home in Menu
		mSideMenuAdapter.setSelectedItem(1);
				
		// Open the world cup section or track the home screen
		if (isWorldCup) {			
			// Nothing in this method sets isWorldCup before this check, so its value comes from
			// the inherited state.
			goToWorldCupSection();
		} else {
			isWorldCup = false;
			getAnalyticsTracker().track("home", "home", "");
		}
	}
	
	// Keeps side menu, banner and analytics in sync with the home pager
	private final class PageListener implements ViewPager.OnPageChangeListener {
		/**
		 * The weak reference keeps the listener from holding the fragment alive; onPageScrolled
		 * checks for a cleared reference before using it.
		 */
		private final SideMenuListAdapter adapter;
		private final WeakReference<HomeFragmentBase> fragment;

		public PageListener(SideMenuListAdapter adapter, HomeFragmentBase fragment) {

			this.adapter  = adapter;
			this.fragment = new WeakReference<HomeFragmentBase>(fragment);
		}

		@Override
		public void onPageScrollStateChanged(int state) { }

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			Log.e("DeportesActivity", "onPageScrolled, position: " + position);
			// Runs whenever scrolling reports page 0.
			if (position == 0 && fragment.get() != null) {
				fragment.get().dismissFakePage();
			}
		}


		@Override
		public void onPageSelected(int position) {
			
			Log.e("DeportesActivity", "onPageSelected, position: " + position);
			
			// Page p in 1 to size - 1 checks sport name p - 1, so page 1 reads msportsList.get(0).
			if (position > 0 && position < msportsList.size()) {
				isWorldCup = "Mundial".equals(msportsList.get(position - 1));
			} else {
				isWorldCup = false;
			}
			
			String sectionName;
			String action;
			
			// On sport pages, opening the menu by swipe is turned off so horizontal swipes go to
			// the pager; on the home page it is turned back on.
			if (position > 0) {
				sectionName = fragment.get().getViewPager().getAdapter().getPageTitle(position).toString();
				action = "home";
				mSlidingLayout.setOpenBySwipe(false);
			} else {
				sectionName = "home";
				action = "home";
				mSlidingLayout.setOpenBySwipe(true);
			}
			
			getAnalyticsTracker().track(sectionName, action, "");

			// Perform banner transition
			prepareBanner(position);

			// Change current item on side menu in accordance
			adapter.setSelectedItem(position + 1);
			// Menu row = page + 1, matching the Home row at 1 and the sports from 2.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Selects the first row that opens any of the three combined sections. It shows the combined
	 * fragment with an empty bundle, so a reused instance falls back to tab 0.
	 */
	public void showMxmFragment()
	{
		if (mSideMenuAdapter != null)
		{
			List<SideMenuListAdapter.SideMenuItem> itemsList = mSideMenuAdapter.getAllItems();
			if (itemsList != null)
			{
				for (int i = 0; i < itemsList.size(); i++)
				{
					if (itemsList.get(i).getData() != null &&
							 (itemsList.get(i).getData().equals(MxmLeagueFragment.class) || 
							  itemsList.get(i).getData().equals(StatisticsLeagueFragment.class) ||
							  itemsList.get(i).getData().equals(EquiposLeagueFragment.class)))
					{
						mSideMenuAdapter.setSelectedItem(i);
						mSideMenuAdapter.notifyDataSetChanged();

						Class<MxmStatisticsTeamsBaseFragment> fragmentClass = MxmStatisticsTeamsBaseFragment.class;

						Bundle b = new Bundle();
						setCurrentFragment(fragmentClass, b);
						break;
					}
				}
			}
		}
	}

	@Override
	public int getHomeIndicatorResource() 
	{
		// While the menu is disabled, the indicator shows a back icon and acts as back.
		if (mSlidingLayout != null && !mSlidingLayout.isEnabled())
		{
			return R.drawable.back_button;
		}
		
		return R.drawable.menu_vertical;
	}

	@Override
	public void homeAsUpIndicatorClick(View v)
	{
		// Otherwise each click opens the next stage until the menu is fully open, and the next
		// click closes it.
		if (mSlidingLayout != null && !mSlidingLayout.isEnabled())
		{
			// Back button clicked
			onBackPressed();
		}
		else if (!mSlidingLayout.isFullyOpened())
		{
			mSlidingLayout.showNextSection(true);
			AnalyticsEvents.Flurry.logEvent("Toolbar: Side Menu Button Was Clicked");	
		}
		else
		{
			mSlidingLayout.hideAllSections();
		}
	}	
	
	@Override
	public void goToHomeScreen() 
	{
		Log.d("DeportesActivity", "HomeActivity-goToHomeScreen, isWorldCup: " + isWorldCup);
		
		// If home is not current, the stack is cleared and home is rebuilt at page 0 with the list
		// scrolled to the top. If home is current on a sport page, it only moves to page 0. If it
		// is already on page 0, nothing happens.
		if (!(mCurrentFragment instanceof HomeFragmentBase)) {				
			getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			mCurrentFragment = null;
			setHomeFragment(mSideMenuAdapter, msportsList, 1);
			mSideMenuList.setSelection(0);
		} else if (((HomeFragmentBase)mCurrentFragment).getCurrentItem() > 0)	{	
			((HomeFragmentBase)mCurrentFragment).setCurrentItem(0);
			mSideMenuAdapter.setSelectedItem(1);
			mSideMenuAdapter.notifyDataSetChanged();
			setHomeBanner();
		}
	}

	@Override
	public void goToWorldCupSection() {
		
		// Targets pager page 1, which is menu row 2, in the same way goToHomeScreen targets page
		// 0.
		isWorldCup = true;
		
		Log.d("DeportesActivity", "HomeActivity-goToWorldCupSection, isWorldCup: " + isWorldCup);
		
		if (!(mCurrentFragment instanceof HomeFragmentBase)) {				
			getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			mCurrentFragment = null;
			setHomeFragment(mSideMenuAdapter, msportsList, 2);
			mSideMenuList.setSelection(1);
		} else if (((HomeFragmentBase)mCurrentFragment).getCurrentItem() != 1)	{
			((HomeFragmentBase)mCurrentFragment).setCurrentItem(1);
			mSideMenuAdapter.setSelectedItem(2);
			mSideMenuAdapter.notifyDataSetChanged();
			prepareBanner(1);
		}
	}

	/**
	 * Null-guarded because the sliding layout exists only after onCreate.
	 */
	public void addMenusIgnoredView(View v)
	{
		if (mSlidingLayout != null)
		{
			mSlidingLayout.addIgnoredView(v);
		}
	}


    public View getSearchView() {
        return mSearchView;
    }

	public void removeMenusIgnoredView(View v)
	{
		if (mSlidingLayout != null)
		{
			mSlidingLayout.removeIgnoredView(v);
		}
	}

	/**
	 * Selects the first row whose data equals the class; with no match, the selection is left
	 * unchanged.
	 */
	public void setSelectedSideMenuItemByClass(Class<?> selectedClass)
	{
		if (mSideMenuAdapter != null)
		{
			List<SideMenuListAdapter.SideMenuItem> itemsList = mSideMenuAdapter.getAllItems();
			if (itemsList != null)
			{
				for (int i = 0; i < itemsList.size(); i++)
				{
					if (itemsList.get(i).getData() != null &&
							itemsList.get(i).getData().equals(selectedClass))
					{
						mSideMenuAdapter.setSelectedItem(i);
						mSideMenuAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}
}
