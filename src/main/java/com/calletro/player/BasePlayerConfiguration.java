/*
 * Holds the player options as public flags, plus a menu handler, a completion listener and a
 * player reference. It also registers Gson adapters for the abstract configuration type and for
 * the two callback types it stores. The player field is transient, so Gson neither writes nor
 * restores it.
 */
package com.calletro.player;

import android.content.Context;

import com.calletro.activities.Player;
import com.calletro.util.serialization.InterfaceAdapter;
import com.calletro.util.ui.APVideoViewWrapper;
import com.calletro.util.ui.PlayerMenuHandler;
import com.google.gson.GsonBuilder;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;
import proguard.annotation.KeepPublicGettersSetters;

/**
 * The ProGuard keep annotations stop the class and its public member names from being renamed, and
 * Gson's name-based field mapping depends on those names.
 */
@Keep
@KeepPublicClassMemberNames
@KeepPublicGettersSetters
public abstract class BasePlayerConfiguration {
	// disables the in animation
	public boolean disableInAnimation = false;
	// programs EPG visibility
	public boolean disableEPG = false;
	// show built in controller
	public boolean showMediaController = true;
	/**
	 * show native media controller using transparent overlay, in addition to show media controller
	 */
	public boolean showNativeMediaController = false;
	/**
	 * This field has an interface type, so it is serialized through the adapter registered below.
	 */
	private PlayerMenuHandler menuHandler = null;
	private APVideoViewWrapper.OnCompletionListener onCompletionListener = null;
	// player reference
	transient private Player player = null;
	
	/**
	 * Call this on the builder before create(). Gson cannot instantiate an abstract class or an
	 * interface by itself, so these three types need the adapters.
	 */
	public static void registerSerializationAdapters(GsonBuilder builder) {
		builder.registerTypeAdapter(BasePlayerConfiguration.class, new InterfaceAdapter<BasePlayerConfiguration>());
		builder.registerTypeAdapter(PlayerMenuHandler.class, new InterfaceAdapter<PlayerMenuHandler>());
		builder.registerTypeAdapter(APVideoViewWrapper.OnCompletionListener.class, new InterfaceAdapter<APVideoViewWrapper.OnCompletionListener>());
	}

    /**
     * Rebinds the stored handler to the given player on every call. When no handler was set, it
     * returns null and binds nothing.
     */
    public PlayerMenuHandler getMenuHandler(Player player) {
        if(menuHandler != null) {
            menuHandler.setPlayer(player);
        }
        return menuHandler;
    }

    public APVideoViewWrapper.OnCompletionListener getOnCompletionListener() {
        return onCompletionListener;
    }

    /**
     * Returns the stored Player typed as Context. The value is null until setPlayer runs, and it
     * is null again after Gson deserialization because the field is transient.
     */
    public Context getPlayer() {
        return player;
    }

    public void setMenuHandler(PlayerMenuHandler menuHandler) {
        this.menuHandler = menuHandler;
    }

    public void setOnCompletionListener(APVideoViewWrapper.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    /**
     * Set this again after a configuration is read back through Gson, because deserialization
     * leaves the transient field null.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }
}
