package com.minotia.deportes.android.entity.statistics;

import com.google.gson.annotations.SerializedName;

/**
 * Entry for one referee. Gson fills the private fields by name, so renaming a field changes which
 * JSON key it reads.
 */
public class Arbitro {

	private int idArbitro;
	private String nameArbitro;
	private EstadisticasArbitro estadisticasArbitro;
	/**
	 * @return the idArbitro
	 */
	public int getIdArbitro() {
		return idArbitro;
	}
	/**
	 * @param idArbitro the idArbitro to set
	 */
	public void setIdArbitro(int idArbitro) {
		this.idArbitro = idArbitro;
	}
	/**
	 * @return the nameArbitro
	 */
	public String getNameArbitro() {
		return nameArbitro;
	}
	/**
	 * @param nameArbitro the nameArbitro to set
	 */
	public void setNameArbitro(String nameArbitro) {
		this.nameArbitro = nameArbitro;
	}
	/**
	 * @return the estadisticasArbitro
	 */
	public EstadisticasArbitro getEstadisticasArbitro() {
		return estadisticasArbitro;
	}
	/**
	 * @param estadisticasArbitro the estadisticasArbitro to set
	 */
	public void setEstadisticasArbitro(EstadisticasArbitro estadisticasArbitro) {
		this.estadisticasArbitro = estadisticasArbitro;
	}
	
	
	/**
	 * Per-referee counters. Fields are read from JSON keys spelled exactly as the field names, so
	 * the upper-case names must stay.
	 */
	public static class EstadisticasArbitro{
		private int JA;
		private int AMON;
		private int EXP;
		/**
		 * The JSON key contains a hyphen, which is not legal in a Java identifier, so the
		 * annotation maps it to TECEXP.
		 */
		@SerializedName("TEC-EXP")
		private int TECEXP;
		private int PE;
		/**
		 * @return the jA
		 */
		public int getJA() {
			return JA;
		}
		/**
		 * @param jA the jA to set
		 */
		public void setJA(int jA) {
			JA = jA;
		}
		/**
		 * @return the aMON
		 */
		public int getAMON() {
			return AMON;
		}
		/**
		 * @param aMON the aMON to set
		 */
		public void setAMON(int aMON) {
			AMON = aMON;
		}
		/**
		 * @return the eXP
		 */
		public int getEXP() {
			return EXP;
		}
		/**
		 * @param eXP the eXP to set
		 */
		public void setEXP(int eXP) {
			EXP = eXP;
		}
		/**
		 * @return the tECEXP
		 */
		public int getTECEXP() {
			return TECEXP;
		}
		/**
		 * @param tECEXP the tECEXP to set
		 */
		public void setTECEXP(int tECEXP) {
			TECEXP = tECEXP;
		}
		/**
		 * @return the pE
		 */
		public int getPE() {
			return PE;
		}
		/**
		 * @param pE the pE to set
		 */
		public void setPE(int pE) {
			PE = pE;
		}
	}
}
