/*
 * Reacts to the results of the cache-saver service for AudioCacheService. A broadcast is handled
 * only when its filename equals savingFile. Each outcome (saved, cancelled or failed) is
 * re-broadcast and clears the saving state. It then starts any load that requestLoad queued behind
 * the save.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheService$AudioCacheSaverReceiver extends BroadcastReceiver
{
  final AudioCacheService service;

  public AudioCacheService$AudioCacheSaverReceiver(AudioCacheService service)
  {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String str = intent.getAction();

    if ("com.example.audioplayer.AudioCacheSaver.broadcast.SAVED".equals(str)) {
      str = intent.getStringExtra("com.example.audioplayer.extra.FILENAME");
      if ((str != null) && (str.equals(service.savingFile))) {
        service.broadcastSaved(str);
        service.saving = false;
        service.savingFile = "";

        // For example, requestLoad("b") while "a" is loaded sets pendingLoad to "b" and saves "a".
        // The SAVED broadcast for "a" then starts loading "b". savingFile is cleared first, so the
        // service is idle when the load begins.
        if ((service.pendingLoad != null) && (service.pendingLoad.length() > 0)) {
          service.loadCache(service.pendingLoad);
          service.pendingLoad = "";
        }
      }
    } else if ("com.example.audioplayer.AudioCacheSaver.broadcast.CANCELLED".equals(str)) {
      str = intent.getStringExtra("com.example.audioplayer.extra.FILENAME");
      if ((str != null) && (str.equals(service.savingFile))) {
        service.broadcastCancelled(str);
        service.saving = false;
        service.savingFile = "";

        // A cancelled save still goes on to the queued load.
        if ((service.pendingLoad != null) && (service.pendingLoad.length() > 0)) {
          service.loadCache(service.pendingLoad);
          service.pendingLoad = "";
        }
      }
    } else if ("com.example.audioplayer.AudioCacheSaver.broadcast.ERROR".equals(str)) {
      str = intent.getStringExtra("com.example.audioplayer.extra.FILENAME");
      if ((str != null) && (str.equals(service.savingFile))) {
        service.broadcastError();
        service.saving = false;
        service.savingFile = "";

        if ((service.pendingLoad != null) && (service.pendingLoad.length() > 0)) {
          service.loadCache(service.pendingLoad);
          service.pendingLoad = "";
        }
      }
    }
  }
}
