/*
 * Holds eight boxed Integer values, each with a setter and getter whose names recase the field
 * name, such as setJj for JJ. Nothing is computed or validated here. An unset value reads as null,
 * so callers that unbox into int must check for null first.
 */
package com.minotia.deportes.android.entity;

public class Estadisticas {
	private Integer JJ;
	private Integer GR;
	private Integer A;
	private Integer AT;
	private Integer TA;
	private Integer TR;
	private Integer MIN;
	private Integer GA;

	public Estadisticas() {
		super();
	}

	public void setTr(Integer tr) {
		this.TR = tr;
	}

	public Integer getTr() {
		return TR;
	}

	public void setTa(Integer ta) {
		this.TA = ta;
	}

	public Integer getTa() {
		return TA;
	}

	public void setAt(Integer at) {
		this.AT = at;
	}

	public Integer getAt() {
		return AT;
	}

	public void setA(Integer a) {
		this.A = a;
	}

	public Integer getA() {
		return A;
	}

	public void setGr(Integer gr) {
		this.GR = gr;
	}

	public Integer getGr() {
		return GR;
	}

	public void setJj(Integer jj) {
		this.JJ = jj;
	}

	public Integer getJj() {
		return JJ;
	}

	public void setMin(Integer min) {
		this.MIN = min;
	}

	public Integer getMin() {
		return MIN;
	}

	public void setGa(Integer ga) {
		this.GA = ga;
	}

	public Integer getGa() {
		return GA;
	}
}
