/*
 * Starts one program guide loader per channel of the current account and collects each channel's
 * programs into one map. Every reply, success or failure, goes through the synchronized
 * onLoadingFinished. That method counts the replies and calls the listener once the count equals
 * the channel count, with an error instead of the map if any channel failed.
 */
package com.minotia.deportes.android.loaders;

import com.calletro.loader.json.APProgramsGuideLoader;
import com.calletro.model.APChannel;
import com.calletro.model.APProgram;
import com.calletro.model.APProgramsGuide;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.minotia.deportes.android.loaders.listeners.IEpgLoaderListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpgLoader {
	private IEpgLoaderListener listener;

	private String accountId;

	/**
	 * Replies received so far, compared with expectedChannelsCount, which loadEpg sets to the size
	 * of the channel list.
	 */
	private int channelsCount;
	private int expectedChannelsCount;

	private Exception exception;

	private volatile Map<APChannel, List<APProgram>> programs = new HashMap<APChannel, List<APProgram>>();

	public EpgLoader(IEpgLoaderListener listener) {
		this.listener = listener;
		accountId = AppData.getProperty("accountId");
	}

	public void loadEpg() {
		List<APChannel> channels = AppData.getAPAccount().getChannels();

		if (channels != null) {
			expectedChannelsCount = channels.size();
			for (int i = 0; i < expectedChannelsCount; i++) {
				final APChannel channel = channels.get(i);
				APProgramsGuideLoader apProgramsGuideLoader = new APProgramsGuideLoader(
						new AsyncTaskListener<APProgramsGuide>() {

							@Override
							public void onTaskStart() {

							}

							@Override
							public void onTaskComplete(APProgramsGuide result) {
								onLoadingFinished(null, channel, result);
							}

							@Override
							public void handleException(Exception exception) {
								onLoadingFinished(exception, channel, null);
							}
						}, channel.getId(), accountId);
				apProgramsGuideLoader.loadBean();
			}
		} else {
			// Without a channel list, the empty map is reported at once.
			listener.onProgramsLoaded(programs);
		}
	}
	
	private synchronized void onLoadingFinished(Exception exception, APChannel channel, APProgramsGuide result) {
		channelsCount++;
		if (exception != null) {
			this.exception = exception;
		} else {
			// A reply with no guide still puts the channel in the map, with an empty program list.
			List<APProgram> value = new ArrayList<APProgram>();
			if (result != null) {
				value = result.getPrograms();
			}
			programs.put(channel, value);
		}
		if (listener != null) {
			if (expectedChannelsCount == channelsCount) {
				// Only the latest failure is kept. With three channels of which one fails, the
				// error is reported after the third reply, and no programs are delivered.
				if (this.exception != null) {
					listener.onLoadingError(this.exception);
				} else {
					listener.onProgramsLoaded(programs);
				}
			}
		}
	}
}
