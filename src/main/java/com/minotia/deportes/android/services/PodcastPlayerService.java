/*
 * Runs podcast audio inside an Android service through a single lazily created player that
 * outlives any one service instance. onCreate obtains the player from its holder and builds the
 * MediaPlayer; clients bind, get the service through LocalBinder and drive the player with
 * playNewItem, play, pause, seek and stop. playNewItem prepares asynchronously, and the prepared
 * callback sets mPlaying and starts playback, so every other control call is ignored until then.
 * Each state change passes through emitStateChanged, which takes or frees the WiFi lock and
 * notifies the state listener. A handler-posted runnable reports progress once a second while a
 * progress listener is set.
 */
package com.minotia.deportes.android.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import java.io.IOException;

public class PodcastPlayerService extends Service {
    private static final String TAG = "PodcastPlayerService";

    /**
     * Holds the MediaPlayer and all playback state; create must run before playNewItem or any
     * control call, since mMediaPlayer stays null until then.
     */
    public static class PodcastPlayer {

        /**
         * Fraction of the total duration moved by one rewind or forward step, so 0.1 jumps by a
         * tenth of the item.
         */
        private static final float SEEK_VALUE = 0.1f;

        /**
         * Keeps the one shared player; it is built on first acquire, and each later acquire only
         * rebinds it to the calling service.
         */
        private static class Holder {
            public static PodcastPlayer sInstance = null;

            public static PodcastPlayer acquire(Service service) {
                if (sInstance == null)
                    sInstance = new PodcastPlayer();

                sInstance.bindTo(service);

                return sInstance;
            }
        }

        public interface OnPodcastPlayerStateChangedListener {
            void OnStateChanged(PlayerState state);
        }

        public interface OnPodcastPlayerUpdateProgressListener {
            void OnUpdateProgress(boolean playing, int currentTime, int duration);
        }

        public enum PlayerState {
            PLAYING,
            PAUSED,
            STOPED
        }

        private PodcastPlayer() {
        }

        public static PodcastPlayer acquire(Service service) {
            return Holder.acquire(service);
        }

        /**
         * Returns null until some service has called acquire.
         */
        public static PodcastPlayer getInstance() {
            return Holder.sInstance;
        }

        private void bindTo(Service service) {
            mService = service;
        }

