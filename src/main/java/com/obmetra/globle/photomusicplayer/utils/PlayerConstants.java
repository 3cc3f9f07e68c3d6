/*
 * Static fields shared across the app as the single player state: what is queued, which song is
 * current, whether it is paused, and the handlers the service and the screen use to reach each
 * other.
 */
package com.obmetra.globle.photomusicplayer.utils;

import android.os.Handler;

import com.obmetra.globle.photomusicplayer.classes.MediaItem;

import java.util.ArrayList;

/**
 * Player state shared by the screens and SongService.
 */
public class PlayerConstants {

    // The queue SongService plays from, and the index of the current song in it.
    public static ArrayList<MediaItem> SONGS_LIST = new ArrayList<>();
    /**
     * An index into SONGS_LIST; the code that writes it keeps it within range before signalling
     * the service.
     */
    public static int SONG_NUMBER = 0;
    /**
     * Starts paused, so nothing plays until a screen clears the flag.
     */
    public static boolean SONG_PAUSED = true;
    // Set by SongService: a message makes it play SONGS_LIST.get(SONG_NUMBER).
    public static Handler SONG_CHANGE_HANDLER;
    // Set by MusicActivity: msg.obj is an Integer[] {elapsed ms, duration ms, progress 0..100}.
    public static Handler PROGRESSBAR_HANDLER;
}
