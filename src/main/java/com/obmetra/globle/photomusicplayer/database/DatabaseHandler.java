/*
 * Stores playlists in SQLite: one table of playlist names, and one of songs tied to a playlist by
 * list_id. onCreate builds both tables when the database is first opened. Each other method gets
 * the writable database and inserts, updates, deletes or reads rows. SQLite assigns the row ids,
 * so objects hold a real ID only once read back by getAllPlaylist or getParticularList.
 */
package com.obmetra.globle.photomusicplayer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obmetra.globle.photomusicplayer.classes.PlayListItem;
import com.obmetra.globle.photomusicplayer.classes.PlayListName;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {
	// Database Version
	public static final int DATABASE_VERSION = 1;

	// Database Name
	public static final String DATABASE_NAME = "MypicDBplaylist";
	public static final String TABLE_PLAYLIST = "TblPlaylist";
	public static final String TABLE_PLAYLIST_NAME = "TblPlaylistName";

	// column names of list
	public static final String KEY_PID = "id";
	/**
	 * Holds the id of the owning row in the playlist-name table; it is the only link between the
	 * two tables.
	 */
	public static final String KEY_LISTID = "list_id";
	public static final String KEY_PLAYLISTNAME = "list_name";

	// column names of music
	public static final String KEY_ID = "id";
	public static final String KEY_SONGNAME = "song_name";
	public static final String KEY_SONGPATH = "song_path";
	public static final String KEY_SONGARTIST = "song_artist";
	public static final String KEY_SONGALBUM = "song_album";
	public static final String KEY_ALBUMID = "song_albumid";
	public static final String KEY_DURATION = "song_duration";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// INTEGER PRIMARY KEY makes id the SQLite rowid, so an insert that leaves it out gets a
		// new number, starting at 1 on an empty table.
		String CREATE_PLAYLISTNAME_TABLE = "CREATE TABLE " + TABLE_PLAYLIST_NAME + "(" + KEY_PID + " INTEGER PRIMARY KEY,"
				+ KEY_PLAYLISTNAME + " TEXT" + ")";

		// The column order here fixes the cursor indexes 0 to 7 read by getParticularList: id,
		// name, path, album id, album, artist, duration, list id.
		String CREATE_PLAYLIST_TABLE = "CREATE TABLE " + TABLE_PLAYLIST + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
				+ KEY_SONGNAME + " TEXT," + KEY_SONGPATH + " TEXT," + KEY_ALBUMID + " VARCHAR," + KEY_SONGALBUM
				+ " TEXT," + KEY_SONGARTIST + " TEXT," + KEY_DURATION + " VARCHAR," + KEY_LISTID + " INTEGER" + ")";

		db.execSQL(CREATE_PLAYLISTNAME_TABLE);
		db.execSQL(CREATE_PLAYLIST_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void AddPlayListName(PlayListName mydata) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_PLAYLISTNAME, mydata.LISTNAME);

		// No id is put, so SQLite picks it, and the new id is not stored back into mydata.
		db.insert(TABLE_PLAYLIST_NAME, null, values);
		db.close();
	}

	public void AddPlayList(PlayListItem mydata) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_SONGNAME, mydata.SONGNAME);
		values.put(KEY_SONGPATH, mydata.SONGPATH);
		values.put(KEY_ALBUMID, mydata.ALBUMID);
		values.put(KEY_SONGALBUM, mydata.ALBUM);
		values.put(KEY_SONGARTIST, mydata.ARTIST);
		values.put(KEY_DURATION, mydata.DURATION);
		// PLAYLISTID must hold the ID of an existing name row, or getParticularList and the
		// deletes will not find this song.
		values.put(KEY_LISTID, mydata.PLAYLISTID);

		db.insert(TABLE_PLAYLIST, null, values);
	}

	// quick way to add music
	public void AddPlayList(String mSongName, String mSongPath, String mAlbumId, String mSongAlbum, String mSongArtist,
			String mSongDuration, int PlayListId) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_SONGNAME, mSongName);
		values.put(KEY_SONGPATH, mSongPath);
		values.put(KEY_ALBUMID, mAlbumId);
		values.put(KEY_SONGALBUM, mSongAlbum);
		values.put(KEY_SONGARTIST, mSongArtist);
		values.put(KEY_DURATION, mSongDuration);
		values.put(KEY_LISTID, PlayListId);
		db.insert(TABLE_PLAYLIST, null, values);
	}

	public void UpdatePlaylist(PlayListName mydata) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(KEY_PLAYLISTNAME, mydata.LISTNAME);

		// Renames the row matched by ID; an object still holding the default 0 matches no
		// auto-assigned row, so nothing changes.
		db.update(TABLE_PLAYLIST_NAME, values, KEY_PID + " = ?", new String[] { String.valueOf(mydata.ID) });
	}

	public void DeletePlayListName(PlayListName mydata) {
		SQLiteDatabase db = this.getWritableDatabase();

		db.delete(TABLE_PLAYLIST_NAME, KEY_PID + " = ?", new String[] { String.valueOf(mydata.ID) });
		// The playlist's songs are removed too, matched by list_id, so none are left pointing at a
		// missing name.
		db.delete(TABLE_PLAYLIST, KEY_LISTID + " = ?", new String[] { String.valueOf(mydata.ID) });
	}

	public void DeleteAllListItem(PlayListItem myitem) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Only the item's PLAYLISTID is used: every song in that playlist is deleted, while the
		// playlist name row stays.
		db.delete(TABLE_PLAYLIST, KEY_LISTID + " = ?", new String[] { String.valueOf(myitem.PLAYLISTID) });

	}

	public void DeletePlayListItem(PlayListItem mydata) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_PLAYLIST, KEY_ID + " = ?", new String[] { String.valueOf(mydata.ID) });
	}

	public ArrayList<PlayListName> getAllPlaylist() {

		ArrayList<PlayListName> item = new ArrayList<PlayListName>();
		String selectQuery = "SELECT * FROM " + TABLE_PLAYLIST_NAME;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				PlayListName myList = new PlayListName();

				// Index 0 is id and 1 is list_name, matching the CREATE order; the text form of id
				// is parsed back into an int.
				myList.ID = Integer.parseInt(cursor.getString(0));
				myList.LISTNAME = cursor.getString(1);

				item.add(myList);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return item;
	}

	public ArrayList<PlayListItem> getParticularList(int PlayListId) {

		ArrayList<PlayListItem> myPlayListItem = new ArrayList<PlayListItem>();

		// The int id is appended straight into the SQL text, so no selection arguments are needed;
		// an id with no songs yields an empty list.
		String selectQuery = "SELECT * FROM " + TABLE_PLAYLIST + " WHERE " + KEY_LISTID + " =" + PlayListId;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		Log.e("size Of Array:", "" + cursor.getCount());
		if (cursor.moveToFirst()) {
			do {
				PlayListItem myitem = new PlayListItem();

				myitem.ID = Integer.parseInt(cursor.getString(0));
				myitem.SONGNAME = cursor.getString(1);
				myitem.SONGPATH = cursor.getString(2);
				myitem.ALBUMID = cursor.getString(3);
				myitem.ALBUM = cursor.getString(4);
				myitem.ARTIST = cursor.getString(5);
				myitem.DURATION = cursor.getString(6);
				// The AddPlayList methods always write list_id, so the parse gets a number; a NULL
				// here would make parseInt throw.
				myitem.PLAYLISTID = Integer.parseInt(cursor.getString(7));

				myPlayListItem.add(myitem);

			} while (cursor.moveToNext());
		}
		cursor.close();
		return myPlayListItem;
	}

}
