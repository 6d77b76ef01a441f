package com.fennorex.design.studio.ahmad.zahir;

import android.app.IntentService;
import android.content.Intent;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes a screen's audio cache map to its private file and replies SAVED or ERROR with the
 * file's name. Each entry is its uri, path, completeness, state name and resume position.
 */
public class AudioCacheSaver extends IntentService {
    public AudioCacheSaver() {
        super("AudioCacheSaver");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String filename = intent.getStringExtra("com.example.audioplayer.extra.FILENAME");
        AudioCacheMap map = intent.getParcelableExtra("com.example.audioplayer.extra.AUDIO_CACHE");
        String result = "SAVED";
        try {
            // MODE_PRIVATE replaces any earlier file, so each save is a full snapshot, not an
            // append.
            DataOutputStream out = new DataOutputStream(openFileOutput(filename, MODE_PRIVATE));
            try {
                // The count goes first, followed by each entry in the field order AudioCacheLoader
                // reads back.
                out.writeInt(map.items.size());
                for (CacheItem item : map.items.values()) {
                    // A string over 65535 encoded bytes makes writeUTF throw an IOException, and
                    // the reply is ERROR.
                    out.writeUTF(item.uri);
                    out.writeUTF(item.path);
                    out.writeBoolean(item.complete);
                    out.writeUTF(item.status.name());
                    out.writeInt(item.progress);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            result = "ERROR";
        }
        Intent reply = new Intent("com.example.audioplayer.AudioCacheSaver.broadcast." + result);
        reply.addCategory(Intent.CATEGORY_DEFAULT);
        reply.putExtra("com.example.audioplayer.extra.FILENAME", filename);
        sendBroadcast(reply);
    }
}
