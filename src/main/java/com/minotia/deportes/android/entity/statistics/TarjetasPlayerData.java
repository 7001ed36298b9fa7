/*
 * Models one player's row in the card statistics and exposes it through ITarjetasData, so player
 * rows and TarjetasTeamData rows can be handled alike. getName returns the raw namePlayer, while
 * getDisplayName builds a label from the nested PlayerData.NamesPlayer. getStatistics returns the
 * nested EstadisticasTarjetas counters, which TarjetasTeamData reuses for its own rows.
 */
package com.minotia.deportes.android.entity.statistics;

import android.text.TextUtils;

/**
 * POJO TarjetasPlayerData.java
 */
public class TarjetasPlayerData implements ITarjetasData
{

    private int idPlayer;
    private String namePlayer;
    private String nameWebPlayer;
    private EstadisticasTarjetas estadisticasTarjetas;
    /**
     * No setter for this field appears in the class. getDisplayName dereferences it without a null
     * check, so if it is null that call throws NullPointerException.
     */
    private PlayerData.NamesPlayer namesPlayer;
    
    @Override
    public String getName()
    {
        return namePlayer;
    }
    
    @Override
    public EstadisticasTarjetas getStatistics()
    {
        return estadisticasTarjetas;
    }
    
    /**
     * Tries shortName, then nickName, then fullName, skipping any value that TextUtils.isEmpty
     * reports as null or empty. For example, shortName "" and nickName "Nick" give "Nick".
     * fullName is returned as the last resort even when it is itself empty or null.
     */
    @Override
	public String getDisplayName() {
    	
    	return TextUtils.isEmpty(namesPlayer.getShortName()) 
    			? (TextUtils.isEmpty(namesPlayer.getNickName()) 
    					? namesPlayer.getFullName()
    					: namesPlayer.getNickName())
    			: namesPlayer.getShortName();
    }

    public int getIdPlayer()
    {
        return idPlayer;
    }


    public void setIdPlayer (int idPlayer)
    {
        this.idPlayer = idPlayer;
    }


    public String getNamePlayer()
    {
        return namePlayer;
    }


    public void setNamePlayer (String namePlayer)
    {
        this.namePlayer = namePlayer;
    }


    public String getNameWebPlayer()
    {
        return nameWebPlayer;
    }


    public void setNameWebPlayer (String nameWebPlayer)
    {
        this.nameWebPlayer = nameWebPlayer;
    }


    public EstadisticasTarjetas getEstadisticasTarjetas()
    {
        return estadisticasTarjetas;
    }


    public void setEstadisticasTarjetas (EstadisticasTarjetas estadisticasTarjetas)
    {
        this.estadisticasTarjetas = estadisticasTarjetas;
    }
    
 
    
   /**
    * Declared static, so TarjetasTeamData can create and hold these counters without any
    * TarjetasPlayerData instance.
    */
   public static class EstadisticasTarjetas{
           
       /**
        * Three int counters that default to 0. Each setter assigns its field directly, with no
        * range check.
        */
       private int TR;
       private int SA;
       private int TA;
    public int getTA()
    {
        return TA;
    }
    public void setTA (int tA)
    {
        TA = tA;
    }
    public int getSA()
    {
        return SA;
    }
    public void setSA (int sA)
    {
        SA = sA;
    }
    public int getTR()
    {
        return TR;
    }
    public void setTR (int tR)
    {
        TR = tR;
    }
       
       
       
   }

    
}
