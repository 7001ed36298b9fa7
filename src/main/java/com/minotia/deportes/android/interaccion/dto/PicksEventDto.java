/*
 * Describes one match in a picks interaction: two teams, a time, a status, and the user's
 * predicted result as RESULT_LOCAL_WON, RESULT_VISIT_WON or RESULT_DRAW. isSelectionCorrect
 * compares that prediction with the outcome derived from the two teams' result strings. Getters
 * fill unset fields with "", the current time or an empty PicksTeamDto, and keep that value.
 */
package com.minotia.deportes.android.interaccion.dto;

import java.util.Date;

public class PicksEventDto {
	
	public static final String KEY_EVENT_ID = "evt_id";
	public static final String KEY_EVENT_SELECTED_RESULT = "sel_res";
	
	public static final String RESULT_LOST = "PERDIDO";
	public static final String RESULT_WON = "GANADO";
	public static final String RESULT_TIED = "EMPATADO";
	
	public static final int RESULT_LOCAL_WON = 1;
	public static final int RESULT_VISIT_WON = 2;
	public static final int RESULT_DRAW = 3;
	
	private String id;
	private String name;
	private Date dateTime;
	private String status;
	private PicksTeamDto local;
	private PicksTeamDto visit;
	private int selectedResult;

	public String getId() {
		if(id == null){
			id = "";
		}
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		if(name == null){
			name = "";
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getDateTime() {
		if(dateTime == null){
			dateTime = new Date();
		}
		return dateTime;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public String getStatus() {
		if(status == null){
			status = "";
		}
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public PicksTeamDto getLocal() {
		if(local == null){
			local = new PicksTeamDto();
		}
		return local;
	}

	public void setLocal(PicksTeamDto local) {
		this.local = local;
	}

	public PicksTeamDto getVisit() {
		if(visit == null){
			visit = new PicksTeamDto();
		}
		return visit;
	}

	public void setVisit(PicksTeamDto visit) {
		this.visit = visit;
	}

	public int getSelectedResult() {
		// Any value outside 1 to 3 is replaced by RESULT_DRAW and written back, including the
		// initial 0 of an event that was never set. For example, after setSelectedResult(7) this
		// returns 3.
		if( RESULT_LOCAL_WON != selectedResult &&
				RESULT_VISIT_WON != selectedResult &&
				RESULT_DRAW != selectedResult){//Make empate the default option
			
			selectedResult = RESULT_DRAW;
		}
		
		return selectedResult;
	}

	public void setSelectedResult(int selectedResult) {
		this.selectedResult = selectedResult;
	}

	public boolean isSelectionCorrect() {
		return getSelectedResult() == getRealResult();
	}

	public int getRealResult() {
		// The local team is checked first, so if both teams read "GANADO" the result is
		// RESULT_LOCAL_WON. Every other combination, including empty results, yields RESULT_DRAW.
		int realResult = RESULT_DRAW;
		if(RESULT_WON.equals(getLocal().getResult())){
			realResult = RESULT_LOCAL_WON;
		}else if(RESULT_WON.equals(getVisit().getResult())){
			realResult = RESULT_VISIT_WON;
		}else{
			realResult = RESULT_DRAW;
		}
		return realResult;
	}

	@Override
	public String toString() {
		return "PicksEventDto [id=" + id + ", name=" + name + ", dateTime=" + dateTime + ", status=" + status + ", local=" + local + ", visit=" + visit + "]";
	}
}
