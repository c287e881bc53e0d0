package ru.welvivel.android.smartrabbitsfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.time.Duration;

import ru.welvivel.android.statemachine.State;
import ru.welvivel.android.statemachine.StateManager;

/**
 * The host's part: starts an activity, moves time on by frames of 25 ms and draws the window
 * each frame as a device's redraw does, and delivers taps and the back key.
 */
public class Host {
	public static final int FRAME_MS = 25;
	private final Class<? extends Activity> type;
	private ActivityController<? extends Activity> controller;
	public Activity activity;
	public final Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	private final Canvas canvas = new Canvas(screen);

	public Host(Class<? extends Activity> type) {
		this.type = type;
		// The device's decoder: without it MediaPlayer.create finds no media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
		// A device's redraw does not move its clock on: only the frames do.
		ShadowChoreographer.setPaused(true);
		// A new process: no states are left from an earlier run in this JVM.
		StateManager.getInstance().clear();
		start();
	}

	private void start() {
		controller = Robolectric.buildActivity(type).setup();
		activity = controller.get();
	}

	public void restart() {
		controller.pause().stop().destroy();
		start();
	}

	public void stop() {
		controller.pause().stop();
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
			activity.getWindow().getDecorView().draw(canvas);
		}
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void shot(String file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public State top() {
		return StateManager.getInstance().getState();
	}

	/** The next activity that the program started, or null. */
	public Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}
}
