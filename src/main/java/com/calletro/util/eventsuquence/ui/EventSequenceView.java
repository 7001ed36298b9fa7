/*
 * Timeline widget made of a seek bar sized to the sequence duration, a row of proportionally
 * spaced event markers, and an embedded panel for the current event. It stays hidden until show is
 * called. setUp, called from the controller's constructor, sets the seek bar range, builds the
 * markers and starts session analytics. Listener callbacks forwarded by the controller move the
 * seek bar or show events in the panel. While the panel is busy and a next-event button exists,
 * one waiting event is held behind that button.
 */
package com.calletro.util.eventsuquence.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.model.APEventSequence;
import com.calletro.model.APSequencedEvent;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.eventsuquence.EventSequenceController;
import com.calletro.util.eventsuquence.EventSequenceListener;
import com.calletro.util.ui.APVideoViewWrapper;

import java.util.HashMap;
import java.util.List;

import unnamed.NextEventClickListener;
import unnamed.SeekBarChangeListener;

public class EventSequenceView extends RelativeLayout implements EventSequenceListener{
	protected SeekBar seekbar;
	protected ViewGroup eventMarkersContainer;

	protected View showNextEventBtn;
	
	public SequencedEventDisplay eventDisplay;
	
	/**
	 * Holds at most one waiting event; a newer one replaces it.
	 */
	public APSequencedEvent nextEvent;
	
	protected APEventSequence eventSequence;
	public APVideoViewWrapper player;
	public EventSequenceController sequenceController;
	
	public boolean seekingActionInProgress;
	
	/**
	 * The second at which the previous marker was placed, used to size the gap to the next marker.
	 */
	protected int currentStep = 0;
	
	public EventSequenceView(Context context) {
		this(context,null);
	}
	
	public EventSequenceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is inflated straight into this view, so the lookups below find the seek bar,
		// marker row and display panel. The next-event button is optional and is null-checked
		// everywhere it is used.
		LayoutInflater.from(context).inflate(OSUtil.getLayoutResourceIdentifier("event_sequence_view"), this,true);
		
		setVisibility(View.GONE);
		
	    seekbar			 		= (SeekBar) findViewById(OSUtil.getResourceId("seekbar"));
		seekbar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
		
		eventMarkersContainer = (ViewGroup) findViewById(OSUtil.getResourceId("eventMarkersContainer"));
		eventDisplay = (SequencedEventDisplay) findViewById(OSUtil.getResourceId("displayContainer"));
		eventDisplay.setEventSequenceView(this);
		
