/*
 * Static helpers over platform services and MediaStore: a running-service check that Controls and
 * MediaAdapter use, the device's music list, album art lookup with a bundled fallback, and
 * millisecond formatting. Nothing here keeps state apart from the album-art base URI.
 */
package com.obmetra.globle.photomusicplayer.utils;

import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.obmetra.globle.photomusicplayer.R;
import com.obmetra.globle.photomusicplayer.classes.MediaItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class UtilFunctions {

    /**
     * The base URI to which an album id is appended to get that album's cover.
     */
    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

    /**
     * Whether the platform lists a running service of this class name.
     */
    public static boolean isServiceRunning(String serviceName, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // MAX_VALUE asks for every running service, so the match is not cut off by a count limit.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matched by full class name, since callers pass SongService.class.getName().
            if (serviceName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The device's music from MediaStore; an empty list when there is none.
     */
    public static ArrayList<MediaItem> listOfSongs(Context context) {
        ArrayList<MediaItem> songs = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA};
        // The selection keeps only rows whose IS_MUSIC is not 0, so audio that is not marked as
        // music stays out.
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, null);
        if (c == null) {
            return songs;
        }
        while (c.moveToNext()) {
            MediaItem item = new MediaItem();
            // Indexes 0 to 5 follow the order of the columns array above; reordering that array
            // means changing these too.
            item.setTitle(c.getString(0));
            item.setArtist(c.getString(1));
            item.setAlbum(c.getString(2));
            item.setAlbumId(c.getLong(3));
            item.setDuration(c.getLong(4));
            item.setPath(c.getString(5));
            songs.add(item);
        }
        c.close();
        return songs;
    }

    /**
     * The album's art from the album-art provider, or null when it has none.
     */
    public static Bitmap getAlbumart(Context context, long album_id) {
        // For album 7 this opens the base URI with /7 appended; try-with-resources closes the
        // stream, and a missing cover or any other exception returns null.
        try (InputStream in = context.getContentResolver().openInputStream(ContentUris.withAppendedId(ALBUM_ART, album_id))) {
            // decodeStream also returns null for data it cannot decode, which callers treat the
            // same as having no art.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap getDefaultAlbumArt(Context context) {
        // Decoded anew on every call, with no caching.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.default_album_art);
    }

    /**
     * Milliseconds as minutes and seconds, e.g. 185000 as "3:05".
     */
    public static String getDuration(long milliseconds) {
        // Seconds are truncated and minutes never roll over into hours: 59999 gives "0:59", and
        // 3725000 gives "62:05".
        long seconds = milliseconds / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
