/*
 * Pairs the card statistics by player and by team in one object. The two parts are set
 * independently, so either may be null while the other is present.
 */
package com.minotia.deportes.android.entity.statistics;

/**
 * POJO TarjetasStatisticsHolder.java
 */
public class TarjetasStatisticsHolder
{

    private StadisticCardsByPlayer byPlayer;
    private StadisticCardsByTeam byTeam;
    
    public StadisticCardsByPlayer getByPlayer()
    {
        return byPlayer;
    }
    
    public void setByPlayer(StadisticCardsByPlayer byPlayer)
    {
        this.byPlayer = byPlayer;
    }
    
    public StadisticCardsByTeam getByTeam()
    {
        return byTeam;
    }
    
    public void setByTeam (StadisticCardsByTeam byTeam)
    {
        this.byTeam = byTeam;
    }
    
    
    
}
