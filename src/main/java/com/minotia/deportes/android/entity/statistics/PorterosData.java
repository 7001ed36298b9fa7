package com.minotia.deportes.android.entity.statistics;

/**
 * Goalkeeper row. no is a separate position number, not idPlayer.
 */
public class PorterosData {

	// Declaración de atributos 
	private int no;
	private int idPlayer;
	private String namePlayer;
	private TeamPlayer teamPlayer;
	private EstadisticasPlayer estadisticasPlayer;
	/**
	 * @return the no
	 */
	public int getNo() {
		return no;
	}
	/**
	 * @param no the no to set
	 */
	public void setNo(int no) {
		this.no = no;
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
	 * @return the estadisticasPlayer
	 */
	public EstadisticasPlayer getEstadisticasPlayer() {
		return estadisticasPlayer;
	}
	/**
	 * @param estadisticasPlayer the estadisticasPlayer to set
	 */
	public void setEstadisticasPlayer(
			EstadisticasPlayer estadisticasPlayer) {
		this.estadisticasPlayer = estadisticasPlayer;
	}
	
	/**
	 * A nested class of its own, separate from the team type in PenalesData, because the JSON here
	 * uses nombreTeam and aliasTeam.
	 */
	public static class TeamPlayer{
		
		private int idTeam;
		private String nombreTeam;
		private String aliasTeam;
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
		 * @return the nombreTeam
		 */
		public String getNombreTeam() {
			return nombreTeam;
		}
		/**
		 * @param nombreTeam the nombreTeam to set
		 */
		public void setNombreTeam(String nombreTeam) {
			this.nombreTeam = nombreTeam;
		}
		/**
		 * @return the aliasTeam
		 */
		public String getAliasTeam() {
			return aliasTeam;
		}
		/**
		 * @param aliasTeam the aliasTeam to set
		 */
		public void setAliasTeam(String aliasTeam) {
			this.aliasTeam = aliasTeam;
		}
		
		
	}
	
	/**
	 * Upper-case names match the JSON keys. PROMEDIO is received from the data and is not derived
	 * here from GOLES and MINUTOS.
	 */
	public static class EstadisticasPlayer{

		private int MINUTOS;
		private int GOLES;
		private float PROMEDIO;
		/**
		 * @return the mINUTOS
		 */
		public int getMINUTOS() {
			return MINUTOS;
		}
		/**
		 * @param mINUTOS the mINUTOS to set
		 */
		public void setMINUTOS(int mINUTOS) {
			MINUTOS = mINUTOS;
		}
		/**
		 * @return the gOLES
		 */
		public int getGOLES() {
			return GOLES;
		}
		/**
		 * @param gOLES the gOLES to set
		 */
		public void setGOLES(int gOLES) {
			GOLES = gOLES;
		}
		/**
		 * @return the pROMEDIO
		 */
		public float getPROMEDIO() {
			return PROMEDIO;
		}
		/**
		 * @param pROMEDIO the pROMEDIO to set
		 */
		public void setPROMEDIO(float pROMEDIO) {
			PROMEDIO = pROMEDIO;
		}
		
		
	}
}
