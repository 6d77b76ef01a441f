/*
 * Collects track entries through chained setters, then build turns them into a Playlist in entry
 * order. A plain entry becomes one AudioItem, and a podcast entry is replaced by the episodes its
 * RSS feed lists. A volatile state field is shared between the building thread and cancel. build
 * checks it before starting and after each entry, and addEpisodes checks it on each parse event,
 * so a cancel stops the work at the next check and build returns null.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.Context;
import android.content.res.Resources;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds a playlist from the four parallel track arrays (files, titles, descriptions, types).
 * The screens use it on the main thread for lists without feeds and for the empty shell they hand
 * to their manager; the manager runs it on its worker thread, where each podcast feed entry is
 * fetched over HTTP and expanded into its episodes.
 */
public class PlaylistExpander {
    /**
     * Matches the first standalone four-digit word in a pubDate, which becomes the episode year; a
     * date without one gives an empty year.
     */
    private static final Pattern YEAR = Pattern.compile("\\b(\\d{4})\\b");

    private String id;
    private String name;
    private PlaylistSource source = PlaylistSource.AUTOMATIC;
    private PlayOrder playOrder = PlayOrder.SEQUENTIAL;
    private RepeatMode repeatMode = RepeatMode.OFF;
    private String ownerClassName;
    /**
     * Each entry holds file, title, description and type, in that order, and build reads them by
     * index 0 to 3.
     */
    private final List<String[]> entries = new ArrayList<String[]>();
    /**
     * Volatile so that a cancel made on another thread is seen by the loops in build and
     * addEpisodes.
     */
    private volatile TaskState state = TaskState.PENDING;

    /**
     * id and name stay null until setName sets both.
     */
    public PlaylistExpander(Context context) {
    }

