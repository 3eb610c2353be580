// ExoPlayer 2.9 stand-in.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection {
  public static final class Factory implements TrackSelection.Factory {
    /**
     * The meter is ignored, unlike in ExoPlayer.
     */
    public Factory(BandwidthMeter bandwidthMeter) {}
  }
}
