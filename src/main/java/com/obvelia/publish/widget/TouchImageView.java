/*
 * ImageView subclass that, as shown, only adds a context constructor.
 */
package com.obvelia.publish.widget;

import android.content.Context;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
  public TouchImageView(Context context) {
    super(context);
  }
}
