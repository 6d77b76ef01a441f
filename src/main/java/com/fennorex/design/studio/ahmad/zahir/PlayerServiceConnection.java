package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection implements ServiceConnection {
    final Audio153563 audio;
    PlayerServiceConnection(final Audio153563 audio) {
        this.audio = audio;
    }
    @Override
    public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        this.audio.audioService = (AudioService)((ServiceBinder)binder).getService();
        this.audio.serviceBound = true;
        this.audio.updateSeekBar();
        Audio153563.access$4000();
        if (this.audio.audioService.getState() == PlaybackState.Paused) {
            Audio153563.access$6800(this.audio);
        }
        if (this.audio.playlist != null && this.audio.audioService != null) {
            final Playlist t = this.audio.audioService.getPlaylist();
            // If the service has no playlist or an empty one, it takes this screen's playlist.
            if (t == null || t.size() == 0) {
                this.audio.audioService.setPlaylist(this.audio.playlist);
                this.audio.audioService.refresh();
                this.audio.audioService.setOwner(Audio153563.access$4800());
            }
            else if (this.audio.playlist.matches(t)) {
                this.audio.playlist = t;
                this.audio.audioService.refresh();
                this.audio.audioService.setOwner(Audio153563.access$4800());
                Audio153563.access$4800();
                final PlaylistAdapter playlistAdapter = (PlaylistAdapter)this.audio.getListAdapter();
                if (playlistAdapter != null) {
                    playlistAdapter.setPlaylist(t);
                }
            }
            Audio153563.access$4800();
            // A pending playlist load runs only after the service is bound.
            if (this.audio.playlistNeedsLoad) {
                Audio153563.access$7600(this.audio);
                Audio153563.access$7700(this.audio);
            }
        }
        Audio153563.access$7100(this.audio);
    }
    
    @Override
    public final void onServiceDisconnected(final ComponentName componentName) {
        this.audio.serviceBound = false;
    }
}
