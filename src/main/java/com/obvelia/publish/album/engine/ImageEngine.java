/*
 * Contract for loading images: three overloads take a URL or a Uri and either fill an ImageView or
 * return a Bitmap, and loadGifImage takes the same arguments as the Uri load.
 */
package com.obvelia.publish.album.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import java.util.concurrent.ExecutionException;

public interface ImageEngine {
  void loadImage(Context context, ImageView imageView, String url, float radius);

  Bitmap loadImage(Context context, String url, int width, int height)
    throws ExecutionException, InterruptedException;

  void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

  void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
