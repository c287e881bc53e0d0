/*
 * Shows a modal exit dialog over the state given to the constructor. Each frame draws that state,
 * then a rounded box inset 100 by 150 scaled pixels, a centered title from resources, and two
 * buttons along the box's bottom. update runs only the two buttons; the wrapped state is drawn but
 * its update is never called from here. The touch handlers move a button from 0 to 1 on press and
 * from 1 to 2 on a release over it, and return it to 0 when the touch drags off or is released
 * elsewhere.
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
import android.util.Log;

import ru.welvivel.android.smartrabbitsfree.ButtonFactory;
import ru.welvivel.android.smartrabbitsfree.DialogButton;
import ru.welvivel.android.smartrabbitsfree.GameManager;
import ru.welvivel.android.smartrabbitsfree.GameOptions;
import ru.welvivel.android.smartrabbitsfree.R;
import ru.welvivel.android.smartrabbitsfree.Utils;
import ru.welvivel.android.statemachine.State;

public class GameExit extends State {

	/**
	 * The screen drawn beneath the dialog; only its draw is called.
	 */
	private State gameState;
	private Paint paint;
	private RectF dialogRect;
	/**
	 * Corner radius passed to drawDialog, in unscaled pixels.
	 */
	private int radius = 17;
    private int border;
    private GameManager manager;
	private Context context;
    
    private String txtTitle;
	    
    private DialogButton[] buttons;
	private int buttonsLenght = 2;

	private TextPaint textPaintTitle;

	public GameExit(State state){
		gameState = state;
		manager = GameManager.getInstance();
		context = manager.getContext();
		int deltaX = (int)(100*GameOptions.bitmapScale);
		int deltaY = (int)(150*GameOptions.bitmapScale);
		// For an 800x480 window at scale 1, the box spans (100,150) to (700,330).
		dialogRect = new RectF(deltaX, deltaY, GameOptions.windowWidth - deltaX,GameOptions.windowHeight - deltaY );
		paint  = new Paint();
		paint.setAntiAlias(true);
		border = Math.round(4 * GameOptions.bitmapScale);
		Resources res = context.getResources();
		
		Bitmap source  = GameOptions.source;
		
		textPaintTitle = new TextPaint();
		// Title size uses textScale, while button and box positions use bitmapScale.
		textPaintTitle.setTextSize(28 * GameOptions.textScale);
		textPaintTitle.setColor(0xfff6da9c);
		textPaintTitle.setFakeBoldText(true);
		textPaintTitle.setAntiAlias(true);
		textPaintTitle.setStyle(Paint.Style.FILL);
		textPaintTitle.setTextAlign(Paint.Align.CENTER);
		textPaintTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/stylo.ttf"));		

		float scale = GameOptions.bitmapScale;
		
	    buttons = new DialogButton[buttonsLenght];
	    // The home button sits 30 scaled pixels in from the left edge and the exit-confirm button
	    // 96 in from the right, both 104 above the box bottom.
	    buttons[0] = ButtonFactory.getDialogButton((int)(dialogRect.left+(30*scale)), (int)(dialogRect.bottom-(104*scale)),
	    		DialogButton.TYPE_HOME,source);
	    buttons[1] = ButtonFactory.getDialogButton((int)(dialogRect.right-(96*scale)), (int)(dialogRect.bottom-(104*scale)),
	    		DialogButton.TYPE_EXIT_OK,source);
	    
	    txtTitle = res.getString(R.string.exit);
	}
	
	@Override
	public void enterState() {
		Log.i("GameExit", "enterState");
	}
	
	@Override
	public void leaveState() {
		Log.i("GameExit", "leaveState");
		System.gc();
	}

	@Override
	public void update() {
		for ( int i = 0; i < buttonsLenght; i++){
			buttons[i].run();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// the dialog is drawn over the state it was opened from
		gameState.draw(canvas);

		float scale = GameOptions.bitmapScale;
		Utils.drawDialog(canvas, dialogRect, paint, border, radius);
		// With center alignment, x is the window's middle; y is the text baseline, 50 scaled
		// pixels below the box top.
		canvas.drawText(txtTitle, GameOptions.windowWidth / 2, dialogRect.top + (50 * scale), textPaintTitle);
		for ( int i = 0; i < buttonsLenght; i++){
			buttons[i].draw(canvas);
		}
	    
	}

	@Override
	public void mousePress(int mouseX, int mouseY) {
		Log.i("GameExit","mousePress");

		for ( int i = 0; i < buttonsLenght; i++){
			if (buttons[i].pointInButton(mouseX, mouseY)){
				// Only an idle button becomes pressed, and the first hit ends the search.
				if (buttons[i].getState() == 0){
					buttons[i].setState(1);
				}
				break;
			}
		}
		
	}

	@Override
	public void mouseRelease(int mouseX, int mouseY) {
		Log.i("GameExit","mouseRelease");
		for ( int i = 0; i < buttonsLenght; i++){
			// A release over a pressed button sets 2 and stops the loop; buttons checked earlier
			// are reset to 0, and later ones keep their state.
			if (buttons[i].pointInButton(mouseX, mouseY) && buttons[i].getState() == 1) {
				buttons[i].setState(2);
				break;
			}
			buttons[i].setState(0);
		}
		
	}

	@Override
	public void mouseMove(int mouseX, int mouseY) {
		Log.i("GameExit","mouseMove");
		for ( int i = 0; i < buttonsLenght; i++){
			// Dragging off a pressed button cancels it back to 0.
			if (!buttons[i].pointInButton(mouseX, mouseY) && buttons[i].getState() == 1){
				buttons[i].setState(0);
			}
		}
		
	}
	
}
