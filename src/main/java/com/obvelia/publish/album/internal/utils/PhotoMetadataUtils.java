/*
 * Reads only an image's pixel dimensions: a bounds-only decode fills outWidth and outHeight
 * without allocating the bitmap.
 */
package com.obvelia.publish.album.internal.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class PhotoMetadataUtils {
  public static Point getBitmapSize(Uri uri, Activity activity) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
      BitmapFactory.decodeStream(in, null, options);
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Errors are only logged, so a failed open or decode still returns a Point built from whatever
    // the options hold.
    return new Point(options.outWidth, options.outHeight);
  }
}
