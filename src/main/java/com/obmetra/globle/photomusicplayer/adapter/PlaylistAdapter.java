/*
 * Binds playlists to single-line platform rows and marks the ones that are in the selection list.
 * Both lists are public fields that the owning screen swaps and then notifies about; the adapter
 * only reads them.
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
import com.obmetra.globle.photomusicplayer.classes.PlayListName;

import java.util.ArrayList;

/**
 * One row per playlist, its name; selected rows are marked. PlayListActivity reassigns both
 * public lists before notifying.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.Holder> {

    /**
     * Row order and row count come from this list; getItemCount returns its size.
     */
    public ArrayList<PlayListName> Array_Playlist;
    /**
     * Marking uses contains, so a playlist is marked when this list holds an element equal to it
     * under PlayListName's equals.
     */
    public ArrayList<PlayListName> Array_selected_Playlist;
    private final Context context;

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            // This id is the text view of the platform's simple_list_item_1 layout, which
            // onCreateViewHolder inflates.
            name = view.findViewById(android.R.id.text1);
        }
    }

    public PlaylistAdapter(Context context, ArrayList<PlayListName> Array_Playlist,
                           ArrayList<PlayListName> Array_selected_Playlist) {
        this.context = context;
        this.Array_Playlist = Array_Playlist;
        this.Array_selected_Playlist = Array_selected_Playlist;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PlayListName playlist = Array_Playlist.get(position);
        holder.name.setText(playlist.LISTNAME);
        // A colour is set on both branches, because recycled rows keep whatever background they
        // had before.
        holder.itemView.setBackgroundColor(Array_selected_Playlist.contains(playlist)
                ? context.getResources().getColor(R.color.row_marked) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return Array_Playlist.size();
    }
}
