package com.fennorex.design.studio.ahmad.zahir;

// Ordinal lookup tables for switches over the player's enums.
final class SwitchMap {
	/**
	 * Each array is indexed by enum ordinal and maps a constant to its case number, counting from
	 * 1. A 0 entry means the constant has no case.
	 */
	static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$ShuffleMode = new int[ShuffleMode
			.values().length];
	static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError;
	static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState;
	static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode;

	static {
		// A NoSuchFieldError is swallowed so a missing constant leaves its slot at 0 and does not
		// fail class loading.
		try {
			$SwitchMap$com$habib$design$studio$ahmad$zahir$ShuffleMode[ShuffleMode.SEQUENTIAL
					.ordinal()] = 1;
		} catch (NoSuchFieldError localNoSuchFieldError1) {
		}
		try {
			$SwitchMap$com$habib$design$studio$ahmad$zahir$ShuffleMode[ShuffleMode.SHUFFLE
					.ordinal()] = 2;
		} catch (NoSuchFieldError localNoSuchFieldError2) {
		}
		$SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError = new int[PlaylistError
				.values().length];
		try {
			$SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[PlaylistError.ERROR_SAVING
					.ordinal()] = 1;
		} catch (NoSuchFieldError localNoSuchFieldError3) {
		}
		try {
			$SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[PlaylistError.ERROR_LOADING
					.ordinal()] = 2;
		} catch (NoSuchFieldError localNoSuchFieldError4) {
		}
		try {
			$SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[PlaylistError.ERROR_EXPANDING
					.ordinal()] = 3;
		} catch (NoSuchFieldError localNoSuchFieldError5) {
		}
		$SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState = new int[PlayerState
				.values().length];
		try {
			$SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState[PlayerState.Preparing
					.ordinal()] = 1;
		} catch (NoSuchFieldError localNoSuchFieldError6) {
		}
		try {
			$SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState[PlayerState.Stopped
					.ordinal()] = 2;
		} catch (NoSuchFieldError localNoSuchFieldError7) {
		}
		try {
			$SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState[PlayerState.Playing
					.ordinal()] = 3;
		} catch (NoSuchFieldError localNoSuchFieldError8) {
		}
		try {
			$SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState[PlayerState.Paused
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
