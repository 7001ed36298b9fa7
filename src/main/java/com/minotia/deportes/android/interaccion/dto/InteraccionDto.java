/*
 * Maps raw interaction type names to the numeric INTERAC_TYPE_ID_* codes, and carries an
 * interaction's id, type and url. Each getter turns a null field into "" and stores it, so
 * toString shows null for a field only until that field's getter has run. getInteractionTypeId is
 * static and needs no instance, so a caller can pass it getType() from any instance.
 */
package com.minotia.deportes.android.interaccion.dto;

public class InteraccionDto {

	private static final String INTERAC_TYPE_CARDS2 = "BOXCARDS";
	private static final String INTERAC_TYPE_CARDS1 = "CARDS";
	private static final String INTERAC_TYPE_PICKS2 = "PICK";
	private static final String INTERAC_TYPE_PICKS1 = "PICKS";
	private static final String INTERAC_TYPE_TRIVIAS2 = "QUIZ";
	private static final String INTERAC_TYPE_TRIVIAS1 = "TRIVIAS";
	private static final String INTERAC_TYPE_POLL = "POLL";
	private static final String INTERAC_TYPE_GAMEPLAYER = "GAMEPLAYER";
	private static final String INTERAC_TYPE_THERMOMETER = "THERMOMETER";
	private static final String INTERAC_TYPE_COMMENTS2 = "COMMENTS";
	private static final String INTERAC_TYPE_COMMENTS1 = "COMMENT";
	public static final int INTERAC_TYPE_ID_THERMOMETER = 0;
	public static final int INTERAC_TYPE_ID_GAMEPLAYER = 1;
	public static final int INTERAC_TYPE_ID_POLL = 2;
	public static final int INTERAC_TYPE_ID_TRIVIA = 3;
	public static final int INTERAC_TYPE_ID_PICKS = 4;
	public static final int INTERAC_TYPE_ID_BOXCARDS = 5;
	public static final int INTERAC_TYPE_ID_COMMENTS = 6;

	@SuppressWarnings("unused")
	private String id,type,url;

	public String getId() {
		if(id == null){
			id = "";
		}
		return id;
	}

	public String getType() {
		if(type == null){
			type = "";
		}
		return type;
	}

	public String getUrl() {
		if(url == null){
			url = "";
		}
		return url;
	}

	public InteraccionDto(){}
	public InteraccionDto(String id, String type, String url) {
		this.id = id;
		this.type = type;
		this.url = url;
	}

	public static int getInteractionTypeId(String interactionRawType) {
		// -1 is returned when nothing matches, including for null input, because
		// equalsIgnoreCase(null) is false on every branch.
		int interactionTypeId = -1;
		if(INTERAC_TYPE_THERMOMETER.equalsIgnoreCase(interactionRawType)){
			interactionTypeId = INTERAC_TYPE_ID_THERMOMETER;
		}else if(INTERAC_TYPE_GAMEPLAYER.equalsIgnoreCase(interactionRawType)){
			interactionTypeId = INTERAC_TYPE_ID_GAMEPLAYER;
		}else if(INTERAC_TYPE_POLL.equalsIgnoreCase(interactionRawType)){
			interactionTypeId = INTERAC_TYPE_ID_POLL;
		}else if(INTERAC_TYPE_TRIVIAS1.equalsIgnoreCase(interactionRawType) || 
				INTERAC_TYPE_TRIVIAS2.equalsIgnoreCase(interactionRawType)){
			interactionTypeId = INTERAC_TYPE_ID_TRIVIA;
		}else if(INTERAC_TYPE_PICKS1.equalsIgnoreCase(interactionRawType) || 
				INTERAC_TYPE_PICKS2.equalsIgnoreCase(interactionRawType)){
			interactionTypeId = INTERAC_TYPE_ID_PICKS;
		}else if(INTERAC_TYPE_CARDS1.equalsIgnoreCase(interactionRawType) || 
				INTERAC_TYPE_CARDS2.equalsIgnoreCase(interactionRawType)){
			interactionTypeId = INTERAC_TYPE_ID_BOXCARDS;
		}else if(INTERAC_TYPE_COMMENTS1.equalsIgnoreCase(interactionRawType) || 
				INTERAC_TYPE_COMMENTS2.equalsIgnoreCase(interactionRawType)){
			interactionTypeId = INTERAC_TYPE_ID_COMMENTS;
		}
		return interactionTypeId;
	}

	@Override
	public String toString() {
		return "InteraccionDto [id=" + id + ", type=" + type + ", url=" + url + "]";
	}
}
