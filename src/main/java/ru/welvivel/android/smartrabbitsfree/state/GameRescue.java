/*
 * A timed bonus mini-game in which the six letters of a randomly chosen six-character word are
 * scattered among a near row of slots, and the player must spell the word in a far row before a
 * countdown ends. The constructor builds both rows, picks and shuffles the word, and loads
 * buttons, the help dialog and bitmaps. It also registers notice handlers so that
 * PRESS_LETTER_NEAR and PRESS_LETTER_FAR place their character into the first free slot of the
 * near or far row. setState moves from a help dialog (STATE_BEGIN) to a 31-second countdown
 * (STATE_GAME) and then to STATE_END, which pops once draw has counted timeWordShow below zero.
 * checkWord scores a spelled word and sends the far letters back to the near row.
 */
package ru.welvivel.android.smartrabbitsfree.state;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.Log;

import ru.welvivel.android.display.Dialog;
import ru.welvivel.android.smartrabbitsfree.ButtonFactory;
import ru.welvivel.android.smartrabbitsfree.DialogButton;
import ru.welvivel.android.smartrabbitsfree.GameButton;
import ru.welvivel.android.smartrabbitsfree.GameManager;
import ru.welvivel.android.smartrabbitsfree.GameOptions;
import ru.welvivel.android.smartrabbitsfree.ImageFactory;
import ru.welvivel.android.smartrabbitsfree.ImageType;
import ru.welvivel.android.smartrabbitsfree.Letter;
import ru.welvivel.android.smartrabbitsfree.LetterFactory;
import ru.welvivel.android.smartrabbitsfree.PainFactory;
import ru.welvivel.android.smartrabbitsfree.R;
import ru.welvivel.android.smartrabbitsfree.SoundManager;
import ru.welvivel.android.smartrabbitsfree.UserModule;
import ru.welvivel.android.smartrabbitsfree.notification.GameNotice;
import ru.welvivel.android.statemachine.State;
import ru.welvivel.android.statemachine.StateManager;
import ru.welvivel.android.utils.notification.MethodHandler;
import ru.welvivel.android.utils.notification.Notice;
import ru.welvivel.android.utils.notification.Notifier;

public class GameRescue extends State {

	/**
	 * Phases read by update, draw and mouseRelease; they change only through setState, which also
	 * starts the timer or the end delay.
	 */
	private static final int STATE_BEGIN = 0;
	private static final int STATE_GAME = 1;
	private static final int STATE_END = 2;

	/**
	 * Holds the most recently constructed instance, assigned first thing in the constructor.
	 */
	private static GameRescue instance = null;
	private State gameState;
	private GameManager manager;
	private Context context;
	private UserModule userModule;
	private Notifier notifier;

	private TextPaint textPaint;
	private Bitmap background;
	private int state;
	// Letters
	private int nearLettersCount;
	private int farLettersCount;
	private Letter[] nearLetters;
	private Letter[] farLetters;	
	// Words
	private int currWords; // текущее слова
	private String word; // слова
	// Buttons
	private int  buttonsLenght = 1;
	private int  dialogButtonsLenght = 1;
	private GameButton[] buttons;
	private DialogButton[] dialogButtons;
	// Text
	private String txtTitle;
	private String txtHelp;
	private String txtTime;
	private String txtPress;
	// Dialog
	private Dialog dialogStart;
	// Score
	private Paint newPointPaint;
	private Paint newPointGlowPaint;
	/**
	 * Frames left for the "+N" popup; checkWord sets it to 100 and draw decrements it once per
	 * frame in STATE_GAME.
	 */
	private int timeShowNewPoint = 0;
	private int xPoint;
	private int yPoint;
	private int newPoint;
	
	private Bitmap board1;
	private Bitmap board2;
	private Bitmap board3;
	private Bitmap box;
	private Bitmap hole1;
	private Bitmap hole2;
	private Bitmap ropeTopLeft;
	private Bitmap ropeTopRight;
	private Bitmap ropeLeft;
	private Bitmap ropeRight;

	
	/**
	 * timeEnd is the deadline; after updateTime, timeCurr holds the milliseconds remaining rather
	 * than the current clock.
	 */
	private long timeStart;
	private long timeCurr;
	private long timeEnd;
	private int gameTime;
	private int sec;
	/**
	 * A value above 1 reveals the word in the boxes. A win sets it to 10000 and STATE_END to
	 * 100000, a release while positive cuts it to 10, and in STATE_END draw decrements it until
	 * update pops the state below zero.
	 */
	private int timeWordShow=0;

