package com.minotia.deportes.android.entity.statistics;

import java.util.List;

/**
 * Goal lists for total, home and away. Each may be null if its key is absent.
 */
public class GoalsContainer {

	private List<Goal> total;
	private List<Goal> local;
	private List<Goal> visitante;
	/**
	 * @return the total
	 */
	public List<Goal> getTotal() {
		return total;
	}
	/**
	 * @param total the total to set
	 */
	public void setTotal(List<Goal> total) {
		this.total = total;
	}
	/**
	 * @return the local
	 */
	public List<Goal> getLocal() {
		return local;
	}
	/**
	 * @param local the local to set
	 */
	public void setLocal(List<Goal> local) {
		this.local = local;
	}
	/**
	 * @return the visitante
	 */
	public List<Goal> getVisitante() {
		return visitante;
	}
	/**
	 * @param visitante the visitante to set
	 */
	public void setVisitante(List<Goal> visitante) {
		this.visitante = visitante;
	}

	
	
}
