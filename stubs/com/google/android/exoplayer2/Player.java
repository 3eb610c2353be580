// ExoPlayer 2.9 stand-in.
package com.google.android.exoplayer2;

public interface Player {
  int STATE_ENDED = 4;

  /**
   * Declares only two of the library's listener callbacks, so implementers must override both.
   */
  interface EventListener {
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onPlayerError(ExoPlaybackException error);
  }
}
