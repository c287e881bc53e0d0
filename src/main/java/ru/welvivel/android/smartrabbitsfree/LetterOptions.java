/*
 * A lazily created singleton that holds the shared rabbit, shadow and hole bitmaps and the
 * Resources. Its public fields stay null until assigned.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class LetterOptions {
  public Bitmap bitmaHero;
  public Bitmap bitmaShadow;
  public Bitmap bitmaHoleNear;
  public Bitmap bitmaHoleFar;
  public Resources res;

  static private LetterOptions instance;

  static public LetterOptions getInstance() {
    if (instance == null) {
      instance = new LetterOptions();
    }
    return instance;
  }
}
