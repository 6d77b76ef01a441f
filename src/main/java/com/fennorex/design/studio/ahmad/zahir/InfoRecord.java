/*
 * Mutable record of a name, artist, album, path and track list tied to an InfoOwner. Each text
 * field starts as an empty string and the track list as an empty ArrayList, so they are non-null
 * until something reassigns them.
 */
package com.fennorex.design.studio.ahmad.zahir;

import java.util.ArrayList;
import java.util.List;

final class InfoRecord {
    final InfoOwner owner;
    String name;
    String artist;
    String album;
    String path;
    List tracks;

    private InfoRecord(final InfoOwner owner) {
        this.owner = owner;
        this.name = "";
        this.artist = "";
        this.album = "";
        this.path = "";
        this.tracks = new ArrayList();
    }

    InfoRecord(final InfoOwner owner, final byte marker) {
        this(owner);
    }
}
