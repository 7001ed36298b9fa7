/*
 * Holds one answer option's tally for a poll: a vote count, a percentage, the option's text and
 * order, and several identifier strings. Each String getter turns a null field into an empty
 * string and stores it, so callers never receive null text from it. The numeric fields default to
 * zero.
 */
package com.minotia.deportes.android.interaccion.dto;

public class BaseAnswerDto {

	private int count;
	private String guidField;
	private String guidFvl;
	private String guidPoll;
	private String guidSection;
	private double percent;
	private String value;
	private int valueOrder;

	public int getCount() {
		return count;
	}

	public String getGuidField() {
		// Replacing null with "" writes the field back, so later reads, including the subclass
		// toString calls that go through these getters, see the empty string rather than null.
		if (guidField == null)
			guidField = "";

		return guidField;
	}

	public String getGuidFvl() {
		if (guidFvl == null)
			guidFvl = "";

		return guidFvl;
	}

	public String getGuidPoll() {
		if (guidPoll == null)
			guidPoll = "";

		return guidPoll;
	}

	public String getGuidSection() {
		if (guidSection == null)
			guidSection = "";

		return guidSection;
	}

	/**
	 * Returned exactly as set; nothing in this class derives it from count or checks it against
	 * count.
	 */
	public double getPercent() {
		return percent;
	}

	public String getValue() {
		if (value == null)
			value = "";

		return value;
	}

	public int getValueOrder() {
		return valueOrder;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setGuidField(String guidField) {
		this.guidField = guidField;
	}

	public void setGuidFvl(String guidFvl) {
		this.guidFvl = guidFvl;
	}

	public void setGuidPoll(String guidPoll) {
		this.guidPoll = guidPoll;
	}

	public void setGuidSection(String guidSection) {
		this.guidSection = guidSection;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setValueOrder(int valueOrder) {
		this.valueOrder = valueOrder;
	}

	@Override
	public String toString() {
		// Reads the fields directly, so unset strings print as null here, unlike when read through
		// the getters.
		return "BaseAnswerDto [count=" + count + ", guidField=" + guidField + ", guidFvl=" + guidFvl + ", guidPoll="
				+ guidPoll + ", guidSection=" + guidSection + ", percent=" + percent + ", value=" + value
				+ ", valueOrder=" + valueOrder + "]";
	}

}
