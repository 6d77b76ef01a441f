/*
 * Builds lookup tables that map each enum constant's ordinal to a small case number, for switch
 * statements over PlayOrder, PlaylistStatus, PlaybackState and RepeatMode.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class SecondarySwitchMap {
   /**
    * Indexed by PlayOrder ordinal: SEQUENTIAL reads 1, SHUFFLE reads 2, and any other constant
    * keeps the default 0.
    */
   static final int[] shuffleModes = new int[PlayOrder.values().length];
   static final int[] playlistErrors;
   static final int[] playbackStates;
   static final int[] repeatModes;
   
   static {
      // Each assignment has its own try, so a constant missing at run time swallows its
      // NoSuchFieldError and leaves only that slot at 0.
      try {
         shuffleModes[PlayOrder.SEQUENTIAL.ordinal()] = 1;
      } catch(NoSuchFieldError ex) {}
      
      try {
         shuffleModes[PlayOrder.SHUFFLE.ordinal()] = 2;
      } catch(NoSuchFieldError ex) {}
      
      // Each array is sized from the enum's values() at run time, so indexing by any constant's
      // ordinal stays in bounds.
      playlistErrors = new int[PlaylistStatus.values().length];
      
      try {
         playlistErrors[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
      } catch(NoSuchFieldError ex) {}
      
      try {
         playlistErrors[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
      } catch(NoSuchFieldError ex) {}
      
      try {
         playlistErrors[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
      } catch(NoSuchFieldError ex) {}
      
      playbackStates = new int[PlaybackState.values().length];
      
      try {
         playbackStates[PlaybackState.Preparing.ordinal()] = 1;
      } catch(NoSuchFieldError ex) {}
      
      try {
         playbackStates[PlaybackState.Stopped.ordinal()] = 2;
      } catch(NoSuchFieldError ex) {}
      
      try {
         playbackStates[PlaybackState.Playing.ordinal()] = 3;
      } catch(NoSuchFieldError ex) {}
      
      try {
         playbackStates[PlaybackState.Paused.ordinal()] = 4;
      } catch(NoSuchFieldError ex) {}
      
      repeatModes = new int[RepeatMode.values().length];
      
      try {
         repeatModes[RepeatMode.OFF.ordinal()] = 1;
      } catch(NoSuchFieldError ex) {}
      
      try {
         repeatModes[RepeatMode.ONE_TRACK.ordinal()] = 2;
      } catch(NoSuchFieldError ex) {}
      
      // For example, repeatModes[RepeatMode.ALL_TRACKS.ordinal()] reads 3, while an unlisted mode
      // reads 0.
      try {
         repeatModes[RepeatMode.ALL_TRACKS.ordinal()] = 3;
      } catch(NoSuchFieldError ex) {}
   }
}
