/*
 * Pause screen: a blue fill, a bottom strip of background tiles that alternate between the image
 * and its mirror, a title and eight menu buttons. The constructor builds the buttons and both
 * background bitmaps. Each update syncs the sound button pair with the current volume flag and
 * runs every button. The touch handlers move buttons between idle (0), pressed (1) and released
 * (2). The parent state passed to the constructor is not stored.
 */
package ru.welvivel.android.smartrabbitsfree.state;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import ru.welvivel.android.smartrabbitsfree.ButtonFactory;
import ru.welvivel.android.smartrabbitsfree.GameManager;
import ru.welvivel.android.smartrabbitsfree.GameOptions;
import ru.welvivel.android.smartrabbitsfree.ImageFactory;
import ru.welvivel.android.smartrabbitsfree.ImageType;
import ru.welvivel.android.smartrabbitsfree.MenuButton;
import ru.welvivel.android.smartrabbitsfree.R;
import ru.welvivel.android.smartrabbitsfree.SoundManager;
import ru.welvivel.android.statemachine.State;

/**
 * Игровое состояние - Пауза
 * 
 */
public class GamePause extends State {

	// -------------------------------------------------------
	// Переменные класса
	// -------------------------------------------------------
	private GameManager manager;
	private Context context;

	// Игровые кнопки *********************************************************/
	private int gameButtonsLenght = 8;
	private MenuButton[] gameButtons;
	// Игровые ресурсы и переменные *******************************************/
	// Текст
	private String txtPause;
	private TextPaint textPaint;
	// Фон
	private Paint paintBG;
	private Bitmap background;
	private Bitmap reflectionImage;
	private Matrix matrix;

	// -------------------------------------------------------
	// Методы класса
	// -------------------------------------------------------
	/***************************************************************************
	 * GamePause - конструктор
	 */
	public GamePause(State gameState) {
		manager = GameManager.getInstance();
		context = manager.getContext();

		// Инициализация кнопок
		Resources res = context.getResources();
		Bitmap source = GameOptions.source;
		float scale = GameOptions.bitmapScale;
		gameButtons = new MenuButton[gameButtonsLenght];
		// The first four buttons form a column measured from the right edge; help and about sit
		// near the left edge.
		gameButtons[0] = ButtonFactory.getMenuButton(GameOptions.windowWidth - 258 * scale,
				60 * scale, MenuButton.TYPE_PLAY, source);
		gameButtons[1] = ButtonFactory.getMenuButton(
				GameOptions.windowWidth - 264 * scale, 146 * scale,
				MenuButton.TYPE_SCORE, source);
		gameButtons[2] = ButtonFactory.getMenuButton(
				GameOptions.windowWidth - 254 * scale, 242 * scale,
				MenuButton.TYPE_FEINT, source);

		gameButtons[3] = ButtonFactory.getMenuButton(
				GameOptions.windowWidth - 250 * scale, 344 * scale,
				MenuButton.TYPE_EXIT_PAUSE, source);
		gameButtons[4] = ButtonFactory.getMenuButton(22 * scale,
				218 * scale, MenuButton.TYPE_HELP, source);
		gameButtons[5] = ButtonFactory.getMenuButton(32 * scale,
				316 * scale, MenuButton.TYPE_ABOUT, source);
		// Кнопки громкости: видна одна из двух
		gameButtons[6] = ButtonFactory.getMenuButton(14 * scale,
				124 * scale, MenuButton.TYPE_SOUND_ON, source);

		gameButtons[7] = ButtonFactory.getMenuButton(14 * scale,
				124 * scale, MenuButton.TYPE_SOUND_OFF, source);
		// Starts hidden, but update rewrites the visibility of both sound buttons each frame from
		// the volume flag.
		gameButtons[7].visible = false;

		// Фон
		background = ImageFactory.getBitmap(ImageType.ABOUT_BACKGROUND,
				context);
		int bgWidth = background.getWidth();
		int bgHeight = background.getHeight();
		matrix = new Matrix();
		// A scale of -1 on x mirrors the image horizontally. The mirrored copy is made once here
		// so draw needs no per-frame flip.
		matrix.preScale(-1, 1);
		reflectionImage = Bitmap.createBitmap(background, 0, 0, bgWidth,
				bgHeight, matrix, false);

		// Тексты
		txtPause = res.getString(R.string.pause);
		textPaint = new TextPaint();
		// Truncated to whole pixels, so at scale 1.3 the size is 104.
		textPaint.setTextSize((int) (80 * GameOptions.bitmapScale));
		textPaint.setFakeBoldText(true);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(0xFFF6DA9C);
		textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/stylo.ttf"));

		paintBG = new Paint();
		paintBG.setColor(0xFF50C7FF);

	}

