/*
 * Groups an APLink, an APSyncButton and an interrupt_video flag, each read and written through
 * plain accessors with no checks.
 */
package com.calletro.util.takeover.json;

import com.calletro.model.APLink;

public class TakeoverEvent {

	protected APLink link;
	
	protected APSyncButton sync_button;
	
	/**
	 * Stays false unless setInterruptVideo is called.
	 */
	protected boolean interrupt_video;
	
	public APLink getLink(){
		return link;
	}

	public APSyncButton getSyncButton(){
		return sync_button;
	}
	
	public boolean isInterruptVideo() {
		return interrupt_video;
	}
	
	public void setInterruptVideo( boolean interrupt_video ) {
		this.interrupt_video = interrupt_video;
	}
	
	public void setLink( APLink link ){
		this.link = link;
	}

	public void setSyncButton( APSyncButton syncButton ){
		sync_button = syncButton;
	}
}
