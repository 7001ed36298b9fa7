/*
 * Groups a set of PicksEventDto matches under one picks interaction and answers two questions
 * about them: whether any match has already started, and which match has a given id. The event
 * list is created empty on first access, so addEvent and both searches also work on a fresh
 * object.
 */
package com.minotia.deportes.android.interaccion.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PicksDto extends BaseInteractionInfoDto{
	
	public static final String KEY_PICK_GUID = "pick_guid";
	public static final String KEY_EVENTS = "events";
	
	private String name;
	private String id;
	private String typeEvent;
	private String intro;
	private List<PicksEventDto> events;
	private String guid;

	public String getName() {
		if(name == null){
			name = "";
		}
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getId() {
		if(id == null){
			id = "";
		}
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getTypeEvent() {
		if(typeEvent == null){
			typeEvent = "";
		}
		return typeEvent;
	}
	
	public void setTypeEvent(String typeEvent) {
		this.typeEvent = typeEvent;
	}
	
	public String getIntro() {
		if(intro == null){
			intro = "";
		}
		return intro;
	}
	
	public void setIntro(String intro) {
		this.intro = intro;
	}
	
	public List<PicksEventDto> getEvents() {
		if(events == null){
			events = new ArrayList<PicksEventDto>();
		}
		return events;
	}
	
	/**
	 * Unlike the other getters here, this one returns null when no guid was set.
	 */
	public String getGuid() {
		return guid;
	}
	
	public void setGuid(String guid) {
		this.guid = guid;
	}
	
	public void addEvent(PicksEventDto event){
		getEvents().add(event);
	}

	public boolean isAnyEventPassed() {
		boolean itsAnyEventPassed = false;
		// The current time is taken once, before the loop. An event with no date gets the time of
		// its own first read, which is later than this, so such an event never counts as passed.
		Date currentDate = new Date();
		for (PicksEventDto currentEvent : getEvents()) {
			if(currentDate.compareTo(currentEvent.getDateTime()) > 0){
				itsAnyEventPassed = true;
				break;
			}
		}
		return itsAnyEventPassed;
	}

	public PicksEventDto findPicksEventById(String picksEventId) {
		// Returns the first event whose id equals the argument, or null. A null argument matches
		// nothing, because getId never returns null.
		PicksEventDto itemFound = null;
		for (PicksEventDto currentEvent : getEvents()) {
			if(currentEvent.getId().equals(picksEventId)){
				itemFound = currentEvent;
				break;
			}
		}
		return itemFound;
	}

	@Override
	public String toString() {
		return "PicksDto [name=" + name + ", id=" + id + ", typeEvent=" + typeEvent + ", intro=" + intro + ", events=" + events + "]";
	}
}
