/*
 * Shows a help screen: the menu image as backdrop, a rounded box inset 150 by 90 scaled pixels,
 * the help text wrapped inside it by TextMultiline, and one OK button near the box bottom. All
 * layout is computed once in the constructor, and draw only paints it. update runs the button, and
 * the touch handlers set its state: 0 to 1 on press, 1 to 2 on a release over it, and back to 0
 * when dragged off or released elsewhere.
 */
package ru.welvivel.android.smartrabbitsfree.state;

import android.content.Context;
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
import ru.welvivel.android.smartrabbitsfree.ImageFactory;
import ru.welvivel.android.smartrabbitsfree.ImageType;
import ru.welvivel.android.smartrabbitsfree.R;
import ru.welvivel.android.smartrabbitsfree.Utils;
import ru.welvivel.android.statemachine.State;
import ru.welvivel.android.text.TextMultiline;

public class GameHelp extends State {

    private RectF dialogRect;
    private Paint paint;
    private int buttonsLenght = 1;
    private TextPaint textPaint;
    private Bitmap bg;
    private GameManager manager;
	private Context context;
	private DialogButton[] buttons;
	private TextMultiline textMultiline;

	public GameHelp(){
		int deltaX = (int)(150*GameOptions.bitmapScale);
		int deltaY = (int)(90*GameOptions.bitmapScale);
		manager = GameManager.getInstance();
		context = manager.getContext();
		bg      = ImageFactory.getBitmap(ImageType.GAME_MENU,context);
		dialogRect = new RectF(deltaX, 
		    deltaY, 
		    GameOptions.windowWidth - deltaX,
		    GameOptions.windowHeight - deltaY );
		paint  = new Paint();
		paint.setAntiAlias(true);
		textPaint = new TextPaint();
		// Text size here scales with bitmapScale, not textScale.
		textPaint.setTextSize(28 * GameOptions.bitmapScale);
		textPaint.setFakeBoldText(true);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor(0xfff6da9c);
		textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/stylo.ttf"));
		String text = context.getResources().getString(R.string.help);
		
		// Margin between the box edge and the text, 20 px at scale 1 and 30 px at scale 1.5.
		int border = Math.round(20 * GameOptions.bitmapScale);

		textMultiline = new TextMultiline();
		textMultiline.setPosition((int)(dialogRect.left+border),(int)(dialogRect.top+border));
		textMultiline.setText(text);
		textMultiline.setTextPaint(textPaint);
		// Both margins are subtracted so the wrapped text stays inside the box. For 800x480 at
		// scale 1, the box is 500x300 and the text area 460x260.
		textMultiline.setSize((int)(dialogRect.width() - 2*border),
				(int)(dialogRect.height() - 2*border));
		Bitmap source  = GameOptions.source;
		
	    buttons = new DialogButton[buttonsLenght];
	    // Placed 27 scaled pixels left of the window center and 114 above the box bottom.
	    buttons[0] = ButtonFactory.getDialogButton(GameOptions.windowWidth/2 -(int)(27*GameOptions.bitmapScale), 
	    		(int)(dialogRect.bottom-(114*GameOptions.bitmapScale)),
	    		DialogButton.TYPE_OK,source);
	}
	
	@Override
	public void enterState() {
	
	}
	
	@Override
	public void leaveState() {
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
		// Drawn unscaled at the origin, behind everything else.
		canvas.drawBitmap(bg, 0, 0, null);
		int radius = 10;
		// The frame border of 6 scaled pixels and radius of 10 apply only to painting the box;
		// they are separate from the 20 px text margin set in the constructor.
		int border = Math.round(6 * GameOptions.bitmapScale);
		
		Utils.drawDialog(canvas, dialogRect, paint, border, radius);
		
		textMultiline.draw(canvas);
		
		for ( int i = 0; i < buttonsLenght; i++){
			buttons[i].draw(canvas);
		}
	    
	}

	@Override
	public void mousePress(int mouseX, int mouseY) {
		for ( int i = 0; i < buttonsLenght; i++){
			if (buttons[i].pointInButton(mouseX, mouseY)){
				// Only an idle button becomes pressed, and the loop stops at the first hit.
				if (buttons[i].getState() == 0){
					buttons[i].setState(1);
				}
				break;
			}
		}
		
	}

	@Override
	public void mouseRelease(int mouseX, int mouseY) {
		for ( int i = 0; i < buttonsLenght; i++){
			// The single & evaluates both sides. A miss, or a release over a button that is not
			// pressed, resets that button to 0.
			if (buttons[i].pointInButton(mouseX, mouseY) & buttons[i].getState() == 1) {
				buttons[i].setState(2);
				break;
			}
			buttons[i].setState(0);
		}
		
	}

	@Override
	public void mouseMove(int mouseX, int mouseY) {
		for ( int i = 0; i < buttonsLenght; i++){
			// Moving off a pressed button cancels it to 0.
			if (!buttons[i].pointInButton(mouseX, mouseY) && buttons[i].getState() == 1){
				buttons[i].setState(0);
			}
		}
		
	}
	
}
