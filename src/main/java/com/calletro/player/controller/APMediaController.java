package com.calletro.player.controller;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The SDK's custom media controller of the player screen (the "customMediaController" view of
 * the player layout): play/pause, seek, rewind and forward, shown and hidden over the video.
 */
public class APMediaController extends SimpleMediaController {

	public APMediaController(Context context) {
		super(context);
	}

	/**
	 * The constructor Android uses when the player layout inflates this view.
	 */
	public APMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