	// -------------------------------------------------------
	// Кадр
	// -------------------------------------------------------
	@Override
	public void update() {

		// Включить-выключить звуки
		boolean volume = SoundManager.getInstance().isVolume();
		// Slots 6 and 7 share one position, and exactly one of them is visible at a time.
		gameButtons[6].visible = volume;
		gameButtons[7].visible = !volume;

		for (int i = 0; i < gameButtonsLenght; i++) {
			gameButtons[i].run();
		}
	}

	// -------------------------------------------------------
	// Рисуем состояние
	// -------------------------------------------------------
	@Override
	public void draw(Canvas canvas) {
		// Clears the whole screen each frame before the tiles.
		canvas.drawRect(0, 0, GameOptions.windowWidth, GameOptions.windowHeight, paintBG);
		int bgWidth = background.getWidth();
		// One extra tile covers the remainder. For example, width 800 and tile 300 give 800/300+1
		// = 3 tiles spanning 900 pixels.
		int bgCount = (GameOptions.windowWidth / bgWidth) + 1;
		for (int i = 0; i < bgCount; i++) {
			// setTranslate replaces the whole matrix, dropping the mirror scale from the
			// constructor; the flip lives only in reflectionImage. Tiles sit flush with the bottom
			// edge.
			matrix.setTranslate(bgWidth * i, GameOptions.windowHeight
					- background.getHeight());
			// Even tiles use the original and odd tiles the mirror, so neighbouring edges meet as
			// mirror images.
			if (i % 2 == 0) {
				canvas.drawBitmap(background, matrix, null);
			} else {
				canvas.drawBitmap(reflectionImage, matrix, null);
			}

		}

		float scale = GameOptions.bitmapScale;

		// The title x is fixed at 280 scaled units from the left, not at the screen centre.
		canvas.drawText(txtPause, scale * 280, scale * 100, textPaint);

		for (int i = 0; i < gameButtonsLenght; i++) {
			gameButtons[i].draw(canvas);
		}
	}

	// -------------------------------------------------------
	// Служебные методы
	// -------------------------------------------------------

	@Override
	public void enterState() {
		Log.i("GamePause", "enterState");
	}

	@Override
	public void leaveState() {
		Log.i("GamePause", "leaveState");
		System.gc();
	}

	@Override
	public void mousePress(int x, int y) {
		Log.i("GamePause", "mousePress");
		for (int i = 0; i < gameButtonsLenght; i++) {
			if (gameButtons[i].pointInButton(x, y)) {
				// Only an idle button is armed, and the return stops at the first button hit in
				// index order.
				if (gameButtons[i].getState() == 0) {
					gameButtons[i].setState(1);
				}
				return;
			}
		}
	}

	@Override
	public void mouseRelease(int x, int y) {
		Log.i("GamePause", "mouseRelease");
		for (int i = 0; i < gameButtonsLenght; i++) {
			// The non-short-circuit & evaluates both tests. A button that was pressed and is
			// released over its own area goes to state 2 and ends the loop. Buttons checked before
			// it are reset to 0, and later ones keep their state.
			if (!(gameButtons[i].pointInButton(x, y) & gameButtons[i].getState() == 1)) {
				gameButtons[i].setState(0);
			} else {
				gameButtons[i].setState(2);
				return;
			}

		}

	}

	@Override
	public void mouseMove(int x, int y) {
		Log.i("GamePause", "mouseMove");
		for (int i = 0; i < gameButtonsLenght; i++) {
			if (!gameButtons[i].pointInButton(x, y)) {
				// Moving off a pressed button disarms it, so lifting the finger elsewhere does not
				// trigger it.
				if (gameButtons[i].getState() == 1) {
					gameButtons[i].setState(0);
				}
			}
		}

	}
}