	public GameRescue(State game) {
		instance = this;
		gameState = game;
		manager = GameManager.getInstance();
		context = manager.getContext();
		notifier = new Notifier();
		userModule = manager.getUserModule();
		
		textPaint = GameOptions.paintMiniGame;
		
		background=ImageFactory.getBitmap(ImageType.GAME_RESCUE, context);

		Resources res = context.getResources();
		Bitmap source = GameOptions.source;
		float scale = GameOptions.bitmapScale;

		nearLettersCount = 6;
		farLettersCount = 6;
		nearLetters = new Letter[nearLettersCount];
		farLetters = new Letter[farLettersCount];

		char let = '-';
		int i;
		// Far slots sit at center + (i-3)*52*scale, so at scale 1 they run from center-156 to
		// center+104, with the row shifted half a step left of center.
		int center = (int) (GameOptions.windowWidth / 2f);
		int y;
		int xx;
		// letter far
		y = 340;
		for (i = 0; i < farLettersCount; i++) {
			farLetters[i] = LetterFactory.getLetter(center + Math.round((i - 3) * 52 * scale), (int) (y * scale), i, Letter.TYPE_FAR,
					notifier);
		}

		// Letter near
		y = 425;		
		for (i = 0; i < nearLettersCount; i++) {
			nearLetters[i] = LetterFactory.getLetter(center + Math.round((i - 3) * 62 * scale), (int) (y * scale), i, Letter.TYPE_NEAR,
					notifier);
		}

		int len = manager.getWordIdCount();
		currWords = (int) (Math.random() * len);

		// exactly 6 chars, one for each rabbit
		while (manager.getWordFromWordsID(currWords).length() != 6) {
			currWords = (int) (Math.random() * len);
		}		
		word = manager.getWordFromWordsID(currWords);

		Log.e("getWordFromWordsID=", word);

		// '-' marks an empty slot throughout this class; every slot is cleared before the shuffle.
		for (i = 0; i < 6; i++) {
			farLetters[i].setLetter('-');
			nearLetters[i].setLetter('-');
		}

		// put the word's letters into random free slots
		int num;
		// Each character goes into a randomly chosen near slot that is still empty, retrying on
		// occupied ones; the far row stays empty.
		for (i = 0; i < 6; i++) {
			// set letter
			let = word.charAt(i);
			// find free space
			do {
				num = (int) (Math.random() * 6);				
			} while (nearLetters[num].getLetter() != '-');
			nearLetters[num].setLetter(let);
		}

		// Buttons
		buttons = new GameButton[buttonsLenght];
		xx = Math.round(610f * scale);
		int yy = Math.round(320f * scale);
		// Below full scale the enter button moves a further 90*scale to the left.
		if(scale<1f){
			xx -=Math.round(90f * scale);
		}
		buttons[0] = ButtonFactory.getButton(xx, yy, GameButton.TYPE_RESCUE_ENTER, context);
		buttons[0].setHit(-10, -20, 20, 20);
		
		dialogButtons = new DialogButton[dialogButtonsLenght];
		dialogButtons[0] = ButtonFactory.getDialogButton(GameOptions.windowWidth / 2 - (int)(26f*scale),
				GameOptions.windowHeight / 2 + (int)(48f*scale), DialogButton.TYPE_RESCUE_OK, source);
		dialogButtons[0].setHit(-30, -30, 30, 30);

		// Text
		txtTitle = res.getString(R.string.rescue_title);
		txtHelp = res.getString(R.string.rescue_help);
		txtTime= res.getString(R.string.bonus_game_time);
		txtPress = res.getString(R.string.press);
		// Dialog
		int wdd = (int) (150*scale);
		int hdd = (int) (90*scale);
		dialogStart = new Dialog(txtHelp, GameOptions.windowWidth-(2*wdd),
				GameOptions.windowHeight-(2*hdd), 8,
				4);
		dialogStart.set(GameOptions.paintMiniGame);
		dialogStart.setPosition(wdd,hdd);		
		dialogStart.setPadding(new Rect( (int)(10*scale), (int)(15*scale), (int)(10*scale), (int)(15*scale)));
		dialogStart.setText(txtHelp);

		// Score
		newPointPaint = PainFactory.getNewPointPaint(context);
		newPointGlowPaint = PainFactory.getGlowNewPointPaint(context);
		
		board1 = ImageFactory.getBitmap(ImageType.RESCUE_BOARD1, source);
		board2 = ImageFactory.getBitmap(ImageType.RESCUE_BOARD2, source);
		board3 = ImageFactory.getBitmap(ImageType.RESCUE_BOARD3, source);
		box = ImageFactory.getBitmap(ImageType.RESCUE_BOX, source);
		hole1 = ImageFactory.getBitmap(ImageType.MINI_GAME_HOLE1, source);
		hole2 = ImageFactory.getBitmap(ImageType.MINI_GAME_HOLE2, source);
	
		// A horizontal mirror matrix, so the right-hand ropes are flipped copies of the left-hand
		// bitmaps.
		Matrix m = new Matrix();
		m.preScale(-1f, 1f);
		ropeTopLeft = ImageFactory.getBitmap(ImageType.MENU_ROPE_TOP, source);
		ropeTopRight = Bitmap.createBitmap(ropeTopLeft, 0, 0, ropeTopLeft.getWidth(), ropeTopLeft.getHeight(), m, false);
		ropeLeft = ImageFactory.getBitmap(ImageType.MENU_ROPE, source);
		ropeRight = Bitmap.createBitmap(ropeLeft, 0, 0, ropeLeft.getWidth(), ropeLeft.getHeight(), m, false);
		
		// Register listeners
		notifier.registerNoticeListener(GameNotice.PRESS_LETTER_FAR,
				new MethodHandler(this, "pressLetterFar"));
		notifier.registerNoticeListener(GameNotice.PRESS_LETTER_NEAR,
				new MethodHandler(this, "pressLetterNear"));
		
		setState(STATE_BEGIN);
	}

