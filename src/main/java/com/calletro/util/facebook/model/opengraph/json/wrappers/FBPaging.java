package com.calletro.util.facebook.model.opengraph.json.wrappers;

/**
 * The paging object of a Graph list response: the URLs of the previous and the next page.
 */
public class FBPaging {
	protected String previous;
	protected String next;

	public String getPrevious() {
		return previous;
	}

	/**
	 * A null next means there is no further page.
	 */
	public String getNext() {
		return next;
	}
}
