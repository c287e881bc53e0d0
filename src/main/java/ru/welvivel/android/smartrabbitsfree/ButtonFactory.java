package ru.welvivel.android.smartrabbitsfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ru.welvivel.android.display.Button;

/**
 * Builds the buttons with their normal, pressed and disabled pictures. On the sheet
 * (GameOptions.source) each button has its normal picture at {x, y, width, height} and the pressed
 * and disabled ones STEP and 2 * STEP below it; a GameButton drawable holds the three side by side.
 */
public class ButtonFactory {
	private static final int STEP = 80;

	/** By MenuButton type: play, score, feint, exit, help, about, sound on, sound off, facebook, twitter, exit pause. */
	private static final int[][] MENU = { { 0, 610, 200, 70 }, { 200, 610, 200, 70 }, { 400, 610, 200, 70 },
			{ 600, 610, 200, 70 }, { 0, 850, 80, 80 }, { 80, 850, 80, 80 }, { 160, 850, 80, 80 }, { 240, 850, 80, 80 },
			{ 320, 850, 70, 70 }, { 400, 850, 70, 70 }, { 800, 610, 200, 70 } };

	/** By DialogButton type: ok, home, exit ok, mini game ok, rescue ok, (none), facebook, twitter. */
	private static final int[][] DIALOG = { { 480, 850, 64, 64 }, { 560, 850, 64, 64 }, { 640, 850, 64, 64 },
			{ 880, 850, 52, 52 }, { 940, 850, 52, 52 }, null, { 720, 850, 64, 64 }, { 800, 850, 64, 64 } };

	private static final int[] PAUSE = { 1000, 850, 50, 50 };

	/** By GameButton type: new game, clear, enter, mix, (pause is on the sheet), rescue enter. */
	private static final int[] GAME = { R.drawable.button_new_game, R.drawable.button_clear, R.drawable.button_enter,
			R.drawable.button_mix, 0, R.drawable.button_enter };

	public static MenuButton getMenuButton(float x, float y, int type, Bitmap sheet) {
		MenuButton button = new MenuButton((int) x, (int) y, type);
		fromSheet(button, sheet, MENU[type]);
		return button;
	}

	public static DialogButton getDialogButton(int x, int y, int type, Bitmap sheet) {
		DialogButton button = new DialogButton(x, y, type);
		fromSheet(button, sheet, DIALOG[type]);
		return button;
	}

	public static GameButton getButton(int x, int y, int type, Bitmap sheet) {
		GameButton button = new GameButton(x, y, type);
		fromSheet(button, sheet, PAUSE);
		return button;
	}

	public static GameButton getButton(int x, int y, int type, Context context) {
		GameButton button = new GameButton(x, y, type);
		Bitmap source = BitmapFactory.decodeResource(context.getResources(), GAME[type]);
		int w = source.getWidth() / 3, h = source.getHeight();
		button.bNormal = cut(source, 0, 0, w, h);
		button.bActive = cut(source, w, 0, w, h);
		button.bNoActive = cut(source, 2 * w, 0, w, h);
		setSize(button);
		return button;
	}

	private static void fromSheet(Button button, Bitmap sheet, int[] place) {
		button.bNormal = cut(sheet, place[0], place[1], place[2], place[3]);
		button.bActive = cut(sheet, place[0], place[1] + STEP, place[2], place[3]);
		button.bNoActive = cut(sheet, place[0], place[1] + 2 * STEP, place[2], place[3]);
		setSize(button);
	}

	private static void setSize(Button button) {
		button.width = button.bNormal.getWidth();
		button.height = button.bNormal.getHeight();
		button.setHit(0, 0, 0, 0);
	}

	private static Bitmap cut(Bitmap source, int x, int y, int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(source, x, y, w, h);
		if (GameOptions.bitmapScale != 1f) {
			bitmap = Utils.scaleBitmap(bitmap, GameOptions.bitmapScale);
		}
		return bitmap;
	}
}
