/*
 * AsyncTask that reads tags from an asset file descriptor on a background thread and reports a
 * TrackInfo to a MetadataCallback on the main thread. doInBackground hands the first parameter to
 * extractMetadata. extractMetadata fills a MetadataBuilder from MediaMetadataRetriever, and
 * returns TrackInfo.empty instead when the descriptor is null or extraction throws. Cancelling
 * clears the listener, and onPostExecute also checks isCancelled, so a cancelled task delivers
 * nothing.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

public final class MetadataTask extends AsyncTask implements Loadable {
    public MetadataTask(final MetadataCallback listener) {
        this.listener = listener;
    }

    private static TrackInfo extractMetadata(final AssetFileDescriptor... array) {
        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        if (array[0] != null) {
            try {
                // The start offset and length limit reading to the asset's own region of the file
                // descriptor, which can be shared with other assets packed in the same file.
                mediaMetadataRetriever.setDataSource(array[0].getFileDescriptor(), array[0].getStartOffset(), array[0].getLength());
                MetadataBuilder metadataBuilder = new MetadataBuilder();
                metadataBuilder = metadataBuilder.setTitle(mediaMetadataRetriever.extractMetadata(7));
                final String extractMetadata = mediaMetadataRetriever.extractMetadata(2);
                String artist;
                // Falls back to the album artist when no artist is set
                if (extractMetadata != null) {
                    artist = mediaMetadataRetriever.extractMetadata(2);
                } else {
                    artist = mediaMetadataRetriever.extractMetadata(13);
                }
                metadataBuilder = metadataBuilder.setArtist(artist);
                metadataBuilder = metadataBuilder.setAlbum(mediaMetadataRetriever.extractMetadata(1));
                metadataBuilder = metadataBuilder.setYear(mediaMetadataRetriever.extractMetadata(8));
                metadataBuilder = metadataBuilder.setDuration(mediaMetadataRetriever.extractMetadata(9));
                metadataBuilder = metadataBuilder.setGenre(mediaMetadataRetriever.extractMetadata(6));
                // Returning from inside the try still runs the finally block, so the retriever is
                // released after a successful read as well as after a failure.
                return metadataBuilder.build();
            } catch (final IllegalArgumentException ex) {
                // A caught exception is printed and control falls through to the empty TrackInfo
                // returned below.
                ex.printStackTrace();
            } catch (final RuntimeException ex2) {
                ex2.printStackTrace();
            } finally {
                try {
                    mediaMetadataRetriever.release();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return TrackInfo.empty();
    }

    @Override
    final protected Object doInBackground(final Object[] array) {
        // Only the first execute argument is read, and it must be an AssetFileDescriptor or this
        // cast throws.
        return extractMetadata((AssetFileDescriptor) array[0]);
    }

    @Override
    final protected void onCancelled() {
        this.listener = null;
    }

    @Override
    final protected void onPostExecute(final Object o) {
        final TrackInfo trackInfo = (TrackInfo) o;
        if (!this.isCancelled()) {
            if (this.listener != null) {
                this.listener.onMetadataLoaded(trackInfo);
            }
        }
    }

    private MetadataCallback listener = null;
}
