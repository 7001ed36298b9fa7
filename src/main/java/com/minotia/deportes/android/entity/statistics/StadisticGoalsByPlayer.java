/*
 * Holds one tournament's goals-by-player statistics: the tournament id and names, a matchday id
 * and name, and a list of PlayerData rows. It is a plain mutable bean with no logic or checks, and
 * each getter returns exactly what its setter stored, so unset ints read 0 and unset references
 * read null.
 */
package com.minotia.deportes.android.entity.statistics;

import java.util.List;

/**
 * POJO StadisticGoalsByPlayer.java
 */
public class StadisticGoalsByPlayer
{

    private int idTorneo;
    private String nameTorneo;
    private String nameWebTorneo;
    private int idJornada;
    private String nameJornada;
    /**
     * setData keeps the caller's list itself rather than a copy, so later changes to that list
     * show through getData; the field stays null until set, so callers should check before
     * iterating.
     */
    private List<PlayerData> data;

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


    public String getNameWebTorneo()
    {
        return nameWebTorneo;
    }


    public void setNameWebTorneo (String nameWebTorneo)
    {
        this.nameWebTorneo = nameWebTorneo;
    }


    public int getIdJornada()
    {
        return idJornada;
    }


    public void setIdJornada (int idJornada)
    {
        this.idJornada = idJornada;
    }


    public String getNameJornada()
    {
        return nameJornada;
    }


    public void setNameJornada (String nameJornada)
    {
        this.nameJornada = nameJornada;
    }


    public List< PlayerData > getData()
    {
        return data;
    }


    public void setData (List< PlayerData > data)
    {
        this.data = data;
    }
}
