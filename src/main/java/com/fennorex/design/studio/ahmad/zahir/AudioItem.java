package com.fennorex.design.studio.ahmad.zahir;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One track of a playlist. The uri is where it plays from and the cache key; for a bundled
 * track it is the file name under the playlist's asset folder.
 */
public class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            // Java evaluates the arguments left to right, so they read in writeToParcel's order:
            // uri, title, description, type, artist, album, year.
            return new AudioItem(source.readString(), source.readString(), source.readString(),
                    TrackType.valueOf(source.readString()), source.readString(), source.readString(),
                    source.readString());
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    /**
     * Its uri is empty, so isSameAs matches it only to itself.
     */
    private static final AudioItem EMPTY = new AudioItem("", "", "", TrackType.REMOTE, "", "", "");

    private final String uri;
    private final String title;
    private final String description;
    private final TrackType trackType;
    private final String artist;
    private final String album;
    private final String year;

    AudioItem(String uri, String title, String description, TrackType trackType, String artist,
            String album, String year) {
        // Null strings become empty, so the string getters never return null.
        this.uri = uri != null ? uri : "";
        this.title = title != null ? title : "";
        this.description = description != null ? description : "";
        // trackType is not defaulted and must be non-null: isAsset compares it, and writeToParcel
        // calls name() on it.
        this.trackType = trackType;
        this.artist = artist != null ? artist : "";
        this.album = album != null ? album : "";
        this.year = year != null ? year : "";
    }

    /** A placeholder that is the same as no other item. */
    static AudioItem empty() {
        return EMPTY;
    }

    /** Null-safe isSameAs. */
    static boolean isSameItem(AudioItem first, AudioItem second) {
        // A null first item gives false. A null second item is handled by isSameAs.
        return first != null && first.isSameAs(second);
    }

    public String getUri() {
        return uri;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getYear() {
        return year;
    }

    public TrackType getTrackType() {
        return trackType;
    }

    public boolean isAsset() {
        return trackType == TrackType.ASSET;
    }

    /** Only remote files can be kept in the cache: assets are local and streams never end. */
    public boolean isDownloadable() {
        return trackType == TrackType.REMOTE;
    }

    /** Tracks that play from a public address name it in the now-playing and share texts. */
    public boolean shouldShareUri() {
        return !isAsset();
    }

    /** The same track: the same object, or the same non-empty uri. */
    public boolean isSameAs(AudioItem other) {
        // Two distinct items with empty uris never match, and neither does one with an empty uri
        // against any other object.
        return other == this || (other != null && uri.length() > 0 && uri.equals(other.uri));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(trackType.name());
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeString(year);
    }
}
