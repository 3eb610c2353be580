// ExoPlayer 2.9 stand-in.
package com.google.android.exoplayer2.ui;

/**
 * A plain class here, not an Android FrameLayout view as in ExoPlayer.
 */
public final class AspectRatioFrameLayout {
  public static final int RESIZE_MODE_FILL = 3;
}
