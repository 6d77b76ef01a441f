/*
 * Reacts to the results of the cache-loader service for AudioCacheService. Only a broadcast whose
 * filename equals the service's loadingFile is acted on. On LOADED, the parceled cache replaces
 * the service's cache and that filename becomes pendingSave, so a later requestLoad or onDestroy
 * saves it back first. Every handled outcome is re-broadcast and clears loading and loadingFile.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheService$AudioCacheLoaderReceiver extends BroadcastReceiver
{
  final AudioCacheService service;

  public AudioCacheService$AudioCacheLoaderReceiver(AudioCacheService service)
  {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String str = intent.getAction();

    if ("com.example.audioplayer.AudioCacheLoader.broadcast.LOADED".equals(str)) {
      str = intent.getStringExtra("com.example.audioplayer.extra.FILENAME");
      // Broadcasts for any other file are ignored, such as a late LOADED from an earlier request.
      if ((str != null) && (str.equals(service.loadingFile))) {
        service.pendingSave = str;
        service.cache = ((AudioCacheMap)intent.getParcelableExtra("com.example.audioplayer.extra.AUDIO_CACHE"));

        if (str.equals(service.pendingLoad)) service.pendingLoad = "";

        service.cache.setListener(new LoaderReceiverCallback(this));
        service.broadcastLoaded(str);
        service.loading = false;
        // Clearing loadingFile lets loadCache accept this filename again, since loadCache skips a
        // name equal to loadingFile.
        service.loadingFile = "";
      }
    } else if ("com.example.audioplayer.AudioCacheLoader.broadcast.CANCELLED".equals(str)) {
      str = intent.getStringExtra("com.example.audioplayer.extra.FILENAME");
      if ((str != null) && (str.equals(service.loadingFile))) {
        service.broadcastCancelled(str);
        service.loading = false;
        service.loadingFile = "";
      }
    } else if ("com.example.audioplayer.AudioCacheLoader.broadcast.ERROR".equals(str)) {
      str = intent.getStringExtra("com.example.audioplayer.extra.FILENAME");
      if ((str != null) && (str.equals(service.loadingFile))) {
        service.broadcastError();
        service.loading = false;
        service.loadingFile = "";
      }
    }
  }
}
