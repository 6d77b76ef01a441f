/*
 * Reads tag metadata for one path or URL with MediaMetadataRetriever off the UI thread and hands
 * the resulting TrackInfo to a MetadataCallback. The source is passed to execute as its first
 * argument: doInBackground builds the TrackInfo, and onPostExecute delivers it unless the task was
 * cancelled, in which case onCancelled has already dropped the callback.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;

import java.util.HashMap;

final public class MetadataLoader extends AsyncTask<String, Void, TrackInfo> implements Loadable {
    private MetadataCallback callback;

    public MetadataLoader(MetadataCallback callback) {
        this.callback = callback;
    }

    private static TrackInfo loadMetadata(String... pSource) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // Only the first argument is read; a null or empty source skips extraction and yields
        // TrackInfo.empty().
        if (pSource[0] != null && pSource[0].length() > 0) {
            try {
                // From API 14 on, the overload that takes a header map is used, here with an empty
                // map.
                if (Build.VERSION.SDK_INT >= 14) {
                    mediaMetadataRetriever.setDataSource(pSource[0], new HashMap<String, String>());
                } else {
                    mediaMetadataRetriever.setDataSource(pSource[0]);
                }
                return new MetadataBuilder()
                        .setTitle(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE))
                        .setArtist((mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) != null) ? mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) : mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST))
                        .setAlbum(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM))
                        .setYear(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR))
                        .setDuration(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
                        .setGenre(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE))
                        .build();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                // Any runtime failure from the retriever is printed, and the method falls through
                // to TrackInfo.empty().
                e.printStackTrace();
            }
            finally {
                try {
                    // Runs in finally, after build, on both the success and failure paths; the
                    // checked IOException is printed.
                    mediaMetadataRetriever.release();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return TrackInfo.empty();
    }

    @Override
    protected final TrackInfo doInBackground(String... pSource) {
        return loadMetadata(pSource);
    }

    @Override
    protected final void onPostExecute(TrackInfo pTrackInfo) {
        if (isCancelled() || callback == null) return;
        callback.onMetadataLoaded(pTrackInfo);
    }

    @Override
    protected final void onCancelled() {
        // With the callback dropped, nothing is delivered after cancellation.
        callback = null;
    }

}
