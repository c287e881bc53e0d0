/*
 * Shows the end-of-level result over the still-drawn game screen, first as a "press" prompt and
 * then, after the first touch release, as a dialog with score rows and four buttons. The
 * constructor reads the user's level score, high score and level, decides win or loss, and on a
 * win may mark a mini game. That mini game is pushed when the state is left. The touch handlers
 * and update act on the buttons only once the dialog is showing; each button steps from idle (0)
 * to pressed (1) to released (2).
 */
package ru.welvivel.android.smartrabbitsfree.state;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import ru.welvivel.android.smartrabbitsfree.ButtonFactory;
import ru.welvivel.android.smartrabbitsfree.DialogButton;
import ru.welvivel.android.smartrabbitsfree.GameManager;
import ru.welvivel.android.smartrabbitsfree.GameOptions;
import ru.welvivel.android.smartrabbitsfree.R;
import ru.welvivel.android.smartrabbitsfree.SoundManager;
import ru.welvivel.android.smartrabbitsfree.UserModule;
import ru.welvivel.android.smartrabbitsfree.Utils;
import ru.welvivel.android.statemachine.State;
import ru.welvivel.android.statemachine.StateManager;

public class GameOver extends State {

	// -------------------------------------------------------
	// Переменные класса
	// -------------------------------------------------------
	// Родитель
	private State gameState;
	private GameManager manager;
	private Context context;
	private UserModule user;
	// Состояние
	private boolean isWin;
	/**
	 * Set only on a win where the level number plus one is even. leaveState clears it after
	 * pushing the mini game, so that push happens at most once per instance.
	 */
	private boolean isMiniGame;
	// Диалог
	private DialogButton[] buttons;
	/**
	 * Every button loop runs to this count, so it must match the number of slots filled in the
	 * constructor.
	 */
	private int buttonsLenght = 4;
	private RectF dialogRect;
	private Paint paint;
	private int border;
	private int radius = 17;
	/**
	 * Stays false until the first touch release. Until then draw shows only the prompt, and update
	 * and the press and move handlers ignore the buttons.
	 */
	private boolean isEnter = false;


	// Текст
	private TextPaint textPaint;
	private String txtTitle;
	private String txtScore;
	private String txtBonusScore;
	private String txtHighScore;
	private String txtLevel;
	private String txtPress;

	private TextPaint textPaintTitle;
	/**
	 * These strings are built once in the constructor and are not refreshed while the state is
	 * shown.
	 */
	private String valueScore;
	private String valueBonusScore;
	private String valueHighScore;
	private String valueLevel;

	// -------------------------------------------------------
	// Методы класса
	// -------------------------------------------------------
	public GameOver(State gameState) {
		this.gameState = gameState;
		// Игровой менеджер
		manager = GameManager.getInstance();
		context = manager.getContext();
		user = manager.getUserModule();

		// Получаем значения
		// очки за уровень
		valueScore = String.valueOf(user.getLevelScore());
		// бонусные очки
		valueBonusScore = "0";
		// максимальное количество очков
		valueHighScore = String.valueOf(user.getHighScore());
		// уровень
		valueLevel = String.valueOf(user.getLevel());

		// Диалоговое окно
		int dw = (int) (120 * GameOptions.bitmapScale);
		int dh = (int) (80 * GameOptions.bitmapScale);
		// The dialog is inset 120 by 80 scaled units from each edge. At scale 1 on an 800x480
		// window it spans 120,80 to 680,400.
		dialogRect = new RectF(dw, dh, GameOptions.windowWidth - dw, GameOptions.windowHeight - dh);
		paint = new Paint();
		paint.setAntiAlias(true);

		// Rounded, so at scale 1.5 the border is 6 pixels.
		border = Math.round(4 * GameOptions.bitmapScale);

		// Ресурсы
		Resources res = context.getResources();
		Bitmap source = GameOptions.source;

		// Текст
		textPaint = new TextPaint();
		textPaint.setTextSize(28 * GameOptions.textScale);
		textPaint.setColor(0xFFF6DA9C);
		textPaint.setFakeBoldText(true);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/stylo.ttf"));

		textPaintTitle = new TextPaint();
		textPaintTitle.setTextSize(40 * GameOptions.textScale);
		textPaintTitle.setColor(0xFFF6DA9C);
		textPaintTitle.setFakeBoldText(true);
		textPaintTitle.setAntiAlias(true);
		textPaintTitle.setStyle(Paint.Style.FILL);
		textPaintTitle.setTextAlign(Paint.Align.CENTER);
		textPaintTitle.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/stylo.ttf"));

		// Кнопки
		float scale = GameOptions.bitmapScale;
		buttons = new DialogButton[buttonsLenght];
		// Home and OK sit in the lower-left and lower-right corners of the dialog, 114 scaled
		// units above its bottom. The two share buttons sit just left and right of the screen
		// centre, 79 units above the bottom.
		buttons[0] = ButtonFactory.getDialogButton((int) (dialogRect.left + 30
				* scale), (int) (dialogRect.bottom - 114 * scale),
				DialogButton.TYPE_HOME, source);
		buttons[1] = ButtonFactory.getDialogButton((int) (dialogRect.right - 96
				* scale), (int) (dialogRect.bottom - 114 * scale),
				DialogButton.TYPE_OK, source);
		buttons[2] = ButtonFactory.getDialogButton((int) (GameOptions.windowWidth / 2 - 70
				* scale), (int) (dialogRect.bottom - 79 * scale),
				DialogButton.TYPE_POST_FACEBOOK, source);
		buttons[3] = ButtonFactory.getDialogButton(
				(int) (GameOptions.windowWidth / 2 + 5 * scale),
				(int) (dialogRect.bottom - 79 * scale),
				DialogButton.TYPE_POST_TWITTER, source);

		// This result picks the title and decides whether a mini game or saveScore follows.
		isWin = user.getNextLevel();
		if (isWin) {
			txtTitle = res.getString(R.string.over_title_win);
			// Мини игра
			if ((user.getLevel() + 1) % 2 == 0) {
				isMiniGame = true;
			}
		} else {
			txtTitle = res.getString(R.string.over_title_lose);
			// saveScore is called only on a loss; a win skips it here.
			user.saveScore();
		}

		txtScore = res.getString(R.string.over_score);
		txtBonusScore = res.getString(R.string.over_bonus_score);
		txtHighScore = res.getString(R.string.over_high_score);
		txtLevel = res.getString(R.string.over_level);
		txtPress = res.getString(R.string.press);

		// Runs last, after every value shown in the dialog has already been captured.
		user.updateResult();
	}

