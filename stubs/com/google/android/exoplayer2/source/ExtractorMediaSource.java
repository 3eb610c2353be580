// ExoPlayer 2.9 stand-in.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {
  public final Uri uri;

  private ExtractorMediaSource(Uri uri) {
    this.uri = uri;
  }

  public static final class Factory {
    /**
     * The factory is ignored; ExoPlayer reads media through it.
     */
    public Factory(DataSource.Factory dataSourceFactory) {}

    public ExtractorMediaSource createMediaSource(Uri uri) {
      return new ExtractorMediaSource(uri);
    }
  }
}
