/*
 * Plays named MP3 sounds for page JavaScript from copies kept on external storage. The constructor
 * copies each file listed under the fennelor/sounds assets to the same relative path on external
 * storage. playSound then loads "<name>.mp3" from there into a MediaPlayer on first use and caches
 * that player by name. The main view is held weakly, and if it is already gone no files are
 * copied.
 */
package com.fennelor.shell;

import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.webkit.JavascriptInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class SoundJSInterface {
	private WeakReference<ShellMainView> mMainView;
	private Map<String,MediaPlayer> mSoundMap;
	private static String SOUND_PATH = "fennelor/sounds";
	private boolean isMute;


	private static final String TAG = "com.fennelor.shell.SoundJSInterface";


	public SoundJSInterface(ShellMainView mainView)
	{
		mSoundMap = new HashMap<String,MediaPlayer>();
		mMainView = new WeakReference<ShellMainView>(mainView);
		isMute = false;
		
		// Copy failures are only logged, so the object is still built and playSound simply fails
		// for each missing sound.
		try {
			extractMp3s();
		}catch(Exception e) {
			ShellUtils.ShellLog(TAG, e.getMessage());
		}
	}

	public void setMute(boolean turnOn) {
		isMute = turnOn;
	}
	
	@JavascriptInterface
	public boolean playSound(String soundName) {		
		
		// While muted, nothing is played or loaded; the method returns true in every case,
		// including a failed load.
		if ( false == isMute )
		{
			ShellUtils.ShellLog(TAG, "playSound : " + soundName);
			
			if(mSoundMap.containsKey(soundName)) {
				ShellUtils.ShellLog(TAG, "sound found : " + soundName);
				// A cached player is started again; a player that has finished playing starts over
				// from the beginning.
				mSoundMap.get(soundName).start();
				
			}else {
				MediaPlayer mp = new MediaPlayer();
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				try {
					mp.setDataSource(getLocalFileName(soundName+".mp3"));
					mp.prepare();
					mp.setVolume(1.0f, 1.0f);
					mp.start();
					// Cached only after a successful start, so a sound that failed to load is
					// tried again on the next call.
					mSoundMap.put(soundName,mp);
				}catch(Exception e) {
					ShellUtils.ShellLog(TAG, "sound exception : " + e.getMessage());
				}
			}
		}

		
		return true;
	}
	
	/**
	 * For example, "click.mp3" maps to "<external storage>/fennelor/sounds/click.mp3", and an
	 * empty name gives the directory itself with a trailing slash.
	 */
	private String getLocalFileName(String file) {
		String fileName = Environment.getExternalStorageDirectory().toString()+"/";
		fileName += SOUND_PATH+"/"+file;
		return fileName;
	}

	private void extractMp3s() throws IOException {
		ShellMainView sv = mMainView.get();
		if ( sv != null )
		{
			AssetManager am = sv.getCurrentActivity().getAssets();
			String[] files = am.list(SOUND_PATH);
			File dir = new File(getLocalFileName(""));
			if ( ! dir.exists() )
			{
				dir.mkdirs();
			}
			if ( files.length != 0 )
			{
				for(int i=0;i<files.length;i++) {
					try {
						
						InputStream in = am.open(SOUND_PATH+"/"+files[i]);
						String newFileName = getLocalFileName(files[i]);
						// Existing copies are overwritten each time the object is constructed; a
						// failure on one file is caught and logged so the remaining files are
						// still copied.
						OutputStream out = new FileOutputStream(newFileName);
						// Transfer bytes from in to out
						byte[] buffer = new byte[1024];
						int read;
						while ((read = in.read(buffer)) != -1) {
							out.write(buffer, 0, read);
						}
						in.close();
						out.flush();
						out.close();
						
					}catch(Exception e) {
						ShellUtils.ShellLog(TAG, "Sound already loaded");
					}
				}
			}else {
				LinkedList<String> mp3Liste = new LinkedList<String>();
				Iterator<String> it = mp3Liste.iterator();
				while(it.hasNext()) {
					try {
						String filename = it.next();
						InputStream in = getClass().getResourceAsStream("sounds/"+filename);
						String newFileName = getLocalFileName(filename);
						OutputStream out = new FileOutputStream(newFileName);
						// Transfer bytes from in to out
						byte[] buffer = new byte[1024];
						int read;
						while ((read = in.read(buffer)) != -1) {
							out.write(buffer, 0, read);
						}
						in.close();
						out.flush();
						out.close();
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		ShellUtils.ShellLog(TAG, "finalize");
		super.finalize();
	}

	
}
