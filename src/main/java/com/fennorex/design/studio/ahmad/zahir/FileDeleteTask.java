package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;

import java.io.File;

/**
 * Deletes a cached file, and what is left of its download, off the main thread.
 */
final class FileDeleteTask extends AsyncTask<String, Void, Boolean> {
    private final FileDeleteCallback callback;

    FileDeleteTask(FileDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... paths) {
        // The leftover ".tmp" file goes first, and its result is ignored, so only the main file's
        // deletion decides success.
        new File(paths[0] + ".tmp").delete();
        return new File(paths[0]).delete();
    }

    @Override
    protected void onPostExecute(Boolean deleted) {
        callback.onDeleteFinished(deleted);
    }
}
