/*
 * Holds a list of FBActor entries in the field data; no setter is declared, so it is read only
 * through getData.
 */
package com.calletro.util.facebook.model.opengraph.json.wrappers;

import com.calletro.util.facebook.model.opengraph.json.FBActor;
import com.calletro.util.facebook.model.opengraph.json.FBModel;

import java.util.List;

public class FBActorWrapper extends FBModel {
	protected List<FBActor> data = null;

	public FBActorWrapper() {
		super();
	}

	public List<FBActor> getData() {
		return this.data;
	}
}
