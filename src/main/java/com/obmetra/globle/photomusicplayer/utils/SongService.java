/*
 * A background service that owns the single MediaPlayer, kept in a static field so that Controls
 * and seeksong can reach it. It plays the song at SONG_NUMBER on each start command or
 * SONG_CHANGE_HANDLER message, and when a song completes it asks Controls for the next one. A
 * self-rescheduling runnable on the main looper sends elapsed time, length and percent to
 * PROGRESSBAR_HANDLER every second until the service is destroyed.
 */
package com.obmetra.globle.photomusicplayer.utils;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Plays PlayerConstants.SONGS_LIST.get(SONG_NUMBER), reports progress about once a second and
 * goes on to the next song when one ends.
 */
public class SongService extends Service {

    static MediaPlayer mp;
    private final Handler progress = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (mp != null && PlayerConstants.PROGRESSBAR_HANDLER != null) {
                int duration = mp.getDuration();
                int elapsed = mp.getCurrentPosition();
                // The multiplication is done in long so elapsed*100 cannot overflow: 30000 of
                // 120000 ms gives 25. A zero duration reports 0 instead of dividing by zero.
                Integer[] arr = {elapsed, duration, duration > 0 ? (int) (elapsed * 100L / duration) : 0};
                PlayerConstants.PROGRESSBAR_HANDLER.obtainMessage(0, arr).sendToTarget();
            }
            // Reposts itself whether or not a report was sent, so the ticks continue until
            // onDestroy removes them.
            progress.postDelayed(this, 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is set up only when the service is created, so callers check that the
        // service is running before messaging it.
        PlayerConstants.SONG_CHANGE_HANDLER = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                playSong();
            }
        };
        progress.post(tick);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        playSong();
        // START_STICKY has the platform restart the service after it is killed; the intent may
        // then be null, and this method does not read it.
        return START_STICKY;
    }

    private void playSong() {
        // The previous player is released first, so only one player ever holds audio resources.
        release();
        try {
            mp = new MediaPlayer();
            mp.setDataSource(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath());
            // The synchronous prepare blocks the main thread until the file is ready.
            mp.prepare();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // Controls.nextControl advances SONG_NUMBER with wraparound and messages this
                    // service to play the new song.
                    Controls.nextControl(getApplicationContext());
                }
            });
            // When paused, the song is loaded but not started, so a later play control starts it
            // from the beginning.
            if (!PlayerConstants.SONG_PAUSED) {
                mp.start();
            }
        } catch (Exception e) {
            // A bad path or an out-of-range SONG_NUMBER is only logged, and the service keeps
            // running.
            Log.e("SongService", "cannot play song " + PlayerConstants.SONG_NUMBER, e);
        }
    }

    /**
     * Seeks the playing song to this percentage of its length.
     */
    public static void seeksong(int percent) {
        if (mp != null) {
            // Multiplying in long before dividing avoids overflow: 40 percent of 200000 ms seeks
            // to 80000.
            mp.seekTo((int) ((long) mp.getDuration() * percent / 100));
        }
    }

    private static void release() {
        if (mp != null) {
            // Setting it to null makes every other check treat the player as absent.
            mp.release();
            mp = null;
        }
    }

    @Override
    public void onDestroy() {
        progress.removeCallbacks(tick);
        release();
        super.onDestroy();
    }
}
