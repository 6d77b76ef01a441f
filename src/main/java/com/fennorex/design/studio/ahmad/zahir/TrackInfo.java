/*
 * An immutable holder whose fields are package-visible and also exposed through getters; duration
 * and genre have no getter here.
 */
package com.fennorex.design.studio.ahmad.zahir;

/**
 * The tags read from a track file; a missing tag is an empty string.
 */
public class TrackInfo {
    /**
     * A shared instance built from a MetadataBuilder with nothing set. empty() hands out this one
     * object every time.
     */
    private static final TrackInfo EMPTY = new MetadataBuilder().build();

    final String title;
    final String artist;
    final String album;
    final String year;
    final String duration;
    final String genre;

    TrackInfo(String title, String artist, String album, String year, String duration, String genre) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.year = year;
        this.duration = duration;
        this.genre = genre;
    }

    static TrackInfo empty() {
        return EMPTY;
    }

    public String getTitle() {
        return title;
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
}
