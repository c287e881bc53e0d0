/*
 * Shows a scrolling credits screen: a sky-colored fill, a ground image tiled across the width
 * alternating with its mirrored copy, three clouds drifting right, three animated letters, and
 * text lines rolling upward, with one OK button. The constructor loads and lays out everything
 * once; update advances the text, clouds, letters and button by one tick, and draw paints them
 * back to front. The touch handlers only set button state values: press moves an idle button from
 * 0 to 1, a release over it moves 1 to 2, and dragging off or releasing elsewhere returns it to 0.
 */
package ru.welvivel.android.smartrabbitsfree.state;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;

import ru.welvivel.android.smartrabbitsfree.ButtonFactory;
import ru.welvivel.android.smartrabbitsfree.DialogButton;
import ru.welvivel.android.smartrabbitsfree.GameManager;
import ru.welvivel.android.smartrabbitsfree.GameOptions;
import ru.welvivel.android.smartrabbitsfree.ImageFactory;
import ru.welvivel.android.smartrabbitsfree.ImageType;
import ru.welvivel.android.smartrabbitsfree.Letter;
import ru.welvivel.android.smartrabbitsfree.LetterFactory;
import ru.welvivel.android.smartrabbitsfree.R;
import ru.welvivel.android.statemachine.State;

public class GameAbout extends State{

	/**
	 * Cloud x positions in pixels; update moves them right and wraps them to the left once they
	 * pass 1000.
	 */
	private float cloudX1 = 200;
	private float cloudX2 = 0;
	private float cloudX3 = 300;
	private Bitmap background;
	private Bitmap cloud1;
	private Bitmap cloud2;
	private Bitmap cloud3;
	private int windowWidth;
	private int windowHeight;
	private int windowWidthCenter;
	private Paint paintBG;	
	private Paint paint;	
	private Paint paintGlow;
	private Context context;
	private GameManager manager;
	private String about;
	private String[] lines;
		
	/**
	 * Fixed sizes of nearLetters and buttons; every loop bounds on these counts rather than on the
	 * array lengths.
	 */
	private int lettersCount   = 3;
	private int buttonsLenght  = 1;
	private Bitmap reflectionImage;
	private Matrix matrix;
	private Letter[] nearLetters;
	private DialogButton[] buttons;
	
	/**
	 * Baseline y of the first text line; it drops by one pixel per update to scroll the text
	 * upward.
	 */
	private int textY;
	
	public GameAbout(){
		super();
		manager = GameManager.getInstance();
		context = manager.getContext();
		
		paintBG = new Paint();
		paintBG.setColor(0xff50c7ff);
		paint = GameOptions.paintAbout;
		paintGlow = GameOptions.paintGlowAbout;
		
		background  = ImageFactory.getBitmap(ImageType.ABOUT_BACKGROUND,context);
		Resources res = context.getResources();
		Bitmap source = GameOptions.source;
		cloud1      = ImageFactory.getBitmap(ImageType.MENU_CLOUDE1,source);
		cloud2      = ImageFactory.getBitmap(ImageType.MENU_CLOUDE2,source);
		cloud3      = ImageFactory.getBitmap(ImageType.MENU_CLOUDE3,source);
		
		windowWidth      = GameOptions.windowWidth;
		windowHeight     = GameOptions.windowHeight;
		windowWidthCenter = windowWidth / 2;
		
		int width  = background.getWidth();
		int height = background.getHeight();
		
		// horizontally mirrored copy, so tiled backgrounds join seamlessly
		matrix = new Matrix();
		matrix.preScale(-1, 1);
		
		reflectionImage = Bitmap.createBitmap(background, 0, 0, width, height, matrix, false);
		
		// A fresh matrix for draw, which replaces it with a translation for every tile, so the
		// mirror scale is not reused.
		matrix = new Matrix();	
		
		nearLetters = new Letter[lettersCount];
		
		for ( int i = 0; i < lettersCount; i++){
			// Letters sit at x = 60, 134, 208 (60 + 74*i), 160 scaled pixels above the bottom; for
			// example, a height of 480 at scale 1 gives y = 320.
			nearLetters[i] = LetterFactory.getLetter(60+(74*i), (int)(windowHeight-160*GameOptions.bitmapScale), 
					i, Letter.TYPE_NEAR,null);
			// The random value lies in (-300, 0], and the int cast truncates toward zero, giving
			// -299..0, which staggers the letters' start times.
			nearLetters[i].setTime((int) -((Math.random()*300)));
			nearLetters[i].setLetter(' ');
			nearLetters[i].setState(Letter.ST_HERO_ABOUT);
		}
		
		about = res.getString(R.string.about);
		// The pattern is a regex, so the pipe is escaped; each piece becomes one drawn line.
		lines = TextUtils.split(about,"\\|");
		
		buttons = new DialogButton[buttonsLenght];
		// Anchored 106 and 134 scaled pixels in from the bottom-right corner of the window.
		buttons[0] = ButtonFactory.getDialogButton(GameOptions.windowWidth - (int)(106*GameOptions.bitmapScale), 
				GameOptions.windowHeight - (int)(134*GameOptions.bitmapScale) ,DialogButton.TYPE_OK,source);	
		buttons[0].setHit(-30,-30,30,30);
		
		textY = (int)(600*GameOptions.bitmapScale);
	}
	
