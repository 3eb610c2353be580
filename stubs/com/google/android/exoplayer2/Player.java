// ExoPlayer 2.9 stand-in.
package com.google.android.exoplayer2;

public interface Player {
  int STATE_ENDED = 4;

  interface EventListener {
    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

    default void onPlayerError(ExoPlaybackException error) {}
  }
}
