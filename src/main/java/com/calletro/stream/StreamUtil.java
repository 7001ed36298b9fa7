/*
 * Picks a video player implementation and reads HLS master playlists. Each check method reports
 * whether a player library can be used by calling its checkAvailable and turning any Throwable
 * into false. getVideoViewImplementation combines those checks with app properties, and
 * addPlayerParam writes the choice into a request parameter map. getLiveStreamUrl starts a
 * LiveStreamUrlTask with a MasterPlaylistListener. The listener's onTaskComplete takes the
 * playlist text, collects each variant URL with its bandwidth, and hands the map to
 * onPlaylistParsed.
 */
package com.calletro.stream;

import android.util.Log;

import com.calletro.player.wrappers.AkamaiPlayerWrapper;
import com.calletro.player.wrappers.LVMediaPlayerWrapper;
import com.calletro.player.wrappers.VitamioPlayerWrapper;
import com.calletro.util.APConnectivity;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.APVideoViewWrapper.VideoViewTypes;

import java.util.LinkedHashMap;
import java.util.Map;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;

import unnamed.LiveStreamUrlTask;

@Keep
@KeepPublicClassMemberNames
public class StreamUtil {
	/**
	 * Catches Throwable rather than Exception, so linkage errors such as NoClassDefFoundError also
	 * give false instead of crashing.
	 */
	public static boolean checkAkamaiAvailable() {
		boolean ret = true;
		try {
			AkamaiPlayerWrapper.checkAvailable();
		} catch (Throwable e) {
			ret = false;
		}
		return ret;
	}

	public static boolean checkVitamioAvailable() {
		boolean ret = true;
		try {
			VitamioPlayerWrapper.checkAvailable();
		} catch (Throwable e) {
			ret = false;
		}
		return ret;
	}
	
	public static boolean checkLVPlayerAvailable() {
		boolean ret = true;
		try {
			LVMediaPlayerWrapper.checkAvailable();
		} catch (Throwable e) {
			ret = false;
		}
		
		return ret;
	}
	
	public static void getLiveStreamUrl(String url, MasterPlaylistListener listener) {
		new LiveStreamUrlTask(listener, url).start();
	}

	public static void addPlayerParam(Map<String, String> src, boolean useVitamio) {
		// Puts the chosen player type's string form under the key "api[player]", replacing any
		// earlier value.
		src.put("api[player]", getVideoViewImplementation(useVitamio).toString());
	}

	/**
	 * True when the OS reports HLS support or the isSupportRTSP property is set.
	 */
	public static boolean isLiveSupported() {
		boolean RTSPSupported = AppData.getBooleanProperty("isSupportRTSP");
		return OSUtil.isHLSSupported() || RTSPSupported;
	}

	/**
	 * Only checks that the Akamai library can be used; no property is read here.
	 */
	public static boolean isHLSSupported() {
		return checkAkamaiAvailable();
	}

	/**
	 * Priority: AKAMAI if useAkamai is true and its library loads, else LVPLAYER if useLVPlayer is
	 * true and it loads, else NATIVE. Boolean.parseBoolean gives false for null, so a missing
	 * property counts as off. Example: useAkamai "false" and useLVPlayer "true" with the library
	 * present gives LVPLAYER.
	 */
	public static VideoViewTypes getVideoViewImplementation(boolean useVitamio) {
		VideoViewTypes data = VideoViewTypes.NATIVE;

		if (isAkamiPlayer()) {
			data = VideoViewTypes.AKAMAI;
		} else {
			if (Boolean.parseBoolean(AppData.getProperty("useLVPlayer")) && checkLVPlayerAvailable())
				data = VideoViewTypes.LVPLAYER;
		}

		return data;
	}

	public static boolean isAkamiPlayer() {
		return Boolean.parseBoolean(AppData
				.getProperty("useAkamai"))
				&& checkAkamaiAvailable();
	}

	/**
	 * Subclasses supply handleException and onPlaylistParsed. url is the master playlist address;
	 * its directory is the base for relative variant lines.
	 */
	public static abstract class MasterPlaylistListener implements AsyncTaskListener {

		private Exception exception;

		private String url;

		public MasterPlaylistListener(String url) {
			this.url = url;
		}

