// ExoPlayer 2.9 stand-in.
package com.google.android.exoplayer2.util;

import android.content.Context;

public final class Util {
  /**
   * Unlike ExoPlayer's, this omits app, platform and library versions.
   */
  public static String getUserAgent(Context context, String applicationName) {
    return applicationName + "/Android";
  }
}