    public PlaylistExpander(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The name is the asset folder, and the id of a playlist built here. */
    public PlaylistExpander setName(String name) {
        this.name = name;
        this.id = name;
        return this;
    }

    public PlaylistExpander setTrackResources(Context context, int filesResId, int titlesResId,
            int descriptionsResId, int typesResId) {
        Resources resources = context.getResources();
        return addTracks(resources.getStringArray(filesResId), resources.getStringArray(titlesResId),
                resources.getStringArray(descriptionsResId), resources.getStringArray(typesResId));
    }

    /** Entry i of each array describes the same track. */
    public PlaylistExpander addTracks(String[] files, String[] titles, String[] descriptions, String[] types) {
        // The files array sets the track count and extra titles, descriptions or types are
        // ignored. A shorter array leaves the missing fields empty, so with 3 files and 2 titles
        // the third track's title is empty. An empty type later makes build fail with
        // IllegalArgumentException.
        for (int i = 0; i < files.length; i++) {
            entries.add(new String[] {files[i], i < titles.length ? titles[i] : "",
                    i < descriptions.length ? descriptions[i] : "", i < types.length ? types[i] : ""});
        }
        return this;
    }

    public PlaylistExpander setSource(PlaylistSource source) {
        this.source = source;
        return this;
    }

    public PlaylistExpander setPlayOrder(PlayOrder playOrder) {
        this.playOrder = playOrder;
        return this;
    }

    public PlaylistExpander setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    public PlaylistExpander setOwnerClassName(String ownerClassName) {
        this.ownerClassName = ownerClassName;
        return this;
    }

    /**
     * Returns null when cancelled, or when a feed cannot be fetched or read, or a track type is
     * unknown.
     */
    public Playlist build() {
        // A cancel made before build starts wins: the state is not moved to RUNNING, so it stays
        // CANCELLED.
        if (state == TaskState.CANCELLED) {
            return null;
        }
        state = TaskState.RUNNING;
        Playlist playlist = new Playlist(id, name);
        playlist.source = source;
        playlist.playOrder = playOrder;
        playlist.repeatMode = repeatMode;
        playlist.ownerClassName = ownerClassName;
        try {
            for (String[] entry : entries) {
                // valueOf throws IllegalArgumentException for an unknown type name. That is caught
                // below, so the whole build fails instead of skipping the entry.
                TrackType type = TrackType.valueOf(entry[3]);
                if (type == TrackType.PODCAST) {
                    // A podcast entry's file is its feed URL, and its own title and description
                    // are replaced by the feed's episodes.
                    addEpisodes(playlist, entry[0]);
                } else {
                    // Plain tracks get an empty artist, album and year.
                    playlist.add(new AudioItem(entry[0], entry[1], entry[2], type, "", "", ""));
                }
                // Checked after each entry, including after addEpisodes returns early on a cancel,
                // so a partly filled playlist is not returned.
                if (state == TaskState.CANCELLED) {
                    return null;
                }
            }
        } catch (IOException | XmlPullParserException | IllegalArgumentException e) {
            // Any failure discards the tracks gathered so far. A null result with isCancelled
            // false therefore means a failed build.
            e.printStackTrace();
            state = TaskState.FAILED;
            return null;
        }
        state = TaskState.FINISHED;
        return playlist;
    }

    /** Reads an RSS feed: each item with an enclosure becomes a remote track. */
    private void addEpisodes(Playlist playlist, String feedUrl) throws IOException, XmlPullParserException {
        // Both timeouts are ten seconds, so a stalled feed ends in an IOException instead of
        // blocking the worker thread.
        HttpURLConnection connection = (HttpURLConnection) new URL(feedUrl).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any status other than 200 fails the whole build, not just this feed.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + feedUrl);
            }
            InputStream in = connection.getInputStream();
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect the encoding from the document itself.
            parser.setInput(in, null);
            String channelTitle = "";
            String title = "";
            String description = "";
            String author = "";
            String date = "";
            String enclosure = "";
            // Separates item fields from channel fields: a title outside any item sets the channel
            // title, which each later episode gets as its album.
            boolean inItem = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Checked on each parse event so a long feed stops promptly; build then notices
                // the cancel and returns null.
                if (state == TaskState.CANCELLED) {
                    return;
                }
                String tag = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if ("item".equals(tag)) {
                        inItem = true;
                        // The fields are reset at the start of each item so that one episode's
                        // values never carry over into the next.
                        title = description = author = date = enclosure = "";
                    } else if ("title".equals(tag)) {
                        if (inItem) {
                            title = XmlUtils.readTextAndAdvance(parser);
                        } else {
                            channelTitle = XmlUtils.readTextAndAdvance(parser);
                        }
                    } else if (inItem && "description".equals(tag)) {
                        description = XmlUtils.readTextAndAdvance(parser);
                    } else if (inItem && "itunes:author".equals(tag)) {
                        author = XmlUtils.readTextAndAdvance(parser);
                    } else if (inItem && "pubDate".equals(tag)) {
                        date = XmlUtils.readTextAndAdvance(parser);
                    } else if (inItem && "enclosure".equals(tag)) {
                        enclosure = NetworkUtils.resolveUrl(XmlUtils.getAttributeValueIgnoreCase(parser, "url"), feedUrl);
                    }
                } else if (event == XmlPullParser.END_TAG && "item".equals(tag)) {
                    inItem = false;
                    // An item without an enclosure has nothing to play and is skipped.
                    if (enclosure.length() > 0) {
                        // The year is the first four-digit word of pubDate, or empty if there is
                        // none.
                        Matcher year = YEAR.matcher(date);
                        playlist.add(new AudioItem(enclosure, title, description, TrackType.REMOTE, author,
                                channelTitle, year.find() ? year.group(1) : ""));
                    }
                }
            }
        } finally {
            // Runs whether parsing finishes, is cancelled or throws.
            connection.disconnect();
        }
    }

    /**
     * Only sets the flag; a running build stops at its next check.
     */
    public void cancel() {
        state = TaskState.CANCELLED;
    }

    public boolean isCancelled() {
        return state == TaskState.CANCELLED;
    }

    public boolean isPending() {
        return state == TaskState.PENDING;
    }

    public boolean isRunning() {
        return state == TaskState.RUNNING;
    }
}
