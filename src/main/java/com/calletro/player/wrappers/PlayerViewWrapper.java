package com.calletro.player.wrappers;

import android.content.Context;

/**
 * Base class implementing basic functionality of a player wrapper.
 * 
 */
public abstract class PlayerViewWrapper implements PlayerView {

    abstract protected void init(Context context);

    public PlayerViewWrapper(Context context) {
	// Calls an overridable method during construction; subclass field initializers run only after
	// this returns.
	init(context);
    }

    public static void checkAvailable() {

    }

}
