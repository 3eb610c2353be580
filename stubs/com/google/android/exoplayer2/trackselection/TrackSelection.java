// ExoPlayer 2.9 stand-in.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
  /**
   * Empty here, while ExoPlayer's factory declares a method that creates track selections.
   */
  interface Factory {}
}
