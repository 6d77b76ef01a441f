/*
 * Adapts a Playlist to a list view. The count and items come straight from the playlist, and
 * getView binds each row on demand, reusing a recycled row or inflating the given layout.
 * setPlaylist swaps the list and tells the view to redraw, and a null playlist shows as an empty
 * list.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Shows a playlist's tracks in the row layout the screen gives: the title in text1 (the current
 * track in bold) and the description in text2.
 */
public class PlaylistAdapter extends BaseAdapter {
    private final Activity activity;
    private Playlist playlist;
    private final int rowLayoutId;

    public PlaylistAdapter(Activity activity, Playlist playlist, int rowLayoutId) {
        this.activity = activity;
        this.playlist = playlist;
        this.rowLayoutId = rowLayoutId;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null playlist counts as empty, so the list asks for no rows.
        return playlist != null ? playlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return playlist != null ? playlist.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView avoids inflating a new row on each scroll, and inflating with
        // attachToRoot false leaves attaching the row to the list.
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(rowLayoutId, parent, false);
        AudioItem item = playlist.getItem(position);
        TextView title = (TextView) row.findViewById(android.R.id.text1);
        // The given layout may lack either text view, so each one is set only when it is found.
        if (title != null) {
            // An empty title falls back to the uri so the row is not blank. Bold marks the current
            // position, and NORMAL must be set explicitly because a reused row may still be bold.
            title.setText(item.getTitle().length() > 0 ? item.getTitle() : item.getUri());
            title.setTypeface(null, playlist.isCurrentIndex(position) ? Typeface.BOLD : Typeface.NORMAL);
        }
        TextView description = (TextView) row.findViewById(android.R.id.text2);
        if (description != null) {
            description.setText(item.getDescription());
        }
        return row;
    }
}
