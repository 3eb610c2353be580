/*
 * Parcelable media entry holding a MIME type, a content Uri and a public, mutable file URL; the
 * type checks match the MIME string by prefix or exactly.
 */
package com.obvelia.publish.album.internal.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Item implements Parcelable {
  private final String mMimeType;
  private final Uri mContentUri;
  public String fileUrl;

  public Item(String mimeType, Uri contentUri, String fileUrl) {
    mMimeType = mimeType;
    mContentUri = contentUri;
    this.fileUrl = fileUrl;
  }

  public boolean isImage() {
    // Any image subtype counts, so image/gif is also an image.
    return mMimeType.startsWith("image/");
  }

  public boolean isGif() {
    return mMimeType.equals("image/gif");
  }

  public boolean isVideo() {
    return mMimeType.startsWith("video/");
  }

  public Uri getContentUri() {
    return mContentUri;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mMimeType);
    Uri.writeToParcel(dest, mContentUri);
    dest.writeString(fileUrl);
  }
}
