/*
 * Holds one tournament and matchday's general table: ids, display and web names, and a list of
 * DataEstadisticaGeneral rows. Its field layout and accessor names match StadisticPorteros apart
 * from the row type. Every method only stores or returns a field, with no checks on the values.
 */
package com.minotia.deportes.android.entity.statistics;

import java.util.List;

/**
 * POJO TablaGeneralStatistics.java
 */
public class TablaGeneralStatistics
{

    private int idTorneo;
    private String nameTorneo;
    private String nameWebTorneo;
    private int idJornada;
    private String nameJornada;
    /**
     * Stays null until setDataEstadistica runs; setDataEstadistica keeps the given list by
     * reference, so changes to it show through the getter.
     */
    private List<DataEstadisticaGeneral> dataEstadistica;
    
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
    public List< DataEstadisticaGeneral > getDataEstadistica()
    {
        return dataEstadistica;
    }
    public void setDataEstadistica (List< DataEstadisticaGeneral > dataEstadistica)
    {
        this.dataEstadistica = dataEstadistica;
    }
    
    
    
    
}
