/*
 * Draws a bordered, rounded box with wrapped text. The box rectangle keeps the constructor's width
 * and height, setPosition moves it and the text together, and draw paints the box before the text
 * so the text lies on top. The constructor stores the text without sizing it; only setText also
 * hands the box size to TextMultiline for wrapping.
 */
package ru.welvivel.android.display;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import ru.welvivel.android.smartrabbitsfree.Utils;
import ru.welvivel.android.text.TextMultiline;

/**
 * A dialog box drawn like Utils.drawDialog with its text wrapped inside by TextMultiline.
 */
public class Dialog {
	private int width, height;
	private int radius, border;
	private RectF rect = new RectF();
	private Paint paint;
	private TextMultiline textMultiline = new TextMultiline();

	public Dialog(String text, int width, int height, int radius, int border) {
		this.width = width;
		this.height = height;
		this.radius = radius;
		this.border = border;
		// Until setPosition runs, the box sits at the canvas origin.
		rect.set(0, 0, width, height);
		paint = new Paint();
		paint.setAntiAlias(true);
		textMultiline.setText(text);
	}

	public void set(TextPaint textPaint) {
		textMultiline.setTextPaint(textPaint);
	}

	public void setPosition(int x, int y) {
		rect.set(x, y, x + width, y + height);
		textMultiline.setPosition(x, y);
	}

	public void setPadding(Rect padding) {
		textMultiline.setPadding(padding);
	}

	/** Wraps the text again within the box less its padding. */
	public void setText(String text) {
		textMultiline.setText(text);
		textMultiline.setSize(width, height);
	}

	public void draw(Canvas canvas) {
		Utils.drawDialog(canvas, rect, paint, border, radius);
		textMultiline.draw(canvas);
	}
}
