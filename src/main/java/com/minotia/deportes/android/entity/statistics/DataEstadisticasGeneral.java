package com.minotia.deportes.android.entity.statistics;

/**
 * Counters for one standings row. Upper-case names match the JSON keys, so they must not be
 * renamed. Nothing checks that DIF equals GF minus GC or that the game counts sum to JJ.
 */
public class DataEstadisticasGeneral {

	// Declaracion de atributos 
	private int JJ;
	private int JG;
	private int JE;
	private int JP;
	private int GF;
	private int GC;
	private int DIF;
	private int PTS;
	/**
	 * @return the jJ
	 */
	public int getJJ() {
		return JJ;
	}
	/**
	 * @param jJ the jJ to set
	 */
	public void setJJ(int jJ) {
		JJ = jJ;
	}
	/**
	 * @return the jG
	 */
	public int getJG() {
		return JG;
	}
	/**
	 * @param jG the jG to set
	 */
	public void setJG(int jG) {
		JG = jG;
	}
	/**
	 * @return the jE
	 */
	public int getJE() {
		return JE;
	}
	/**
	 * @param jE the jE to set
	 */
	public void setJE(int jE) {
		JE = jE;
	}
	/**
	 * @return the jP
	 */
	public int getJP() {
		return JP;
	}
	/**
	 * @param jP the jP to set
	 */
	public void setJP(int jP) {
		JP = jP;
	}
	/**
	 * @return the gF
	 */
	public int getGF() {
		return GF;
	}
	/**
	 * @param gF the gF to set
	 */
	public void setGF(int gF) {
		GF = gF;
	}
	/**
	 * @return the gC
	 */
	public int getGC() {
		return GC;
	}
	/**
	 * @param gC the gC to set
	 */
	public void setGC(int gC) {
		GC = gC;
	}
	/**
	 * @return the dIF
	 */
	public int getDIF() {
		return DIF;
	}
	/**
	 * @param dIF the dIF to set
	 */
	public void setDIF(int dIF) {
		DIF = dIF;
	}
	/**
	 * @return the pTS
	 */
	public int getPTS() {
		return PTS;
	}
	/**
	 * @param pTS the pTS to set
	 */
	public void setPTS(int pTS) {
		PTS = pTS;
	}
	
	
}
