package ru.welvivel.android.display;

import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A sprite played by labels. The sheet holds one row of frames for each label of the XML, in its
 * order: &lt;clip width height&gt; with &lt;label name frames&gt; children. A label plays once
 * and holds its last frame.
 */
public class MovieClip {
	public int x, y;
	public int width, height;
	public boolean visible = true;

	private Bitmap sheet;
	private int frameWidth, frameHeight;
	private float scale;
	private HashMap<String, Integer> rows = new HashMap<String, Integer>();
	private ArrayList<Integer> counts = new ArrayList<Integer>();
	private String animationName;
	private int currentFrame;
	private boolean playing;
	private Rect src = new Rect();
	private Rect dst = new Rect();

	public void loadSprite(Bitmap sheet, XmlResourceParser frames, float scale) {
		this.sheet = sheet;
		this.scale = scale;
		try {
			for (int event = frames.getEventType(); event != XmlPullParser.END_DOCUMENT; event = frames.next()) {
				if (event != XmlPullParser.START_TAG) continue;
				if (frames.getName().equals("clip")) {
					frameWidth = frames.getAttributeIntValue(null, "width", 0);
					frameHeight = frames.getAttributeIntValue(null, "height", 0);
					width = Math.round(frameWidth * scale);
					height = Math.round(frameHeight * scale);
				} else if (frames.getName().equals("label")) {
					rows.put(frames.getAttributeValue(null, "name"), counts.size());
					counts.add(frames.getAttributeIntValue(null, "frames", 1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		frames.close();
	}

	public void gotoAndPlay(String label) {
		animationName = label;
		currentFrame = 0;
		playing = true;
	}

	public void gotoAndStop(String label) {
		animationName = label;
		currentFrame = 0;
		playing = false;
	}

	/** Steps one frame while the label plays. */
	public void update() {
		if (playing && currentFrame < getFrameCount() - 1) {
			currentFrame++;
		}
	}

	public boolean hasAnimationFinished() {
		return currentFrame >= getFrameCount() - 1;
	}

	public String getAnimationName() {
		return animationName;
	}

	/** The frame within the current label, from 0. */
	public int getCurrentFrame() {
		return currentFrame;
	}

	private int getFrameCount() {
		Integer row = rows.get(animationName);
		return row == null ? 1 : counts.get(row);
	}

	public void draw(Canvas canvas) {
		Integer row = rows.get(animationName);
		if (!visible || sheet == null || row == null) return;
		// Each edge from the unscaled frame size, so that rounding does not add up along the sheet.
		src.set(Math.round(currentFrame * frameWidth * scale), Math.round(row * frameHeight * scale),
				Math.round((currentFrame + 1) * frameWidth * scale), Math.round((row + 1) * frameHeight * scale));
		dst.set(x, y, x + width, y + height);
		canvas.drawBitmap(sheet, src, dst, null);
	}
}
