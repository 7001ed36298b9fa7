/*
 * Shows the program guide for one day, chosen by the day offset passed to newInstance and turned
 * into a date in onCreate. When no programs are held yet, onCreateView inflates the list and
 * starts an APProgramsGuideLoader for the account's first channel. GuideTaskListener receives the
 * guide, drops programs that already ended if the flag is set, keeps the list and fills the
 * ListView if the fragment is still attached. populateList builds the adapter through
 * createEpgListAdapter and scrolls to the row for _startHour. getListStartHour and
 * setListStartHour read and set that scroll position as an hour of day.
 */
package com.calletro.util.epg;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calletro.app.CustomApplication;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.json.APProgramsGuideLoader;
import com.calletro.model.APAccount;
import com.calletro.model.APProgram;
import com.calletro.model.APProgramsGuide;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.ImageHolderBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class APEpgPageFragment extends Fragment {
    
    public ListView list;
	private Date date;
	private List<APProgram> programs = null;
    private int dayIndex;
    public int listIndex = 0;
    /**
     * Hour of day that populateList uses to choose the first visible row; setListStartHour updates
     * it.
     */
    public int _startHour = 0;
    
    
    /**
     * Name of the AppData boolean that turns on removal of ended programs.
     */
    public String DO_NOT_SHOW_EPG_HISTORY = "do_not_show_epg_history";

    
    /**
     * Picks the first program whose start hour is the latest one not after startHour. Example with
     * hours 0, 6, 9, 9, 14 and startHour 10: index 1 is taken (6), then index 2 (9). Index 3 is
     * skipped because its hour is not greater than 9, and 14 is too late, so the result is 2. The
     * test never chooses a program starting at hour 0, and the method returns 0 when none qualify
     * or when programs is null.
     */
    private int findStartIndex(int startHour){
    	
    	if(programs != null){

    		int res = 0;
    		int startHourTmp = 0;
        	
            for(int i = 0; i < programs.size(); i++){  
            	if(startHour >= getHourAt(i) && startHourTmp < getHourAt(i)){
            		startHourTmp = getHourAt(i);
            		res = i;
            	}            	            	
            }
            
            return res;
    	}
    	else{
    		return 0;
    	}
    }
    
    /*
     * Creates the adapter using the programs, setting up the best start index.
     */
    private void populateList(){
    	// Using the programs' details, creates the list of the imageHolders
        ArrayList<ImageLoader.ImageHolder> imageHolders = ImageHolderBuilder.getProgramItemImageHolders(programs,getReminderType());

        // Creates the mapping that wires the source to the GUI element(Image view in case of Epg page)
        ImageBaseAdapter.Mapper mapper = new ImageBaseAdapter.Mapper("epg_program_list_item", OSUtil.getResourceId("program_image"));
        //Creates the EPG related adapter, and set it to the list.
        APEpgListAdapter adapter = createEpgListAdapter(getActivity(), imageHolders, mapper);
        // The selection is applied after the adapter is set, so the index refers to the new rows.
        list.setAdapter(adapter);
        list.setSelection(findStartIndex(_startHour));

    }
    

    /**
     * Overridable factory for the row adapter.
     */
    protected APEpgListAdapter createEpgListAdapter(Context context,List<ImageLoader.ImageHolder> imageHolders,ImageBaseAdapter.Mapper mapper){
    	return new APEpgListAdapter(context, imageHolders, mapper);
    }
   
    /*
     * Removes the programs that have already ended, for the current day only
     */
    private void removePastPrograms(List<APProgram> _programs){
		// Removal happens only on today's page (dayIndex 0). After a removal the index is not
		// advanced, because the next program shifts into position i.
		if(dayIndex == 0){
			int i = 0;
			while(i < _programs.size()){
				
				long endAt_time = DateUtil.getOrderDate(_programs.get(i).getEnds_at()).getTime() ;
				//remove item if true
				if (System.currentTimeMillis() > endAt_time) {
					_programs.remove(_programs.get(i));
				} else {
					i++;
				}
			}
		}
    }
	
	/**
	 * Start hour of program i in the default time zone, via Date.getHours; 0 when there are no
	 * programs.
	 */
	private int getHourAt(int i){
		
		if(programs != null && !programs.isEmpty()){			
			return DateUtil.getOrderDate(programs.get(i).getStarts_at()).getHours(); 
		}
		else {
			return 0;
		}
	}

    /**
     * The day offset travels in the arguments bundle, which onCreate reads back.
     */
    public static APEpgPageFragment newInstance(int index){
    	APEpgPageFragment fragment = new APEpgPageFragment();
    	
    	Bundle args = new Bundle();
    	args.putInt("day_index", index);
    	fragment.setArguments(args);    	
    	return fragment;
    }


    public int getListStartHour(){
    	
    	System.out.println("ListView = " + ((list == null) ? "null" : "exists"));
    	System.out.println("getListStartHour Hash = " + this.hashCode());
    	// Requires onCreateView to have run, since list is dereferenced; the hour comes from the
    	// program in the first visible row.
    	int index = list.getFirstVisiblePosition();
    	if(programs == null || programs.isEmpty()){
    		return 0;
    	}
    	else{
        	return DateUtil.getOrderDate(programs.get(index).getStarts_at()).getHours();
    	}
    	    	
    }
    
    /**
     * Passed to ImageHolderBuilder when the holders are built; subclasses may return another type.
     */
    protected ImageHolderBuilder.ReminderHandlerType getReminderType(){
        return ImageHolderBuilder.ReminderHandlerType.LIVE_ONLY;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        // Expects the "day_index" argument that newInstance sets.
        dayIndex = getArguments().getInt("day_index");
    	Calendar calendar = Calendar.getInstance(CustomApplication.getApplicationLocale());
        // Offset in days from now in the application locale's calendar; for example, 1 gives
        // tomorrow's date.
        calendar.add(Calendar.DATE, dayIndex);
        date = calendar.getTime();
    }
    
    @Override
    public void onSaveInstanceState(Bundle bundle){
    	super.onSaveInstanceState(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        
        View rootView = inflater.inflate(OSUtil.getLayoutResourceIdentifier("epg_list"), container, false);
        
        list = (ListView) rootView.findViewById(OSUtil.getResourceId("epg_list"));
                
    	AppData.recoverAppDataIfNeeded(this.getActivity());
         APAccount account = AppData.getAPAccount();
         // Only the account's first channel id is used, so its channel list must not be empty.
         String channel_id = account.getChannel_ids().get(0);
                  
         // The fragment can outlive its view, so a later onCreateView reuses the programs already
         // loaded instead of fetching them again.
         if(programs == null){

             GuideTaskListener listener = new GuideTaskListener();
             APProgramsGuideLoader guideLoader = new APProgramsGuideLoader(listener,channel_id,account.getId(),date);
             guideLoader.loadBean();
         }else{
             populateList();
         }
         return rootView;
     }
    
    /**
     * Sets the start list scroll index according to the given hour.
     * @param time the start hour
     */
	public void setListStartHour(int time){
		// Scrolls now and also stores the hour, so a list populated later starts at the same hour.
		list.setSelection(findStartIndex(time));
		_startHour = time;
	}

    /*
     * The guide load task listener, manage the actions after the guide is being loaded.
     * The bean is passed to the programs array and later we set up the list adapter.
     */
    final class GuideTaskListener implements AsyncTaskListener {

        /**
         * Same steps as onTaskComplete: filter, store, then populate when attached.
         */
        private void applyGuide(APProgramsGuide guide) {
            if(AppData.getBooleanProperty(DO_NOT_SHOW_EPG_HISTORY)){
                removePastPrograms(guide.getPrograms());
            }
            programs = guide.getPrograms();
            if(getActivity() != null){
                populateList();
            }
        }

        @Override
        public void onTaskStart() {
            //nothing in particular here
        }

        @Override
        public void onTaskComplete(Object bean) {

            APProgramsGuide guide = (APProgramsGuide) bean;
            
            if(AppData.getBooleanProperty(DO_NOT_SHOW_EPG_HISTORY)){
                
                removePastPrograms(guide.getPrograms());
            }
            
            // Stored before the attachment check: the load is asynchronous and the fragment may
            // have been detached meanwhile, and a later onCreateView then populates from the
            // stored list.
            programs = guide.getPrograms();
            
            //in case the fragment is no longer attached to its activity
            if(getActivity() != null){
            	 populateList();
            }
            
        }

        @Override
        public void handleException(Exception ex) {
        }
    }
}
