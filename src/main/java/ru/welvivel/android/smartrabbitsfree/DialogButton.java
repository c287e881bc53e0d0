/*
 * A dialog button whose int state means 0 normal, 1 or 2 pressed and 3 disabled, going by which
 * bitmap draw picks. Input code sets the state. run, called each frame, acts once state reaches 2
 * and resets it to 0 first, so a press fires a single time.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.graphics.Canvas;
import android.graphics.Paint;

import ru.welvivel.android.display.Button;
import ru.welvivel.android.smartrabbitsfree.state.GameMenu;
import ru.welvivel.android.statemachine.StateManager;

public class DialogButton extends Button {

	public static final int TYPE_OK = 0;
	public static final int TYPE_HOME = 1;
	public static final int TYPE_EXIT_OK = 2;
	public static final int TYPE_MUNIGAME_OK = 3;
	public static final int TYPE_RESCUE_OK = 4;
	public static final int TYPE_POST_FACEBOOK = 6;
	public static final int TYPE_POST_TWITTER = 7;

	protected int state;
	protected int type;
	private Paint paint;

	public DialogButton(int x, int y, int type) {
		this.x = x;
		this.y = y;
		this.type = type;
		
		paint = new Paint();
		paint.setColor(0x99FF0000);
	}
	
	public void run() {
		
		if (state == 2) {
			state = 0;

			// TYPE_MUNIGAME_OK and TYPE_RESCUE_OK have no branch here, so for them a press only
			// returns the button to normal.
			switch (type) {
			case TYPE_OK:
				StateManager.getInstance().popState();
				break;
			case TYPE_HOME:
				StateManager.getInstance().popState();
				// The dialog state is popped first, then the screen beneath it is replaced by a
				// new GameMenu.
				StateManager.getInstance().changeState(new GameMenu());
				break;
			case TYPE_EXIT_OK:
				System.exit(0);
				break;
			case TYPE_POST_FACEBOOK:
				GameManager.getInstance().getUserModule().postFaceBook();
				break;
			case TYPE_POST_TWITTER:
				GameManager.getInstance().getUserModule().postTwitter();
				break;
			}
		}
	}

	public void draw(Canvas canvas) {
		if (visible) {
			switch (state) {
			case 0:
				canvas.drawBitmap(bNormal, x, y, null);
				break;
			case 1:
			case 2:
				canvas.drawBitmap(bActive, x, y, null);
				break;
			case 3:
				canvas.drawBitmap(bNoActive, x, y, null);
				break;
			}

		}
	}

	public int getState() {
		return state;
	}

	public int getType() {
		return type;
	}
	
	/**
	 * Ignored while disabled; only setEnabled(true) leaves state 3.
	 */
	public void setState(int value) {
		if (state != 3) {
			state = value;
		}
	}

	public boolean pointInButton(int xPoint, int yPoint) {
		if( !visible ){
			return false;
		}
		return hit.contains(xPoint, yPoint);
	}

	public void setEnabled(boolean value) {
		if (value) {
			state = 0;
		} else {
			state = 3;
		}
	}

}