        /**
         * The mCreated flag keeps a second acquire-and-create from building another MediaPlayer
         * over one that already exists.
         */
        private void create(Service service) {
            mService = service;

            if (!mCreated) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Preparation is the only place in the shown code that sets mPlaying true,
                        // which is what unlocks play, pause, seeking and stop.
                        mPlaying = true;
                        play();
                    }
                });

                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        switch (what) {
                            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                                Log.d(TAG, "Unspecified media player error");
                                break;
                            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                                Log.d(TAG, "Media server died");
                                break;
                        }

                        switch (extra) {
                            case MediaPlayer.MEDIA_ERROR_IO:
                                Log.d(TAG, "File or network related operation errors");
                                break;
                            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                                Log.d(TAG, "Bitstream is not conforming to the related coding standard or file spec");
                                break;
                            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                                Log.d(TAG, "Bitstream is conforming to the related coding standard or file spec, but the media framework does not support the feature");
                                break;
                            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                                Log.d(TAG, "Some operation takes too long to complete, usually more than 3-5 seconds");
                                break;
                        }

                        // Clearing mPlaying first means the completion callback, which the
                        // framework calls after an error handler returns false, skips its seek to
                        // the start.
                        mPlaying = false;
                        emitStateChanged(PlayerState.STOPED);
                        return false;
                    }
                });

                mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        switch (what) {
                            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                Log.d(TAG, "MediaPlayer is temporarily pausing playback internally in order to buffer more data");
                                break;
                            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                Log.d(TAG, "MediaPlayer is resuming playback after filling buffers");
                                break;
                            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                                Log.d(TAG, "Unspecified media player info");
                                break;
                        }
                        return false;
                    }
                });

                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // After a normal end mPlaying stays true, so rewinding to zero lets a
                        // later play or toggle restart the same item from the beginning.
                        if (mPlaying) {
                            mMediaPlayer.seekTo(0);
                        }

                        emitStateChanged(PlayerState.STOPED);
                    }
                });

                // A partial wake lock keeps the CPU running during playback while the screen is
                // off; it needs the WAKE_LOCK permission.
                mMediaPlayer.setWakeMode(mService.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

                WifiManager wm = (WifiManager) mService.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wm != null) {
                    // A full WiFi lock keeps the radio awake while streaming; emitStateChanged
                    // takes and frees it as playback starts and stops.
                    mWifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, WIFI_LOCK_NAME);
                }
            }

            mCreated = true;
        }

        /**
         * Releases the MediaPlayer and stops pending progress callbacks; create must run again
         * before the player can be used.
         */
        private void destroy() {
            mCreated = false;
            mPlaying = false;
            mPlayerState = null;
            mTitle = "PODCAST TITLE";
            mDescription = "PODCAST DESCRIPTION";

            if (mPlaying)
                mMediaPlayer.stop();

            mMediaPlayer.release();
            mMediaPlayer = null;

            mHandler.removeCallbacks(mRunnable);
        }

        public void playNewItem(String title, String description, Uri uri) {
            // Stopping and then resetting returns the MediaPlayer to its idle state, which
            // setDataSource requires.
            stop();
            mMediaPlayer.reset();

            mTitle = title;
            mDescription = description;

            try {
                // If this throws, the exception is only printed; mPlaying stays false from the
                // stop above, so later control calls do nothing, although the new title and
                // description are already stored.
                mMediaPlayer.setDataSource(mService.getBaseContext(), uri);
                mMediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void play() {
            if (mPlaying) {
                mMediaPlayer.start();
                emitStateChanged(PlayerState.PLAYING);
            }
        }

        public void pause() {
            if (mPlaying) {
                mMediaPlayer.pause();
                emitStateChanged(PlayerState.PAUSED);
            }
        }

        public void togglePlaying() {
            if (mPlaying) {
                // Uses the MediaPlayer's own playing flag, because mPlaying stays true while
                // paused.
                if (mMediaPlayer.isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
        }

        public void rewind() {
            if (mPlaying) {
                // Example: duration 600000 ms, position 30000 ms gives 30000 - 60000 = -30000,
                // which the clamp below turns into 0.
                int newPos = (int) (mMediaPlayer.getCurrentPosition() -
                        (mMediaPlayer.getDuration() * SEEK_VALUE));
                mMediaPlayer.seekTo(Math.max(newPos, 0));
            }
        }

        public void forward() {
            if (mPlaying) {
                // Example: duration 600000 ms, position 570000 ms gives 630000, which the clamp
                // below limits to 600000.
                int newPos = (int) (mMediaPlayer.getCurrentPosition() +
                        (mMediaPlayer.getDuration() * SEEK_VALUE));
                mMediaPlayer.seekTo(Math.min(newPos, mMediaPlayer.getDuration()));
            }
        }

        public void stop() {
            if (mPlaying) {
                // After stop the MediaPlayer must be reset and prepared again, so a new item has
                // to come through playNewItem.
                mPlaying = false;
                mMediaPlayer.stop();
                emitStateChanged(PlayerState.STOPED);

                if (mOnUpdateProgressListener != null)
                    mOnUpdateProgressListener.OnUpdateProgress(mPlaying, 0, 0);
            }
        }

        final void emitStateChanged(PlayerState state) {
            // The stored state lets updateCurrentState replay it to a listener attached later.
            mPlayerState = state;

            switch (state) {
                case PLAYING:
                    // The lock is reference counted; take it only once so a single release frees it
                    if (!mWifiLock.isHeld()) {
                        mWifiLock.acquire();
                    }
                    break;

                case STOPED:
                case PAUSED:
                    if (mWifiLock.isHeld()) {
                        mWifiLock.release();
                    }
                    break;
            }

            if (mOnStateChangedListener != null)
                mOnStateChangedListener.OnStateChanged(state);
        }

        private Service mService;
        private boolean mCreated = false;

        MediaPlayer mMediaPlayer;
        boolean mPlaying = false;
        PlayerState mPlayerState = null;
        String mTitle = "", mDescription = "";

        WifiLock mWifiLock = null;

        // Progress updating
        OnPodcastPlayerUpdateProgressListener mOnUpdateProgressListener;
        boolean mCanUpdateProgress = true;
        /**
         * Built with no looper argument, so it posts to the thread that creates the player, here
         * the service's main thread.
         */
        Handler mHandler = new Handler();
        /**
         * Reports position and duration in whole seconds, e.g. 125400 ms becomes 125, and reposts
         * itself every 1000 ms while mCanUpdateProgress is true.
         */
        Runnable mRunnable = new Runnable() {

            @Override
            public void run() {
                if (mOnUpdateProgressListener != null) {
                    if (mPlaying) {
                        mOnUpdateProgressListener.OnUpdateProgress(mPlaying,
                                mMediaPlayer.getCurrentPosition() / 1000,
                                mMediaPlayer.getDuration() / 1000
                        );
                    } else {
                        mOnUpdateProgressListener.OnUpdateProgress(mPlaying, 0, 0);
                    }
                }

                if (mCanUpdateProgress) {
                    mHandler.postDelayed(mRunnable, 1000);
                }
            }
        };

        private OnPodcastPlayerStateChangedListener mOnStateChangedListener;

        public OnPodcastPlayerUpdateProgressListener getOnUpdateProgressListener() {
            return mOnUpdateProgressListener;
        }

        public void setOnUpdateProgressListener(OnPodcastPlayerUpdateProgressListener onUpdateProgressListener) {
            this.mOnUpdateProgressListener = onUpdateProgressListener;

            if (mOnUpdateProgressListener != null) {
                // Removing before posting keeps a single chain of updates; without it, each new
                // listener would start another loop and multiply the ticks.
                mHandler.removeCallbacks(mRunnable);
                mHandler.post(mRunnable);
            } else {
                // Clearing the listener also ends the once-a-second loop.
                mHandler.removeCallbacks(mRunnable);
            }
        }

        public OnPodcastPlayerStateChangedListener getOnStateChangedListener() {
            return mOnStateChangedListener;
        }

        public void setOnStateChangedListener(OnPodcastPlayerStateChangedListener onStateChangedListener) {
            this.mOnStateChangedListener = onStateChangedListener;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getDescription() {
            return mDescription;
        }

        /**
         * Re-sends the last state, for example to a listener that has just attached; before any
         * state change it does nothing.
         */
        public void updateCurrentState() {
            if (mPlayerState != null)
                emitStateChanged(mPlayerState);
        }
    }

    public static final String ACTION_PODCAST_SERVICE_CONNECTED = "ACTION_PODCAST_SERVICE_CONNECTED";

    public static final String EXTRA_URI_NAME = "uri";
    public static final String EXTRA_ACTION_NAME = "action";

    public static final int ACTION_PLAY = 0x1;
    public static final int ACTION_PAUSE = 0x2;
    public static final int ACTION_REWIND = 0x3;
    public static final int ACTION_FORWARD = 0x4;
    public static final int ACTION_STOP = 0x5;

    private static final String WIFI_LOCK_NAME = TAG + ".WifiLock";

    PodcastPlayer mPlayer;
    LocalBinder mBinder;

    @Override
    public void onCreate() {
        super.onCreate();

        mBinder = new LocalBinder();
        mPlayer = PodcastPlayer.acquire(this);
        mPlayer.create(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system will not recreate this service on its own after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Detaching listeners also stops the progress loop; the shared player and its MediaPlayer
        // remain in the holder after the service is gone.
        mPlayer.setOnStateChangedListener(null);
        mPlayer.setOnUpdateProgressListener(null);

        mPlayer = null;
        mBinder = null;

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A local binder works only for clients in the same process.
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Playback pauses once every client has unbound; returning false means onRebind is not
        // called for later binds.
        mPlayer.pause();
        return false;
    }

    /**
     * Gives in-process clients direct access to the running service, and through getPlayer to the
     * shared player.
     */
    public class LocalBinder extends Binder {
        public PodcastPlayerService getService() {
            return PodcastPlayerService.this;
        }
    }

    public PodcastPlayer getPlayer() {
        return mPlayer;
    }
}
