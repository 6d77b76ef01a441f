/*
 * Builds four int lookup tables that map constants of PlayOrder, PlaylistStatus, PlaybackState and
 * RepeatMode, by ordinal, to fixed case numbers starting at 1. A switch can then branch on
 * table[value.ordinal()], so its case numbers stay the same even if the enum constants are
 * reordered. The static initializer fills every table once, when the class is first used.
 * Constants not listed keep the array default of 0.
 */
package com.fennorex.design.studio.ahmad.zahir;

// Ordinal lookup tables for switches over the player's enums.
final class LegacySwitchMap {
	/**
	 * Sized and indexed by PlayOrder ordinals, with SEQUENTIAL mapped to 1 and SHUFFLE to 2.
	 */
	static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$ShuffleMode = new int[PlayOrder
			.values().length];
	static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError;
	static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState;
	static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode;

	static {
		// Each store sits in its own try, so a constant absent from the enum at run time
		// (NoSuchFieldError) only leaves that slot 0. It does not fail class initialization or
		// skip the remaining entries.
		try {
			$SwitchMap$com$habib$design$studio$ahmad$zahir$ShuffleMode[PlayOrder.SEQUENTIAL
					.ordinal()] = 1;
		} catch (NoSuchFieldError localNoSuchFieldError1) {
		}
		try {
			$SwitchMap$com$habib$design$studio$ahmad$zahir$ShuffleMode[PlayOrder.SHUFFLE
					.ordinal()] = 2;
		} catch (NoSuchFieldError localNoSuchFieldError2) {
		}
		// Allocated here rather than at its declaration, so this must come before the stores into
		// it below; sizing by values().length keeps every ordinal in range.
		$SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError = new int[PlaylistStatus
				.values().length];
		try {
			$SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[PlaylistStatus.ERROR_SAVING
					.ordinal()] = 1;
		} catch (NoSuchFieldError localNoSuchFieldError3) {
		}
		try {
			$SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[PlaylistStatus.ERROR_LOADING
					.ordinal()] = 2;
		} catch (NoSuchFieldError localNoSuchFieldError4) {
		}
		try {
			$SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[PlaylistStatus.ERROR_EXPANDING
					.ordinal()] = 3;
		} catch (NoSuchFieldError localNoSuchFieldError5) {
		}
		$SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState = new int[PlaybackState
				.values().length];
		try {
			$SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState[PlaybackState.Preparing
					.ordinal()] = 1;
		} catch (NoSuchFieldError localNoSuchFieldError6) {
		}
		try {
			$SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState[PlaybackState.Stopped
					.ordinal()] = 2;
		} catch (NoSuchFieldError localNoSuchFieldError7) {
		}
		try {
			$SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState[PlaybackState.Playing
					.ordinal()] = 3;
		} catch (NoSuchFieldError localNoSuchFieldError8) {
		}
		try {
			$SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState[PlaybackState.Paused
					.ordinal()] = 4;
		} catch (NoSuchFieldError localNoSuchFieldError9) {
		}
		$SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode = new int[RepeatMode
				.values().length];
		try {
			$SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[RepeatMode.OFF
					.ordinal()] = 1;
		} catch (NoSuchFieldError localNoSuchFieldError10) {
		}
		try {
			$SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[RepeatMode.ONE_TRACK
					.ordinal()] = 2;
		} catch (NoSuchFieldError localNoSuchFieldError11) {
		}
		try {
			$SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[RepeatMode.ALL_TRACKS
					.ordinal()] = 3;
		} catch (NoSuchFieldError localNoSuchFieldError12) {
		}
	}
}
