/*
 * Persists one playlist per file. save writes its settings, tracks, play order and current index
 * as a single JSON object, and load reads the same keys back into a new Playlist, which
 * getPlaylist then returns. The accessors report from the state field whether the last load or
 * save is pending, running, finished, failed or cancelled. save sets timestamp to the current
 * time, and load sets it to the stored value.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves a playlist as JSON in a file of the app's private files, with the time it was saved, and
 * loads it back. A missing file throws FileNotFoundException; any other read problem IOException.
 */
public class PlaylistStore {
    /**
     * Package-visible and volatile so that another thread in the package can set CANCELLED, which
     * load checks between reads.
     */
    volatile TaskState state = TaskState.PENDING;
    /** When the playlist was saved, in milliseconds. */
    long timestamp;
    private Playlist playlist;

    public PlaylistStore() {
    }

    public PlaylistStore(Playlist playlist) {
        this.playlist = playlist;
    }

    public void load(Context context, String filename) throws IOException {
        state = TaskState.RUNNING;
        InputStream in = null;
        try {
            in = context.openFileInput(filename);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks and checks for a cancel after each one. A cancelled load
            // returns without touching playlist or timestamp and keeps the CANCELLED state.
            for (int n = in.read(buffer); n != -1 && state != TaskState.CANCELLED; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            if (state == TaskState.CANCELLED) {
                return;
            }
            // A missing key or wrongly typed value throws JSONException, and an unknown enum name
            // throws IllegalArgumentException; both become an IOException below.
            JSONObject json = new JSONObject(bytes.toString("UTF-8"));
            timestamp = json.getLong("timestamp");
            Playlist loaded = new Playlist(json.getString("id"), json.getString("name"));
            loaded.source = PlaylistSource.valueOf(json.getString("source"));
            loaded.playOrder = PlayOrder.valueOf(json.getString("playOrder"));
            loaded.repeatMode = RepeatMode.valueOf(json.getString("repeatMode"));
            // With a null fallback, optString gives null when the key is absent, which is how save
            // stores a null owner.
            loaded.ownerClassName = json.optString("owner", null);
            loaded.playbackState = PlaybackState.valueOf(json.getString("playbackState"));
            JSONArray tracks = json.getJSONArray("tracks");
            for (int i = 0; i < tracks.length(); i++) {
                JSONObject track = tracks.getJSONObject(i);
                loaded.add(new AudioItem(track.getString("uri"), track.getString("title"),
                        track.getString("description"), TrackType.valueOf(track.getString("type")),
                        track.getString("artist"), track.getString("album"), track.getString("year")));
            }
            JSONArray order = json.getJSONArray("order");
            // Copied only when the lengths match, so a saved order of the wrong length is ignored
            // instead of failing the load.
            if (order.length() == loaded.order.length) {
                for (int i = 0; i < order.length(); i++) {
                    loaded.order[i] = order.getInt(i);
                }
            }
            loaded.currentIndex = json.getInt("currentIndex");
            // The playlist is replaced only after every field is read, so a failed load keeps the
            // previous one.
            playlist = loaded;
            state = TaskState.FINISHED;
        } catch (JSONException | IllegalArgumentException e) {
            state = TaskState.FAILED;
            // Parse errors are wrapped so that callers handle a single exception type, and the
            // message names the file.
            throw new IOException("Unreadable playlist file " + filename, e);
        } catch (IOException e) {
            // A missing file arrives here as FileNotFoundException and is rethrown unwrapped, so
            // callers can still tell it apart.
            state = TaskState.FAILED;
            throw e;
        } finally {
            // in is null when openFileInput itself threw, and then there is nothing to close.
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Returns the playlist given to the constructor or read by the last successful load, or null
     * if there is neither.
     */
    public Playlist getPlaylist(Context context) {
        return playlist;
    }

    public void save(Context context, String filename) throws IOException {
        state = TaskState.RUNNING;
        try {
            JSONObject json = new JSONObject();
            // The time is taken before writing, so timestamp changes even if the write later
            // fails.
            timestamp = System.currentTimeMillis();
            json.put("timestamp", timestamp);
            json.put("id", playlist.id);
            json.put("name", playlist.name);
            json.put("source", playlist.source.name());
            json.put("playOrder", playlist.playOrder.name());
            json.put("repeatMode", playlist.repeatMode.name());
            // Putting null removes the key, and load reads an absent owner back as null.
            json.put("owner", playlist.ownerClassName);
            json.put("playbackState", playlist.playbackState.name());
            json.put("currentIndex", playlist.currentIndex);
            JSONArray tracks = new JSONArray();
            for (AudioItem item : playlist.items) {
                tracks.put(new JSONObject().put("uri", item.getUri()).put("title", item.getTitle())
                        .put("description", item.getDescription()).put("type", item.getTrackType().name())
                        .put("artist", item.getArtist()).put("album", item.getAlbum()).put("year", item.getYear()));
            }
            json.put("tracks", tracks);
            JSONArray order = new JSONArray();
            for (int position : playlist.order) {
                order.put(position);
            }
            json.put("order", order);
            // MODE_PRIVATE replaces any existing file, so each save rewrites the whole playlist.
            OutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
            try {
                out.write(json.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            state = TaskState.FINISHED;
        } catch (JSONException e) {
            state = TaskState.FAILED;
            // Wrapped like load's parse errors, so save only throws IOException.
            throw new IOException("Playlist not saved to " + filename, e);
        } catch (IOException e) {
            state = TaskState.FAILED;
            throw e;
        }
    }

    public boolean isCancelled() {
        return state == TaskState.CANCELLED;
    }

    public boolean hasFailed() {
        return state == TaskState.FAILED;
    }

    public boolean isPending() {
        return state == TaskState.PENDING;
    }

    public boolean isRunning() {
        return state == TaskState.RUNNING;
    }
}
