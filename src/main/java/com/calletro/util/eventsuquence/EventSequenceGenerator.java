/*
 * Turns a sequence's events into listener callbacks as playback time advances in whole seconds.
 * The constructor indexes events by start second and, for timed events, by end second. On each
 * tick, both indexes are looked up: ends are reported before starts, then the tick itself. A tick
 * at or past the sequence duration ends the sequence instead. start computes the opening position,
 * notifies the listener and schedules a one-second timer; pause, play, setCurrentEventTime and
 * stop cancel or reschedule it, and the playing flag decides whether a seek restarts it.
 */
package com.calletro.util.eventsuquence;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;

import com.calletro.model.APEventSequence;
import com.calletro.model.APSequencedEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import unnamed.PositionTimerTask;

public class EventSequenceGenerator {
	private static final String TAG = EventSequenceGenerator.class.getSimpleName();
	
	private EventSequenceListener listener;
	
	/**
	 * Keyed by second. Several events may share a key, so each value is a list kept in the
	 * sequence's own order.
	 */
	private SparseArray<ArrayList<APSequencedEvent>> startEvents;
	private SparseArray<ArrayList<APSequencedEvent>> endEvents;
	
	public Activity activity;
	
	private APEventSequence eventSequence;
	/**
	 * Fixed at construction from the sequence and read directly by EventSequenceController in this
	 * package.
	 */
	boolean isLive = false;
	public int currentEventTime = 0;
	private boolean sequenceEnded = false;
	
	private Timer positionTimer;
	private boolean playing;
	
	public EventSequenceGenerator(Activity activity, APEventSequence eventSequence, EventSequenceListener listener){
		this.activity = activity;
		this.eventSequence = eventSequence;
		this.isLive = eventSequence.isLiveSequence();
		this.listener = listener;
		loadEvents();
	}
	
	private void loadEvents(){
		List<APSequencedEvent> events = eventSequence.getEvents();
		startEvents = new SparseArray<ArrayList<APSequencedEvent>>();
		endEvents = new SparseArray<ArrayList<APSequencedEvent>>();
		
		if(events != null){
			for(APSequencedEvent event: events){
				int startTime = event.getStarts_at();
				
				if(startEvents.get(startTime) != null){
					startEvents.get(startTime).add(event);
				}else{
					ArrayList<APSequencedEvent> events1 = new ArrayList<APSequencedEvent>();
					events1.add(event);
					startEvents.put(startTime, events1);
				}
				
				// Only positive durations get an end entry. For example, starts_at 10 with
				// duration 5 files the event under start 10 and end 15. With duration 0 it is
				// filed under start 10 only, so it never gets an end callback.
				int duration = event.getDuration();
				if(duration > 0){
					int endTime = startTime + duration;
					if(endEvents.get(endTime) != null){
						endEvents.get(endTime).add(event);
		            }else{
		            	ArrayList<APSequencedEvent> event4 = new ArrayList<APSequencedEvent>();
		            	event4.add(event);
		            	endEvents.put(endTime,event4);
		            }
				}
				
			}
		}
	}
	
	/**
	 * Ticks at or past the sequence duration end it once only; sequenceEnded is reset only by
	 * start, so later ticks do nothing until the sequence is started again.
	 */
	private void handleTimeTick(int timeTick){
		// With a duration of 60, ticks 0 to 59 dispatch events, and any tick of 60 or more takes
		// this branch.
		if(timeTick >= eventSequence.getDuration() ){
			//end playback set state to ended
			if(!sequenceEnded){
				sequenceEnded = true;
				this.stopCurrentPositionTimer();
				listener.onSequenceEnded();
				Log.d(TAG, "handleTimeTick:: " + timeTick + " sequence ended");
			}
            
		}else{
			/************Calculate Ended Events**********/
			if(endEvents.get(timeTick)!=null){
				// Ends are reported before starts for the same second. This way the view closes an
				// ending event before it decides whether a new one must wait as the next event.
				for(APSequencedEvent event : endEvents.get(timeTick)){
					Log.d(TAG, "handleTimeTick:: " + timeTick + " event ended "+event.getName());
					listener.onEventEnded(event);
				}
			}

			/************Calculate New Events**********/
			if(startEvents.get(timeTick)!=null){
				for(APSequencedEvent event : startEvents.get(timeTick)){
					Log.d(TAG, "handleTimeTick:: " + timeTick + " event started "+event.getName());
					listener.onEvent(event);
				}
			}
			// Only ticks below the duration reach the listener's tick callback.
			listener.omTimerTick(timeTick);
		}
	} 
	
