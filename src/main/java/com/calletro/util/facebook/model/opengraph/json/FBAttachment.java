/*
 * Holds the list of media objects attached to a post. The list is null until it is set.
 */
package com.calletro.util.facebook.model.opengraph.json;

import java.util.List;

public class FBAttachment {
	protected List<FBMediaObject> media;

	public List<FBMediaObject> getMedia() {
		return media;
	}

	public void setMedia(List<FBMediaObject> media) {
		this.media = media;
	}
}