	public static GameRescue getInstance() {
		return instance;
	}

	@Override
	public void enterState() {
	}

	@Override
	public void leaveState() {
		// Leaving this state always queues GameOver for the game state passed to the constructor.
		StateManager.getInstance().pushState(new GameOver(gameState));
		System.gc();
	}

	@Override
	public void update() {
		switch (state) {
		case STATE_BEGIN:
			break;
		case STATE_GAME:
			for (int i = 0; i < farLettersCount; i++) {
				farLetters[i].run();
			}
			for (int i = 0; i < nearLettersCount; i++) {
				nearLetters[i].run();				
			}
			for (int i = 0; i < buttonsLenght; i++) {
				buttons[i].run();
			}
			// After checkWord flags a result, the reaction waits until all six near letters report
			// ST_HERO_SIMPLY1. Then every letter gets the yes or no animation with a random
			// negative time in (-50, 0], and both flags are cleared so the reaction starts only
			// once.
			if(is_no || is_yes){
				boolean next=true;
				//check if all nearLetters in box
				for(int i=0;i<6;i++){
					if(nearLetters[i].getState()!=Letter.ST_HERO_SIMPLY1){
						next=false;
						break;
					}
				}
				if(next){
					for(int i=0;i<6;i++){
						if(is_no){
							nearLetters[i].setState(Letter.ST_HERO_NOT1);
						}
						if(is_yes){
							nearLetters[i].setState(Letter.ST_HERO_YES1);
						}
						nearLetters[i].setTime((int)-(Math.random()*50));
					}
					is_no=false;
					is_yes=false;
				}
			}
			
			// A win shrinks the deadline to 1 s, so the game reaches STATE_END about a second
			// later.
			if (sec < 1) {
				setState(STATE_END);
			}
			break;
		case STATE_END:
			if (timeWordShow < 0) {
				StateManager.getInstance().popState();
			}
			break;
		}
		// Timer
		updateTime();
	}
	/**
	 * Set by checkWord to request the result animation; cleared by update once it has been
	 * applied.
	 */
	boolean is_no = false;
	boolean is_yes = false;
	@Override
	public void draw(Canvas canvas) {
		// updateTime can yield negative seconds, so they are clamped before display.
		if (sec < 0) {
			sec = 0;
		}
		String txtSec = String.valueOf(sec);
		float scale = GameOptions.bitmapScale;
		
		//back
		canvas.drawBitmap(background, GameOptions.posBG, 0, null);	
		
		//board
		
		int boardPosX=(int) ((GameOptions.windowWidth-board1.getWidth())/2f);
		canvas.drawBitmap(board1, boardPosX, 20*scale, null);	
		canvas.drawBitmap(board2, boardPosX, 116*scale, null);	
		canvas.drawBitmap(board3, boardPosX, 200*scale, null);	
				
		
		//box
		int box_w = box.getWidth()+2;
		int cenX=(int) (GameOptions.windowWidth/2f);
		canvas.drawBitmap(box, cenX-(box_w*3)+1, 220*scale, null);	
		canvas.drawBitmap(box, cenX-(box_w*2)+1, 220*scale, null);	
		canvas.drawBitmap(box, cenX-(box_w)+1, 220*scale, null);	
		canvas.drawBitmap(box, cenX+1, 220*scale, null);	
		canvas.drawBitmap(box, cenX+box_w+1, 220*scale, null);	
		canvas.drawBitmap(box, cenX+(box_w*2)+1, 220*scale, null);	
		
		// The solution is shown only while timeWordShow exceeds 1, which happens after a win or in
		// STATE_END.
		if(timeWordShow>1){
			canvas.drawText(String.valueOf(word.charAt(0)), cenX-(box_w*3)+14*scale, 240*scale, textPaint);
			canvas.drawText(String.valueOf(word.charAt(1)), cenX-(box_w*2)+14*scale, 240*scale, textPaint);
			canvas.drawText(String.valueOf(word.charAt(2)), cenX-(box_w)+14*scale, 240*scale, textPaint);
			canvas.drawText(String.valueOf(word.charAt(3)), cenX+14*scale, 240*scale, textPaint);
			canvas.drawText(String.valueOf(word.charAt(4)), cenX+(box_w)+14*scale, 240*scale, textPaint);
			canvas.drawText(String.valueOf(word.charAt(5)), cenX+(box_w*2)+14*scale, 240*scale, textPaint);
			
			canvas.drawText(txtPress, GameOptions.windowWidth/2, GameOptions.windowHeight/2 + 40, textPaint);
		}
		
		// rope		
		canvas.drawBitmap(ropeTopLeft, GameOptions.windowWidth/2-(80*scale), -71*scale, null);
		canvas.drawBitmap(ropeTopRight, GameOptions.windowWidth/2+(60*scale), -70*scale, null);
		canvas.drawBitmap(ropeLeft, GameOptions.windowWidth/2-(80*scale), 68*scale, null);
		canvas.drawBitmap(ropeRight, GameOptions.windowWidth/2+(60*scale), 68*scale, null);
		canvas.drawBitmap(ropeLeft, GameOptions.windowWidth/2-(80*scale), 148*scale, null);
		canvas.drawBitmap(ropeRight, GameOptions.windowWidth/2+(60*scale), 148*scale, null);
		
		if (state != STATE_GAME) {
			txtSec = "0";
		}
		
		
		// textPaint is the shared GameOptions.paintMiniGame object, so the title's smaller size is
		// undone right after drawing it.
		textPaint.setTextSize(textPaint.getTextSize()-2f);
		
		canvas.drawText(txtTitle, GameOptions.windowWidth/2, 62*scale, textPaint);
		
		textPaint.setTextSize(textPaint.getTextSize()+2f);
		canvas.drawText(txtTime+" "+txtSec, GameOptions.windowWidth/2, 156*scale, textPaint);
		
		//letter hole
		for(int i=0;i<farLettersCount;i++){
			canvas.drawBitmap(hole1, farLetters[i].x-8*scale, farLetters[i].y-24*scale, null);
			farLetters[i].draw(canvas);
		}
		
		for(int i=0;i<nearLettersCount;i++){
					
			canvas.drawBitmap(hole2, nearLetters[i].x-18*scale, nearLetters[i].y-22*scale, null);
			nearLetters[i].draw(canvas);
		}

		switch (state) {
		case STATE_BEGIN:
			dialogStart.draw(canvas);
			for (int i = 0; i < dialogButtonsLenght; i++) {
				dialogButtons[i].draw(canvas);
			}
			break;
		case STATE_GAME:
			for (int i = 0; i < buttonsLenght; i++) {
				buttons[i].draw(canvas);
			}
			// Draw Points
			if(timeShowNewPoint>0){
				timeShowNewPoint--;
				if (timeShowNewPoint > 1 && newPoint>0) {
					canvas.drawText("+ " + String.valueOf(newPoint), xPoint, yPoint+ timeShowNewPoint - 100, newPointGlowPaint);
					canvas.drawText("+ " + String.valueOf(newPoint), xPoint, yPoint+ timeShowNewPoint - 100, newPointPaint);
				}
			}			
			break;
		case STATE_END:
			// This per-frame decrement is the only thing that counts STATE_END down toward the pop
			// in update.
			timeWordShow--;
			break;
		}
	}

