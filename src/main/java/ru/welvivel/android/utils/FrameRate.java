/*
 * Estimates frames per second from the gap between consecutive update calls and, when printing is
 * on, logs the estimate every 100 updates.
 */
package ru.welvivel.android.utils;

import android.util.Log;

public final class FrameRate {
	private static int framesPerSecond;
	private static long lastTime;

	private static int avgCount = 100;
	private static boolean debug = false;

	public static int fps() {
		return framesPerSecond;
	}

	public static void update() {
		long now = System.currentTimeMillis();
		long elapsed = (now - lastTime) + 1;
		// Integer division: a 16 ms gap becomes 1000/17 = 58.
		framesPerSecond = Math.round(1000 / ((elapsed == 0) ? 1 : elapsed));
		if (debug) {
			if (avgCount < 1) {
				avgCount = 100;
				Log.i("fps = ", String.valueOf(framesPerSecond));
			}
			avgCount--;
		}
		lastTime = now;
	}

	public static void setPrint(boolean print){
		debug = print;
	}
}
