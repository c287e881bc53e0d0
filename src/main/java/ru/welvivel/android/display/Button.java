package ru.welvivel.android.display;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * What every button holds: its place, size, the pictures of its normal, pressed and disabled
 * states and its touch box.
 */
public class Button {
	public int x, y;
	public int width, height;
	public boolean visible = true;
	public Bitmap bNormal, bActive, bNoActive;
	public Rect hit;

	/** Widens the touch box by these offsets, e.g. (-30, -30, 30, 30) adds 30 on each side. */
	public void setHit(int left, int top, int right, int bottom) {
		hit = new Rect(x + left, y + top, x + width + right, y + height + bottom);
	}
}