        /**
         * Parses the same way as onTaskComplete, but always prefixes each variant line with the
         * base directory, even when it is already absolute.
         */
        private void parseMasterPlaylist(String result) {
            StreamSelection s = new StreamSelection();
            s.url = url;
            try {
                if (result.contains("#EXTM3U")) {
                    String[] discriptors = result.split("\n");
                    boolean highBandwidth = APConnectivity.isConnectedFast();
                    for (int i = 0; i < discriptors.length; i++) {
                        String discriptor = discriptors[i];
                        if (discriptor.contains("#EXT-X-STREAM-INF:") && i < discriptors.length - 1) {
                            for (String var : discriptor.replace("#EXT-X-STREAM-INF:", "").split(",")) {
                                if (var.contains("BANDWIDTH")) {
                                    var = var.trim();
                                    String[] bandwidth = var.split("=");
                                    int bandwidthValue = Integer.parseInt(bandwidth[1]);
                                    s.variants.put(url.substring(0, url.lastIndexOf("/")) + "/" + discriptors[i + 1], bandwidth[1]);
                                    if ((highBandwidth && s.bandwidth < bandwidthValue)
                                            || (!highBandwidth &&
                                            s.bandwidth < bandwidthValue &&
                                            bandwidthValue <= 400000)) {
                                        s.bandwidth = bandwidthValue;
                                        s.url = url.substring(0, url.lastIndexOf("/")) + "/" + discriptors[i + 1];
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (NumberFormatException e) {
                Log.d(StreamUtil.class.getSimpleName(), "Failed to parse stream url " + url);
            }

            Log.d(StreamUtil.class.getSimpleName(), "Final Url " + s.url);
            onPlaylistParsed(s.variants);
        }
		/**
		 * Nothing needs to happen when the task starts.
		 */
		@Override
		public void onTaskStart() {

		}
		@Override
		public void onTaskComplete(Object result) {
            // The task result must be the playlist text; a null result throws on contains below.
            String mPlaylist = (String)result;
            StreamSelection s = new StreamSelection();
            s.url = url;
            try {
                // Text without the #EXTM3U header yields an empty variant map.
                if (mPlaylist.contains("#EXTM3U")) {
                    String[] discriptors = mPlaylist.split("\n");
                    // The connection speed decides which selection rule applies below.
                    boolean highBandwidth = APConnectivity.isConnectedFast();
                    for (int i = 0; i < discriptors.length; i++) {
                        String discriptor = discriptors[i];
                        // The variant URI is the line after the STREAM-INF line, so a tag on the
                        // last line is skipped.
                        if (discriptor.contains("#EXT-X-STREAM-INF:") && i < discriptors.length - 1) {
                            // Attributes are split on commas; only the first one containing
                            // BANDWIDTH is used, then the loop breaks.
                            for (String var : discriptor.replace("#EXT-X-STREAM-INF:", "").split(",")) {
                                if (var.contains("BANDWIDTH")) {
                                    var = var.trim();
                                    String[] bandwidth = var.split("=");
                                    // A non-numeric value throws NumberFormatException, which ends
                                    // the whole parse; variants already collected are still
                                    // delivered.
                                    int bandwidthValue = Integer.parseInt(bandwidth[1]);
                                    String variantUrl = discriptors[i + 1].contains("://") ? discriptors[i + 1]
                                            : url.substring(0, url.lastIndexOf("/")) + "/" + discriptors[i + 1];
                                    // LinkedHashMap keeps playlist order; a repeated URL keeps its
                                    // first position but takes the last bandwidth.
                                    s.variants.put(variantUrl, bandwidth[1]);
                                    // A fast connection picks the highest bandwidth; otherwise the
                                    // highest at or below 400000. Example: 200000 and 800000 on a
                                    // slow link picks 200000. The pick is only logged; the
                                    // listener gets the full map.
                                    if ((highBandwidth && s.bandwidth < bandwidthValue)
                                            || (!highBandwidth &&
                                            s.bandwidth < bandwidthValue &&
                                            bandwidthValue <= 400000)) {
                                        s.bandwidth = bandwidthValue;
                                        s.url = variantUrl;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (NumberFormatException e) {
                // Partial results still flow to onPlaylistParsed after this.
                Log.d(StreamUtil.class.getSimpleName(), "Failed to parse stream url " + url);
            }

            Log.d(StreamUtil.class.getSimpleName(), "Final Url " + s.url);
            onPlaylistParsed(s.variants);
		}
		/**
		 * Called by the task when fetching fails; subclasses decide how to report it.
		 */
		@Override
		public abstract	void handleException(Exception e);
		public abstract void onPlaylistParsed(LinkedHashMap<java.lang.String,java.lang.String> variants);
	}

    /**
     * bandwidth starts at 0, so any positive value beats it; url starts as the master URL, which
     * the log shows when no variant is picked.
     */
    static final class StreamSelection {
        int bandwidth = 0;
        String url;
        LinkedHashMap<String, String> variants = new LinkedHashMap<String, String>();
    }


}