	@Override
	public void mousePress(int x, int y) {
		for (int i = 0; i < buttonsLenght; i++) {
			if (buttons[i].pointInButton(x, y)) {
				if (buttons[i].getState() == 0) {
					buttons[i].setState(1);
				}
			}
		}
		
		for (int i = 0; i < dialogButtonsLenght; i++) {
			if (dialogButtons[i].pointInButton(x, y)) {
				if (dialogButtons[i].getState() == 0) {
					dialogButtons[i].setState(1);
				}
			}
		}
		//Letters
		for (int i = 0; i < farLettersCount; i++) {
			if (farLetters[i].pointInLetter(x, y)) {				
				farLetters[i].press();
			}
		}
		for (int i = 0; i < nearLettersCount; i++) {
			if (nearLetters[i].pointInLetter(x, y)) {				
				nearLetters[i].press();
			}
		}
	}

	@Override
	public void mouseRelease(int x, int y) {
		// Any release while the answer is shown shortens the remaining display to 10 frames.
		if(timeWordShow>0){
			timeWordShow=10;
		}
		for (int i = 0; i < buttonsLenght; i++) {
			// The non-short-circuit & evaluates both tests. Only a button pressed and released
			// inside itself reaches state 2; every other button resets to 0.
			if (buttons[i].pointInButton(x, y) & buttons[i].getState() == 1) {
				buttons[i].setState(2);
			} else {
				buttons[i].setState(0);
			}
		}
		
		// Dialog buttons
		for(int i=0;i<dialogButtonsLenght;i++){
			if (dialogButtons[i].pointInButton(x, y) & dialogButtons[i].getState() == 1) {
				dialogButtons[i].setState(2);
				// Releasing OK during STATE_BEGIN is the only path into STATE_GAME.
				if (dialogButtons[i].getType() == DialogButton.TYPE_RESCUE_OK && state==STATE_BEGIN) {
					setState(STATE_GAME);
				}
			} else {
				dialogButtons[i].setState(0);
			}
		}
	}