		showNextEventBtn = (View) findViewById(OSUtil.getResourceId("showNextEventBtn"));
		if(showNextEventBtn!=null){
			showNextEventBtn.setOnClickListener(new NextEventClickListener(this));
		}
		
	}

	protected String getEventIcon(APSequencedEvent event){
		// Any type other than video, image or questionnaire, including a null type, gets the link
		// icon.
		return APSequencedEvent.EventTypes.video.equals(event.getType())?"sq_video_event":APSequencedEvent.EventTypes.image.equals(event.getType())?"sq_image_event":APSequencedEvent.EventTypes.questionnaire.equals(event.getType())?"sq_questionnaire_event":"sq_link_event";
	}

	@Override
	public void omTimerTick(int currentTime) {
		seekbar.setProgress(currentTime);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		AnalyticsAgentUtil.endTimedEvent("Events sequence - Timeline session duration");
	}

	/**
	 * If the button exists and the panel is busy, the new event replaces any waiting one.
	 * Otherwise the waiting slot is emptied and the event is shown at once, replacing whatever is
	 * displayed.
	 */
	@Override
	public void onEvent(APSequencedEvent event) {
		
		//an event is currently displayed
		if(this.eventDisplay.isDisplayingEvent() && showNextEventBtn != null){
			setNextEventState(event);
		}else{
			if(showNextEventBtn != null){
				setNextEventState(null);
			}
			this.eventDisplay.setEvent(event);
		}
	}

	@Override
	public void onEventEnded(APSequencedEvent event) {
		// Needs a non-null id on the ending event. If it is the waiting event, it is simply
		// dropped; otherwise the panel is cleared, whichever event it is showing.
		if(nextEvent!= null && event.getId().equals(nextEvent.getId())){
			setNextEventState(null);
		}else{
			this.eventDisplay.closeEvent(event);
		}
	}

	@Override
	public void onSequenceEnded() {
		eventDisplay.clear();
		if(showNextEventBtn != null){
			setNextEventState(null);
		}
	}

	@Override
	public void onSequenceStarted(int startTime) {
		
	}

	public void onUserClosedEvent(APSequencedEvent event){
		if(nextEvent != null){
			// The waiting event goes back through onEvent, and the slot is emptied afterwards, so
			// the event is dropped if onEvent queued it again.
			onEvent(nextEvent);
			setNextEventState(null);
		}
		AnalyticsAgentUtil.logEvent("Events sequence - Close button");
	}
	
	protected void renderEventPreview(APSequencedEvent event){
		View eventView = (View) OSUtil.getLayoutInflater(getContext()).inflate(OSUtil.getLayoutResourceIdentifier("sequenced_event_preview"), null);
		
		// The weight is the gap since the previous marker. With events at 10 and 25 in a 60-second
		// sequence, the weights are 10 and 15 and the tail view adds 35, so marker widths match
		// time. Events are expected in ascending start order so that no gap is negative.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, event.getStarts_at() - currentStep);
		
		currentStep = event.getStarts_at();
		eventView.setLayoutParams(params);
		
		String iconImage = getEventIcon(event);
		
		ImageView eventIcon = (ImageView) eventView.findViewById(OSUtil.getResourceId("eventTypeIcon"));
		eventIcon.setImageResource(OSUtil.getDrawableResourceIdentifier(iconImage));
		
		String starts_at = StringUtil.parseDuration(event.getStarts_at()+"", false);
		TextView startsAt = (TextView) eventView.findViewById(OSUtil.getResourceId("benchmark"));
		startsAt.setText(starts_at);
		
		eventMarkersContainer.addView(eventView);
	}
	
	protected void renderEventsPreview(){
		List<APSequencedEvent> events = eventSequence.getEvents();
		if(events!=null){
			for(APSequencedEvent event : events){
				// Hidden events get no marker, so their time folds into the next gap.
				if(!event.isHidden()){
					renderEventPreview(event);
				}
			}
			
			//add last portion of the time line with no icon
			View eventView = new View(getContext());
			eventView.setLayoutParams(new LinearLayout.LayoutParams(0, 0, eventSequence.getDuration() - currentStep));
			eventMarkersContainer.addView(eventView);
		}
		
	}
	
	public void setNextEventState(APSequencedEvent event){
		this.nextEvent = event;
		if(showNextEventBtn != null){
			showNextEventBtn.setVisibility(event ==null?View.GONE:View.VISIBLE);
		}
	}
	
	public void setUp(EventSequenceController sequenceController){
		this.sequenceController = sequenceController;
		eventSequence = sequenceController.getEventSequence();
		seekbar.setMax(eventSequence.getDuration());
		if(!sequenceController.isLiveSequenece()){
			seekbar.setThumb(getContext().getResources().getDrawable(OSUtil.getDrawableResourceIdentifier("sq_seek_button")));
		}else{
			seekbar.setThumb(getContext().getResources().getDrawable(OSUtil.getDrawableResourceIdentifier("sq_seek_button")));
			// Live sequences keep the same thumb, but the seek bar cannot be dragged.
			seekbar.setEnabled(false);
		}
		
		renderEventsPreview();
		
		HashMap<String, String> params = new HashMap<String,String>(3);
		params.put("Name", eventSequence.getName());
		params.put("Event sequence", eventSequence.getId());
		params.put("Number of events", ""+(eventSequence.getEvents() != null?eventSequence.getEvents().size():0));
		// Starts a timed analytics event that onDetachedFromWindow ends under the same name, so
		// the two strings must match.
		AnalyticsAgentUtil.logTimedEvent("Events sequence - Timeline session duration", params);
	}

	public void show(){
		setVisibility(View.VISIBLE);
	}
}
