package ru.welvivel.android.smartrabbitsfree.state;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import ru.welvivel.android.smartrabbitsfree.ButtonFactory;
import ru.welvivel.android.smartrabbitsfree.DialogButton;
import ru.welvivel.android.smartrabbitsfree.GameManager;
import ru.welvivel.android.smartrabbitsfree.GameOptions;
import ru.welvivel.android.smartrabbitsfree.ImageFactory;
import ru.welvivel.android.smartrabbitsfree.ImageType;
import ru.welvivel.android.smartrabbitsfree.Language;
import ru.welvivel.android.smartrabbitsfree.R;
import ru.welvivel.android.smartrabbitsfree.UserModule;
import ru.welvivel.android.smartrabbitsfree.UserScore;
import ru.welvivel.android.statemachine.State;

/**
 * This is the high score state. It shows a table with the place, score
 * and level of the best results.
 */
public class GameScore extends State {
	
	/** Pointer to the game manager. */
	private GameManager manager;
	/** Pointer to the context. */
	private Context context;

	/** The background of the state. */
	private Bitmap bg;
	private Bitmap boardTop;
	private Bitmap board;
	private Bitmap title;
	private TextPaint textPaint;
	private String[] titleScore;
	
	private DialogButton[] buttons;
	private int buttonsLenght; // count of buttons
	
	private UserModule userModule;

	/**
	 * Default constructor.
	 */
	public GameScore() {
		// Must be set before the buttons array is sized; every loop uses it as the bound.
		buttonsLenght = 1;
		// make an instance of the game manager and context
		manager = GameManager.getInstance();
		context = manager.getContext();

		// load bitmaps
		bg = ImageFactory.getBitmap(ImageType.GAME_MENU,context);
		Resources res = context.getResources();
		Bitmap source = GameOptions.source;

		boardTop = ImageFactory.getBitmap(ImageType.SCORE_BOARD_TOP,source);
		board = ImageFactory.getBitmap(ImageType.SCORE_BOARD,source);
		
		if (GameOptions.language == Language.RUSSIAN) {
			title = ImageFactory.getBitmap(ImageType.SCORE_TITLE_RU,source);
		}
		else {
			title = ImageFactory.getBitmap(ImageType.SCORE_TITLE_EN,source);
		}
		
		textPaint = new TextPaint();
		textPaint.setTextSize(26*GameOptions.textScale);
		textPaint.setColor(0xFFF6DA9C);
		textPaint.setFakeBoldText(true);
		textPaint.setAntiAlias(true);//generally you're going to want to set the antialias flag on your paint
		textPaint.setStyle(Paint.Style.FILL); //FILL, FILL_AND_STROKE, STROKE
		textPaint.setTextAlign(Paint.Align.CENTER); //or Align.LEFT, Align.RIGHT
		textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/stylo.ttf"));

		userModule = manager.getUserModule();
		
		titleScore = new String[3];
		titleScore[0] = res.getString(R.string.place);
		titleScore[1] = res.getString(R.string.score);
		titleScore[2] = res.getString(R.string.level);
		
		
		buttons = new DialogButton[buttonsLenght];
		// Placed 106 scaled pixels from the right edge; the y of 20 is not scaled.
		buttons[0] = ButtonFactory.getDialogButton(GameOptions.windowWidth-(int)(106*GameOptions.bitmapScale) , 20, DialogButton.TYPE_OK, source);
		buttons[0].setHit(-30, -30, 30, 30);
		
	}
	
	/**
	 * This method is called each time the state is enterd.
	 */
	@Override
	public void enterState() {
		
	}
	
	/**
	 * This method is called each time the state is leaved.
	 */
	@Override
	public void leaveState() {
		System.gc();
	}
	
	/**
	 * Runs all buttons.
	 */
	@Override
	public void update() {
		for (int i=0;i<buttonsLenght;i++) {
			buttons[i].run();
		}
	}
	