	@Override
	public void mouseMove(int x, int y) {
		// Dragging off a pressed button cancels the press, so a later release cannot activate it.
		for (int i = 0; i < buttonsLenght; i++) {
			if (!buttons[i].pointInButton(x, y)) {
				if (buttons[i].getState() == 1) {
					buttons[i].setState(0);
				}
			}
		}
		
		for (int i = 0; i < dialogButtonsLenght; i++) {
			if (!dialogButtons[i].pointInButton(x, y)) {
				if (dialogButtons[i].getState() == 1) {
					dialogButtons[i].setState(0);
				}
			}
		}
	}

	/**
	 * With a 31-second span, sec reads 30 right after the start.
	 */
	private void setTime() {
		// Get start time
		timeStart = timeCurr = System.currentTimeMillis();
		gameTime = 31 * 1000;
		timeEnd = timeStart + gameTime;
		updateTime();
	}

	private void updateTime() {
		// Get time
		timeCurr = timeEnd - System.currentTimeMillis();
		// For example, 12500 ms remaining gives 12. Java division truncates toward zero, so -500
		// ms also gives 0; update ends the game once less than 1000 ms remain.
		sec = (int) ((timeCurr / 1000) % 60);
	}

	/**
	 * The filled slots at the left of the far row form the attempt, and j counts them. The check
	 * is skipped while any of those letters is still in ST_HERO_DOWN or ST_HERO_UP. A prefix
	 * shorter than 6 can never match, so with j=4 the attempt counts as wrong. The comparison
	 * ignores case, and either outcome returns the letters through clearWord.
	 */
	public void checkWord() {
		String temp = "";
		int j;		
		char let;
		for (j = 0; j < 6; j++) {
			let = farLetters[j].getLetter(); 
			if(let != '-'){
				if (farLetters[j].getState() == Letter.ST_HERO_DOWN
						|| farLetters[j].getState() == Letter.ST_HERO_UP) {
					return;
				}
			}
			else{
				break;
			}
		}

		// at least 3 letters
		if (j >= Letter.MIN_LETTERS) {
			for (int i = 0; i < j; i++) {
				temp = temp + farLetters[i].getLetter();
			}			
			
			// Win Word
			if (temp.equalsIgnoreCase(word)) {
				// A win awards 6 bonus points, shows the popup at screen center and sets the
				// deadline 1 s ahead.
				timeShowNewPoint=100;
				timeWordShow=10000;
				newPoint=6;
				xPoint= GameOptions.windowWidth/2;
				yPoint= GameOptions.windowHeight/2;
				is_yes=true;
				
				userModule.setBonusScore(newPoint);
				userModule.setNextLevel(true);
				
				
				timeStart = timeCurr = System.currentTimeMillis();
				gameTime = 1 * 1000;
				timeEnd = timeStart + gameTime;	
				SoundManager.getInstance().addPlay(SoundManager.SOUND_YES, 20);				

			} else {	
				is_no=true;
				SoundManager.getInstance().addPlay(SoundManager.SOUND_NO, 20);
			}
			clearWord();
		}
	}

