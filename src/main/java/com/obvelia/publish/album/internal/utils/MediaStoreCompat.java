/*
 * Returns a representative video frame for a Uri through MediaMetadataRetriever, or null when the
 * source cannot be opened or read.
 */
package com.obvelia.publish.album.internal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;

public final class MediaStoreCompat {
  public static Bitmap getVideoThumb(Context context, Uri uri) {
    // try-with-resources releases the retriever on every path, including the failing ones.
    try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
      retriever.setDataSource(context, uri);
      return retriever.getFrameAtTime();
    } catch (IOException | RuntimeException e) {
      return null;
    }
  }
}
