/*
 * Binds the device song list to rows that show title, artist and album art, and marks the row of
 * the song that is playing. A tap writes the tapped index into PlayerConstants, then either starts
 * SongService or signals the running one through SONG_CHANGE_HANDLER, and finally refreshes
 * MusicActivity and the list. The add control opens a dialog backed by DatabaseHandler that stores
 * the song in an existing playlist or in one created on the spot.
 */
package com.obmetra.globle.photomusicplayer.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obmetra.globle.photomusicplayer.MusicActivity;
import com.obmetra.globle.photomusicplayer.R;
import com.obmetra.globle.photomusicplayer.classes.MediaItem;
import com.obmetra.globle.photomusicplayer.classes.PlayListName;
import com.obmetra.globle.photomusicplayer.database.DatabaseHandler;
import com.obmetra.globle.photomusicplayer.utils.PlayerConstants;
import com.obmetra.globle.photomusicplayer.utils.SongService;
import com.obmetra.globle.photomusicplayer.utils.UtilFunctions;

import java.util.ArrayList;

/**
 * The song list's rows: a tap plays the song, the row's add control puts it in a playlist.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder> {

    private final Context context;
    /**
     * Kept as passed in, not copied; its indexes must match PlayerConstants.SONGS_LIST for the
     * playing mark and for taps to reach the right song.
     */
    private final ArrayList<MediaItem> songs;

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView art, add;
        final TextView title, artist;

        Holder(View view) {
            super(view);
            art = view.findViewById(R.id.row_album_art);
            add = view.findViewById(R.id.row_add_playlist);
            title = view.findViewById(R.id.row_title);
            artist = view.findViewById(R.id.row_artist);
        }
    }

    public MediaAdapter(Context context, ArrayList<MediaItem> songs) {
        this.context = context;
        this.songs = songs;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final MediaItem song = songs.get(position);
        holder.title.setText(song.getTitle());
        holder.artist.setText(song.getArtist());
        // Art is read from the provider on every bind; a null result falls back to the bundled
        // default image.
        Bitmap art = UtilFunctions.getAlbumart(context, song.getAlbumId());
        holder.art.setImageBitmap(art != null ? art : UtilFunctions.getDefaultAlbumArt(context));
        // A row is marked only when its index is SONG_NUMBER and playback is not paused: with
        // SONG_NUMBER 3, row 3 is marked while playing, and no row is marked once paused.
        boolean playing = position == PlayerConstants.SONG_NUMBER && !PlayerConstants.SONG_PAUSED;
        holder.itemView.setBackgroundColor(playing ? context.getResources().getColor(R.color.row_marked) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so it
                // stays correct if rows have moved since binding.
                play(holder.getAdapterPosition());
            }
        });
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToPlaylist(song);
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * Order matters: SONG_NUMBER and SONG_PAUSED are set first, because SongService reads them
     * when it starts or when it handles the message.
     */
    private void play(int position) {
        PlayerConstants.SONG_PAUSED = false;
        PlayerConstants.SONG_NUMBER = position;
        // A service that is not yet running plays on its first start command; a running one is
        // told through the handler it registered in onCreate.
        if (!UtilFunctions.isServiceRunning(SongService.class.getName(), context)) {
            context.startService(new Intent(context, SongService.class));
        } else {
            PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
        }
        MusicActivity.changeUI();
        // Rebinds every row so the mark moves from the old song to the new one.
        notifyDataSetChanged();
    }

    /**
     * Asks for one of the playlists or the name of a new one, and stores the song in it.
     */
    private void addToPlaylist(final MediaItem song) {
        final DatabaseHandler db = new DatabaseHandler(context);
        final ArrayList<PlayListName> playlists = db.getAllPlaylist();
        // names runs parallel to playlists, so the index which from a list click picks the
        // matching PlayListName.
        String[] names = new String[playlists.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = playlists.get(i).LISTNAME;
        }
        // The text field sits under the list in the same dialog and is read only when Create is
        // pressed.
        final EditText newName = new EditText(context);
        newName.setHint("New playlist name");
        new AlertDialog.Builder(context)
                .setTitle("Add to playlist")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        store(db, song, playlists.get(which));
                    }
                })
                .setView(newName)
                .setPositiveButton("Create", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = newName.getText().toString().trim();
                        // A blank or all-space name only shows a hint and returns; the dialog
                        // closes anyway, so nothing is stored.
                        if (name.isEmpty()) {
                            Toast.makeText(context, "Enter a playlist name", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        PlayListName playlist = new PlayListName();
                        playlist.LISTNAME = name;
                        db.AddPlayListName(playlist);
                        // The list is reloaded so the new playlist comes back with its ID, and the
                        // last entry is taken as the one just added; this needs getAllPlaylist to
                        // return the newest playlist last.
                        ArrayList<PlayListName> all = db.getAllPlaylist();
                        store(db, song, all.get(all.size() - 1));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Album id and duration are stored as decimal strings; PlaylistDetailAdapter later parses
     * DURATION back with Long.parseLong.
     */
    private void store(DatabaseHandler db, MediaItem song, PlayListName playlist) {
        db.AddPlayList(song.getTitle(), song.getPath(), String.valueOf(song.getAlbumId()), song.getAlbum(),
                song.getArtist(), String.valueOf(song.getDuration()), playlist.ID);
        Toast.makeText(context, "Added to " + playlist.LISTNAME, Toast.LENGTH_SHORT).show();
    }
}