	/**
	 * A check runs only when no near letter has isMix set.
	 */
	public void checkLetter(){
		//Check if not mixing
		if(!isMixing()){
			checkWord();
		}
	}
	
	private boolean isMixing(){
		for (int i = 0; i < 6; i++) {
			if(nearLetters[i].isMix){
				return true;
			}
		}
		return false;
	}

	
	/**
	 * Each non-empty far letter is copied into the first empty near slot and its far slot is set
	 * to ST_HERO_DOWN; the far letter itself is not blanked here.
	 */
	private void clearWord(){
		for(int i=0;i<farLettersCount;i++){
			if(farLetters[i].getLetter()!= '-'){
				addLetterToBox(nearLetters, farLetters[i].getLetter());
				farLetters[i].setState(Letter.ST_HERO_DOWN);
			}
		}
	}
	
	/**
	 * The character fills the first slot holding '-' and that slot starts ST_HERO_UP; if the row
	 * is full, nothing changes.
	 */
	private void addLetterToBox(Letter[] letters, char letter){
		for (int i = 0; i < 6; i++) {
			if(letters[i].getLetter()=='-'){
				letters[i].setLetter(letter);
				letters[i].setState(Letter.ST_HERO_UP);					
				break;
			}
		}
	}
	
	/**
	 * Counts filled far slots from the left and stops at the first empty one, the same prefix rule
	 * checkWord uses.
	 */
	public int getStartCharCount(){
		int count=0;
		for (int i = 0; i < farLettersCount; i++) {
			if (farLetters[i].getLetter()!='-') {
				count++;
			}
			else{
				break;
			}
		}
		return count;
	}
	
	public void pressLetterNear(Notice n) {
		GameNotice notice = (GameNotice) n;
		// The notice parameter must be a Character; any other type makes the cast throw.
		char letter = (Character) notice.getParam();
		addLetterToBox(nearLetters, letter);
	}

	public void pressLetterFar(Notice n) {
		GameNotice notice = (GameNotice) n;
		char letter = (Character) notice.getParam();
		addLetterToBox(farLetters, letter);
	}
	
	private void setState(int state) {
		this.state = state;
		switch (state) {
		case STATE_BEGIN:
			break;
		case STATE_GAME:
			setTime();
			// Each near letter gets a random negative time in (-50, 0] when the game starts.
			for (int i = 0; i < nearLettersCount; i++) {
				nearLetters[i].setTime( (int)-(Math.random()*50) );
			}
			break;
		case STATE_END:
			// A very large delay keeps STATE_END on screen until a release cuts it to 10 frames.
			timeWordShow=100000;
			break;
		}
	}
}
