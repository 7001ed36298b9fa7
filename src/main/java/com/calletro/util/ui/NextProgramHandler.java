/*
 * Tracks whether a channel's next program is upcoming, running or absent, and tells registered
 * listeners each time the state is recomputed. scheduleNextState picks the first program in the
 * list that is not over, sets the state and notifies listeners. It then arms a single Timer that
 * fires a task at the next start or end, or it reloads the guide when nothing upcoming is known.
 * getNextProgram, setPrograms and loadGuide are synchronized on the handler object.
 */
package com.calletro.util.ui;

import com.calletro.loader.json.APProgramsGuideLoader;
import com.calletro.model.APProgram;
import com.calletro.util.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.GuideLoadCallback;
import unnamed.NoProgramsTask;
import unnamed.ProgramCheckTask;
import unnamed.ProgramEndTask;
import unnamed.ProgramStartTask;

public class NextProgramHandler {
	
	public static final int STATE_NO_PROGRAMS = 1;
	public static final int STATE_NO_PROGRAM_RUNNING = 2;
	public static final int STATE_PROGRAM_RUNNING = 3;

	public interface OnLoadFinishListener{
		public void onLoadFinish();
	}
	
	public static String NEXT_PROGRAM_HANDLER = "NextProgramHandler";
	
	private String guideId;
	private String channelId; 
	private List<APProgram> programs;

	private List<ProgramStateChangeListener> stateChangeListeners = new ArrayList<NextProgramHandler.ProgramStateChangeListener>();
	/**
	 * Equals 86,400,000 ms. It is used for the three-day window in the constructor, for the daily
	 * recheck and as the cap on every timer delay.
	 */
	private static long ONE_DAY_MILLIS = 1000*60*60*24;
	/**
	 * Stays at -1 until the first state is set, and -1 matches none of the STATE_ constants.
	 */
	private int currentState = -1;
	private Timer timer;
	private boolean loadFinished = false;
	
	public interface ProgramStateChangeListener{
		public void onProgramStateChanged(int state,APProgram nextProgram,String channelId,boolean isLive);
	}
	
	
	/**
	 * The given program is kept only if it starts within three days (259,200,000 ms); otherwise
	 * the list starts empty. Listeners can only be added after construction, so any notification
	 * sent from here reaches nobody. A program that is already over sets STATE_NO_PROGRAMS without
	 * arming a timer.
	 */
	public NextProgramHandler(String guideId,String channelId,APProgram nextProgram){
		this.guideId = guideId;
		this.channelId = channelId;
		
		List<APProgram> programs_arr = new ArrayList<APProgram>();
		if ((nextProgram!=null)&&(DateUtil.getTimeToNextProgram(nextProgram)<=ONE_DAY_MILLIS*3)){
			programs_arr.add(nextProgram);
		}
		
		setPrograms(programs_arr);

		if ((nextProgram!=null) && DateUtil.isProgramOver(nextProgram)) {
			setCurrentState(STATE_NO_PROGRAMS);
		}else{
			scheduleNextState();
		}
	}
	
	public void setStateChangeListener(ProgramStateChangeListener stateChangeListener){
		stateChangeListeners.add(stateChangeListener);
	}
	
	public void removeStateChangeListener(ProgramStateChangeListener stateChangeListener)
	{
		stateChangeListeners.remove(stateChangeListener);
	}
	
