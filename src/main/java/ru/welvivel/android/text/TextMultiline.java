/*
 * Draws a string as stacked lines on a Canvas, either expanded with every line or collapsed to
 * maxLines with a "..." marker, and each mode uses its own LineBreaker. setSize breaks the text
 * for the current mode at the width minus horizontal padding and caches the font ascent; draw only
 * reads the ranges already computed. Changes to the text, line limit, padding, paint or mode
 * therefore need a later setSize before draw reflects them, and the other mode's breaker keeps
 * whatever it last computed.
 */
package ru.welvivel.android.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import java.util.List;

public class TextMultiline {
	private boolean isExpanded = false;
	private int maxLines = -1;
	private int textAscent;
	private int width;
	private int textX;
	private int textY;
	private String text;
	private String strCollapsed = "...";
	private LineBreaker breakerExpanded;
	private LineBreaker breakerCollapsed;
	private TextPaint textPaint;
	private Rect padding;

	public TextMultiline() {
		breakerExpanded = new LineBreaker();
		breakerCollapsed = new LineBreaker();

		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(18);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.LEFT);

		padding = new Rect();
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
	}

	public void setPosition(int x, int y) {
		textX = x;
		textY = y;
	}

	public void setSize(int wid, int hei) {
		width = wid;
		breakWidth(width);
		textAscent=(int)textPaint.ascent();
	}

	public void setPadding(Rect padding) {
		this.padding = padding;
	}

	public void setTextPaint(TextPaint textPaint) {
		this.textPaint = textPaint;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void expand() {
		isExpanded = true;
	}

	public void collapse() {
		isExpanded = false;
	}

	public void draw(Canvas canvas) {
		LineBreaker breaker;
		List<int[]> pairs;
		if (isExpanded) {
			breaker = breakerExpanded;
			pairs = breakerExpanded.getLines();
		} else {
			breaker = breakerCollapsed;
			pairs = breakerCollapsed.getLines();
		}
		float x = textX+padding.left;
		// ascent is negative, so the first baseline sits one ascent below the top padding.
		float y = textY+padding.top+(-textAscent);
		if (textPaint.getTextAlign()==Paint.Align.CENTER) {
			x+=width/2;
		}
		int [] pair;
		for (int i=0;i<pairs.size();i++) {
			pair = pairs.get(i);
			// The end index of drawText is exclusive, hence pair[1]+1.
			canvas.drawText(text, pair[0], pair[1]+1, x, y, textPaint);
			if (i==pairs.size()-1) {
				if (breaker.isBreak()) {
					// The marker starts right after the measured width of the last kept line.
					canvas.drawText(strCollapsed, breaker.getLengthLastCollapsedLine()+x, y, textPaint);
				}
			}
			// Line height is ascent plus descent, and drawing stops once a baseline passes the
			// canvas height.
			y+=(-textAscent) + textPaint.descent();
			if (y>canvas.getHeight()) {
				break;
			}
		}
	}

	private int breakWidth(int screenWidth) {
		int w = 0;
		if (isExpanded) {
			w = breakerExpanded.breakText(text, screenWidth - padding.left
					- padding.right, textPaint);
		} else {
			w = breakerCollapsed.breakText(text, strCollapsed, maxLines, screenWidth - padding.left
					- padding.right, textPaint);
		}
		w += padding.left + padding.right;
		return w;
	}
}
