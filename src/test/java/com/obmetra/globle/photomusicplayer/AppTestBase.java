/*
 * Fakes the device's music library and media playback for Robolectric tests, and gives subclasses
 * helpers that start screens, tap rows and touch lists the way a user would. resetApp runs before
 * every test. It clears the shared song table and the app's static player state, writes a small
 * album-art image, registers MediaProvider and records every MediaPlayer that gets created.
 * addSongs fills the static songs list that MediaProvider.query reads, and it also registers each
 * path with ShadowMediaPlayer, so songs must be added before a screen queries the store. Helpers
 * that end in idle() let posted main-looper work run, so assertions that follow see its effects.
 */
package com.obmetra.globle.photomusicplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.obmetra.globle.photomusicplayer.utils.PlayerConstants;
import com.obmetra.globle.photomusicplayer.utils.SongService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Puts songs into the platform's MediaStore and media player, and drives screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Three minutes in milliseconds. It is used both as the store's DURATION column and as the
     * fake player's media length, so a song ends after idleFor(SONG_MS).
     */
    static final int SONG_MS = 180000;
    /**
     * Static because Robolectric, not the test, creates MediaProvider, and the provider can reach
     * test data only through shared state. resetApp clears it before each test.
     */
    static final ArrayList<ContentValues> songs = new ArrayList<>();
    static File albumArt;
    protected Application app;
    /**
     * Every MediaPlayer created during this test, in creation order, filled by the create listener
     * that resetApp installs. player() reads the last one.
     */
    private final ArrayList<MediaPlayer> players = new ArrayList<>();

    /** MediaStore's provider: the test's songs, and album art for album 1 only. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection, and the URI, selection, arguments and order
            // are ignored. Every query therefore returns all songs in addSongs order, and a column
            // a song lacks gets null from ContentValues.get.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues song : songs) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                for (String column : projection) {
                    row.add(song.get(column));
                }
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Only a URI ending in albumart/1 has art. Album 2 and higher throw
            // FileNotFoundException, so those albums appear to have no art.
            if (!uri.toString().endsWith("albumart/1")) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(albumArt, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void resetApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // These statics outlive a single test in the same JVM. Without this reset, SONGS_LIST,
        // SONG_NUMBER or the cached bitmap from an earlier test would leak into the next one.
        songs.clear();
        PlayerConstants.SONGS_LIST = new ArrayList<>();
        PlayerConstants.SONG_NUMBER = 0;
        PlayerConstants.SONG_PAUSED = true;
        PlayerConstants.PROGRESSBAR_HANDLER = null;
        AppHelper.updatelist = false;
        AppHelper.orignalbitmap = null;
        // A 20 by 10 image; MusicTest expects width 20 for album 1's row art.
        albumArt = new File(app.getCacheDir(), "art.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(20, 10, 1), "png", albumArt);
        // Registering under the "media" authority routes MediaStore URIs, both queries and album
        // art, to MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Each test gets a new AppTestBase instance, so players starts empty, and this listener
        // replaces the one from the previous test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** The newest media player plays this song of addSongs (1 for the first). */
    protected void assertPlays(int song) {
        // For example, assertPlays(2) requires the newest player to hold "/music/song2.mp3" and be
        // STARTED. Older players are not checked.
        ShadowMediaPlayer player = player();
        assertEquals(DataSource.toDataSource("/music/song" + song + ".mp3"), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    protected ShadowMediaPlayer player() {
        // Throws IndexOutOfBoundsException if no MediaPlayer has been created yet in this test.
        return shadowOf(players.get(players.size() - 1));
    }

    protected HomeActivity home() {
        return start(HomeActivity.class, new Intent(app, HomeActivity.class));
    }

    protected MusicActivity music() {
        // A null intent lets Robolectric build a default launch intent for MusicActivity.
        return start(MusicActivity.class, null);
    }

    protected static void tapSong(int position) {
        // Uses the static list of the most recently created MusicActivity. The view holder is null
        // for a row that is not laid out, and this line then fails with NullPointerException.
        MusicActivity.mediaListView.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Songs "Song i", by "Artist i", on "Album i" (album id i), three minutes each. */
    protected void addSongs(int count) {
        for (int i = 1; i <= count; i++) {
            ContentValues song = new ContentValues();
            song.put(MediaStore.Audio.Media.TITLE, "Song " + i);
            song.put(MediaStore.Audio.Media.ARTIST, "Artist " + i);
            song.put(MediaStore.Audio.Media.ALBUM, "Album " + i);
            song.put(MediaStore.Audio.Media.ALBUM_ID, i);
            song.put(MediaStore.Audio.Media.DURATION, SONG_MS);
            song.put(MediaStore.Audio.Media.DATA, "/music/song" + i + ".mp3");
            songs.add(song);
            // Without this MediaInfo the shadow player has no media for the path. It is given a
            // length of SONG_MS and a preparation delay of 0.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/song" + i + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
        }
    }

    /** What the platform's running services list says of SongService. */
    protected void serviceRunning(boolean running) {
        ArrayList<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        // When running is false the list stays empty, so SongService is reported as not running.
        if (running) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, SongService.class);
            services.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    /** Has the platform start SongService, as the app's startService() call asked. */
    protected SongService runService() {
        // Flags 0 and start id 1. The service is marked as running only after it has been created
        // and started.
        SongService service = Robolectric.buildService(SongService.class).create().startCommand(0, 1).get();
        serviceRunning(true);
        return service;
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() drives the activity through create, start, resume and visible. idle() then runs
        // anything those steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static void idle() {
        // Runs only tasks that are already due; it does not move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long ms) {
        // Moves the main looper's clock forward by ms and runs the delayed tasks that fall due
        // within it, such as periodic progress reports.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static AlertDialog dialog() {
        return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /** A finger on the middle of a row: a tap, or a press held past the long-press time. */
    protected static void touch(RecyclerView list, int position, boolean longPress) {
        android.view.View row = list.getLayoutManager().findViewByPosition(position);
        // The row's centre, in the list's coordinates, so the event lands on that row.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Holding for 1000 ms passes the platform's long-press timeout before the up event, so
            // the gesture counts as a long press.
            idleFor(1000);
        }
        // Reusing the down time keeps both events in one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
