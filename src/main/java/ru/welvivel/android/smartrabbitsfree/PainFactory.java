/*
 * Builds a fresh text paint on every call, scaled by GameOptions.textScale and, where a context is
 * given, set in the game's asset font. Each glow getter takes the matching plain paint and turns
 * it into a 4-pixel stroke in its own color. Drawing the glow and then the plain paint at the same
 * point outlines the text, and because size, alignment and font stay the same, the two line up.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * The paints of the game's texts. A glow paint draws the outline under the text of its pair.
 */
public class PainFactory {

	/**
	 * No context, so the default typeface; the same holds for the letter and word paints.
	 */
	public static Paint getDebugPaint() {
		return text(null, 14, 0xFFFF0000, Paint.Align.LEFT);
	}

	public static Paint getLetterPaint() {
		return text(null, 26, 0xFF402000, Paint.Align.CENTER);
	}

	public static Paint getWordPaint() {
		return text(null, 11, 0xFF1B3A0B, Paint.Align.CENTER);
	}

	public static Paint getWordPaintOpen() {
		return text(null, 11, 0xFF7A1010, Paint.Align.CENTER);
	}

	public static Paint getCarrotPaint(Context context) {
		return text(context, 18, 0xFFFFFFFF, Paint.Align.CENTER);
	}

	public static Paint getGlowCarrotPaint(Context context) {
		return glow(getCarrotPaint(context), 0xFF8A3A00);
	}

	public static Paint getScorePaint(Context context) {
		return text(context, 26, 0xFFF6DA9C, Paint.Align.CENTER);
	}

	public static Paint getGlowScorePaint(Context context) {
		return glow(getScorePaint(context), 0xFF402000);
	}

	public static Paint getAboutPaint(Context context) {
		return text(context, 24, 0xFFF6DA9C, Paint.Align.CENTER);
	}

	public static Paint getGlowAboutPaint(Context context) {
		return glow(getAboutPaint(context), 0xFF2A4A80);
	}

	public static Paint getNewPointPaint(Context context) {
		return text(context, 40, 0xFFFFD600, Paint.Align.CENTER);
	}

	public static Paint getGlowNewPointPaint(Context context) {
		return glow(getNewPointPaint(context), 0xFF8A3A00);
	}

	public static TextPaint getHelpPaint(Context context) {
		return text(context, 28, 0xFFF6DA9C, Paint.Align.LEFT);
	}

	public static TextPaint getMiniGamePaint(Context context) {
		TextPaint paint = text(context, 26, 0xFFF6DA9C, Paint.Align.CENTER);
		// Gives this paint an offset shadow in place of a separate glow paint.
		paint.setShadowLayer(3, 1, 1, 0xFF402000);
		return paint;
	}

	/** Sizes follow textScale; a context gives the game's font. */
	private static TextPaint text(Context context, float size, int color, Paint.Align align) {
		TextPaint paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setFakeBoldText(true);
		// E.g. textScale 1.5 turns the letter paint's 26 into 39.
		paint.setTextSize(size * GameOptions.textScale);
		paint.setColor(color);
		paint.setTextAlign(align);
		if (context != null) {
			// Read from the assets on every call, so each paint gets its own Typeface.
			paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/stylo.ttf"));
		}
		return paint;
	}

	private static Paint glow(Paint paint, int color) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		return paint;
	}
}
