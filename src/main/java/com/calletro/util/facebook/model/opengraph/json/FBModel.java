package com.calletro.util.facebook.model.opengraph.json;

/**
 * Base of the objects parsed from Facebook Graph and FQL responses: the id and name that most of
 * them carry.
 */
public class FBModel {
	/**
	 * Both fields stay null until set or parsed.
	 */
	protected String id;
	protected String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
