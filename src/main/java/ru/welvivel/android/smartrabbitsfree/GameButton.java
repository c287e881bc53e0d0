/*
 * A game-screen button using the same states as DialogButton: 0 normal, 1 or 2 pressed, 3
 * disabled. Each frame, run either fires action for a press at state 2 or re-checks the game
 * counts to enable or disable its type. action resets state to 0 before calling GameState,
 * GameRescue or GameManager, so a press fires once.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.graphics.Canvas;

import ru.welvivel.android.display.Button;
import ru.welvivel.android.smartrabbitsfree.state.GameRescue;
import ru.welvivel.android.smartrabbitsfree.state.GameState;

public class GameButton extends Button {

	public static final int TYPE_NEW_GAME = 0;
	public static final int TYPE_CLEAR_LETTER = 1;
	public static final int TYPE_ENTER = 2;
	public static final int TYPE_MIX_UP = 3;
	public static final int TYPE_PAUSE = 4;
	public static final int TYPE_RESCUE_ENTER = 5;
	
	protected int state;
	protected int type;

	public GameButton(int x, int y, int type) {
		this.x = x;
		this.y = y;
		this.type = type;
	}

	public void run() {
		if (state == 2) {
			action();
		}else{
			// setState(3) disables from any state. Since setState ignores changes out of 3,
			// re-enabling writes state = 0 directly and only when the button is currently
			// disabled, so a pressed or normal state is kept.
			switch (type) {
			case TYPE_CLEAR_LETTER:
				int count = GameState.getInstance().getCharCount();
				
				// Clear is disabled when there is nothing to clear.
				if( count == 0 ){
					setState(3);
				}else if( state == 3 ){
					state = 0;
				}

				break;
			case TYPE_ENTER:
				count = GameState.getInstance().getStartCharCount();
				
				// Enter stays disabled while the starting character count is below
				// Letter.MIN_LETTERS.
				if( count < Letter.MIN_LETTERS ){
					setState(3);
				}else if( state == 3 ){
					state = 0;
				}
				
				break;
			case TYPE_MIX_UP:

				count = GameState.getInstance().getCharCount();
				// Mixing is allowed only with at most 4 characters; at 5 the button becomes
				// disabled.
				if( count > 4 ){
					setState(3);
				}else if( state == 3 ){
					state = 0;
				}
				
				break;
			case TYPE_RESCUE_ENTER:
				count = GameRescue.getInstance().getStartCharCount();
				
				if( count < Letter.MIN_LETTERS ){
					setState(3);
				}else if( state == 3 ){
					state = 0;
				}
				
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

	private void action() {
		state = 0;
		
		switch (type) {
		case TYPE_NEW_GAME:
			GameState.getInstance().newGame();
			break;
		case TYPE_CLEAR_LETTER:
			GameState.getInstance().clearLetter();
			break;
		case TYPE_ENTER:
			GameState.getInstance().checkLetter();
			break;
		case TYPE_MIX_UP:
			GameState.getInstance().mix();
			break;
		case TYPE_PAUSE:
			GameManager.getInstance().setPause(true);
			break;
		case TYPE_RESCUE_ENTER:
			// проверка текста из спасателя
			GameRescue.getInstance().checkLetter();
			break;
		}
	}
}
