/*
 * Mutable holder for one row of figures: boxed Integer counters, nameTorneo with idTorneo,
 * nameClub with idClub, and a playera value. The accessors do nothing beyond reading or assigning
 * their field.
 */
package com.minotia.deportes.android.entity;

public class FiguraStadistic {

   	/**
   	 * All numeric fields are Integer, so an unset value is null rather than 0 and must be checked
   	 * before unboxing.
   	 */
   	private Integer JJ;
   	private Integer AG;
   	private Integer ASIS;
   	private Integer EXP;
   	private Integer AMA;
   	private String nameTorneo;
   	/**
   	 * nameClub is public as well as having accessors, so it can change without going through
   	 * setNameClub.
   	 */
   	public String nameClub;
   	private Integer idTorneo;
   	private Integer MIN;
   	private Integer playera;
   	private Integer idClub;
   	private Integer GOL;
   	/**
   	 * isHeader is public with no accessor and defaults to false; it is the only field with an
   	 * initialiser.
   	 */
   	public boolean isHeader = false;

    public Integer getAG() {
        return AG;
    }

    public void setAG(Integer AG) {
        this.AG = AG;
    }

    public Integer getAMA() {
        return AMA;
    }

    public void setAMA(Integer AMA) {
        this.AMA = AMA;
    }

    public Integer getASIS() {
        return ASIS;
    }

    public void setASIS(Integer ASIS) {
        this.ASIS = ASIS;
    }

    public Integer getEXP() {
        return EXP;
    }

    public void setEXP(Integer EXP) {
        this.EXP = EXP;
    }

    public Integer getGOL() {
        return GOL;
    }

    public void setGOL(Integer GOL) {
        this.GOL = GOL;
    }

    public Integer getJJ() {
        return JJ;
    }

    public void setJJ(Integer JJ) {
        this.JJ = JJ;
    }

    public Integer getMIN() {
        return MIN;
    }

    public void setMIN(Integer MIN) {
        this.MIN = MIN;
    }

    public Integer getIdClub() {
        return idClub;
    }

    public void setIdClub(Integer idClub) {
        this.idClub = idClub;
    }

    public Integer getIdTorneo() {
        return idTorneo;
    }

    public void setIdTorneo(Integer idTorneo) {
        this.idTorneo = idTorneo;
    }

    public String getNameClub() {
        return nameClub;
    }

    public void setNameClub(String nameClub) {
        this.nameClub = nameClub;
    }

    public String getNameTorneo() {
        return nameTorneo;
    }

    public void setNameTorneo(String nameTorneo) {
        this.nameTorneo = nameTorneo;
    }

    public Integer getPlayera() {
        return playera;
    }

    public void setPlayera(Integer playera) {
        this.playera = playera;
    }
}
