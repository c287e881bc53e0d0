/*
 * Keeps one bitmap and its top-left corner and draws it there, unscaled and without a paint.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A background picture at a fixed place.
 */
public class RandomObject {
	private Bitmap bitmap;
	private int x, y;

	public RandomObject(Bitmap bitmap, int x, int y) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, x, y, null);
	}
}
