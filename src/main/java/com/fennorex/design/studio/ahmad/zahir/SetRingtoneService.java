/*
 * The IntentService base runs onHandleIntent on a worker thread, one intent at a time, so the
 * network fetch and the copy stay off the caller's thread. The caller learns the outcome only from
 * the reply broadcast, whose action is PREFIX plus RINGTONE_SET or ERROR. open picks the input
 * stream for the item and copy drains it into the MediaStore row or file. copy closes the output,
 * and onHandleIntent closes the input.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Makes a track the default ringtone, notification or alarm sound: copies it (a bundled asset,
 * a file or a remote track) to the public folder of that kind, adds it to the MediaStore and
 * sets it, then broadcasts RINGTONE_SET, or ERROR when any step fails. Live streams have no end
 * and are refused.
 */
public class SetRingtoneService extends IntentService {
    /**
     * This prefix serves for the extra keys read here and for the reply actions, so a receiver
     * must filter on PREFIX + "RINGTONE_SET" and PREFIX + "ERROR".
     */
    private static final String PREFIX = "com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.";

    public SetRingtoneService() {
        super("SetRingtoneService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AudioItem item = intent.getParcelableExtra(PREFIX + "AUDIO_ITEM");
        String folder = intent.getStringExtra(PREFIX + "AUDIO_FOLDER");
        // The type defaults to 0 when the extra is absent. 0 matches none of the RingtoneManager
        // types 1, 2 and 4 tested below, so directory stays null and the request ends as ERROR.
        int type = intent.getIntExtra(PREFIX + "RINGTONE_TYPE", 0);
        // Success is assumed at first; any IOException or RuntimeException below switches this to
        // ERROR.
        String result = "RINGTONE_SET";
        try {
            String directory = type == RingtoneManager.TYPE_RINGTONE ? Environment.DIRECTORY_RINGTONES
                    : type == RingtoneManager.TYPE_NOTIFICATION ? Environment.DIRECTORY_NOTIFICATIONS
                    : type == RingtoneManager.TYPE_ALARM ? Environment.DIRECTORY_ALARMS : null;
            // A missing item, an unknown type, a live stream or unmounted external storage is
            // refused before anything is written.
            if (item == null || directory == null || item.getTrackType().isLiveStream()
                    || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                throw new IOException("Cannot set this track as a sound of type " + type);
            }
            String name = item.getUri().substring(item.getUri().lastIndexOf('/') + 1);
            // The MIME type is guessed from the extension; an unknown extension gives null, and
            // audio/mpeg is used instead.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(name));
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, item.getTitle());
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType != null ? mimeType : "audio/mpeg");
            // Exactly one of the three flags is true, the one matching the chosen type, and the
            // copy is marked as not music.
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
            ContentResolver resolver = getContentResolver();
            Uri sound;
            // The stream is opened before the branch, so the finally below closes it whichever
            // branch runs or throws.
            InputStream in = open(item, folder);
            try {
                // From API 29 the row is inserted first with RELATIVE_PATH and IS_PENDING=1, then
                // written through its content uri, then published by setting IS_PENDING to 0.
                // Older versions write the file directly and register its path afterwards.
                if (Build.VERSION.SDK_INT >= 29) {
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory);
                    values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                    sound = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                    if (sound == null) {
                        throw new IOException("MediaStore refused " + name);
                    }
                    copy(in, resolver.openOutputStream(sound));
                    // values is cleared so that the update changes only IS_PENDING and does not
                    // rewrite the title and flags.
                    values.clear();
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    resolver.update(sound, values, null, null);
                } else {
                    File file = new File(Environment.getExternalStoragePublicDirectory(directory), name);
                    // mkdirs creates the public folder if it is missing. Its result is ignored; a
                    // failure surfaces when the FileOutputStream opens.
                    file.getParentFile().mkdirs();
                    copy(in, new FileOutputStream(file));
                    String path = file.getAbsolutePath();
                    values.put(MediaStore.MediaColumns.DATA, path);
                    Uri table = MediaStore.Audio.Media.getContentUriForPath(path);
                    // Any existing row for the same path is deleted first, so setting the same
                    // track twice leaves one entry.
                    resolver.delete(table, MediaStore.MediaColumns.DATA + "=?", new String[] {path});
                    sound = resolver.insert(table, values);
                    if (sound == null) {
                        throw new IOException("MediaStore refused " + path);
                    }
                }
            } finally {
                in.close();
            }
            // A SecurityException thrown here is a RuntimeException, so it too ends as ERROR.
            RingtoneManager.setActualDefaultRingtoneUri(this, type, sound);
        } catch (IOException | RuntimeException e) {
            result = "ERROR";
        }
        // The reply is sent on success and on failure. Because CATEGORY_DEFAULT is added, a
        // receiver's filter must list that category to match.
        Intent reply = new Intent(PREFIX + result);
        reply.addCategory(Intent.CATEGORY_DEFAULT);
        sendBroadcast(reply);
    }

    /** Assets lie under the playlist's folder, remote tracks are fetched, the rest are files. */
    private InputStream open(AudioItem item, String folder) throws IOException {
        String uri = item.getUri();
        if (item.isAsset()) {
            // With a folder, the asset is read from inside it: folder "tones" and uri "a.mp3" open
            // "tones/a.mp3". A null or empty folder opens the uri from the root of the assets.
            return getAssets().open(folder != null && folder.length() > 0 ? folder + "/" + uri : uri);
        }
        if (uri.startsWith("http:") || uri.startsWith("https:")) {
            return new URL(uri).openStream();
        }
        return new FileInputStream(Uri.parse(uri).getPath());
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            // Copies in 16 KB chunks until read returns -1; the output is closed even on failure.
            byte[] buffer = new byte[16384];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }
}