	@Override
	public void enterState() {
	}

	@Override
	public void leaveState() {
		if (isMiniGame) {
			// Cleared before the push, so leaving this state again does not start a second mini
			// game.
			isMiniGame = !isMiniGame;
			// The mini game gets this state as its parent.
			StateManager.getInstance().pushState(new GameMini(this));
		}
		System.gc();

	}

	@Override
	public void update() {
		if (isEnter) {
			for (int i = 0; i < buttonsLenght; i++) {
				buttons[i].run();
			}
		}

	}

	@Override
	public void draw(Canvas canvas) {
		// The parent frame is drawn first so the prompt or dialog overlays the game.
		gameState.draw(canvas);
		// Диалоговое окно
		if (!isEnter) {
			// Before entry only the prompt is drawn, centred on the dialog's middle line.
			canvas.drawText(txtPress, GameOptions.windowWidth / 2, dialogRect.centerY(),
					textPaintTitle);


		} else {
			float scale = GameOptions.bitmapScale;
			// At scale 1, labels end 10 pixels left of the centre and values start 10 pixels right
			// of it, on rows 110, 150, 190 and 230 units below the dialog top.
			int sp = (int) (scale * 10);
			Utils.drawDialog(canvas, dialogRect, paint, border, radius);
			canvas.drawText(txtTitle, GameOptions.windowWidth / 2, dialogRect.top + 50
					* scale, textPaintTitle);
			// Reset every frame because the same paint is switched to LEFT for the values below.
			textPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(txtScore, GameOptions.windowWidth / 2 - sp, dialogRect.top + 110 * scale,
					textPaint);
			canvas.drawText(txtBonusScore, GameOptions.windowWidth / 2 - sp, dialogRect.top + 150 * scale,
					textPaint);
			canvas.drawText(txtHighScore, GameOptions.windowWidth / 2 - sp, dialogRect.top + 190 * scale,
					textPaint);
			canvas.drawText(txtLevel, GameOptions.windowWidth / 2 - sp, dialogRect.top + 230 * scale,
					textPaint);

			textPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(valueScore, GameOptions.windowWidth / 2 + sp, dialogRect.top + 110
					* scale, textPaint);
			canvas.drawText(valueBonusScore, GameOptions.windowWidth / 2 + sp, dialogRect.top + 150
					* scale, textPaint);
			canvas.drawText(valueHighScore, GameOptions.windowWidth / 2 + sp, dialogRect.top + 190
					* scale, textPaint);
			canvas.drawText(valueLevel, GameOptions.windowWidth / 2 + sp, dialogRect.top + 230
					* scale, textPaint);


			for (int i = 0; i < buttonsLenght; i++) {
				buttons[i].draw(canvas);
			}

		}

	}

	@Override
	public void mousePress(int x, int y) {
		if (isEnter) {
			for (int i = 0; i < buttonsLenght; i++) {
				if (buttons[i].pointInButton(x, y)) {
					// A press arms only an idle button, and the return means at most one button
					// reacts to each press.
					if (buttons[i].getState() == 0) {
						buttons[i].setState(1);
					}
					return;
				}
			}

		}
	}

	@Override
	public void mouseRelease(int x, int y) {
		if (isEnter) {
			for (int i = 0; i < buttonsLenght; i++) {
				if (buttons[i].pointInButton(x, y)) {
					// Only a button pressed earlier and released over its own area reaches state
					// 2. Buttons checked before it are reset to 0, and the return leaves later
					// ones untouched.
					if (buttons[i].getState() == 1) {
						buttons[i].setState(2);
						return;
					}
				}
				buttons[i].setState(0);
			}

		} else {
			// The first release only opens the dialog and plays the win or loss sound; it never
			// reaches the buttons.
			isEnter = true;
			if (isWin) {
				SoundManager.getInstance().addPlay(SoundManager.SOUND_YES, 20);
			} else {
				SoundManager.getInstance().addPlay(SoundManager.SOUND_NO, 20);
			}

		}
	}

	@Override
	public void mouseMove(int x, int y) {
		if (isEnter) {
			for (int i = 0; i < buttonsLenght; i++) {
				if (!buttons[i].pointInButton(x, y)) {
					// Dragging off a pressed button disarms it, so a release elsewhere will not
					// trigger it.
					if (buttons[i].getState() == 1) {
						buttons[i].setState(0);
					}
				}
			}
		}

	}
}
