package com.minotia.deportes.android.futbol.calendario.dto;

/**
 * Club de un torneo (feed de clubes): id, nombre y los urls de sus logos de 70x70 y 100x120.
 */
public class ClubDto {
	private String id;
	private String name;
	private String image70x70;
	private String image100x120;

	/**
	 * Getters store "" back into a null field, so toString prints "null" for a field only until
	 * its getter has been called.
	 */
	public String getId() {
		if (id == null) {
			id = "";
		}
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		if (name == null) {
			name = "";
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage70x70() {
		if (image70x70 == null) {
			image70x70 = "";
		}
		return image70x70;
	}

	public void setImage70x70(String image70x70) {
		this.image70x70 = image70x70;
	}

	public void setImage100x120(String image100x120) {
		this.image100x120 = image100x120;
	}

	@Override
	public String toString() {
		// Reads the fields directly and not through the getters, so reading the object never
		// changes this output.
		return "ClubDto [id=" + id + ", name=" + name + ", image70x70=" + image70x70
				+ ", image100x120=" + image100x120 + "]";
	}
}