	@Override
	public void enterState() {
		Log.w("GameAbout", "enterState");
	}
	
	@Override
	public void leaveState() {
		Log.w("GameAbout", "leaveState");
		System.gc();
	}

	@Override
	public void draw(Canvas canvas){
		
		canvas.drawRect(0, 0, windowWidth, windowHeight, paintBG);
		
		int width = background.getWidth();
		// Enough tiles to cover the width: 800 / 512 + 1 gives 2 tiles spanning 1024 px. When the
		// width divides evenly, one extra tile falls off screen.
		int scrCount = windowWidth/width+1;
		
		for (int i = 0; i < scrCount; i++ ){
			matrix.setTranslate(width*i, windowHeight - background.getHeight());
			// Even tiles use the original and odd tiles the mirror, so each seam joins matching
			// edges.
			if ( i % 2 == 0) {
				canvas.drawBitmap(background, matrix, null);
			} else {
				canvas.drawBitmap(reflectionImage, matrix, null);
			}	
		}
		
		canvas.drawBitmap(cloud1, cloudX1, 10, null);
		canvas.drawBitmap(cloud2, cloudX2, 80, null);
		canvas.drawBitmap(cloud3, cloudX3, 150, null);
		
		// Below scale 1 the letters are not drawn, though update still runs them.
		if ( GameOptions.bitmapScale >= 1 ) {
			for ( int i = 0; i < lettersCount; i++){
				nearLetters[i].draw(canvas);
			}
		}

		for ( int i = 0; i < lines.length; i++ ){
			// The glow pass is drawn first at the same spot, so it sits behind the main text. Line
			// spacing is a fixed 30 px and is not scaled.
			canvas.drawText(lines[i], windowWidthCenter, textY+i*30, paintGlow);
			canvas.drawText(lines[i], windowWidthCenter, textY+i*30, paint);
		}

		for ( int i = 0; i < buttonsLenght; i++){
			buttons[i].draw(canvas);
		}
		
	}

	@Override
	public void update(){
		textY--;
		// At scale 1 the text goes from 600 down to -901 before resetting, so one cycle takes 1501
		// updates.
		if ( textY < -900 ) {
			textY = (int)(600*GameOptions.bitmapScale);
		}
		
		cloudX1+=0.4;
		cloudX2+=0.3;
		cloudX3+=0.5;
		
		// Each cloud restarts a random 0..99 px further left than its base offset; cloud 1, for
		// example, lands in -499..-400.
		if ( cloudX1 > 1000 ){
			cloudX1 = (int) ( Math.random()*-100)-400;
		}
		if ( cloudX2 > 1000 ){
			cloudX2 = (int) ( Math.random()*-100)-300;
		}
		if ( cloudX3 > 1000 ){
			cloudX3 = (int) ( Math.random()*-100)-500;
		}
		
		for ( int i = 0; i < lettersCount; i++){
			nearLetters[i].run();
		}
		for ( int i = 0; i < buttonsLenght; i++){
			buttons[i].run();
		}
	}

	@Override
	public void mousePress(int mouseX, int mouseY) {
		for ( int i = 0; i < buttonsLenght; i++){
			if (buttons[i].pointInButton(mouseX, mouseY)){
				// Only an idle button becomes pressed, and the loop stops at the first button
				// under the point.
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
			// The single & evaluates both reads. A pressed button under the point moves to 2 and
			// stops the loop; every button checked before it is reset to 0.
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
			// Dragging off a pressed button cancels it back to 0, so a later release cannot reach
			// state 2.
			if (!buttons[i].pointInButton(mouseX, mouseY) && buttons[i].getState() == 1){
				buttons[i].setState(0);
			}
		}
	}

		
}
