/*
 * Describes a link shown in a web view: its URL, full-screen and close-button flags, and an
 * orientation code.
 */
package com.calletro.model;

import com.calletro.activities.OrientedWebView;

public class APLink extends APModel {

	protected boolean close_button;
	protected boolean fullscreen;
	protected int orientation;
	protected String url;

	/**
	 * Code 0 gives PORTRAIT, 1 gives LANDSCAPE and any other value gives BOTH. isBoth is true only
	 * for 2, so a code of 5 maps to BOTH here while isBoth returns false.
	 */
	public OrientedWebView.Orientation getOrientation() {

		return (orientation == 0) ? OrientedWebView.Orientation.PORTRAIT
				: ((orientation == 1) ? OrientedWebView.Orientation.LANDSCAPE
						: OrientedWebView.Orientation.BOTH);
	}

	public String getUrl() {
		return this.url;
	}

	public boolean isBoth() {
		return orientation == 2;
	}

	public boolean isClose_button() {
		return this.close_button;
	}

	public boolean isFull_screen() {
		return this.fullscreen;
	}

	public boolean isLandscape() {
		return orientation == 1;
	}

	public boolean isPortrait() {
		return orientation == 0;
	}

	public void setClose_button(boolean close) {
		this.close_button = close;
	}

	public void setFull_screen(boolean full) {
		this.fullscreen = full;
	}

	public void setOrientation(int or) {
		this.orientation = or;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