	/**
	 * Does the same work as the private method for the given generator, and can be called from
	 * outside the class, which the private one cannot.
	 */
	public static void handleTimeTick(EventSequenceGenerator generator , int timeTick){
		if(timeTick >= generator.eventSequence.getDuration() ){
			//end playback set state to ended
			if(!generator.sequenceEnded){
				generator.sequenceEnded = true;
				generator.stopCurrentPositionTimer();
				generator.listener.onSequenceEnded();
				Log.d(TAG, "handleTimeTick:: " + timeTick + " sequence ended");
			}
            
		}else{
			/************Calculate Ended Events**********/
			if(generator.endEvents.get(timeTick)!=null){
				for(APSequencedEvent event : generator.endEvents.get(timeTick)){
					Log.d(TAG, "handleTimeTick:: " + timeTick + " event ended "+event.getName());
					generator.listener.onEventEnded(event);
				}
			}

			/************Calculate New Events**********/
			if(generator.startEvents.get(timeTick)!=null){
				for(APSequencedEvent event : generator.startEvents.get(timeTick)){
					Log.d(TAG, "handleTimeTick:: " + timeTick + " event started "+event.getName());
					generator.listener.onEvent(event);
				}
			}
			generator.listener.omTimerTick(timeTick);
		}
	} 
	
	public boolean isLiveSequenece(){
		return isLive;
	}

	public void pause() {
		Log.d(TAG, "pause");
		stopCurrentPositionTimer();
		playing = false;
	}
	
	/**
	 * With timerOnly, the playing flag stays true, so a later setCurrentEventTime restarts the
	 * timer.
	 */
	public void pause(boolean timerOnly){
		if(timerOnly){
			stopCurrentPositionTimer();
		}else{
			pause();
		}
	}

	public void play() {
		// Cancels any running timer first. Otherwise the old Timer would keep firing alongside the
		// new one once the field is overwritten.
		stopCurrentPositionTimer();
		startCurrentPositionTimer();
		playing = true;
	}

	public void setCurrentEventTime(int currentEventTime) {
		Log.d(TAG, "setCurrentEventTime:: " + currentEventTime);
		this.currentEventTime = currentEventTime;
		stopCurrentPositionTimer();
		// A paused generator stays paused after a seek; only a playing one gets a fresh timer.
		if(playing){
			startCurrentPositionTimer();
		}
	}

	public void start() {
		if(isLive){
			Log.d(TAG, "start::currentTime:: " + new Date(System.currentTimeMillis()));
			Log.d(TAG, "start::startTime:: " + new Date(eventSequence.getStartTimeMillis()));
			// For live sequences, the position is the seconds elapsed since the sequence start,
			// truncated; a start 90,500 ms ago gives 90.
			currentEventTime = (int) ((System.currentTimeMillis() - eventSequence.getStartTimeMillis())/1000);
		}else{
			Log.d(TAG, "start::startTime VOD:: " + eventSequence.getStartTimeMillis());
			// For on-demand sequences, the stored start millis is itself the offset; for example,
			// 30,000 gives 30.
			currentEventTime = (int) (eventSequence.getStartTimeMillis()/1000);
		}
		
		Log.d(TAG, "start::currentEventTime:: " + currentEventTime);
		Log.d(TAG, "start::isLiveSequenece:: " + isLive);
		
		listener.onSequenceStarted(currentEventTime);
		// Cleared so that a tick at or past the duration can end the sequence again.
		sequenceEnded = false;
		startCurrentPositionTimer();
		playing = true;
	}

	public void startCurrentPositionTimer() {
		positionTimer = new Timer();
        // The first run happens at once, then every 1000 ms, on the Timer's own background thread
        // rather than the UI thread.
        positionTimer.schedule(new PositionTimerTask(this),0,1000l);
	}

	public void stop() {
		Log.d(TAG, "stop");
		stopCurrentPositionTimer();
        currentEventTime = 0;
        playing = false;
	}

	public void stopCurrentPositionTimer() {
		if(positionTimer != null){
    		try{
    			positionTimer.cancel();	
    		}catch(Throwable t){
    			
    		}
    	}
	}

}
