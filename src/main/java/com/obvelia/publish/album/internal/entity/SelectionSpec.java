/*
 * Process-wide singleton whose public imageEngine field defaults to DecoderEngine and can be
 * replaced by any caller.
 */
package com.obvelia.publish.album.internal.entity;

import com.obvelia.publish.album.engine.ImageEngine;
import com.obvelia.publish.album.engine.impl.DecoderEngine;

public final class SelectionSpec {
  private static final SelectionSpec INSTANCE = new SelectionSpec();
  public ImageEngine imageEngine = new DecoderEngine();

  public static SelectionSpec getInstance() {
    return INSTANCE;
  }
}
