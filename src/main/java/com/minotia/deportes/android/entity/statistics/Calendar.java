package com.minotia.deportes.android.entity.statistics;

import java.util.List;

/**
 * One calendar week or round. The stamps are longs and the dates strings, both as received;
 * nothing here keeps them consistent with each other.
 */
public class Calendar {

    private String name;
    private String startdate;
    private long  phaseid;
    private long endstamp;
    private String enddate;
    private String weektype;
    private String abbreviation;
    private String shortname;
    private long weekid;
    private long startstamp;

    /**
     * Holds the interface type, so plain Gson cannot pick a concrete class for these elements by
     * itself; they must be filled by code that knows the item type.
     */
    private List<ICalendarItem> calendarItems;

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public long getWeekid() {
        return weekid;
    }

    public void setWeekid(long weekid) {
        this.weekid = weekid;
    }

    public long getStartstamp() {
        return startstamp;
    }

    public void setStartstamp(long startstamp) {
        this.startstamp = startstamp;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the startdate
     */
    public String getStartdate() {
        return startdate;
    }

    /**
     * @param startdate the startdate to set
     */
    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    /**
     * @return the endstamp
     */
    public long getEndstamp() {
        return endstamp;
    }

    /**
     * @param endstamp the endstamp to set
     */
    public void setEndstamp(long endstamp) {
        this.endstamp = endstamp;
    }

    /**
     * @return the phaseid
     */
    public long getPhaseid() {
        return phaseid;
    }

    /**
     * @param phaseid the phaseid to set
     */
    public void setPhaseid(long phaseid) {
        this.phaseid = phaseid;
    }

    /**
     * @return the enddate
     */
    public String getEnddate() {
        return enddate;
    }

    /**
     * @param enddate the enddate to set
     */
    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    /**
     * @return the weektype
     */
    public String getWeektype() {
        return weektype;
    }

    /**
     * @param weektype the weektype to set
     */
    public void setWeektype(String weektype) {
        this.weektype = weektype;
    }

    /**
     * @return the abbreviation
     */
    public String getAbbreviation() {
        return abbreviation;
    }

    /**
     * @param abbreviation the abbreviation to set
     */
    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    /**
     * @return the calendarItems
     */
    public List<ICalendarItem> getCalendarItems() {
        return calendarItems;
    }

    /**
     * @param calendarCollection the calendarItems to set
     */
    public void setCalendarItems(List<ICalendarItem> calendarCollection) {
        // Stores the caller's list by reference; later changes to that list show through
        // getCalendarItems.
        this.calendarItems = calendarCollection;
    }


}
