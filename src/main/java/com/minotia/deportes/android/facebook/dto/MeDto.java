/*
 * Holds a Facebook user's profile, with every value set once by the constructor; only the name can
 * be read back, and toString prints all ten fields.
 */
package com.minotia.deportes.android.facebook.dto;

import java.util.Date;

/**
 * Perfil del usuario de Facebook (objeto "me" de Graph API).
 */
public class MeDto {

	private String id;
	private String name;
	private String firstName;
	private String lastName;
	private String link;
	/**
	 * The only field that is not text; the caller must convert the profile's birthday into a Date
	 * before building the object.
	 */
	private Date birthday;
	private String gender;
	private String timezone;
	private String locale;
	private String updatedTime;

	/**
	 * Stores each argument as given, in the same order as the fields, with no checks, so null
	 * values are accepted.
	 */
	public MeDto(String id, String name, String firstName, String lastName, String link,
			Date birthday, String gender, String timezone, String locale, String updatedTime) {
		this.id = id;
		this.name = name;
		this.firstName = firstName;
		this.lastName = lastName;
		this.link = link;
		this.birthday = birthday;
		this.gender = gender;
		this.timezone = timezone;
		this.locale = locale;
		this.updatedTime = updatedTime;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		// String concatenation prints a null field as "null".
		return "MeDto [id=" + id + ", name=" + name + ", firstName=" + firstName + ", lastName="
				+ lastName + ", link=" + link + ", birthday=" + birthday + ", gender=" + gender
				+ ", timezone=" + timezone + ", locale=" + locale + ", updatedTime=" + updatedTime + "]";
	}
}
