package com.fennorex.design.studio.ahmad.zahir;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The tracks of one screen with the cursor the player follows. Indexes are list positions; the
 * play order decides which position comes next, and the repeat mode what happens at the end.
 */
public class Playlist implements Parcelable {
    public static final Parcelable.Creator<Playlist> CREATOR = new PlaylistCreator();

    final String id;
    /** The asset folder of the bundled tracks, "AudioNNNNNN/playlist_...". */
    final String name;
    PlaylistSource source = PlaylistSource.AUTOMATIC;
    PlayOrder playOrder = PlayOrder.SEQUENTIAL;
    RepeatMode repeatMode = RepeatMode.OFF;
    String ownerClassName;
    final List<AudioItem> items = new ArrayList<AudioItem>();
    /** The shuffled order: list positions in the order they play while shuffling. */
    int[] order = new int[0];
    /**
     * -1 means no current track; advance then starts at the first step of the play order.
     */
    int currentIndex = -1;
    PlaybackState playbackState = PlaybackState.Stopped;

    Playlist(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. An unknown enum name throws
     * IllegalArgumentException.
     */
    Playlist(Parcel in) {
        id = in.readString();
        name = in.readString();
        source = PlaylistSource.valueOf(in.readString());
        playOrder = PlayOrder.valueOf(in.readString());
        repeatMode = RepeatMode.valueOf(in.readString());
        ownerClassName = in.readString();
        in.readTypedList(items, AudioItem.CREATOR);
        order = in.createIntArray();
        currentIndex = in.readInt();
        playbackState = PlaybackState.valueOf(in.readString());
    }

    /** True when any entry of the track arrays is a feed, which must be fetched to be played. */
    static boolean isExpandable(Context context, int typesResId, int filesResId) {
        Resources resources = context.getResources();
        String[] types = resources.getStringArray(typesResId);
        String[] files = resources.getStringArray(filesResId);
        // Stops at the shorter array. A podcast entry with an empty file does not count, and an
        // unknown type name throws.
        for (int i = 0; i < types.length && i < files.length; i++) {
            if (TrackType.valueOf(types[i]) == TrackType.PODCAST && files[i].length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends the new position to the shuffled order, so an added track plays last until the next
     * shuffle. Example: [2, 0, 1] becomes [2, 0, 1, 3].
     */
    void add(AudioItem item) {
        int[] longer = new int[order.length + 1];
        System.arraycopy(order, 0, longer, 0, order.length);
        longer[order.length] = items.size();
        order = longer;
        items.add(item);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFolder() {
        return name;
    }

    public PlaylistSource getSource() {
        return source;
    }

    public String getOwnerClassName() {
        return ownerClassName;
    }

    public int size() {
        return items.size();
    }

    public boolean isValidIndex(int index) {
        return index >= 0 && index < items.size();
    }

    public AudioItem getItem(int index) {
        return isValidIndex(index) ? items.get(index) : null;
    }

    public String getItemUri(int index) {
        return isValidIndex(index) ? items.get(index).getUri() : null;
    }

    public int indexOf(AudioItem item) {
        return items.indexOf(item);
    }

    public int indexOfUri(String uri) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUri().equals(uri)) {
                return i;
            }
        }
        return -1;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public AudioItem getCurrentItem() {
        return getItem(currentIndex);
    }

    public boolean isCurrentIndex(int index) {
        // -1 never matches, even while currentIndex is -1.
        return index != -1 && index == currentIndex;
    }

    public PlayOrder getPlayOrder() {
        return playOrder;
    }

    public void setPlayOrder(PlayOrder playOrder) {
        this.playOrder = playOrder;
    }

    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    public void setPlaybackState(PlaybackState playbackState) {
        this.playbackState = playbackState;
    }

    /** Deals a new shuffled order. */
    public void shuffle() {
        // Swaps each slot with a random earlier-or-same slot, so every position stays in the order
        // exactly once. Fewer than two items leave it unchanged.
        Random random = new Random();
        for (int i = order.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int swap = order[i];
            order[i] = order[j];
            order[j] = swap;
        }
    }

    /** The list position played at step of the play order. */
    private int positionAt(int step) {
        // While shuffling, step must be below order.length.
        return playOrder == PlayOrder.SHUFFLE ? order[step] : step;
    }

    /**
     * Returns -1 when the position is not in the play order, as for a currentIndex of -1.
     */
    private int stepOf(int position) {
        for (int step = 0; step < items.size(); step++) {
            if (positionAt(step) == position) {
                return step;
            }
        }
        return -1;
    }

    /**
     * Moves to the next track of the play order. At the end of a track, repeating one track keeps
     * it; Next always moves on. Past the last track the list starts again when repeating all
     * tracks; otherwise the cursor stays and false is returned.
     */
    public boolean advance(AdvanceReason reason) {
        if (items.isEmpty()) {
            return false;
        }
        int step = stepOf(currentIndex);
        if (step == -1) {
            // Starts at the first step of the play order, even when repeating one track.
            currentIndex = positionAt(0);
            return true;
        }
        if (reason == AdvanceReason.TRACK_ENDED && repeatMode == RepeatMode.ONE_TRACK) {
            return true;
        }
        // Example with 5 tracks: step 4 becomes 5, which equals the size. Repeating all goes to
        // step 0; otherwise false is returned and the cursor stays.
        if (++step == items.size()) {
            if (repeatMode != RepeatMode.ALL_TRACKS) {
                return false;
            }
            step = 0;
        }
        currentIndex = positionAt(step);
        return true;
    }

    /**
     * Moves to the previous track of the play order. Before the first track the list goes round to
     * the last when repeating all tracks, and otherwise stays on the first.
     */
    public void previous() {
        if (items.isEmpty()) {
            return;
        }
        // With no current track this is -1, so step is -2 and falls back to 0, the first step of
        // the play order.
        int current = stepOf(currentIndex);
        int step = current - 1;
        if (step < 0) {
            // Example with 4 tracks at step 0 while repeating all: step becomes 3, the last of the
            // play order.
            step = current == 0 && repeatMode == RepeatMode.ALL_TRACKS ? items.size() - 1 : 0;
        }
        currentIndex = positionAt(step);
    }

    public boolean isSameInstance(Object other) {
        return other == this;
    }

    /** Copies of one playlist: a loaded, an expanded and the service's copy are all the same. */
    public boolean isSamePlaylist(Playlist other) {
        // A null id matches no playlist, not even this one.
        return other != null && id != null && id.equals(other.id);
    }

    /** The other list plays the same tracks in the same order, so shuffling it again is not due. */
    public boolean hasSameTracks(Playlist other) {
        if (!isSamePlaylist(other) || other.items.size() != items.size()) {
            return false;
        }
        for (int step = 0; step < items.size(); step++) {
            // Compares in play order, so the same tracks shuffled differently do not count as the
            // same.
            if (!items.get(positionAt(step)).isSameAs(other.items.get(other.positionAt(step)))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(source.name());
        dest.writeString(playOrder.name());
        dest.writeString(repeatMode.name());
        dest.writeString(ownerClassName);
        dest.writeTypedList(items);
        dest.writeIntArray(order);
        dest.writeInt(currentIndex);
        dest.writeString(playbackState.name());
    }
}
