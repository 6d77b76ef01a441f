/*
 * Holds one CacheItem per track uri and answers the cache queries and updates of
 * PlaylistExpandTask. getItem never adds entries and returns CacheItem.empty() for unknown uris,
 * while every setter first creates the entry through entry. Only status changes reach the
 * listener. As a Parcelable, it writes a count, then each entry's uri, path, complete flag as 0 or
 * 1, state name and progress, and reads them back in that order.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The audio cache map of one screen, keyed by track uri. The files are kept in the app's folder
 * on external storage.
 */
public class AudioCacheMap implements PlaylistExpandTask, Parcelable {
    static final AudioCacheMap EMPTY = new AudioCacheMap();

    public static final Parcelable.Creator<AudioCacheMap> CREATOR = new Parcelable.Creator<AudioCacheMap>() {
        @Override
        public AudioCacheMap createFromParcel(Parcel source) {
            AudioCacheMap map = new AudioCacheMap();
            // Reads fields in the order writeToParcel writes them; an unknown state name makes
            // valueOf throw IllegalArgumentException.
            for (int n = source.readInt(); n > 0; n--) {
                CacheItem item = map.entry(source.readString());
                item.path = source.readString();
                item.complete = source.readInt() != 0;
                item.status = CacheState.valueOf(source.readString());
                item.progress = source.readInt();
            }
            return map;
        }

        @Override
        public AudioCacheMap[] newArray(int size) {
            return new AudioCacheMap[size];
        }
    };

    /**
     * Keyed by uri; each CacheItem also holds the same uri, given when entry creates it.
     */
    final Map<String, CacheItem> items = new HashMap<String, CacheItem>();
    /**
     * Not written to the parcel, so a map read back from a parcel starts with no listener.
     */
    private CacheListener listener;

    public AudioCacheMap() {
    }

    /**
     * Returns the stored item for uri, or creates and stores one; repeated calls with the same uri
     * return the same object.
     */
    CacheItem entry(String uri) {
        CacheItem item = items.get(uri);
        if (item == null) {
            item = new CacheItem(uri);
            items.put(uri, item);
        }
        return item;
    }

    @Override
    public CacheItem getItem(String uri) {
        CacheItem item = items.get(uri);
        // Unknown uris are not added, so contains stays false for them.
        return item != null ? item : CacheItem.empty();
    }

    @Override
    public String getCacheDirPath() {
        // Built from the external storage root on each call; nothing here creates the folder.
        return Environment.getExternalStorageDirectory()
                + "/Android/data/com.fennorex.design.studio.ahmad.zahir/cache/audio";
    }

    @Override
    public void setListener(CacheListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean contains(String uri) {
        return items.containsKey(uri);
    }

    @Override
    public boolean isCached(String uri) {
        // For an unknown uri, this reads the fields of CacheItem.empty().
        return getItem(uri).complete;
    }

    @Override
    public CacheState getStatus(String uri) {
        return getItem(uri).status;
    }

    @Override
    public String getFilePath(String uri) {
        return getItem(uri).path;
    }

    @Override
    public void setStatus(String uri, CacheState status) {
        CacheItem item = entry(uri);
        // Setting the same status again neither writes nor notifies the listener.
        if (item.status != status) {
            item.status = status;
            if (listener != null) {
                listener.onStatusChanged(uri, status);
            }
        }
    }

    @Override
    public void setComplete(String uri, boolean complete) {
        entry(uri).complete = complete;
    }

    @Override
    public void setPath(String uri, String path) {
        entry(uri).path = path;
    }

    @Override
    public String getTempPath(String uri) {
        return getFilePath(uri) + ".tmp";
    }

    /** A name made from the uri's hash, keeping the extension of its last segment. */
    @Override
    public String createPath(String uri) {
        String name = uri.substring(uri.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return getCacheDirPath() + "/" + Integer.toHexString(uri.hashCode()) + (dot > 0 ? name.substring(dot) : "");
    }

    @Override
    public void setProgress(String uri, int progress) {
        entry(uri).progress = progress;
    }

    @Override
    public void updateItem(String uri, int progress, CacheState status) {
        // Progress updates never notify the listener; only the status step can.
        setProgress(uri, progress);
        setStatus(uri, status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count comes first so createFromParcel knows how many entries follow. HashMap order
        // is arbitrary, but each entry is restored under its own uri.
        dest.writeInt(items.size());
        for (CacheItem item : items.values()) {
            dest.writeString(item.uri);
            dest.writeString(item.path);
            dest.writeInt(item.complete ? 1 : 0);
            dest.writeString(item.status.name());
            dest.writeInt(item.progress);
        }
    }
}
