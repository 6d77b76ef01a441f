/*
 * Runs as an IntentService, so requests are handled one at a time on a worker thread, each
 * carrying a source URI, a target path and options in extras. A request first checks for a cancel
 * and for an existing file, then opens an HTTP connection, rejects non-200 responses and refused
 * content types, and streams the body into a .tmp file that is renamed to the target. Each outcome
 * is sent as a broadcast whose action ends in the state name and which repeats the URI, path and
 * autoplay flag.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads a track over HTTP into the audio cache, one at a time, and reports DOWNLOADING,
 * DOWNLOADED, CANCELLED or ERROR. The file is written beside its path and renamed when complete.
 */
public class FileDownloader extends IntentService {
    private static final String EXTRA = "com.example.audioplayer.extra.";
    private static final String BROADCAST = "com.example.audioplayer.FileDownloader.broadcast.";
    static final String ACTION_CANCEL = "com.example.audioplayer.FileDownloader.action.CANCEL";

    /**
     * Holds URIs cancelled but not yet acted on; it is concurrent because onStartCommand adds on
     * the main thread while onHandleIntent removes on the worker thread.
     */
    private final Set<String> cancelled = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public FileDownloader() {
        super("FileDownloader");
    }

    /** A cancel is noted here, before the queue, so the download under way sees it. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {
            // A cancel for a URI with no download under way stays in the set and cancels the next
            // request for that URI.
            cancelled.add(intent.getStringExtra(EXTRA + "FROM_URI"));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Cancel intents were already recorded in onStartCommand and still arrive here through the
        // queue, so they are skipped.
        if (intent == null || ACTION_CANCEL.equals(intent.getAction())) {
            return;
        }
        String from = intent.getStringExtra(EXTRA + "FROM_URI");
        String to = intent.getStringExtra(EXTRA + "TO_PATH");
        boolean autoplay = intent.getBooleanExtra(EXTRA + "AUTOPLAY", false);
        File target = new File(to);
        File temp = new File(to + ".tmp");
        // remove both tests for the cancel and uses it up, so each cancel takes effect once.
        if (cancelled.remove(from)) {
            reply("CANCELLED", from, to, autoplay, null);
            return;
        }
        // Without OVERWRITE, an existing target counts as already downloaded and nothing is
        // fetched.
        if (!intent.getBooleanExtra(EXTRA + "OVERWRITE", false) && target.exists()) {
            reply("DOWNLOADED", from, to, autoplay, null);
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(from).openConnection();
            connection.setRequestProperty("Accept", intent.getStringExtra(EXTRA + "ACCEPT_HEADER"));
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    reply("ERROR", from, to, autoplay, "HTTP " + connection.getResponseCode() + " for " + from);
                    return;
                }
                String type = connection.getContentType();
                ArrayList<String> refused = intent.getStringArrayListExtra(EXTRA + "UNACCEPTABLE_MIME_TYPES");
                // Each refused entry is matched as a prefix, so "text/" refuses "text/html;
                // charset=utf-8". A null list or a null content type skips the check.
                for (int i = 0; refused != null && type != null && i < refused.size(); i++) {
                    if (type.startsWith(refused.get(i))) {
                        reply("ERROR", from, to, autoplay, "Refused " + type + " from " + from);
                        return;
                    }
                }
                reply("DOWNLOADING", from, to, autoplay, null);
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buffer = new byte[16384];
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                        // The set is checked before each chunk of up to 16384 bytes is written, so
                        // a cancel stops the copy within one read, and the partial .tmp file is
                        // deleted.
                        if (cancelled.remove(from)) {
                            out.close();
                            temp.delete();
                            reply("CANCELLED", from, to, autoplay, null);
                            return;
                        }
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
                // The target path only ever receives a finished file; a failed rename is turned
                // into an IOException and handled below.
                if (!temp.renameTo(target)) {
                    throw new IOException("Unable to write " + to);
                }
                reply("DOWNLOADED", from, to, autoplay, null);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // Any IOException, including a failed rename, deletes the partial file and reports
            // ERROR with the exception's text.
            temp.delete();
            reply("ERROR", from, to, autoplay, e.toString());
        }
    }

    /**
     * kind becomes the action suffix, so "ERROR" gives BROADCAST followed by ERROR; the message
     * extra is added only when it is not null.
     */
    private void reply(String kind, String from, String to, boolean autoplay, String message) {
        Intent broadcast = new Intent(BROADCAST + kind);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra(EXTRA + "FROM_URI", from);
        broadcast.putExtra(EXTRA + "TO_PATH", to);
        broadcast.putExtra(EXTRA + "AUTOPLAY", autoplay);
        if (message != null) {
            broadcast.putExtra(EXTRA + "ERROR_MESSAGE", message);
        }
        sendBroadcast(broadcast);
    }
}
