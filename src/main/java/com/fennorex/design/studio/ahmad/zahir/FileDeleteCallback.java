/*
 * Receives the result of a file delete. On success, it marks the entry not complete and READY and
 * broadcasts the deletion with its URI and path. On failure, it broadcasts an error naming the
 * path instead.
 */
package com.fennorex.design.studio.ahmad.zahir;

/**
 * Updates the cache entry of a deleted file and reports the deletion.
 */
final class FileDeleteCallback {
    private final AudioCacheService service;
    private final String uri;
    private final String path;

    FileDeleteCallback(AudioCacheService service, String uri, String path) {
        this.service = service;
        this.uri = uri;
        this.path = path;
    }

    void onDeleteFinished(boolean deleted) {
        if (deleted) {
            service.setComplete(uri, false);
            service.setStatus(uri, CacheState.READY);
            service.broadcastDeleted(uri, path);
        } else {
            service.broadcastErrorMessage(path, "Unable to delete " + path);
        }
    }
}
