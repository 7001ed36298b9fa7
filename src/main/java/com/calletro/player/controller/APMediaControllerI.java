/*
 * Contract for a playback control overlay: build its views, attach a player, show, hide or toggle
 * it, and take extra data.
 */
package com.calletro.player.controller;

import com.calletro.util.ui.APVideoViewWrapper;

import unnamed.SocialBarData;

public interface APMediaControllerI {

	void initView();

	void setPlayer(APVideoViewWrapper player);

	void toggleMediaControllerState();

	void hide();

	void show();

	void setFBData(SocialBarData data);

	void setIsLive(boolean is_live);

}
