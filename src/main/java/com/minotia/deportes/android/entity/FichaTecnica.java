/*
 * Mutable data holder for descriptive text fields such as fullName, shortName, nickName and
 * webNamePlayer, plus the other details listed below. Each field is read and written through a
 * getter and setter pair, with no logic between them.
 */
package com.minotia.deportes.android.entity;

public class FichaTecnica {

	/**
	 * Every field is a String, including estatura, peso, fechaDebut and fechaNacimiento, so values
	 * keep whatever format the source supplies. No parsing, unit handling or format check happens
	 * in this class, and any field may be null until set.
	 */
	private String webNamePlayer;
    private String posicion;
	private String estatura;
	private String peso;
	private String partidoDebut;
	private String trayectoria;
	private String fechaDebut;
	private String nickName;
	private String nacionalidad;
	private String fullName;
	private String fechaNacimiento;
	private String lugarNacimiento;
	private String shortName;

	/**
	 * The no-argument constructor leaves all thirteen fields null, and they are filled only
	 * through the setters.
	 */
	public FichaTecnica() {
		super();
	}

	public String getEstatura() {
		return estatura;
	}

	public void setEstatura(String estatura) {
		this.estatura = estatura;
	}

	public String getFechaDebut() {
		return fechaDebut;
	}

	public void setFechaDebut(String fechaDebut) {
		this.fechaDebut = fechaDebut;
	}

	public String getFechaNacimiento() {
		return fechaNacimiento;
	}

	public void setFechaNacimiento(String fechaNacimiento) {
		this.fechaNacimiento = fechaNacimiento;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getLugarNacimiento() {
		return lugarNacimiento;
	}

	public void setLugarNacimiento(String lugarNacimiento) {
		this.lugarNacimiento = lugarNacimiento;
	}

	public String getNacionalidad() {
		return nacionalidad;
	}

	public void setNacionalidad(String nacionalidad) {
		this.nacionalidad = nacionalidad;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPartidoDebut() {
		return partidoDebut;
	}

	public void setPartidoDebut(String partidoDebut) {
		this.partidoDebut = partidoDebut;
	}

	public String getPeso() {
		return peso;
	}

	public void setPeso(String peso) {
		this.peso = peso;
	}

	public String getPosicion() {
		return posicion;
	}

	public void setPosicion(String posicion) {
		this.posicion = posicion;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

    public String getTrayectoria() {
        return trayectoria;
    }

    public void setTrayectoria(String trayectoria) {
        this.trayectoria = trayectoria;
    }

	public String getWebNamePlayer() {
		return webNamePlayer;
	}

	public void setWebNamePlayer(String webNamePlayer) {
		this.webNamePlayer = webNamePlayer;
	}
}
