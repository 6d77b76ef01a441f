/*
 * Runs on the IntentService worker thread, one intent at a time. It opens the named file and reads
 * a count, then that many entries, into a fresh map. It then broadcasts an action ending in LOADED
 * or ERROR with the file name, and attaches the map only when the result is LOADED.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.IntentService;
import android.content.Intent;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads a screen's audio cache map from its private file, as AudioCacheSaver writes it, and
 * replies LOADED with the map, or ERROR. A file not written yet loads as an empty map.
 */
public class AudioCacheLoader extends IntentService {
    public AudioCacheLoader() {
        super("AudioCacheLoader");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String filename = intent.getStringExtra("com.example.audioplayer.extra.FILENAME");
        AudioCacheMap map = new AudioCacheMap();
        String result = "LOADED";
        try {
            DataInputStream in = new DataInputStream(openFileInput(filename));
            try {
                // The leading int is the entry count, so a count of 0 or less reads nothing.
                // Fields are read in the order AudioCacheSaver writes them: uri, path, complete
                // flag, state name, progress.
                for (int n = in.readInt(); n > 0; n--) {
                    CacheItem item = map.entry(in.readUTF());
                    item.path = in.readUTF();
                    item.complete = in.readBoolean();
                    // valueOf throws IllegalArgumentException for an unknown state name, which the
                    // catch below turns into ERROR.
                    item.status = CacheState.valueOf(in.readUTF());
                    item.progress = in.readInt();
                }
            } finally {
                in.close();
            }
        } catch (FileNotFoundException e) {
            // A missing file still counts as LOADED, with an empty map.
            map = new AudioCacheMap();
        } catch (IOException | IllegalArgumentException e) {
            // A truncated file or an unknown state name gives ERROR, and the partly filled map is
            // not sent.
            result = "ERROR";
        }
        Intent reply = new Intent("com.example.audioplayer.AudioCacheLoader.broadcast." + result);
        // Receivers must list CATEGORY_DEFAULT in their intent filter to match this broadcast.
        reply.addCategory(Intent.CATEGORY_DEFAULT);
        reply.putExtra("com.example.audioplayer.extra.FILENAME", filename);
        if (result.equals("LOADED")) {
            reply.putExtra("com.example.audioplayer.extra.AUDIO_CACHE", map);
        }
        sendBroadcast(reply);
    }
}
