/*
 * Static player commands that update PlayerConstants and then drive SongService, either directly
 * through its MediaPlayer for play and pause, or by a SONG_CHANGE_HANDLER message for a new song,
 * and finally refresh MusicActivity. Every command does nothing when SongService is not running.
 */
package com.obmetra.globle.photomusicplayer.utils;

import android.content.Context;

import com.obmetra.globle.photomusicplayer.MusicActivity;

import java.util.Random;

/**
 * The player's buttons: each acts on the running SongService and keeps MusicActivity's bottom
 * bar in step.
 */
public class Controls {

    /**
     * One generator shared by all shuffle calls.
     */
    private static final Random random = new Random();

    public static void playControl(Context context) {
        setPaused(context, false);
    }

    public static void pauseControl(Context context) {
        setPaused(context, true);
    }

    public static void nextControl(Context context) {
        changeSong(context, PlayerConstants.SONG_NUMBER + 1);
    }

    public static void previousControl(Context context) {
        // From the first song this passes -1; changeSong wraps it to the last song.
        changeSong(context, PlayerConstants.SONG_NUMBER - 1);
    }

    /**
     * Plays a randomly chosen song of the list other than the current one.
     */
    public static void shuffleControl(Context context) {
        int size = PlayerConstants.SONGS_LIST.size();
        if (size > 1) {
            // Draws from size-1 indexes and steps over the current one: with 5 songs and
            // SONG_NUMBER 2, draws 0..3 map to 0, 1, 3 and 4, never 2. With one song or none,
            // nothing happens.
            int number = random.nextInt(size - 1);
            changeSong(context, number >= PlayerConstants.SONG_NUMBER ? number + 1 : number);
        }
    }

    private static boolean isRunning(Context context) {
        return UtilFunctions.isServiceRunning(SongService.class.getName(), context);
    }

    private static void setPaused(Context context, boolean paused) {
        if (!isRunning(context)) {
            return;
        }
        PlayerConstants.SONG_PAUSED = paused;
        // The player can be null, for example after a failed playSong, and then only the flag
        // changes.
        if (SongService.mp != null) {
            if (paused) {
                SongService.mp.pause();
            } else {
                SongService.mp.start();
            }
        }
        MusicActivity.changeUI();
    }

    /**
     * Moves SONG_NUMBER to this index, wrapping at both ends of the list, and has the service
     * play it.
     */
    private static void changeSong(Context context, int number) {
        int size = PlayerConstants.SONGS_LIST.size();
        if (size == 0 || !isRunning(context)) {
            return;
        }
        // Adding size before taking the remainder turns -1 into the last index: with 5 songs, -1
        // gives 4 and 5 gives 0.
        PlayerConstants.SONG_NUMBER = (number + size) % size;
        PlayerConstants.SONG_PAUSED = false;
        // The service's handler loads and plays the song at the new SONG_NUMBER.
        PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
        MusicActivity.changeUI();
    }
}
