/*
 * Game state that shows a background with two dialog buttons, run by the state machine: update
 * ticks each button, draw paints the background and then the buttons, and touch events move
 * buttons between idle, pressed and chosen. A button becomes chosen only when a press and a
 * release both land on it. leaveState recycles the background, so a fresh instance is needed to
 * show this screen again.
 */
package ru.welvivel.android.smartrabbitsfree.state;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import ru.welvivel.android.smartrabbitsfree.ButtonFactory;
import ru.welvivel.android.smartrabbitsfree.DialogButton;
import ru.welvivel.android.smartrabbitsfree.GameManager;
import ru.welvivel.android.smartrabbitsfree.GameOptions;
import ru.welvivel.android.smartrabbitsfree.ImageFactory;
import ru.welvivel.android.smartrabbitsfree.ImageType;
import ru.welvivel.android.statemachine.State;

public class GameBuy extends State {
	private int gameButtonsLenght = 2;
	private DialogButton[] gameButtons;
	private Bitmap background;
	
	/**
	 * Both are read when the object is created, so GameManager must already hold a context before
	 * this state is built.
	 */
	private GameManager manager = GameManager.getInstance();
	private Context context = manager.getContext();
	private TextPaint textPaint;

    public GameBuy () {
    	Bitmap source = GameOptions.source;
    	float scale = GameOptions.bitmapScale;
    	
    	gameButtons = new DialogButton[gameButtonsLenght];
    	// Left of center by 80 scaled pixels and 10 above the middle, e.g. (320, 230) on an 800 by
    	// 480 window at scale 1.
    	gameButtons[0] = ButtonFactory.getDialogButton(GameOptions.windowWidth/2 - (int)(80*scale),GameOptions.windowHeight/2 - 10, DialogButton.TYPE_MUNIGAME_OK,source);
    	// 100 scaled pixels in from the right and bottom edges, e.g. (700, 380) on an 800 by 480
    	// window at scale 1.
    	gameButtons[1] = ButtonFactory.getDialogButton(GameOptions.windowWidth - (int)(100*GameOptions.bitmapScale), GameOptions.windowHeight - (int)(100*GameOptions.bitmapScale), DialogButton.TYPE_RESCUE_OK,source);
        background = ImageFactory.getBitmap(ImageType.GAME_MINIGAME,context);
        
        textPaint = new TextPaint();
		textPaint.setTextSize((int) (28*GameOptions.bitmapScale));
		textPaint.setFakeBoldText(true);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(0xFFF6DA9C);
		textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/stylo.ttf"));
    }
    
    @Override
	public void enterState() {
		Log.i("GameBuy", "enterState");
		
	}

	@Override
	public void leaveState() {
		Log.i("GameBuy", "leaveState");
		// Frees the bitmap's pixels; drawing it after this fails, so draw must not run once the
		// state is left.
		background.recycle();
		System.gc();
	}
	
	@Override
	public void update() {
		for(int i = 0;  i< gameButtonsLenght; i++)
			gameButtons[i].run();
	}

	@Override
	public void draw(Canvas canvas) {
		// Drawn at horizontal offset posBG and the top edge, beneath the buttons.
		canvas.drawBitmap(background, GameOptions.posBG, 0, null);
		for(int i = 0;  i< gameButtonsLenght; i++)
			gameButtons[i].draw(canvas);
		
	}

	// button states: 0 = idle, 1 = pressed, 2 = chosen
	@Override
	public void mousePress(int x, int y) {
		Log.i("GameBuy", "mousePress");
		// The first button hit wins; a press on a pressed or chosen button changes nothing.
		for(int i = 0;  i< gameButtonsLenght; i++){
			if(gameButtons[i].pointInButton(x,y)){
				if(gameButtons[i].getState() == 0)
					gameButtons[i].setState(1);
				return;
			}
		}
		
	}

	@Override
	public void mouseRelease(int x, int y) {
		Log.i("GameBuy", "mouseRelease");
		// Buttons checked before the released one are reset to idle, and the return leaves later
		// ones unchanged; a release on no pressed button resets every button, chosen ones
		// included.
		for(int i = 0;  i< gameButtonsLenght; i++)
			if(gameButtons[i].pointInButton(x,y)&gameButtons[i].getState() == 1){
				gameButtons[i].setState(2);
				return;
			}else
				gameButtons[i].setState(0);
		
	}

	@Override
	public void mouseMove(int x, int y) {
		Log.i("GameBuy", "mouseMove");
		for(int i = 0;  i< gameButtonsLenght; i++){
			// Dragging off a pressed button cancels it back to idle; chosen buttons are left
			// alone.
			if(!gameButtons[i].pointInButton(x,y)&&gameButtons[i].getState() == 1)
				gameButtons[i].setState(0);
		}
	}

}
