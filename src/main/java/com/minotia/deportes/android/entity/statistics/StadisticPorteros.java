/*
 * Carries one tournament and matchday's statistics with the same id and name fields as the other
 * statistics beans, plus a list of PorterosData rows. Here the list field is called
 * dataEstadistica, so its accessors are getDataEstadistica and setDataEstadistica rather than
 * getData and setData. There is no logic beyond storing and returning values.
 */
package com.minotia.deportes.android.entity.statistics;

import java.util.List;

/**
 * POJO StadisticPorteros.java
 */
public class StadisticPorteros
{

    private int idTorneo;
    private String nameTorneo;
    private String nameWebTorneo;
    private int idJornada;
    private String nameJornada;
    /**
     * Null until setDataEstadistica is called. The list passed in is kept as is and not copied, so
     * the caller and this object share it.
     */
    private List<PorterosData> dataEstadistica;
    
    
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
    public List< PorterosData > getDataEstadistica()
    {
        return dataEstadistica;
    }
    public void setDataEstadistica (List< PorterosData > dataEstadistica)
    {
        this.dataEstadistica = dataEstadistica;
    }
    
    
}
