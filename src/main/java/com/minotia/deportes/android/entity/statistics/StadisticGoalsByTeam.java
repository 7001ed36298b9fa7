/*
 * Holds a tournament's id and name plus four GoalsContainer slots, one for each pairing of
 * ofensivo or defensivo with mejores or peores. It has only fields and accessors, with no matchday
 * or web-name fields unlike StadisticGoalsByPlayer. Nothing links the four slots or fills them
 * together, so any one may be null while the others are set.
 */
package com.minotia.deportes.android.entity.statistics;

/**
 * POJO StadisticGoalsByTeam.java
 */
public class StadisticGoalsByTeam
{

    private int idTorneo;
    private String nameTorneo;
    /**
     * These fields use underscores, unlike the camelCase fields above. Their getter and setter
     * names repeat them exactly, so renaming a field means renaming both accessors too.
     */
    private GoalsContainer goleo_ofensivo_mejores;
    private GoalsContainer goleo_ofensivo_peores;
    private GoalsContainer goleo_defensivo_mejores;

    private GoalsContainer goleo_defensivo_peores;

    public int getIdTorneo()
    {
        return idTorneo;
    }


    public void setIdTorneo (int idTorneo)
    {
        this.idTorneo = idTorneo;
    }


    public String getNameTorneo()
    {
        return nameTorneo;
    }


    public void setNameTorneo (String nameTorneo)
    {
        this.nameTorneo = nameTorneo;
    }


    public GoalsContainer getGoleo_ofensivo_mejores()
    {
        return goleo_ofensivo_mejores;
    }


    public void setGoleo_ofensivo_mejores (GoalsContainer goleo_ofensivo_mejores)
    {
        this.goleo_ofensivo_mejores = goleo_ofensivo_mejores;
    }


    public GoalsContainer getGoleo_ofensivo_peores()
    {
        return goleo_ofensivo_peores;
    }


    public void setGoleo_ofensivo_peores (GoalsContainer goleo_ofensivo_peores)
    {
        this.goleo_ofensivo_peores = goleo_ofensivo_peores;
    }


    public GoalsContainer getGoleo_defensivo_mejores()
    {
        return goleo_defensivo_mejores;
    }


    public void setGoleo_defensivo_mejores (GoalsContainer goleo_defensivo_mejores)
    {
        this.goleo_defensivo_mejores = goleo_defensivo_mejores;
    }


    public GoalsContainer getGoleo_defensivo_peores()
    {
        return goleo_defensivo_peores;
    }


    public void setGoleo_defensivo_peores (GoalsContainer goleo_defensivo_peores)
    {
        this.goleo_defensivo_peores = goleo_defensivo_peores;
    }
}
