/*
 * Runs the main menu screen as a State. The constructor loads the background, ten menu buttons,
 * mirrored rope bitmaps, three clouds, and eye and ear animations, placing each by multiplying
 * fixed offsets by GameOptions.bitmapScale. update moves the clouds, chooses which sound button
 * shows from the SoundManager volume flag, and runs each button. draw paints the layers in a fixed
 * order. Touch handlers move each button through states 0, 1 and 2: press sets 1, moving off the
 * button returns it to 0, and release sets 2 only while the touch is still inside and the button
 * is at 1.
 */
package ru.welvivel.android.smartrabbitsfree.state;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

import ru.welvivel.android.display.BitmapAnimation;
import ru.welvivel.android.smartrabbitsfree.ButtonFactory;
import ru.welvivel.android.smartrabbitsfree.GameManager;
import ru.welvivel.android.smartrabbitsfree.GameOptions;
import ru.welvivel.android.smartrabbitsfree.ImageFactory;
import ru.welvivel.android.smartrabbitsfree.ImageType;
import ru.welvivel.android.smartrabbitsfree.MenuButton;
import ru.welvivel.android.smartrabbitsfree.SoundManager;
import ru.welvivel.android.statemachine.State;

public class GameMenu extends State {

	private Context context;
	private GameManager manager;

	/**
	 * Bounds every loop over gameButtons in update, draw and the touch handlers, so it has to
	 * equal the number of slots the constructor fills; an unfilled slot would be null in all of
	 * those loops.
	 */
	private int gameButtonsLenght = 10;
	private MenuButton[] gameButtons;

	private Bitmap background;
	/**
	 * Cloud positions are unscaled units; draw multiplies them by bitmapScale, and update wraps
	 * them once they pass 1000.
	 */
	private float cloudX1 = 200, cloudX2 = 0, cloudX3 = 300;

	private Bitmap cloud1, cloud2, cloud3;
	private Bitmap ropeTopLeft, ropeTopRight;
	private Bitmap ropeLeft, ropeRight;

	private BitmapAnimation eyesL, eyesR, ear;

