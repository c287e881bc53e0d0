/*
 * Static settings shared across the game, filled in by the GameManager constructor: the logical
 * window size, language, bitmap and text scale, atlas bitmaps and paints. They hold meaningful
 * values only after a GameManager has been built.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextPaint;

public final class GameOptions {

	public static int windowWidth;
	public static int windowHeight;

	/** Язык использумый в играх языки объявлены в классе Language*/
	public static int language;

	/** Бекграунд сдвигался*/
	public static int  posBG = 0;


	/**
	 * Stays 1 on screens larger than 800x480, since GameManager then clamps the window instead of
	 * scaling.
	 */
	public static float bitmapScale = 1f;
	public static float textScale = 1f;

	public static Bitmap source;
	/** Бекграунд для линии с морковками*/
	public static Bitmap random;

	public static Paint paintCarrot;
	public static Paint paintGlowCarrot;

	public static Paint paintScore;
	public static Paint paintGlowScore;

	public static Paint paintLetter;
	public static Paint paintWord;
	public static Paint paintWordOpen;

	public static Paint paintAbout;
	public static Paint paintGlowAbout;

	public static TextPaint paintHelp;
	public static TextPaint paintMiniGame;




}
