package com.minotia.deportes.android.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Resultado de un partido del minuto a minuto (elemento "resultado" del feed de marcadores):
 * equipos local y visitante con marcador, penales, imagen y abreviatura, m\u00e1s estado, torneo,
 * jornada, fecha y hora. Dos resultados son iguales si tienen el mismo id de partido, as\u00ed una
 * recarga del feed reemplaza al partido que ya estaba en la lista.
 */
public class MxmScoresEntity {

	/**
	 * This is the only field that equals and hashCode use. Changing it while the entity is in a
	 * hash set or map makes the entity unreachable there.
	 */
	private String mMatchId;
	private String mLocalName;
	private String mLocalScore;
	private String mLocalPenalties;
	private String mLocalImg;
	private String mLocalAbrev;
	private String mVisitorName;
	private String mVisitorScore;
	private String mVisitorPenalties;
	private String mVisitorImg;
	private String mVisitorAbrev;
	private String mStatus;
	private String mStatusAbreviado;
	private String mTournamentId;
	private String mDate;
	private String mTime;
	private String mJornada;

	public String getMatchId() {
		return mMatchId;
	}

	public void setMatchId(String pMatchId) {
		mMatchId = pMatchId;
	}

	public String getLocalName() {
		return mLocalName;
	}

	public void setLocalName(String pLocalName) {
		mLocalName = pLocalName;
	}

	public String getLocalScore() {
		return mLocalScore;
	}

	public void setLocalScore(String pLocalScore) {
		mLocalScore = pLocalScore;
	}

	public String getLocalPenalties() {
		return mLocalPenalties;
	}

	public void setLocalPenalties(String pLocalPenalties) {
		mLocalPenalties = pLocalPenalties;
	}

	public String getLocalImg() {
		return mLocalImg;
	}

	public void setLocalImg(String pLocalImg) {
		mLocalImg = pLocalImg;
	}

	public void setLocalAbrev(String pLocalAbrev) {
		mLocalAbrev = pLocalAbrev;
	}

	public String getVisitorName() {
		return mVisitorName;
	}

	public void setVisitorName(String pVisitorName) {
		mVisitorName = pVisitorName;
	}

	public String getVisitorScore() {
		return mVisitorScore;
	}

	public void setVisitorScore(String pVisitorScore) {
		mVisitorScore = pVisitorScore;
	}

	public String getVisitorPenalties() {
		return mVisitorPenalties;
	}

	public void setVisitorPenalties(String pVisitorPenalties) {
		mVisitorPenalties = pVisitorPenalties;
	}

	public String getVisitorImg() {
		return mVisitorImg;
	}

	public void setVisitorImg(String pVisitorImg) {
		mVisitorImg = pVisitorImg;
	}

	public void setVisitorAbrev(String pVisitorAbrev) {
		mVisitorAbrev = pVisitorAbrev;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String pStatus) {
		mStatus = pStatus;
	}

	public String getStatusAbreviado() {
		return mStatusAbreviado;
	}

	public void setStatusAbreviado(String pStatusAbreviado) {
		mStatusAbreviado = pStatusAbreviado;
	}

	public String getTournamentId() {
		return mTournamentId;
	}

	public void setTournamentId(String pTournamentId) {
		mTournamentId = pTournamentId;
	}

	/** Fecha del partido como viene en el feed, por ejemplo "03/05/2014". */
	public void setDate(String pDate) {
		mDate = pDate;
	}

	/** Hora del partido como viene en el feed, por ejemplo "19:00". */
	public void setTime(String pTime) {
		mTime = pTime;
	}

	public String getJornada() {
		return mJornada;
	}

	public void setJornada(String pJornada) {
		mJornada = pJornada;
	}

	/**
	 * Une fecha y hora ("03/05/2014" + "19:00") y las lee en hora de la Ciudad de M\u00e9xico, como
	 * Match.getDate. Regresa null si el texto no tiene ese formato.
	 */
	public Date getDate() {
		Date date = null;
		try {
			// A new format object is made on each call because SimpleDateFormat holds parsing
			// state and is not safe to share between threads.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			// The text is read in Mexico City time. For example, "03/05/2014 19:00" gives the same
			// instant whatever the device's time zone.
			dateFormat.setTimeZone(TimeZone.getTimeZone("Mexico/General"));
			// If either part is null, the text contains "null" and fails to parse. The format is
			// lenient, so a day such as "32/05/2014" rolls over into June instead of failing.
			date = dateFormat.parse(mDate + " " + mTime);
		} catch (ParseException e) {
			// The error is only printed and null is returned, so callers must handle null.
			e.printStackTrace();
		}
		return date;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof MxmScoresEntity)) {
			return false;
		}
		String otherId = ((MxmScoresEntity) o).mMatchId;
		// Two entities that both lack an id count as equal.
		return mMatchId == null ? otherId == null : mMatchId.equals(otherId);
	}

	@Override
	public int hashCode() {
		// Gives 0 for a null id, which keeps it consistent with equals.
		return mMatchId == null ? 0 : mMatchId.hashCode();
	}
}
