/*
 * Runs the startup splash on a countdown of update calls. enterState loads both bitmaps; draw
 * shows a centered image on a flat color for the first 120 ticks and the logo background for the
 * remaining 120. When the count reaches zero, update switches to a new GameMenu. leaveState frees
 * the bitmaps only once the countdown has run out.
 */
package ru.welvivel.android.smartrabbitsfree.state;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import ru.welvivel.android.smartrabbitsfree.GameManager;
import ru.welvivel.android.smartrabbitsfree.GameOptions;
import ru.welvivel.android.smartrabbitsfree.ImageFactory;
import ru.welvivel.android.smartrabbitsfree.ImageType;
import ru.welvivel.android.statemachine.State;
import ru.welvivel.android.statemachine.StateManager;

public class GameLoad extends State {
	
	/**
	 * Counts down one per update, reaching the menu after 240 updates.
	 */
	private int time = 240;
	private Paint turboPaint;
	private GameManager manager;
	private Context context;
	private Bitmap background;
	private Bitmap turbo;
	
	public GameLoad() {
		turboPaint = new Paint();
		turboPaint.setColor(0xffc3d3d4);
		manager = GameManager.getInstance();
		context = manager.getContext();
	}

	@Override
	public void enterState() {
		Log.i("GameLoad", "enterState");
		
		// Loaded here rather than in the constructor, so draw needs enterState to have run first.
		background  = ImageFactory.getBitmap(ImageType.GAME_LOGO,context);
		turbo       = ImageFactory.getBitmap(ImageType.GAME_TURBO,context);
	}
	
	@Override
	public void leaveState() {
		Log.i("GameLoad", "leaveState");
		// Covered by the exit dialog before the countdown ends: it still draws this splash.
		if (time > 0) return;
		time = -1;
		background.recycle();
		turbo.recycle();
		System.gc();
	}

	@Override
	public void update() {
		time--;
		// The exact zero test fires once; later updates drive time negative without switching
		// again.
		if ( time == 0 ){
			StateManager.getInstance().changeState(new GameMenu());
		}
	}

	@Override
	public void draw(Canvas canvas) {
		
		// splash for the first half of the countdown, then the menu background
		if ( time > 120 ){
			canvas.drawRect(0, 0, GameOptions.windowWidth, GameOptions.windowHeight, turboPaint);	
			// Centered on screen: an 800 px window with a 300 px image gives x = 250.
			canvas.drawBitmap(turbo, 
					(GameOptions.windowWidth-turbo.getWidth())/2,
					(GameOptions.windowHeight-turbo.getHeight())/2, null);
		} else {
			// Drawn at the horizontal offset given by GameOptions.posBG, at the top edge.
			canvas.drawBitmap(background, GameOptions.posBG, 0, null);
		}
	}

	@Override
	public void mousePress(int mouseX, int mouseY) {}

	@Override
	public void mouseRelease(int mouseX, int mouseY) {}

	@Override
	public void mouseMove(int mouseX, int mouseY) {}

}
