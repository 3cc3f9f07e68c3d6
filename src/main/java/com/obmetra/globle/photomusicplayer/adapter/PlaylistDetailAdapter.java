/*
 * Binds a playlist's songs to two-line platform rows, with the name on top and the artist plus
 * formatted length below, and marks the songs that are in the selection list. The owning screen
 * swaps the public lists and notifies; the adapter only reads them.
 */
package com.obmetra.globle.photomusicplayer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmetra.globle.photomusicplayer.R;
import com.obmetra.globle.photomusicplayer.classes.PlayListItem;
import com.obmetra.globle.photomusicplayer.utils.UtilFunctions;

import java.util.ArrayList;

/**
 * One row per song of a playlist: its name, artist and duration; selected rows are marked.
 * PlayListDetailActivity reassigns both public lists before notifying.
 */
public class PlaylistDetailAdapter extends RecyclerView.Adapter<PlaylistDetailAdapter.Holder> {

    public ArrayList<PlayListItem> Array_playlist_item;
    /**
     * A song is marked when contains finds an element equal to it under PlayListItem's equals.
     */
    public ArrayList<PlayListItem> Array_selected_Playlist_item;
    private final Context context;

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, details;

        Holder(View view) {
            super(view);
            name = view.findViewById(android.R.id.text1);
            // text1 and text2 are the two text views of the platform's simple_list_item_2 layout.
            details = view.findViewById(android.R.id.text2);
        }
    }

    public PlaylistDetailAdapter(Context context, ArrayList<PlayListItem> Array_playlist_item,
                                 ArrayList<PlayListItem> Array_selected_Playlist_item) {
        this.context = context;
        this.Array_playlist_item = Array_playlist_item;
        this.Array_selected_Playlist_item = Array_selected_Playlist_item;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PlayListItem song = Array_playlist_item.get(position);
        holder.name.setText(song.SONGNAME);
        // DURATION holds milliseconds as a string and is parsed on every bind, so "185000" shows
        // as "3:05"; a value that is not a whole number throws NumberFormatException here.
        holder.details.setText(song.ARTIST + "  " + UtilFunctions.getDuration(Long.parseLong(song.DURATION)));
        // Both branches set a colour, so a recycled row never keeps an old mark.
        holder.itemView.setBackgroundColor(Array_selected_Playlist_item.contains(song)
                ? context.getResources().getColor(R.color.row_marked) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return Array_playlist_item.size();
    }
}
