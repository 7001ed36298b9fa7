/*
 * Holds an int count named conteo and a double avg, both zero until set; ThermometerResultDto
 * creates an empty one on demand.
 */
package com.minotia.deportes.android.interaccion.dto;

public class SummaryDto {
	private int conteo;
	private double avg;

	public int getConteo() {
		return conteo;
	}
	public double getAvg() {
		return avg;
	}
	public void setConteo(int conteo) {
		this.conteo = conteo;
	}
	public void setAvg(double avg) {
		this.avg = avg;
	}

	@Override
	public String toString() {
		return "SummaryDto [conteo=" + conteo + ", avg=" + avg + "]";
	}
}
