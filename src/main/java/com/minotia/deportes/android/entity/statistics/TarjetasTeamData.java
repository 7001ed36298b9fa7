/*
 * Models one team's row in the card statistics, implementing ITarjetasData alongside
 * TarjetasPlayerData. It keeps its counters in TarjetasPlayerData.EstadisticasTarjetas, so both
 * kinds of row share one counter type, and it adds a noPosition value. Each accessor only stores
 * or returns a field.
 */
package com.minotia.deportes.android.entity.statistics;

/**
 * POJO TarjetasTeamData.java
 */
public class TarjetasTeamData implements ITarjetasData
{
    
    private int idTeam;
    private String nombreTeam;
    private String aliasTeam;
    private TarjetasPlayerData.EstadisticasTarjetas estadisticasTarjetas;
    private int noPosition;
    
    
    
    public int getNoPosition()
    {
        return noPosition;
    }
    public void setNoPosition (int noPosition)
    {
        this.noPosition = noPosition;
    }
    public int getIdTeam()
    {
        return idTeam;
    }
    public void setIdTeam (int idTeam)
    {
        this.idTeam = idTeam;
    }
    public String getNombreTeam()
    {
        return nombreTeam;
    }
    public void setNombreTeam (String nombreTeam)
    {
        this.nombreTeam = nombreTeam;
    }
    public String getAliasTeam()
    {
        return aliasTeam;
    }
    public void setAliasTeam (String aliasTeam)
    {
        this.aliasTeam = aliasTeam;
    }
    public TarjetasPlayerData.EstadisticasTarjetas getEstadisticasTarjetas()
    {
        return estadisticasTarjetas;
    }
    public void setEstadisticasTarjetas (TarjetasPlayerData.EstadisticasTarjetas estadisticasTarjetas)
    {
        this.estadisticasTarjetas = estadisticasTarjetas;
    }
    
    /**
     * Returns the same field as getNombreTeam, so both stay in step without extra code.
     */
    @Override
    public String getName()
    {
        return nombreTeam;
    }
    
    
    @Override
    public TarjetasPlayerData.EstadisticasTarjetas getStatistics()
    {
        return estadisticasTarjetas;
    }
    
    /**
     * Unlike the player version, this has no fallback chain and ignores aliasTeam. The label is
     * nombreTeam as stored, which is null if it was never set.
     */
    @Override
	public String getDisplayName() {
    	return getName();
	}
    
}
