package com.minotia.deportes.android.entity.statistics;

import com.google.gson.annotations.SerializedName;

/**
 * Relegation figures per season. Keys with hyphens cannot be Java identifiers, so each season
 * field is mapped through SerializedName; a new season needs a new field and annotation.
 */
public class DataEstadisticasDescenso {

	// Declaracion de atributos 
	@SerializedName("A-2012")
	private int A2012;
	@SerializedName("C-2013")
	private int C2013;
	@SerializedName("A-2013")
	private int A2013;
	@SerializedName("C-2014")
	private int C2014;
	@SerializedName("A-2014")
	private int A2014;
	private int TOT;
	private int JJ;
	/**
	 * Float, unlike the other counters; it is not computed here from TOT and JJ.
	 */
	private float COC;
	
	/**
	 * @return the a2012
	 */
	public int getA2012() {
		return A2012;
	}
	/**
	 * @param a2012 the a2012 to set
	 */
	public void setA2012(int a2012) {
		A2012 = a2012;
	}
	/**
	 * @return the c2013
	 */
	public int getC2013() {
		return C2013;
	}
	/**
	 * @param c2013 the c2013 to set
	 */
	public void setC2013(int c2013) {
		C2013 = c2013;
	}
	/**
	 * @return the a2013
	 */
	public int getA2013() {
		return A2013;
	}
	/**
	 * @param a2013 the a2013 to set
	 */
	public void setA2013(int a2013) {
		A2013 = a2013;
	}
	/**
	 * @return the c2014
	 */
	public int getC2014() {
		return C2014;
	}
	/**
	 * @param c2014 the c2014 to set
	 */
	public void setC2014(int c2014) {
		C2014 = c2014;
	}
	/**
	 * @return the a2014
	 */
	public int getA2014() {
		return A2014;
	}
	/**
	 * @param a2014 the a2014 to set
	 */
	public void setA2014(int a2014) {
		A2014 = a2014;
	}
	/**
	 * @return the tOT
	 */
	public int getTOT() {
		return TOT;
	}
	/**
	 * @param tOT the tOT to set
	 */
	public void setTOT(int tOT) {
		TOT = tOT;
	}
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
	 * @return the cOC
	 */
	public float getCOC() {
		return COC;
	}
	/**
	 * @param cOC the cOC to set
	 */
	public void setCOC(float cOC) {
		COC = cOC;
	}
	
}
