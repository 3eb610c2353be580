// ExoPlayer 2.9 stand-in: the platform's MediaPlayer does the playing.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer extends MediaPlayer implements Player {
  private final Context mContext;
  private final List<EventListener> mListeners = new ArrayList<>();
  private boolean mPlayWhenReady, mPrepared;

  SimpleExoPlayer(Context context) {
    mContext = context;
    setOnPreparedListener(mp -> {
      mPrepared = true;
      if (mPlayWhenReady) {
        start();
      }
    });
    // Only STATE_ENDED reaches listeners here; ExoPlayer also reports buffering and ready.
    setOnCompletionListener(mp -> mListeners.forEach(l -> l.onPlayerStateChanged(mPlayWhenReady, STATE_ENDED)));
  }

  public void addListener(EventListener listener) {
    mListeners.add(listener);
  }

  public void prepare(MediaSource mediaSource) {
    try {
      setDataSource(mContext, ((ExtractorMediaSource) mediaSource).uri);
      prepareAsync();
    } catch (IOException e) {
      // Only a failing setDataSource reaches onPlayerError here, unlike ExoPlayer's load errors.
      mListeners.forEach(l -> l.onPlayerError(new ExoPlaybackException(e)));
    }
  }

  public void setPlayWhenReady(boolean playWhenReady) {
    mPlayWhenReady = playWhenReady;
    if (mPrepared && playWhenReady) {
      start();
    } else if (mPrepared) {
      pause();
    }
  }
}
