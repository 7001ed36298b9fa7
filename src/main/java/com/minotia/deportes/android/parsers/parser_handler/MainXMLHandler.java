package com.minotia.deportes.android.parsers.parser_handler;

import java.util.List;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Base class for SAX handlers that collect the parsed values into a list.
 */
public abstract class MainXMLHandler extends DefaultHandler {
	/**
	 * Set by each subclass in startDocument; null before parsing starts.
	 */
	protected List<Object> mValueList;

	/**
	 * Returns the live list, not a copy.
	 */
	public List<?> getList() {
		return mValueList;
	}
}
