/*
 * Carries one tournament and matchday's statistics as ids, display and web names, and a list of
 * PenalesData rows. It matches StadisticGoalsByPlayer field for field except for the row type.
 * Like it, it has no logic, validation or defaults beyond Java's 0 and null.
 */
package com.minotia.deportes.android.entity.statistics;

import java.util.List;

/**
 * POJO StadisticPenales.java
 */
public class StadisticPenales
{

    private int idTorneo;
    private String nameTorneo;
    private String nameWebTorneo;
    private int idJornada;
    private String nameJornada;
    /**
     * setData stores the caller's list by reference, so edits made to that list afterwards are
     * visible through getData. It is null until setData runs.
     */
    private List<PenalesData> data;
    
    
    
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
    public List< PenalesData > getData()
    {
        return data;
    }
    public void setData (List< PenalesData > data)
    {
        this.data = data;
    }
    
    
    
}
