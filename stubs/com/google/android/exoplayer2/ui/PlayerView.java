// ExoPlayer 2.9 stand-in.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
  public PlayerView(Context context) {
    super(context);
  }

  /**
   * Empty here, so no video surface is attached, unlike ExoPlayer.
   */
  public void setPlayer(Player player) {}

  public void setUseController(boolean useController) {}

  public void setResizeMode(int resizeMode) {}

  public void onResume() {}

  public void onPause() {}
}
