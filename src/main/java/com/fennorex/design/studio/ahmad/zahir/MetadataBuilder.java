/*
 * Each setter stores its tag with null turned into an empty string and returns the builder, so
 * calls chain; build hands the six values to TrackInfo in the order title, artist, album, year,
 * duration, genre.
 */
package com.fennorex.design.studio.ahmad.zahir;

/**
 * Collects the tags MediaMetadataRetriever gives; null tags become empty strings.
 */
public class MetadataBuilder {
    /**
     * Every field starts empty, so a tag that was never set also reaches TrackInfo as an empty
     * string, never as null.
     */
    private String title = "";
    private String artist = "";
    private String album = "";
    private String year = "";
    private String duration = "";
    private String genre = "";

    private static String text(String value) {
        return value != null ? value : "";
    }

    public MetadataBuilder setTitle(String title) {
        this.title = text(title);
        return this;
    }

    public MetadataBuilder setArtist(String artist) {
        this.artist = text(artist);
        return this;
    }

    public MetadataBuilder setAlbum(String album) {
        this.album = text(album);
        return this;
    }

    public MetadataBuilder setYear(String year) {
        this.year = text(year);
        return this;
    }

    public MetadataBuilder setDuration(String duration) {
        this.duration = text(duration);
        return this;
    }

    public MetadataBuilder setGenre(String genre) {
        this.genre = text(genre);
        return this;
    }

    /**
     * Each call makes a new TrackInfo from the current values; the builder can be changed and
     * built again.
     */
    public TrackInfo build() {
        return new TrackInfo(title, artist, album, year, duration, genre);
    }
}
