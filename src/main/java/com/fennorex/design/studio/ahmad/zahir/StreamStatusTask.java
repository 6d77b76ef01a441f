/*
 * doInBackground fetches and parses the page on a worker thread. It stores the stream url and an
 * error code in fields that onPostExecute later reads on the main thread. The error codes are -3
 * for a reply other than 200, -2 for a network failure and -1 for a page that does not parse. On
 * failure the listener gets onError and then onMetadata with the shared empty status, so it hears
 * back in every case except cancellation.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.text.Html;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the Shoutcast v1 status page (7.html) from a live stream's host and hands the parsed
 * status to the listener on the main thread. Such servers send the page only to browsers, so the
 * request names itself Mozilla; other clients get the stream itself.
 */
public final class StreamStatusTask extends AsyncTask<String, Void, TrackMetadata> implements Loadable {
    private PlaybackListener listener;
    private String url;
    private int errorCode;

    public StreamStatusTask(PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    protected TrackMetadata doInBackground(String... urls) {
        url = urls[0];
        try {
            URL stream = new URL(url);
            URL page = new URL(stream.getProtocol(), stream.getHost(), stream.getPort(), "/7.html");
            HttpURLConnection connection = (HttpURLConnection) page.openConnection();
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android)");
            // Ten-second limits keep a dead host from holding the worker thread indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    errorCode = -3;
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Reading stops once 8192 bytes are held. The size is checked before each write,
                // so the body can reach 8191 + 1024 = 9215 bytes.
                for (int n = in.read(buffer); n != -1 && body.size() < 8192; n = in.read(buffer)) {
                    body.write(buffer, 0, n);
                }
                // ISO-8859-1 maps every byte to one char, so decoding cannot fail on unexpected
                // bytes.
                return parse(body.toString("ISO-8859-1"));
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            errorCode = -2;
            return null;
        }
    }

    /** currentlisteners,streamstatus,peaklisteners,maxlisteners,uniquelisteners,bitrate,songtitle */
    private TrackMetadata parse(String html) {
        // Tags are stripped, then the text is split into at most seven parts so that commas in the
        // song title stay in the last field. For example, "5,1,9,100,7,128,Artist, Song" gives the
        // title "Artist, Song".
        String[] fields = html.replaceAll("(?s)<[^>]*>", "").trim().split(",", 7);
        try {
            // Fewer than seven fields, or a non-number in any of the first six, falls through to
            // errorCode -1.
            if (fields.length == 7) {
                return new TrackMetadata(Integer.parseInt(fields[0].trim()), Integer.parseInt(fields[1].trim()),
                        Integer.parseInt(fields[2].trim()), Integer.parseInt(fields[3].trim()),
                        Integer.parseInt(fields[4].trim()), Integer.parseInt(fields[5].trim()),
                        Html.fromHtml(fields[6]).toString().trim());
            }
        } catch (NumberFormatException e) {
            // falls through to the error below
        }
        errorCode = -1;
        return null;
    }

    @Override
    protected void onPostExecute(TrackMetadata metadata) {
        // A cancelled task, or one whose listener was dropped, delivers nothing.
        if (isCancelled() || listener == null) {
            return;
        }
        if (metadata == null) {
            listener.onError(url, errorCode);
            metadata = TrackMetadata.empty();
        }
        listener.onMetadata(metadata);
    }

    @Override
    protected void onCancelled() {
        // Dropping the listener means no callback is made after cancel().
        listener = null;
    }
}