	private void scheduleNextState(){
		// Cancels the previous timer first, so each handler has at most one pending task.
		if (timer != null) {
			timer.cancel();
		}

		timer = new Timer();
		APProgram nextProgram = getNextProgram();

		// With no upcoming program, the guide is reloaded if it has not finished loading yet, or
		// if the list still holds programs that are all over. Only an empty list after a finished
		// load falls through to the daily recheck below, which changes neither the state nor the
		// listeners.
		if (nextProgram == null && !isLoadFinished() || (nextProgram == null && !programs.isEmpty())) { // No upcoming program: reload the guide.
			setCurrentState(STATE_NO_PROGRAMS);
			notifyStateListeners();
			
			loadGuide(new NoProgramsTask(this));
		} else if (nextProgram == null && programs.isEmpty()) { // No Programs were running and there are no Programs waiting.

			TimerTask programCheckTask = new ProgramCheckTask(this);
			timer.schedule(programCheckTask, ONE_DAY_MILLIS);
		} else if (DateUtil.isProgramCurrentlyRunning(nextProgram)) {
			setCurrentState(STATE_PROGRAM_RUNNING);
			notifyStateListeners();

			long timeToNextState = DateUtil.getTimeToNextProgramEnd(nextProgram);
			TimerTask currentProgramEndTask = new ProgramEndTask(this);
			// The delay is capped at one day; for example, a program ending in 30 hours arms the
			// end task after 24 hours, not 30.
			timer.schedule(currentProgramEndTask, Math.min(timeToNextState, ONE_DAY_MILLIS) );
		} else {
			setCurrentState(STATE_NO_PROGRAM_RUNNING);
			notifyStateListeners();

			long timeToNextState = DateUtil.getTimeToNextProgram(nextProgram);
			TimerTask nextProgramStartTask = new ProgramStartTask(this);
			timer.schedule(nextProgramStartTask, Math.min(timeToNextState , ONE_DAY_MILLIS) );
		}
	}

	private synchronized void loadGuide(OnLoadFinishListener onLoadFinishListener){
		APProgramsGuideLoader guideLoader = new APProgramsGuideLoader(new GuideLoadCallback(this, onLoadFinishListener), channelId, guideId);
		guideLoader.loadBean();

	}

	//region Accessors for the helper callbacks and timer tasks
	
	public static void scheduleFor(NextProgramHandler nextProgramHandler)
	{
		nextProgramHandler.scheduleNextState();
	}

	public static void loadGuideFor(NextProgramHandler nextProgramHandler, NextProgramHandler.OnLoadFinishListener listener)
	{
		nextProgramHandler.loadGuide(listener);
	}
	
	public static void setProgramsFor(NextProgramHandler nextProgramHandler, List<APProgram> programs)
	{
		nextProgramHandler.setPrograms(programs);
	}
	
	public static void markLoadFinished(NextProgramHandler nextProgramHandler, boolean loadFinished)
	{
		nextProgramHandler.loadFinished = true;
	}
	
	//endregion
	
	private synchronized void setPrograms(List<APProgram> programs){
		this.programs = new ArrayList<APProgram>();

		if (programs != null) {
			this.programs = programs;
		}
	}
	
	private void notifyStateListeners(){
		for(ProgramStateChangeListener listener:stateChangeListeners){

			if (getNextProgram()!=null) {
				// A listener gets true only when the program's is_live text equals "true". With no
				// next program, listeners get null and false.
				boolean isChannelLive = "true".equals(getNextProgram().getIs_live());
				listener.onProgramStateChanged(getCurrentState(), getNextProgram(), get_channelId(),isChannelLive);
			}else{
				listener.onProgramStateChanged(getCurrentState(), null, get_channelId(),false);
			}
		}
	}

	//region getters
	private boolean isLoadFinished()
	{
		return loadFinished;
	}

	public int getCurrentState(){
		return currentState;
	}
	
	/**
	 * Returns the first program, in list order, that DateUtil does not report as over, or null if
	 * the list is empty. The list is not sorted here, so its order comes from whoever supplied it.
	 */
	public synchronized APProgram getNextProgram(){
		APProgram nextProgram = null;

		for (APProgram program : programs)
		{
			if (!DateUtil.isProgramOver(program))
			{
				nextProgram = program;
				break;
			}
		}

		return nextProgram;
	}
	
	public String get_channelId() {
		return channelId;
	}
	
	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}
	//endregion

}