	/**
	 * Draws the score table and the buttons.
	 */
	@Override
	public void draw(Canvas canvas) {
		float scale = GameOptions.bitmapScale;
		// Row pitch, rounded to whole pixels. At scale 1.5 this is 82.5, which rounds to 83, so
		// text rows can drift slightly from the boards drawn at unrounded offsets below.
		int h = Math.round(55*scale);
		int left,top;
		left = (GameOptions.windowWidth - boardTop.getWidth())/2;
		// Centres the header plus seven rows of height h. At scale 1, h is 55, so the rows take
		// 385 pixels below the header.
		top = (GameOptions.windowHeight - h*7 - boardTop.getHeight())/2;
		
		canvas.drawBitmap(bg, 0, 0, null);
		canvas.drawBitmap(boardTop,left,top,null);
		// Seven boards, 55 scaled units apart starting 35 below the top; this must stay in step
		// with the seven rows counted in top.
		canvas.drawBitmap(board,left,top+35*scale,null);
		canvas.drawBitmap(board,left,top+90*scale,null);
		canvas.drawBitmap(board,left,top+145*scale,null);
		canvas.drawBitmap(board,left,top+200*scale,null);
		canvas.drawBitmap(board,left,top+255*scale,null);
		canvas.drawBitmap(board,left,top+310*scale,null);
		canvas.drawBitmap(board,left,top+365*scale,null);
		
		canvas.drawBitmap(title,GameOptions.windowWidth/2 - 110*scale,top+6*scale,null);
		
		canvas.drawText(titleScore[0], GameOptions.windowWidth/2 - 105*scale, top+86*scale, textPaint);
		canvas.drawText(titleScore[1], GameOptions.windowWidth/2 - 10*scale, top+86*scale, textPaint);
		canvas.drawText(titleScore[2], GameOptions.windowWidth/2 + 90*scale, top+86*scale, textPaint);
		
		UserScore[] score = userModule.getScore();
		// The first data row sits 56 scaled units under the column headings at 86.
		int y = (int) (top+ 142*scale);
		// Draws every entry but the last one in the array, one row every h pixels from y; an empty
		// array draws nothing because the bound is -1.
		for (int i=0; i<score.length-1; i++) {
			canvas.drawText(String.valueOf(i+1), GameOptions.windowWidth/2 - 110*scale, i*h+y, textPaint);
			canvas.drawText(String.valueOf(score[i].score), GameOptions.windowWidth/2 - 10*scale, i*h+y, textPaint);
			canvas.drawText(String.valueOf(score[i].level), GameOptions.windowWidth/2 + 90*scale, i*h+y, textPaint);
		}
		
		for (int i=0; i<buttonsLenght; i++) {
			buttons[i].draw(canvas);
		}
	}
	
	/**
	 * Switchs any button, 
	 * if (mouseX,mouseY) is on it and if it is in state 0.
	 * 
	 * @param mouseX The x position of the mouse.
	 * @param mouseY The y position of the mouse.
	 */
	@Override
	public void mousePress(int mouseX, int mouseY) {
		for (int i=0;i<buttonsLenght;i++) {
			// Stops at the first button under the pointer even if it is not in state 0.
			if (buttons[i].pointInButton(mouseX,mouseY)) {
				if (buttons[i].getState()==0) {
					buttons[i].setState(1);
				}
				break;
			}
		}
	}
	
	/**
	 * Sets any button in state 2, 
	 * if (mouseX,mouseY) is on it and if it is in state 1.
	 * 
	 * @param mouseX The x position of the mouse.
	 * @param mouseY The y position of the mouse.
	 */
	@Override
	public void mouseRelease(int mouseX, int mouseY) {
		// Stops at the first pressed button under the pointer; buttons before it are reset to 0,
		// and later ones keep their state.
		for (int i=0;i<buttonsLenght;i++) {
			if (buttons[i].pointInButton(mouseX,mouseY) && buttons[i].getState()==1){
				buttons[i].setState(2);
				break;
			}
			else {
				buttons[i].setState(0);
			}
		}
	}
	
	/**
	 * This method sets any button in state 0, 
	 * if (mouseX,mouseY) isen't on it.
	 * 
	 * @param mouseX The x position of the mouse.
	 * @param mouseY The y position of the mouse.
	 */
	@Override
	public void mouseMove(int mouseX, int mouseY) {
		for (int i=0; i<buttonsLenght; i++) {
			// Sliding off a pressed button cancels it, so a release elsewhere does not set state
			// 2.
			if (!buttons[i].pointInButton(mouseX, mouseY) && buttons[i].getState() == 1) {
				buttons[i].setState(0);
			}
		}
	}
}
