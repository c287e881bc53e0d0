/*
 * Builds placed background decorations for a level. Each method picks an ImageType id as a base
 * plus level/4, so the art changes every four levels (level 5 gives base+1). It loads the image
 * through ImageFactory and places it relative to the window size, using offsets scaled by
 * Utils.getScaleInt.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.graphics.Bitmap;

import java.util.Random;

public class RandomObjectFactory {

  public static RandomObject getRandomObjectLeft(Bitmap bitmap, int level) {
    int id = ImageType.BG_LEFT_2 + level / 4;
    bitmap = ImageFactory.getBitmap(id, bitmap);
    int x;
    int y;
    // Only the first left image sits at x=-2; the later ones start 30 scaled pixels in.
    switch (id) {
    case ImageType.BG_LEFT_2:
      x = -2;
      y = GameOptions.windowHeight - bitmap.getHeight();
      break;
    default:
      x = Utils.getScaleInt(30);
      y = GameOptions.windowHeight - bitmap.getHeight();
      break;
    }
    return new RandomObject(bitmap, x, y);
  }

  public static RandomObject getRandomObjectRight(Bitmap bitmap, int level) {
    int id = ImageType.BG_RIGHT_1 + level / 4;
    bitmap = ImageFactory.getBitmap(id, bitmap);
    int x;
    int y;
    // The first three right images sit flush right, 60 scaled pixels above the bottom; the later
    // ones sit 10 px in and 100 scaled pixels up.
    switch (id) {
    case ImageType.BG_RIGHT_1:
    case ImageType.BG_RIGHT_2:
    case ImageType.BG_RIGHT_3:
      x = GameOptions.windowWidth - bitmap.getWidth();
      y = GameOptions.windowHeight - bitmap.getHeight() - Utils.getScaleInt(60);
      break;
    default:
      x = GameOptions.windowWidth - bitmap.getWidth() - 10;
      y = GameOptions.windowHeight - bitmap.getHeight() - Utils.getScaleInt(100);
      break;
    }
    return new RandomObject(bitmap, x, y);
  }

  public static RandomObject getRandomObjectTop(Bitmap bitmap, int level) {
    int id = ImageType.BG_TOP_1 + level / 4;
    bitmap = ImageFactory.getBitmap(id, bitmap);
    int x = (GameOptions.windowWidth - bitmap.getWidth()) / 2 + Utils.getScaleInt(50);
    int y = (GameOptions.windowHeight - bitmap.getHeight()) / 2 - Utils.getScaleInt(40);
    return new RandomObject(bitmap, x, y);
  }

  public static RandomObject getRandomObjectTopLeft(Bitmap bitmap, int level) {
    int id = ImageType.BG_TOPL_1 + level / 4;
    bitmap = ImageFactory.getBitmap(id, bitmap);
    int x = (GameOptions.windowWidth - bitmap.getWidth()) / 2 - Utils.getScaleInt(240);
    int y = (GameOptions.windowHeight - bitmap.getHeight()) / 2 - Utils.getScaleInt(30);
    return new RandomObject(bitmap, x, y);
  }

  public static RandomObject getRandomObjectTopRight(Bitmap bitmap, int level) {

    // The cloud gets a random unscaled x of 150–549 and y of 10–89, scaled afterwards, so each
    // call places it differently.
    Random rnd = new Random();
    int id = ImageType.MENU_CLOUDE1 + level / 4;
    bitmap = ImageFactory.getBitmap(id, bitmap);
    int x = Utils.getScaleInt(rnd.nextInt(400) + 150);
    int y = Utils.getScaleInt(rnd.nextInt(80) + 10);
    return new RandomObject(bitmap, x, y);
  }

}
