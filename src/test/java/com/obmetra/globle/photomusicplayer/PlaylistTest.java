/*
 * Tests playlists: adding songs from the music list, the playlist screen, the detail screen,
 * playing from a playlist, multi-select deletion, and DatabaseHandler used directly. playlists()
 * seeds both the fake MediaStore and the database, so the screens find matching songs and lists.
 * Each new DatabaseHandler(app) sees the rows written earlier in the same test. Rows are driven
 * with touch() because they respond to real touch events. A long press starts action mode, and the
 * action mode's title counts the selected rows.
 */
package com.obmetra.globle.photomusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.obmetra.globle.photomusicplayer.classes.PlayListItem;
import com.obmetra.globle.photomusicplayer.classes.PlayListName;
import com.obmetra.globle.photomusicplayer.database.DatabaseHandler;
import com.obmetra.globle.photomusicplayer.utils.PlayerConstants;
import com.obmetra.globle.photomusicplayer.utils.SongService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class PlaylistTest extends AppTestBase {

    /** Playlists named as given, the i-th (from 0) holding songs 1 to i + 1 of addSongs. */
    private ArrayList<PlayListName> playlists(String... names) {
        DatabaseHandler db = new DatabaseHandler(app);
        // One song per name, so the longest playlist, with names.length songs, has all of its
        // songs in the store.
        addSongs(names.length);
        for (int i = 0; i < names.length; i++) {
            PlayListName name = new PlayListName();
            name.LISTNAME = names[i];
            db.AddPlayListName(name);
            // Needs getAllPlaylist to return lists in insertion order, so that index i is the list
            // just added.
            int id = db.getAllPlaylist().get(i).ID;
            for (int song = 1; song <= i + 1; song++) {
                // Album id and duration are stored as strings. For example, for i = 1 the list "B"
                // gets songs 1 and 2.
                db.AddPlayList("Song " + song, "/music/song" + song + ".mp3", "" + song, "Album " + song,
                        "Artist " + song, "" + SONG_MS, id);
            }
        }
        return db.getAllPlaylist();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    private static Intent detailOf(PlayListName playlist) {
        // The same "Playlist_id" extra that the playlist screen puts in the intent it uses to open
        // a list.
        return new Intent().putExtra("Playlist_id", playlist.ID);
    }

    private void addFromRow(int row, String newName, int existing) {
        MusicActivity.mediaListView.findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.row_add_playlist).performClick();
        AlertDialog dialog = dialog();
        // A null newName picks the existing playlist at index existing in the dialog; otherwise
        // the name is typed in and confirmed.
        if (newName == null) {
            shadowOf(dialog).clickOnItem(existing);
        } else {
            ((EditText) shadowOf(dialog).getView()).setText(newName);
            click(dialog, AlertDialog.BUTTON_POSITIVE);
        }
    }

    @Test
    public void songsFromTheListGoIntoANewOrAnExistingPlaylist() {
        addSongs(2);
        music();
        addFromRow(0, "Road", -1);
        // A blank name is refused with a toast, and no second playlist is made.
        addFromRow(1, " ", -1);
        assertEquals("Enter a playlist name", ShadowToast.getTextOfLatestToast());
        // Adds the second song to "Road", the dialog's first existing entry.
        addFromRow(1, null, 0);

        DatabaseHandler db = new DatabaseHandler(app);
        ArrayList<PlayListName> lists = db.getAllPlaylist();
        assertEquals(1, lists.size());
        assertEquals("Road", lists.get(0).LISTNAME);
        ArrayList<PlayListItem> songs = db.getParticularList(lists.get(0).ID);
        assertEquals(2, songs.size());
        PlayListItem second = songs.get(1);
        // The stored fields, joined with "|" for a single comparison.
        assertEquals("Song 2|/music/song2.mp3|2|Album 2|Artist 2|180000", second.SONGNAME + "|" + second.SONGPATH
                + "|" + second.ALBUMID + "|" + second.ALBUM + "|" + second.ARTIST + "|" + second.DURATION);
    }

    @Test
    public void menuPlaylistOpensTheScreenOfPlaylists() {
        playlists("A", "B");
        home();
        MusicActivity music = music();
        // The menu opens the playlist screen whether REMOVE_ADS is false or true.
        for (boolean removeAds : new boolean[]{false, true}) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", removeAds);
            music.findViewById(R.id.menu_playlist).performClick();
            idle();
            assertEquals(PlayListActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        PlayListActivity screen = start(PlayListActivity.class, null);
        assertEquals("Play List", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        ImageView photo = screen.findViewById(R.id.img_photo_playlist);
        // The header photo is the orignalbitmap that home() prepared.
        assertEquals(AppHelper.orignalbitmap, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        RecyclerView list = screen.findViewById(R.id.rv_playlist);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("B", rowText(list, 1, android.R.id.text1));
    }

    @Test
    public void aTapOpensThePlaylistsSongs() {
        ArrayList<PlayListName> lists = playlists("A", "B");
        PlayListActivity screen = start(PlayListActivity.class, null);
        // Tapping row 1, playlist "B", opens its detail screen with B's id.
        touch(screen.findViewById(R.id.rv_playlist), 1, false);
        Intent open = nextStarted();
        assertEquals(lists.get(1).ID, open.getIntExtra("Playlist_id", -1));

        PlayListDetailActivity detail = start(PlayListDetailActivity.class, open);
        RecyclerView songs = detail.findViewById(R.id.rv_playlist_detail);
        assertEquals(2, songs.getAdapter().getItemCount());
        assertEquals("Song 2", rowText(songs, 1, android.R.id.text1));
        // text2 is the artist, two spaces, and the duration, so 180000 shows as 3:00.
        assertEquals("Artist 2  3:00", rowText(songs, 1, android.R.id.text2));
    }

    @Test
    public void aTapOnASongPlaysThePlaylistFromIt() {
        ArrayList<PlayListName> lists = playlists("A", "B");
        // A MusicActivity built first sits below the playlist screens, which finish when a song is
        // played.
        ActivityController<MusicActivity> music = Robolectric.buildActivity(MusicActivity.class).setup();
        PlayListActivity screen = start(PlayListActivity.class, null);
        PlayListDetailActivity detail = start(PlayListDetailActivity.class, detailOf(lists.get(1)));
        touch(detail.findViewById(R.id.rv_playlist_detail), 1, false);

        // Tapping B's second song loads B's 2 songs as SONGS_LIST, with SONG_NUMBER 1.
        assertEquals(2, PlayerConstants.SONGS_LIST.size());
        assertEquals(1, PlayerConstants.SONG_NUMBER);
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(screen.isFinishing() && detail.isFinishing());
        // After the music screen resumes it is titled "Play List", and its all-songs button is
        // animated.
        music.pause().resume();
        idle();
        assertEquals("Play List", ((TextView) music.get().findViewById(R.id.title_text)).getText().toString());
        assertNotNull(music.get().findViewById(R.id.btnallsong).getAnimation());
        runService();
        assertPlays(2);
    }

    @Test
    public void selectedPlaylistsAreDeletedOnConfirm() {
        ArrayList<PlayListName> lists = playlists("A", "B", "C");
        PlayListActivity screen = start(PlayListActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.rv_playlist);
        // A long press on row 0 starts action mode with 1 selected; a tap on row 2 then adds it,
        // making 2.
        touch(list, 0, true);
        assertEquals("1", screen.mActionMode.getTitle());
        touch(list, 2, false);
        assertEquals("2", screen.mActionMode.getTitle());

        screen.context_menu.performIdentifierAction(R.id.action_delete, 0);
        // Negative cancels, and all 3 lists remain.
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(3, list.getAdapter().getItemCount());
        screen.context_menu.performIdentifierAction(R.id.action_delete, 0);
        click(dialog(), AlertDialog.BUTTON_POSITIVE);

        // Confirming deletes A and C, ends action mode and leaves only B; C's songs are gone from
        // the database too.
        assertNull(screen.mActionMode);
        assertEquals(1, list.getAdapter().getItemCount());
        DatabaseHandler db = new DatabaseHandler(app);
        assertEquals("B", db.getAllPlaylist().get(0).LISTNAME);
        assertTrue(db.getParticularList(lists.get(2).ID).isEmpty());

        // A long press and then a tap on the same row deselects it; with nothing selected, action
        // mode ends and multi-select is off.
        touch(list, 0, true);
        touch(list, 0, false);
        assertNull(screen.mActionMode);
        assertFalse(screen.is_multiselect);
    }

    @Test
    public void selectedSongsAreDeletedFromThePlaylist() {
        ArrayList<PlayListName> lists = playlists("A", "B");
        PlayListDetailActivity detail = start(PlayListDetailActivity.class, detailOf(lists.get(1)));
        RecyclerView songs = detail.findViewById(R.id.rv_playlist_detail);
        // Long-pressing B's first song and confirming the delete leaves only Song 2.
        touch(songs, 0, true);
        assertEquals("1", detail.mActionMode.getTitle());
        detail.context_menu.performIdentifierAction(R.id.action_delete, 0);
        click(dialog(), AlertDialog.BUTTON_POSITIVE);

        assertEquals(1, songs.getAdapter().getItemCount());
        ArrayList<PlayListItem> left = new DatabaseHandler(app).getParticularList(lists.get(1).ID);
        assertEquals(1, left.size());
        assertEquals("Song 2", left.get(0).SONGNAME);
    }

    @Test
    public void databaseRenamesAndEmptiesPlaylists() {
        ArrayList<PlayListName> lists = playlists("A", "B");
        DatabaseHandler db = new DatabaseHandler(app);
        PlayListName renamed = lists.get(0);
        renamed.LISTNAME = "Morning";
        // UpdatePlaylist renames the list with the given ID.
        db.UpdatePlaylist(renamed);
        assertEquals("Morning", db.getAllPlaylist().get(0).LISTNAME);

        PlayListItem item = new PlayListItem();
        item.SONGNAME = "Song 9";
        item.ALBUMID = "9";
        item.ALBUM = "Album 9";
        item.DURATION = "1000";
        item.PLAYLISTID = lists.get(0).ID;
        db.AddPlayList(item);
        // Index 1, because list A already held song 1 before this item was added.
        PlayListItem stored = db.getParticularList(lists.get(0).ID).get(1);
        assertEquals("9 Album 9 1000", stored.ALBUMID + " " + stored.ALBUM + " " + stored.DURATION);

        // Given one of A's items, this empties all of playlist A, while B's songs and both list
        // names stay.
        db.DeleteAllListItem(stored);
        assertTrue(db.getParticularList(lists.get(0).ID).isEmpty());
        assertEquals(2, db.getParticularList(lists.get(1).ID).size());
        assertEquals(2, db.getAllPlaylist().size());
    }
}
