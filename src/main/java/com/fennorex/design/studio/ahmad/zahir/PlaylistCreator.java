/*
 * Parcelable creator for Playlist: rebuilds one through its Parcel constructor and allocates
 * null-filled arrays of the requested size.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaylistCreator implements Parcelable.Creator<Playlist> {
    @Override
    public final Playlist createFromParcel(Parcel source) {
        return new Playlist(source);
    }

    @Override
    public final Playlist[] newArray(int size) {
        return new Playlist[size];
    }
}
