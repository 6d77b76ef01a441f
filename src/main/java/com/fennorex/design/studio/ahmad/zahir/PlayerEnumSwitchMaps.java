/*
 * Builds lookup tables from enum ordinals to small case numbers, starting at 1, for PlayOrder,
 * PlaylistStatus, PlaybackState and RepeatMode. Each table is sized to its enum's value count, so
 * every ordinal has a slot, and constants not listed here keep 0.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class PlayerEnumSwitchMaps {
	static final int[] playOrderIds = new int[PlayOrder.values().length];
	static final int[] playlistErrorIds;
	static final int[] playbackStateIds;
	static final int[] repeatModeIds;

	static {
		// Each assignment sits in its own try, so a constant missing at run time throws
		// NoSuchFieldError, which is swallowed and leaves that slot at 0 rather than failing class
		// setup.
		try {
			playOrderIds[PlayOrder.SEQUENTIAL.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			playOrderIds[PlayOrder.SHUFFLE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		playlistErrorIds = new int[PlaylistStatus.values().length];
		try {
			playlistErrorIds[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			playlistErrorIds[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			playlistErrorIds[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		// Example: PlaybackState.Paused maps to 4 wherever its ordinal falls, and an unlisted
		// state reads as 0.
		playbackStateIds = new int[PlaybackState.values().length];
		try {
			playbackStateIds[PlaybackState.Preparing.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			playbackStateIds[PlaybackState.Stopped.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			playbackStateIds[PlaybackState.Playing.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			playbackStateIds[PlaybackState.Paused.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		repeatModeIds = new int[RepeatMode.values().length];
		try {
			repeatModeIds[RepeatMode.OFF.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			repeatModeIds[RepeatMode.ONE_TRACK.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			repeatModeIds[RepeatMode.ALL_TRACKS.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
