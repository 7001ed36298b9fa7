/*
 * Base menu handler that holds a transient reference to the Player it serves, set through
 * setPlayer.
 */
package com.calletro.util.ui;

import com.calletro.activities.Player;

/**
 * Video player menu handler.
 *
 */
public abstract class PlayerMenuHandler extends MenuHandler {
	
	protected transient Player player;
		
	public Player getPlayer() {
		return player;
	}
	
	public void setPlayer(Player player) {
		this.player = player;
	}

}
