/*
 * Implements ImageEngine with platform decoders only. URL loads open the stream with java.net.URL
 * and decode it with BitmapFactory. The rounded variant does this on AsyncTask's serial executor
 * and posts the result to the main thread, while the scaled variant decodes on the calling thread.
 * Uri loads decode synchronously with ImageDecoder. The GIF load reuses the Uri load, then starts
 * the drawable if it animates.
 */
package com.obvelia.publish.album.engine.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.AnimatedImageDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.obvelia.publish.album.engine.ImageEngine;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutionException;

public class DecoderEngine implements ImageEngine {
  @Override
  public void loadImage(Context context, ImageView imageView, String url, float radius) {
    AsyncTask.SERIAL_EXECUTOR.execute(() -> {
      try {
        Bitmap bitmap = decode(url);
        // Paints the decoded bitmap through a clamped shader into a same-size round rect, so
        // pixels cut off at the corners of the given radius stay fully transparent.
        Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(rounded).drawRoundRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), radius, radius, paint);
        // The view may only be touched on the main thread, so only the finished bitmap is handed
        // over.
        context.getMainExecutor().execute(() -> imageView.setImageBitmap(rounded));
      } catch (IOException e) {
        e.printStackTrace();
      }
    });
  }

  @Override
  public Bitmap loadImage(Context context, String url, int width, int height) throws ExecutionException {
    try {
      return Bitmap.createScaledBitmap(decode(url), width, height, true);
    } catch (IOException e) {
      // Wraps I/O failures so callers see the checked ExecutionException that the interface
      // declares.
      throw new ExecutionException(e);
    }
  }

  @Override
  public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
    try {
      // setTargetSize makes the decoder scale to resizeX by resizeY instead of keeping the source
      // size.
      imageView.setImageDrawable(ImageDecoder.decodeDrawable(ImageDecoder.createSource(
        context.getContentResolver(), uri), (decoder, info, source) -> decoder.setTargetSize(resizeX, resizeY)));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
    loadImage(context, resizeX, resizeY, imageView, uri);
    // Only an animated source yields an AnimatedImageDrawable, which does not play until started;
    // a still image is left as loaded.
    if (imageView.getDrawable() instanceof AnimatedImageDrawable gif) {
      gif.start();
    }
  }

  private static Bitmap decode(String url) throws IOException {
    try (InputStream in = new URL(url).openStream()) {
      return BitmapFactory.decodeStream(in);
    }
  }
}
