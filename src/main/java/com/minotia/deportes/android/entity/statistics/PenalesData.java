package com.minotia.deportes.android.entity.statistics;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Penalty figures for one player.
 */
public class PenalesData {

	

	private int idPlayer;
	private String namePlayer;
	private String nameWebPlayer;
	private TeamPlayer teamPlayer;
	private EstadisticasPenales estadisticasPenales;
	/**
	 * Must be set before getDisplayName is called, otherwise it throws NullPointerException.
	 */
	private PlayerData.NamesPlayer namesPlayer;

    /**
     * Prefers the short name, then the nickname, then the full name. TextUtils.isEmpty treats null
     * and "" alike, so an empty short name falls through to the next choice. The full name is
     * returned even when it is null or empty.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(namesPlayer.getShortName())) {
            return namesPlayer.getShortName();
        } else if (!TextUtils.isEmpty(namesPlayer.getNickName())) {
            return namesPlayer.getNickName();
        } else {
            return namesPlayer.getFullName();
        }
    }
	/**
	 * @return the idPlayer
	 */
	public int getIdPlayer() {
		return idPlayer;
	}
	/**
	 * @param idPlayer the idPlayer to set
	 */
	public void setIdPlayer(int idPlayer) {
		this.idPlayer = idPlayer;
	}
	/**
	 * @return the namePlayer
	 */
	public String getNamePlayer() {
		return namePlayer;
	}
	/**
	 * @param namePlayer the namePlayer to set
	 */
	public void setNamePlayer(String namePlayer) {
		this.namePlayer = namePlayer;
	}
	/**
	 * @return the nameWebPlayer
	 */
	public String getNameWebPlayer() {
		return nameWebPlayer;
	}
	/**
	 * @param nameWebPlayer the nameWebPlayer to set
	 */
	public void setNameWebPlayer(String nameWebPlayer) {
		this.nameWebPlayer = nameWebPlayer;
	}
	/**
	 * @return the teamPlayer
	 */
	public TeamPlayer getTeamPlayer() {
		return teamPlayer;
	}
	/**
	 * @param teamPlayer the teamPlayer to set
	 */
	public void setTeamPlayer(TeamPlayer teamPlayer) {
		this.teamPlayer = teamPlayer;
	}
	/**
	 * @return the estadisticasPenales
	 */
	public EstadisticasPenales getEstadisticasPenales() {
		return estadisticasPenales;
	}
	/**
	 * @param estadisticasPenales the estadisticasPenales to set
	 */
	public void setEstadisticasPenales(
			EstadisticasPenales estadisticasPenales) {
		this.estadisticasPenales = estadisticasPenales;
	}
	
	
	
	public static class TeamPlayer {

		private int idTeam;
		private String nameTeam;
		/**
		 * @return the idTeam
		 */
		public int getIdTeam() {
			return idTeam;
		}
		/**
		 * @param idTeam the idTeam to set
		 */
		public void setIdTeam(int idTeam) {
			this.idTeam = idTeam;
		}
		/**
		 * @return the nameTeam
		 */
		public String getNameTeam() {
			return nameTeam;
		}
		/**
		 * @param nameTeam the nameTeam to set
		 */
		public void setNameTeam(String nameTeam) {
			this.nameTeam = nameTeam;
		}
		
		
		
	}
	
	public static class EstadisticasPenales{

		/**
		 * The JSON key contains a slash, so the annotation maps it onto A_F.
		 */
		@SerializedName("A/F")
		private String A_F;
		/**
		 * Strings rather than ints, so values are shown as received and not summed.
		 */
		private String PP;
		private String urlPartido;
		/**
		 * @return the pP
		 */
		public String getPP() {
			return PP;
		}
		/**
		 * @param pP the pP to set
		 */
		public void setPP(String pP) {
			PP = pP;
		}
		/**
		 * @return the urlPartido
		 */
		public String getUrlPartido() {
			return urlPartido;
		}
		/**
		 * @param urlPartido the urlPartido to set
		 */
		public void setUrlPartido(String urlPartido) {
			this.urlPartido = urlPartido;
		}
		/**
		 * @return the a_F
		 */
		public String getA_F() {
			return A_F;
		}
		/**
		 * @param a_F the a_F to set
		 */
		public void setA_F(String a_F) {
			A_F = a_F;
		}
		
	}
}
