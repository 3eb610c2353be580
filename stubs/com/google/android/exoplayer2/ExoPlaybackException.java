// ExoPlayer 2.9 stand-in.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
  /**
   * Keeps only the cause here, with no error type or renderer index as in ExoPlayer.
   */
  ExoPlaybackException(Throwable cause) {
    super(cause);
  }
}
