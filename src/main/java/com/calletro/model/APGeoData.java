/*
 * Plain holder of the device's location as five text fields, each with a getter and setter;
 * nothing is validated or derived here.
 */
package com.calletro.model;

/**
 * Where the device is, as a geo-IP service tells it.
 */
public class APGeoData extends APModel {

	/**
	 * Each field stays null until set; the getters return it as stored, with no default put in its
	 * place.
	 */
	protected String countryName;
	protected String countryCode;
	protected String city;
	protected String region;
	protected String zipCode;

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
}