	public GameMenu() {

		// Any exception stops setup at that point and only prints the stack trace, leaving every
		// field assigned after it null.
		try {

			System.gc();

			manager = GameManager.getInstance();
			context = manager.getContext();

			Bitmap src = GameOptions.source;
			float scale = GameOptions.bitmapScale;

			background = ImageFactory.getBitmap(ImageType.GAME_MENU, context);

			gameButtons = new MenuButton[gameButtonsLenght];
			int w = GameOptions.windowWidth, h = GameOptions.windowHeight;
			// The right column is anchored to the window width, e.g. with scale 1 and width 800
			// the play button sits at x = 800 - 258 = 542.
			gameButtons[0] = ButtonFactory.getMenuButton(w - 258 * scale, 60
					* scale, MenuButton.TYPE_PLAY, src);
			gameButtons[1] = ButtonFactory.getMenuButton(w - 264 * scale, 146
					* scale, MenuButton.TYPE_SCORE, src);
			gameButtons[2] = ButtonFactory.getMenuButton(w - 254 * scale, 242
					* scale, MenuButton.TYPE_FEINT, src);
			gameButtons[3] = ButtonFactory.getMenuButton(w - 250 * scale, 344
					* scale, MenuButton.TYPE_EXIT, src);

			// The left column is measured from the left edge, while the two social buttons below
			// use h - 80*scale to hug the bottom.
			gameButtons[4] = ButtonFactory.getMenuButton(14 * scale, 124
					* scale, MenuButton.TYPE_SOUND_ON, src);
			gameButtons[5] = ButtonFactory.getMenuButton(22 * scale, 218
					* scale, MenuButton.TYPE_HELP, src);
			gameButtons[6] = ButtonFactory.getMenuButton(32 * scale, 316
					* scale, MenuButton.TYPE_ABOUT, src);
			gameButtons[7] = ButtonFactory.getMenuButton(100 * scale, h - 80
					* scale, MenuButton.TYPE_FACEBOOK, src);
			gameButtons[8] = ButtonFactory.getMenuButton(10 * scale, h - 80
					* scale, MenuButton.TYPE_TWITTER, src);
			// shares its spot with button 4; shown when the sound is off
			gameButtons[9] = ButtonFactory.getMenuButton(14 * scale, 124
					* scale, MenuButton.TYPE_SOUND_OFF, src);
			gameButtons[9].visible = false;

			Matrix matrix = new Matrix();
			matrix.preScale(-1, 1); // mirror horizontally

			ropeTopLeft = ImageFactory.getBitmap(ImageType.MENU_ROPE_TOP, src);
			// The right-hand ropes are mirrored copies of the left ones, so each rope kind needs
			// only one source image.
			ropeTopRight = Bitmap.createBitmap(ropeTopLeft, 0, 0,
					ropeTopLeft.getWidth(), ropeTopLeft.getHeight(), matrix,
					false);

			ropeLeft = ImageFactory.getBitmap(ImageType.MENU_ROPE, src);
			ropeRight = Bitmap.createBitmap(ropeLeft, 0, 0,
					ropeLeft.getWidth(), ropeLeft.getHeight(), matrix, false);

			cloud1 = ImageFactory.getBitmap(ImageType.MENU_CLOUDE1, src);
			cloud2 = ImageFactory.getBitmap(ImageType.MENU_CLOUDE2, src);
			cloud3 = ImageFactory.getBitmap(ImageType.MENU_CLOUDE3, src);

			// The x positions add GameOptions.posBG, the same offset draw uses for the background,
			// so the animations stay aligned with it.
			eyesL = new BitmapAnimation(3, GameOptions.posBG
					+ Math.round(254 * scale), Math.round(276 * scale), 40);
			eyesL.push(ImageFactory.getBitmap(ImageType.MENU_EYES_L1, src));
			eyesL.push(ImageFactory.getBitmap(ImageType.MENU_EYES_L2, src));
			eyesL.push(ImageFactory.getBitmap(ImageType.MENU_EYES_L3, src));

			eyesR = new BitmapAnimation(3, GameOptions.posBG
					+ Math.round(356 * scale), Math.round(273 * scale), 40);
			eyesR.push(ImageFactory.getBitmap(ImageType.MENU_EYES_R1, src));
			eyesR.push(ImageFactory.getBitmap(ImageType.MENU_EYES_R2, src));
			eyesR.push(ImageFactory.getBitmap(ImageType.MENU_EYES_R3, src));

			Bitmap ear1 = ImageFactory.getBitmap(ImageType.MENU_EAR1, src);
			Bitmap ear2 = ImageFactory.getBitmap(ImageType.MENU_EAR2, src);
			ear = new BitmapAnimation(8, GameOptions.posBG
					+ Math.round(367 * scale), Math.round(199 * scale), 10);
			// Eight frames fill the 8 slots given to the constructor; ear2 appears in only two of
			// them, after five ear1 frames.
			ear.push(ear1);
			ear.push(ear1);
			ear.push(ear1);
			ear.push(ear1);
			ear.push(ear1);
			ear.push(ear2);
			ear.push(ear1);
			ear.push(ear2);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void enterState() {
		Log.i("GameMenu", "enterState");

		// Clears any pause left over from the state that was shown before.
		manager.setPause(false);

		SoundManager.getInstance().playMedia();

		System.gc();
	}

	@Override
	public void leaveState() {
		Log.i("GameMenu", "leaveState");
	}

	@Override
	public void update() {

		// Each cloud moves right at its own speed; past 1000 it restarts off to the left at a
		// random spot, e.g. cloud 1 lands between -400 and -499 because (int)(Math.random()*100)
		// gives 0..99.
		cloudX1 += 0.4;
		cloudX2 += 0.3;
		cloudX3 += 0.5;

		if (cloudX1 > 1000)
			cloudX1 = -400f - (int) (Math.random() * 100);
		if (cloudX2 > 1000)
			cloudX2 = -300f - (int) (Math.random() * 100);
		if (cloudX3 > 1000)
			cloudX3 = -500f - (int) (Math.random() * 100);

		// Buttons 4 and 9 share one spot, so exactly one of them is visible in any frame.
		boolean visble = SoundManager.getInstance().isVolume();
		gameButtons[4].visible = visble;
		gameButtons[9].visible = !visble;

		for (int i = 0; i < gameButtonsLenght; i++) {
			gameButtons[i].run();
		}

	}

	@Override
	public void draw(Canvas canvas) {

		float scale = GameOptions.bitmapScale;

		// Later layers cover earlier ones: background, clouds, buttons, ropes, then the animations
		// on top.
		canvas.drawBitmap(background, GameOptions.posBG, 0, null);

		canvas.drawBitmap(cloud1, cloudX1 * scale, 10 * scale, null);
		canvas.drawBitmap(cloud2, cloudX2 * scale, 80 * scale, null);
		canvas.drawBitmap(cloud3, cloudX3 * scale, 120 * scale, null);

		for (int i = 0; i < gameButtonsLenght; i++) {
			gameButtons[i].draw(canvas);
		}

		canvas.drawBitmap(ropeTopLeft, GameOptions.windowWidth - 213 * scale,
				-31 * scale, null);
		canvas.drawBitmap(ropeTopRight, GameOptions.windowWidth - 92 * scale,
				-30 * scale, null);

		// Three rope segments per side are drawn at fixed heights between the button rows.
		canvas.drawBitmap(ropeLeft, GameOptions.windowWidth - 210 * scale,
				108 * scale, null);
		canvas.drawBitmap(ropeLeft, GameOptions.windowWidth - 210 * scale,
				204 * scale, null);
		canvas.drawBitmap(ropeLeft, GameOptions.windowWidth - 210 * scale,
				298 * scale, null);

		canvas.drawBitmap(ropeRight, GameOptions.windowWidth - 90 * scale,
				109 * scale, null);
		canvas.drawBitmap(ropeRight, GameOptions.windowWidth - 90 * scale,
				201 * scale, null);
		canvas.drawBitmap(ropeRight, GameOptions.windowWidth - 90 * scale,
				296 * scale, null);

		eyesL.draw(canvas);
		eyesR.draw(canvas);
		ear.draw(canvas);

	}

	@Override
	public void mousePress(int x, int y) {
		Log.i("GameMenu", "mousePress");

		// Only the first button under the touch is armed, and only from state 0.
		for (int i = 0; i < gameButtonsLenght; i++) {
			if (gameButtons[i].pointInButton(x, y)) {
				if (gameButtons[i].getState() == 0) {
					gameButtons[i].setState(1);
				}
				break;
			}
		}

	}

	@Override
	public void mouseRelease(int x, int y) {
		Log.i("GameMenu", "mouseRelease");

		for (int i = 0; i < gameButtonsLenght; i++) {
			// The single & evaluates both checks. Buttons before the match are reset to 0, while
			// those after the break keep their state; e.g. releasing on armed button 2 resets 0
			// and 1, sets 2 to state 2, and leaves 3 to 9 as they were.
			if (gameButtons[i].pointInButton(x, y)
					& gameButtons[i].getState() == 1) {
				gameButtons[i].setState(2);
				break;
			} else {
				gameButtons[i].setState(0);
			}
		}
	}

	@Override
	public void mouseMove(int x, int y) {
		Log.i("GameMenu", "mouseMove");

		// Moving only disarms buttons the touch has left; it never arms a button it enters.
		for (int i = 0; i < gameButtonsLenght; i++) {
			if (!gameButtons[i].pointInButton(x, y)) {
				if (gameButtons[i].getState() == 1) {
					gameButtons[i].setState(0);
				}
			}
		}
	}

}
