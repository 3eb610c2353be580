// ExoPlayer 2.9 stand-in.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
  /**
   * Ignores all arguments, while ExoPlayer's version keeps them and types the listener as
   * TransferListener.
   */
  public DefaultDataSourceFactory(Context context, String userAgent, Object transferListener) {}
}
