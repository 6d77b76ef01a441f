/*
 * Maps the file downloader's broadcasts onto the cache entries of AudioCacheService and relays
 * them as the service's own broadcasts. Each branch reads the source URI and acts only when it is
 * non-empty and already in the cache, so unknown URIs are ignored. Started and finished downloads
 * update the entry's status and are re-broadcast with the target path. Cancelled ones only change
 * the status, and errors set ERROR and send an error broadcast.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheService$FileDownloaderReceiver extends BroadcastReceiver
{
  final AudioCacheService service;

  public AudioCacheService$FileDownloaderReceiver(AudioCacheService service)
  {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();

    if ("com.example.audioplayer.FileDownloader.broadcast.DOWNLOADING".equals(action)) {
      String from = intent.getStringExtra("com.example.audioplayer.extra.FROM_URI");
      if ((from != null) && (from.length() > 0) && 
        (service.cache.contains(from))) {
        String to = intent.getStringExtra("com.example.audioplayer.extra.TO_PATH");
        service.cache.setStatus(from, CacheState.DOWNLOADING);
        service.broadcastDownloading(from, to);
      }

    }

    // This is a separate if, not an else. Here, action still holds the action string because the
    // block above keeps the URI in its own variable.
    if ("com.example.audioplayer.FileDownloader.broadcast.DOWNLOADED".equals(action)) {
      action = intent.getStringExtra("com.example.audioplayer.extra.FROM_URI");
      if ((action != null) && (action.length() > 0) && 
        (service.cache.contains(action)))
      {
        String to = intent.getStringExtra("com.example.audioplayer.extra.TO_PATH");
        // The entry is marked complete before its status becomes DOWNLOADED. AUTOPLAY defaults to
        // false when the downloader omits it.
        service.cache.setComplete(action, true);
        service.cache.setStatus(action, CacheState.DOWNLOADED);
        boolean booleanExtra = intent.getBooleanExtra("com.example.audioplayer.extra.AUTOPLAY", false);
        service.broadcastDownloaded(action, to, booleanExtra);
      }

    }
    else if ("com.example.audioplayer.FileDownloader.broadcast.CANCELLED".equals(action)) {
      action = intent.getStringExtra("com.example.audioplayer.extra.FROM_URI");
      if ((action != null) && (action.length() > 0) && 
        (service.cache.contains(action))) {
        service.cache.setStatus(action, CacheState.CANCELLED);
      }

    }
    else if ("com.example.audioplayer.FileDownloader.broadcast.ERROR".equals(action)) {
      action = intent.getStringExtra("com.example.audioplayer.extra.FROM_URI");
      if ((action != null) && (action.length() > 0) && 
        (service.cache.contains(action))) {
        service.cache.setStatus(action, CacheState.ERROR);

        String message = intent.getStringExtra("com.example.audioplayer.extra.ERROR_MESSAGE");
        if ((message != null) && (message.length() > 0))
          service.broadcastFileError(message);
        else
          service.broadcastError();
      }
    }
  }
}
