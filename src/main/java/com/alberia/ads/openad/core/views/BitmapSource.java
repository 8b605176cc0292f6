/*
 * Declares a source of a bitmap together with a string key.
 */
package com.alberia.ads.openad.core.views;

import android.graphics.Bitmap;

public interface BitmapSource {
  Bitmap getBitmap();

  String getKey();
}
