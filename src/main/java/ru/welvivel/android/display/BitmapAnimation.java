/*
 * Each draw paints the current pushed bitmap at one point and advances a tick, so every frame
 * stays for ticksPerFrame draws.
 */
package ru.welvivel.android.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Loops its pushed frames at one place, ticksPerFrame draws each; draw steps it.
 */
public class BitmapAnimation {
	private Bitmap[] frames;
	private int count;
	private int x, y;
	private int ticksPerFrame;
	private int tick;

	public BitmapAnimation(int frameCount, int x, int y, int ticksPerFrame) {
		frames = new Bitmap[frameCount];
		this.x = x;
		this.y = y;
		this.ticksPerFrame = ticksPerFrame;
	}

	public void push(Bitmap frame) {
		frames[count++] = frame;
	}

	public void draw(Canvas canvas) {
		if (count == 0) return;
		canvas.drawBitmap(frames[tick / ticksPerFrame % count], x, y, null);
		// Wraps at the full cycle: 3 ticks and 4 frames give ticks 0 to 11, frames 0 to 3.
		tick = (tick + 1) % (ticksPerFrame * count);
	}
}
