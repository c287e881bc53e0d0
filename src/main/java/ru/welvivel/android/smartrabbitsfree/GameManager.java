/*
 * Builds the game's shared setup from the hosting view. It reads the display size, derives bitmap
 * and text scale into GameOptions, and loads paints, sprites, sounds and word lists, then pushes
 * GameLoad onto the StateManager. After construction the static instance is the access point:
 * update and doDraw are per-frame calls forwarded to FrameRate, SoundManager and the state stack,
 * and touches are shifted and routed to the state on top of the stack. The initialized flag is set
 * last, so frame, input and back calls made before construction finishes do nothing. createOptions
 * picks the language before loadDictonary uses it to choose its raw resources.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import ru.welvivel.android.smartrabbitsfree.state.GameExit;
import ru.welvivel.android.smartrabbitsfree.state.GameLoad;
import ru.welvivel.android.smartrabbitsfree.state.GameMini;
import ru.welvivel.android.smartrabbitsfree.state.GamePause;
import ru.welvivel.android.smartrabbitsfree.state.GameState;
import ru.welvivel.android.statemachine.StateManager;
import ru.welvivel.android.utils.ByteStreams;
import ru.welvivel.android.utils.FrameRate;
import ru.welvivel.android.utils.TimeTest;

public class GameManager {
	private Context context;
	private Resources res;
	private DisplayMetrics metrics;

	/**
	 * Set by each constructor call, so it refers to the most recently built manager; getInstance
	 * returns null until one has been constructed.
	 */
	private static GameManager instance;

	/**
	 * One entry per line of the dictionary resource, split on "\n"; every id in collectionsID and
	 * wordsID is an index into this array.
	 */
	private String[] dictionary;
	private short[][] collectionsID;
	private short[] wordsID;


	/**
	 * When true, doDraw shifts the canvas by (112,60) and onTouch subtracts the same offsets, so
	 * both places must keep matching values.
	 */
	private boolean translate = false;
	private int translateBG = 0;
	private boolean debug = false;
	private boolean initialized = false;
	private boolean pause = false;

	/**
	 * Starts as the physical display size, then is clamped to the 800x480 base when the screen is
	 * larger than it, and is later copied into GameOptions.
	 */
	private int windowWidth;
	private int windowHeight;

	private UserModule userModule;

	private Paint debugPaint;

	private long timeCreate;

	/**
	 * The view's context is cast to Activity, so the view must live inside an Activity. The scale
	 * block must run before createOptions and createLetterOptions, because they copy the window
	 * size and scale sprites by bitmapScale.
	 */
	public GameManager(View view) {
		Log.i("GameManager", "");
		instance = this;

		context = view.getContext();
		res = context.getResources();

		metrics = new DisplayMetrics();

		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

		windowWidth = metrics.widthPixels;
		windowHeight = metrics.heightPixels;

        {
        	// scale relative to the 800x480 base layout
        	GameOptions.bitmapScale = Math.max(windowWidth/ 800f ,windowHeight / 480f);
        	// Example for 480x320: bitmapScale = max(0.6, 0.667) = 0.667 and textScale = min =
        	// 0.6, then the small-screen bump gives 0.7. posBG = -(int)((533.3-480)/2) = -26,
        	// which centres the wider background.
        	GameOptions.textScale   = Math.min(windowWidth/ 800f ,windowHeight / 480f);

        	if(GameOptions.textScale < 1f) GameOptions.textScale += 0.1;

			if(GameOptions.bitmapScale < 1f)
				GameOptions.posBG = -(int)((800*GameOptions.bitmapScale-windowWidth)/2f);

        	// Example for 1280x720: bitmapScale becomes 1.6, so translateBG = (1280-800)/2 = 240.
        	// The logical window is then fixed at 800x480 and bitmaps are used unscaled.
        	if(GameOptions.bitmapScale > 1f) {
        		translateBG = (windowWidth-800)/2;
        		windowWidth = 800;
        		windowHeight = 480;
        		GameOptions.bitmapScale = 1f;
        	}
        }

		debugPaint = PainFactory.getDebugPaint();
		userModule = new UserModule(context);

		createOptions();
		createLetterOptions();


		TimeTest.start("loadDictonary");

		loadDictonary();

		TimeTest.stop();

		// Elapsed time of the dictionary load as reported by TimeTest, shown only in the debug
		// overlay.
		timeCreate = TimeTest.getElapsed();

		SoundManager.getInstance().load(context);

		// GameLoad becomes the first state on the stack. initialized is set only after it is
		// pushed, so update and draw never see an empty setup.
		StateManager.getInstance().pushState( new GameLoad() );
		initialized = true;

	}

	public static GameManager getInstance(){
		return instance;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Per-frame tick: the frame counter first, then sound, then the current state's logic.
	 */
	public void update(){
		if (initialized){
			FrameRate.update();
			SoundManager.getInstance().run();
			StateManager.getInstance().update();
		}
	}
	public void doDraw(Canvas canvas){
		if (initialized){
			if (translate){
				canvas.translate(112,60);
			}

			// Clips to the logical window, which is 800x480 on larger screens, so states cannot
			// draw outside the base layout.
			canvas.clipRect(0, 0, GameOptions.windowWidth , GameOptions.windowHeight);

			StateManager.getInstance().draw(canvas);

			if (debug){
				String str = String.valueOf(FrameRate.fps());
				canvas.drawText(str, 10, 20, debugPaint);
				str = (windowWidth + "X" + windowHeight );

				canvas.drawText(str, 50, 20, debugPaint);

				long total = Runtime.getRuntime().totalMemory()/1024;
				long free = Runtime.getRuntime().freeMemory()/1024;
				long max = Runtime.getRuntime().maxMemory()/1024;

				str = "Memory [total:"+total+" free:"+free+" max:"+max+"]";
				canvas.drawText(str, 150, 20, debugPaint);

				canvas.drawText("timeCreate:"+timeCreate, 10, 40, debugPaint);

				canvas.drawText(metrics.toString(), 10, 60, debugPaint);
			}
		}
	}

	public boolean doKeyDown(int keyCode, KeyEvent msg){
		return false;
	}
	public boolean doKeyUp(int keyCode, KeyEvent msg){
		return false;
	}
	/**
	 * Subtracts the same offset doDraw applies, so touch coordinates match drawn positions.
	 * Actions other than down, up and move are ignored, yet the event is still reported as
	 * handled.
	 */
	public boolean onTouch(View v, MotionEvent event) {

		int action = event.getAction();
		Point point = new Point((int)event.getX(), (int)event.getY());
		if  (translate){
			point.x -= 112;
			point.y -= 60;
		}


		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mousePress(point.x, point.y);
				break;
			case MotionEvent.ACTION_UP:
				mouseRelease(point.x, point.y);
				break;
			case MotionEvent.ACTION_MOVE:

				mouseMove(point.x, point.y);
				break;
		}

		return true;
	}

	// Called on mouse press
	public void mousePress(int x, int y) {
		// The size check keeps getState from being called on an empty stack.
		if (initialized && StateManager.getInstance().getSize() != 0){
			 StateManager.getInstance().getState().mousePress(x, y);
			}
	}
	// Called on mouse release;
	public void mouseRelease(int x, int y) {
		if (initialized && StateManager.getInstance().getSize() != 0){
			 StateManager.getInstance().getState().mouseRelease(x, y);
			}
	}
	// Called on mouse move
	public void mouseMove(int x, int y){
		if (initialized && StateManager.getInstance().getSize() != 0){
			 StateManager.getInstance().getState().mouseMove(x, y);
			}
	}

	public void trace(){

	}

	/**
	 * Any locale language other than "ru" falls back to English; loadDictonary and ImageFactory
	 * read this choice. The atlas bitmaps are decoded without scaling.
	 */
	private void createOptions() {
		Log.i("GameManager", "createOptions");

		if (Locale.getDefault().getLanguage().equals("ru")){
			GameOptions.language = Language.RUSSIAN;
		} else {
			GameOptions.language = Language.ENGLISH;
		}


		GameOptions.paintLetter = PainFactory.getLetterPaint();
		GameOptions.paintCarrot = PainFactory.getCarrotPaint(context);
		GameOptions.paintGlowCarrot = PainFactory.getGlowCarrotPaint(context);
		GameOptions.paintScore = PainFactory.getScorePaint(context);
		GameOptions.paintGlowScore = PainFactory.getGlowScorePaint(context);
		GameOptions.paintWord = PainFactory.getWordPaint();
		GameOptions.paintWordOpen = PainFactory.getWordPaintOpen();
		GameOptions.paintAbout = PainFactory.getAboutPaint(context);
		GameOptions.paintGlowAbout = PainFactory.getGlowAboutPaint(context);
		GameOptions.paintHelp  = PainFactory.getHelpPaint(context);
		GameOptions.paintMiniGame  = PainFactory.getMiniGamePaint(context);

		GameOptions.windowWidth = windowWidth;
		GameOptions.windowHeight = windowHeight;

		GameOptions.source = BitmapFactory.decodeResource(res,R.drawable.images);
		GameOptions.random =BitmapFactory.decodeResource(res,R.drawable.random2);



	}
	/**
	 * Each sprite is decoded and then scaled by bitmapScale, so this must run after the
	 * constructor's scale block.
	 */
	private void createLetterOptions() {
		Log.i("GameManager", "createLetterOptions");

		Bitmap hero = BitmapFactory.decodeResource(res,R.drawable.hero);
		LetterOptions.getInstance().bitmaHero = Utils.scaleBitmap(hero, GameOptions.bitmapScale);

		Bitmap shadow = BitmapFactory.decodeResource(res, R.drawable.shadow);
		LetterOptions.getInstance().bitmaShadow = Utils.scaleBitmap(shadow, GameOptions.bitmapScale);

		Bitmap bitmaHoleFar = BitmapFactory.decodeResource(res, R.drawable.dirka_far);
		LetterOptions.getInstance().bitmaHoleFar  = Utils.scaleBitmap(bitmaHoleFar, GameOptions.bitmapScale);

		Bitmap bitmaHoleNear = BitmapFactory.decodeResource(res, R.drawable.dirka_near);
		LetterOptions.getInstance().bitmaHoleNear  = Utils.scaleBitmap(bitmaHoleNear, GameOptions.bitmapScale);

		LetterOptions.getInstance().res = res;

	}

	/**
	 * Each of the three resources is read in its own try block, so a failed read leaves only that
	 * array null and later lookups into it throw. The text is decoded with the platform default
	 * charset.
	 */
	private void loadDictonary(){
		Log.i("GameManager", "loadDictonary");

		InputStream is;
		String str;
		byte[] data;
		try {
			is = res.openRawResource((GameOptions.language == Language.RUSSIAN) ? R.raw.dic_res : R.raw.en_dic_res);
			data = ByteStreams.toByteArray(is);

			str = new String(data);
			is.close();

			dictionary = str.split("\n");

		} catch (IOException e) {
			e.printStackTrace();
		}

		// layout: count of collections, then for each collection its length followed by word ids
		try {
			is = res.openRawResource((GameOptions.language == Language.RUSSIAN) ? R.raw.all_id : R.raw.en_all_id);
			data = ByteStreams.toByteArray(is);
			is.close();

			// Example: a file holding two collections of 3 and 1 ids is 2 + (2+6) + (2+2) = 14
			// bytes, and index finishes at 14.
			short lines = ByteStreams.makeShort(data[0],data[1]);

			collectionsID = new short[lines][];

			int index = 2;
			for (int i=0;i<lines;i++){
				int count = ByteStreams.makeShort(data[index],data[index+1]);
				short[] collection = new short[count];
				index += 2;
				for (int j=0;j<count;j++){
					collection[j] = ByteStreams.makeShort(data[index],data[index+1]);
					index += 2;
				}
				collectionsID[i] = collection;

			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			is = res.openRawResource((GameOptions.language == Language.RUSSIAN) ? R.raw.main_id : R.raw.en_main_id);
			// A flat list of dictionary indices used by getWordFromWordsID.
			wordsID = ByteStreams.toShortArray(is);
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}


	/**
	 * Two-step lookup: an id array gives the dictionary index; an out-of-range id throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getWordFromWordsID(int numberID){
		return dictionary[wordsID[numberID]];
	}
	public String getWordFromCollectionsID(int collectionID, int numberID){
		return dictionary[collectionsID[collectionID][numberID]];
	}

	public int getWordIdCount(){
		return wordsID.length;
	}

	public int getCollectionsIdCount(int collectionID){
		return collectionsID[collectionID].length;
	}

	public UserModule getUserModule(){
		return userModule;
	}

	/**
	 * While playing, back opens the pause overlay; in a mini game it asks the state to leave
	 * itself; otherwise it pops the top state; with one state left it pushes an exit prompt that
	 * wraps the current state.
	 */
	public void backPressed() {
		if (initialized){

			if (StateManager.getInstance().getState() == GameState.getInstance()){
				setPause(true);
			}
			else
				if (StateManager.getInstance().getSize()>1){

					// выход из мини игры
					if (StateManager.getInstance().getState().getClass() == GameMini.class ){
						StateManager.getInstance().getState().leaveState();
					}
					else
					{
						StateManager.getInstance().popState();

					}
				}
				else {
				    StateManager.getInstance().pushState(new GameExit(StateManager.getInstance().getState()));
				}

		}

	}
	public void startGame() {
		SoundManager.getInstance().setPlay();
	}
	public void pauseGame() {
		SoundManager.getInstance().stopAll();

	}
	/**
	 * Saves score before game progress through UserModule.
	 */
	public void stopGame() {
		Log.i("GameManager", "userModule.saveGame");
		userModule.saveScore();
		userModule.saveGame();

		}
	/**
	 * Opens the URI with a VIEW intent launched through the Activity, tagged with
	 * SmartRabbitsFree.REQUEST_CODE.
	 */
	public void openURI(String uri){

		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		((Activity)context).startActivityFromChild((Activity)context,i,SmartRabbitsFree.REQUEST_CODE);

	}
	public boolean isPause() {
		return pause;
	}
	/**
	 * Only true pushes a GamePause over the current state; false just clears the flag and leaves
	 * the stack unchanged.
	 */
	public void setPause(boolean pause) {
		this.pause = pause;
		if (pause)
			StateManager.getInstance().pushState(new GamePause(StateManager.getInstance().getState()));
	}
}
