/*
 * Holds one match's score line as strings: the local and visiting team names, their goals and
 * logos, and the match id. Nothing is parsed or validated, so empty or non-numeric goals reach
 * callers unchanged.
 */
package com.minotia.deportes.android.entity;

public class ScoresEntity {
	
	private String mVisitor;
	private String mLocal;
	/**
	 * Goals are text, so comparing or adding scores requires a numeric conversion by the caller.
	 */
	private String mLocalGoals;
	private String mVisitorGoals;
	private String mMatchId;
	private String mLocalLogo;
	private String mVisitorLogo;

	public String getVisitor() {
		return mVisitor;
	}

	public void setVisitor(String pVisitor) {
		mVisitor = pVisitor;
	}

	public String getLocal() {
		return mLocal;
	}

	public void setLocal(String pLocal) {
		mLocal = pLocal;
	}

	public String getLocalGoals() {
		return mLocalGoals;
	}

	public void setLocalGoals(String pLocalGoals) {
		mLocalGoals = pLocalGoals;
	}

	public String getVisitorGoals() {
		return mVisitorGoals;
	}

	public void setVisitorGoals(String pVisitorGoals) {
		mVisitorGoals = pVisitorGoals;
	}

	public String getMatchId() {
		return mMatchId;
	}

	public void setMatchId(String pMatchId) {
		mMatchId = pMatchId;
	}

	public String getLocalLogo() {
		return mLocalLogo;
	}

	public void setLocalLogo(String pLocalLogo) {
		mLocalLogo = pLocalLogo;
	}

	public String getVisitorLogo() {
		return mVisitorLogo;
	}

	public void setVisitorLogo(String pVisitorLogo) {
		mVisitorLogo = pVisitorLogo;
	}
	

}
