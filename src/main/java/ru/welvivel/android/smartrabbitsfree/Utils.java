/*
 * Static helpers that scale bitmaps and sizes by the game's scale and draw the framed dialog
 * background.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class Utils {	
	public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		// Sizes are rounded, so a 45-pixel side at scale 0.5 becomes 23.
		int newWidth = Math.round(bitmap.getWidth() * scale);
		int newHeight = Math.round(bitmap.getHeight() * scale);		
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}
	
	public static void drawDialog(Canvas canvas, RectF rect, Paint paint, int border, int radius) {
		// Four rounded boxes are drawn in order: a frame grown by border, a panel shrunk by
		// border, a 60-pixel strip along the bottom, and a top panel inset by twice the border
		// vertically.
		paint.setColor(0xE5FFCC65);
		canvas.drawRoundRect(new RectF(rect.left-border, rect.top-border, rect.right+border, rect.bottom+border), radius, radius, paint);
		paint.setColor(0xFFEA9A48);
		canvas.drawRoundRect(new RectF(rect.left+border, rect.top+border, rect.right-border, rect.bottom-border), radius, radius, paint);
		paint.setColor(0xFFA1631C);
		canvas.drawRoundRect(new RectF(rect.left+border, rect.bottom-60, rect.right-border, rect.bottom-border), radius, radius, paint);		
		paint.setColor(0xFFD68736);
		canvas.drawRoundRect(new RectF(rect.left+border, rect.top+border*2, rect.right-border, rect.bottom-border*2), radius, radius, paint);
		// Leaves the caller's paint set to dark grey for the text drawn next.
		paint.setColor(0xFF333333);
	}
	
	public static int getScaleInt(float size) {
		// The result is truncated, so 33 at scale 0.5 gives 16.
		return (int) (size * GameOptions.bitmapScale);
	}
}
