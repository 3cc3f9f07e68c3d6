/*
 * Tests the music list screen together with SongService: list rows and art, tap-to-play, progress
 * reports, seeking, moving on to the next song, the control buttons, the seek panel, leaving a
 * playlist, and back. Songs reach the screen from addSongs through the fake MediaStore. Play state
 * travels through PlayerConstants statics shared by the activity and the service. Robolectric only
 * records startService, so each test creates the service itself through runService or
 * buildService. The service reports progress to PROGRESSBAR_HANDLER as an Integer array.
 */
package com.obmetra.globle.photomusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetra.globle.photomusicplayer.utils.PlayerConstants;
import com.obmetra.globle.photomusicplayer.utils.SeekArc;
import com.obmetra.globle.photomusicplayer.utils.SongService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MusicTest extends AppTestBase {

    private static String text(MusicActivity music, int id) {
        return ((TextView) music.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheDeviceSongsWithTheirArt() {
        music();
        // With no songs the list is empty, but the screen still starts.
        assertEquals(0, MusicActivity.mediaListView.getAdapter().getItemCount());

        addSongs(2);
        // A second MusicActivity is needed because the first one has already queried the empty
        // store.
        music();
        RecyclerView list = MusicActivity.mediaListView;
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Song 1", ((TextView) first.findViewById(R.id.row_title)).getText().toString());
        assertEquals("Artist 1", ((TextView) first.findViewById(R.id.row_artist)).getText().toString());
        int[] artWidths = new int[2];
        for (int i = 0; i < 2; i++) {
            ImageView art = list.getLayoutManager().findViewByPosition(i).findViewById(R.id.row_album_art);
            artWidths[i] = ((BitmapDrawable) art.getDrawable()).getBitmap().getWidth();
        }
        // Row 0 (album 1) shows the 20-pixel provider art. Row 1 (album 2) has no art and shows a
        // 96-pixel-wide image.
        assertEquals(20, artWidths[0]);
        assertEquals(96, artWidths[1]);
    }

    @Test
    public void tappingASongPlaysItAndShowsItInTheBar() {
        addSongs(3);
        MusicActivity music = music();
        // Position 1 is the second song: SONG_NUMBER becomes 1, a SongService start is requested,
        // and the bar shows "title artist-album".
        tapSong(1);
        assertEquals(1, PlayerConstants.SONG_NUMBER);
        assertFalse(PlayerConstants.SONG_PAUSED);
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("Song 2 Artist 2-Album 2", text(music, R.id.textNowPlaying));

        // Playback only begins once the service actually runs.
        runService();
        assertPlays(2);
        // With the service running, a tap switches the newest player to song 3 straight away.
        tapSong(2);
        assertPlays(3);
        assertEquals("Song 3 Artist 3-Album 3", text(music, R.id.textNowPlaying));
        View playing = MusicActivity.mediaListView.getLayoutManager().findViewByPosition(2);
        // The playing row is painted with row_marked.
        assertEquals(music.getResources().getColor(R.color.row_marked), ((ColorDrawable) playing.getBackground()).getColor());
    }

    @Test
    public void serviceReportsProgressSeeksAndGoesOnToTheNextSong() {
        addSongs(2);
        music();
        tapSong(0);
        // A one-element holder lets the lambda store the latest report, read here as [position,
        // duration, percent].
        final Integer[][] reported = new Integer[1][];
        // Installed before the service is built, so the service's progress messages arrive here.
        PlayerConstants.PROGRESSBAR_HANDLER = new Handler(Looper.getMainLooper(), msg -> {
            reported[0] = (Integer[]) msg.obj;
            return true;
        });
        ServiceController<SongService> controller = Robolectric.buildService(SongService.class).create().startCommand(0, 1);
        serviceRunning(true);
        assertPlays(1);
        idleFor(90000);
        // At 90000 ms of 180000 the report reads duration 180000 and percent 50.
        assertEquals(SONG_MS, (int) reported[0][1]);
        assertEquals(50, (int) reported[0][2]);
        // Seeking to 25 percent moves to 45000 ms; one second later the report is 46000, which is
        // SONG_MS / 4 + 1000.
        SongService.seeksong(25);
        idleFor(1000);
        assertEquals(SONG_MS / 4 + 1000, (int) reported[0][0]);

        // Another song is requested by setting SONG_NUMBER and then messaging SONG_CHANGE_HANDLER.
        PlayerConstants.SONG_NUMBER = 1;
        PlayerConstants.SONG_CHANGE_HANDLER.sendEmptyMessage(0);
        idle();
        assertPlays(2);
        // Song 2 is the last one, so when it ends after SONG_MS playback wraps to index 0.
        idleFor(SONG_MS);
        assertEquals(0, PlayerConstants.SONG_NUMBER);
        assertPlays(1);
        ShadowMediaPlayer last = player();
        // Destroying the service takes its player to the END state.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, last.getState());
    }

    @Test
    public void controlsPauseResumeAndMoveThroughTheList() {
        addSongs(3);
        MusicActivity music = music();
        tapSong(0);
        runService();
        View play = music.findViewById(R.id.btnPlay);
        View pause = music.findViewById(R.id.btnPause);

        pause.performClick();
        assertTrue(PlayerConstants.SONG_PAUSED);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());
        play.performClick();
        assertFalse(PlayerConstants.SONG_PAUSED);
        assertPlays(1);
        assertEquals(View.GONE, play.getVisibility());

        // Previous from index 0 wraps around to index 2, the last song.
        music.findViewById(R.id.btnPrevious).performClick();
        idle();
        assertEquals(2, PlayerConstants.SONG_NUMBER);
        assertPlays(3);
        assertEquals("Song 3 Artist 3-Album 3", text(music, R.id.textNowPlaying));
        // Next from index 2 wraps around to index 0.
        music.findViewById(R.id.btnNext).performClick();
        idle();
        assertPlays(1);
        for (int i = 0; i < 5; i++) {
            int before = PlayerConstants.SONG_NUMBER;
            // Shuffle must pick a different index every time, over five presses.
            music.findViewById(R.id.btnshuffle).performClick();
            idle();
            assertNotEquals(before, PlayerConstants.SONG_NUMBER);
            assertPlays(PlayerConstants.SONG_NUMBER + 1);
        }
    }

    @Test
    public void progressReachesTheTextsAndADragOnTheArcSeeks() {
        addSongs(1);
        MusicActivity music = music();
        tapSong(0);
        runService();
        // Clicking the bar opens the seek panel, where the progress texts are shown.
        music.findViewById(R.id.mini_player_layout).performClick();
        idleFor(65000);
        // 65000 ms shows as 1:05 and 180000 as 3:00; the arc shows 65000 * 100 / 180000 = 36.1,
        // truncated to 36.
        assertEquals("1:05", text(music, R.id.textBufferDuration));
        assertEquals("3:00", text(music, R.id.textDuration));
        SeekArc arc = music.findViewById(R.id.seekArc);
        assertEquals(36, arc.getProgress());

        long now = SystemClock.uptimeMillis();
        float right = arc.getWidth() - 1;
        float middle = arc.getHeight() / 2f;
        // A tap at the arc's right edge, halfway down, sets progress 25; after idle the player is
        // at 25 percent of 180000, which is 45000.
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, right, middle, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, right, middle, 0));
        assertEquals(25, arc.getProgress());
        idle();
        assertEquals(SONG_MS / 4, player().getCurrentPositionRaw());
    }

    @Test
    public void barSwapsTheSongListForTheSeekPanelWithThePhoto() {
        addSongs(1);
        // home() runs first so that orignalbitmap exists for the photo on the seek panel.
        home();
        MusicActivity music = music();
        View bar = music.findViewById(R.id.mini_player_layout);
        // Each click on the bar swaps the song list and the seek panel.
        bar.performClick();
        assertEquals(View.GONE, MusicActivity.mediaListView.getVisibility());
        assertEquals(View.VISIBLE, MusicActivity.Seek_Layout.getVisibility());
        assertEquals(AppHelper.orignalbitmap, ((BitmapDrawable) MusicActivity.myphoto.getDrawable()).getBitmap());
        bar.performClick();
        assertEquals(View.VISIBLE, MusicActivity.mediaListView.getVisibility());
        assertEquals(View.GONE, MusicActivity.Seek_Layout.getVisibility());
    }

    @Test
    public void allSongsLeavesThePlaylistAndKeepsThePlayingSong() {
        addSongs(3);
        MusicActivity music = music();
        tapSong(2);
        runService();
        // Sets up a playing playlist: the list is cut to song 3 alone, at index 0, and updatelist
        // is set.
        PlayerConstants.SONGS_LIST = new java.util.ArrayList<>(PlayerConstants.SONGS_LIST.subList(2, 3));
        PlayerConstants.SONG_NUMBER = 0;
        AppHelper.updatelist = true;

        // All-songs restores the full list of 3, moves SONG_NUMBER to 2 so the same song stays
        // current, and clears updatelist.
        music.findViewById(R.id.btnallsong).performClick();
        assertFalse(AppHelper.updatelist);
        assertEquals(3, PlayerConstants.SONGS_LIST.size());
        assertEquals(2, PlayerConstants.SONG_NUMBER);
        assertEquals(3, MusicActivity.mediaListView.getAdapter().getItemCount());
    }

    @Test
    public void backRebuildsTheHomeScreen() {
        HomeActivity home = home();
        MusicActivity music = music();
        // Back finishes the music screen and the earlier home screen, then starts a new
        // HomeActivity.
        music.findViewById(R.id.back).performClick();
        assertTrue(music.isFinishing());
        assertTrue(home.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
