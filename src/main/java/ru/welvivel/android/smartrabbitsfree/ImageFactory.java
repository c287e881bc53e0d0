/*
 * Produces bitmaps for ImageType ids. One getBitmap decodes a whole drawable, the other copies a
 * fixed rectangle out of a caller-supplied atlas, and getMapElements decodes six token sprites
 * keyed by WordElement types. Both getBitmap overloads apply GameOptions.bitmapScale last, so they
 * rely on GameManager having set the scale; getMapElements returns unscaled bitmaps.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import java.util.HashMap;

public class ImageFactory {

	/**
	 * Only full-drawable ids are handled here; the logo depends on GameOptions.language. Any other
	 * id, including atlas ids meant for the other overload, yields a blank 10x10 ARGB bitmap
	 * rather than null.
	 */
	public static Bitmap getBitmap(int imageType, Context context){

		Bitmap source;
		Resources res = context.getResources();

		switch (imageType) {

			case ImageType.GAME_BACKGROUND  : 	source = BitmapFactory.decodeResource(res,R.drawable.random_bg); break;
			case ImageType.GAME_BOARD1 		: 	source = BitmapFactory.decodeResource(res,R.drawable.doska1); break;
			case ImageType.GAME_BOARD2 		: 	source = BitmapFactory.decodeResource(res,R.drawable.doska2); break;

			case ImageType.GAME_LOGO 		: 	source = ( GameOptions.language == Language.RUSSIAN)? BitmapFactory.decodeResource(res,R.drawable.logo_rus)
													 : BitmapFactory.decodeResource(res,R.drawable.logo_eng);  break;
			case ImageType.GAME_TURBO 		: 	source = BitmapFactory.decodeResource(res,R.drawable.turbo);  break;
			// задний фон меню // дерг
			case ImageType.GAME_MENU        :	source = BitmapFactory.decodeResource(res,R.drawable.menu);  break;
			case ImageType.GAME_TOP_BOARD   :	source = BitmapFactory.decodeResource(res,R.drawable.dergatel);  break;
			case ImageType.GAME_MINIGAME    :	source = BitmapFactory.decodeResource(res,R.drawable.bg_minigame2);  break;
			case ImageType.GAME_RESCUE      :	source = BitmapFactory.decodeResource(res,R.drawable.bg_rescue);  break;

			case ImageType.ABOUT_BACKGROUND :  source = BitmapFactory.decodeResource(res, R.drawable.about_bg); break;
			case ImageType.SALUTE_CARROT_L  :  source = BitmapFactory.decodeResource(res, R.drawable.carrot_l); break;

			default: source = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);

		}


		// At scale 1 no second bitmap is created and the decoded one is returned as is.
		if (GameOptions.bitmapScale != 1f ){
			source = Utils.scaleBitmap(source, GameOptions.bitmapScale);
		}

		return source;

	}

	public static HashMap<Integer, Bitmap> getMapElements(Context context){
		Bitmap tokenNotYet;
		Bitmap tokenYesYet;
		Bitmap tokenSuper;
		Bitmap tokenSuperNotYet;
		Bitmap tokenSuperYesYet;
		Bitmap tokenSimply;
		Resources res = context.getResources();

		tokenNotYet = BitmapFactory.decodeResource(res,R.drawable.ya_not_yet);
		tokenYesYet = BitmapFactory.decodeResource(res,R.drawable.ya_yes_yet);
		tokenSuper = BitmapFactory.decodeResource(res,R.drawable.ya_super);
		tokenSuperNotYet = BitmapFactory.decodeResource(res,R.drawable.ya_super_not_yet);
		tokenSuperYesYet = BitmapFactory.decodeResource(res,R.drawable.ya_super_yes_yet);
		tokenSimply = BitmapFactory.decodeResource(res,R.drawable.ya_simply);

		HashMap<Integer, Bitmap> tokenImageList = new HashMap<Integer, Bitmap>();

		tokenImageList.put(WordElement.TYPE_YA_NOT, tokenNotYet);
		tokenImageList.put(WordElement.TYPE_YA_YES, tokenYesYet);
		tokenImageList.put(WordElement.TYPE_YA_SUPER, tokenSuper);
		tokenImageList.put(WordElement.TYPE_YA_SUPER_NOT, tokenSuperNotYet);
		tokenImageList.put(WordElement.TYPE_YA_SUPER_YES, tokenSuperYesYet);
		tokenImageList.put(WordElement.TYPE_YA_SIMPLY, tokenSimply);

		return tokenImageList;
	}

	/**
	 * Rectangles are left, top, right and bottom in unscaled atlas pixels, so width is right minus
	 * left. For example, SCORE (1170,270,1265,352) yields a 95x82 copy before scaling.
	 */
	public static Bitmap getBitmap(int imageType, Bitmap sourceBitmap){

		Bitmap source;
		Rect srcRect;

		switch (imageType) {

			case ImageType.BG_LEFT_1 		: 	srcRect = new Rect(0, 0, 578, 480); break;
			case ImageType.BG_LEFT_2 		: 	srcRect = new Rect(80, 0, 217, 326); break;
			case ImageType.BG_LEFT_3 		: 	srcRect = new Rect(220, 0, 250, 336); break;
			case ImageType.BG_RIGHT_1 		: 	srcRect = new Rect(250, 0, 475, 245); break;
			case ImageType.BG_RIGHT_2 		: 	srcRect = new Rect(250, 250, 504, 465); break;
			case ImageType.BG_RIGHT_3 		: 	srcRect = new Rect(480, 0, 770, 190); break; // 290x190
			case ImageType.BG_RIGHT_4 		: 	srcRect = new Rect(520, 380, 705, 465); break;

			case ImageType.BG_TOP_1 		: 	srcRect = new Rect(530, 200, 760, 380);	break;
			case ImageType.BG_TOP_2 		: 	srcRect = new Rect(770, 0, 1040, 200); break;
			case ImageType.BG_TOP_3 		: 	srcRect = new Rect(770, 200, 1040, 375); break;

			case ImageType.BG_TOPL_1 		: 	srcRect = new Rect(80, 330, 216, 472);	break;
			case ImageType.BG_TOPL_2 		: 	srcRect = new Rect(710, 380, 816, 452);	break;
			case ImageType.BG_TOPL_3 		: 	srcRect = new Rect(830, 380, 900, 432);	break;
			case ImageType.BG_TOPL_4 		: 	srcRect = new Rect(900, 380, 980, 440);	break;

			case ImageType.MENU_CLOUDE1 	: 	srcRect = new Rect(200, 200, 483, 287); break;
			case ImageType.MENU_CLOUDE2 	: 	srcRect = new Rect(150, 300, 532, 392); break;
			case ImageType.MENU_CLOUDE3 	: 	srcRect = new Rect(150, 400, 534, 478); break;

			case ImageType.MENU_ROPE 		: 	srcRect = new Rect(510, 0, 530, 71); break;
			case ImageType.MENU_ROPE_TOP 	: 	srcRect = new Rect(510, 80, 530, 195); break;
			case ImageType.MENU_EYES_R1 	: 	srcRect = new Rect(660, 530, 692, 547); break;
			case ImageType.MENU_EYES_R2 	: 	srcRect = new Rect(660, 554, 692, 571); break;
			case ImageType.MENU_EYES_R3 	: 	srcRect = new Rect(660, 578, 692, 595); break;
			case ImageType.MENU_EYES_L1 	: 	srcRect = new Rect(700, 530, 739, 546); break;
			case ImageType.MENU_EYES_L2 	: 	srcRect = new Rect(700, 554, 739, 570); break;
			case ImageType.MENU_EYES_L3 	: 	srcRect = new Rect(700, 578, 739, 594); break;
			case ImageType.MENU_EAR1 		:   srcRect = new Rect(540, 540, 592, 590); break;
			case ImageType.MENU_EAR2 		:   srcRect = new Rect(600, 540, 652, 590); break;

			case ImageType.SCORE			:   srcRect = new Rect(1170, 270, 1265, 352); break;
			case ImageType.SUN 			:  srcRect = new Rect(1040, 270, 1160, 382); break;

			case ImageType.SCORE_TITLE_EN   :   srcRect = new Rect(540 ,490 , 757 ,528 ); break;

			case ImageType.SCORE_TITLE_RU   :   srcRect = new Rect(540 ,456 , 737 ,489 ); break;
			case ImageType.SCORE_BOARD_TOP  : 	srcRect = new Rect(210, 550, 533, 600); break;
			case ImageType.SCORE_BOARD 		: 	srcRect = new Rect(210, 480, 533, 550); break;

			case ImageType.MINI_GAME_BOARD1 : srcRect = new Rect(550, 160, 786, 230); break;
			case ImageType.MINI_GAME_BOARD2 : srcRect = new Rect(550, 390, 780, 452); break;

			case ImageType.MINI_GAME_HOLE2 : srcRect = new Rect(750, 550, 836, 593); break;
			case ImageType.MINI_GAME_HOLE1 : srcRect = new Rect(760, 520, 815, 550); break;

			// The rescue boards reuse the mini game board rectangles, and RESCUE_BOARD3 is the
			// same region as RESCUE_BOARD1.
			case ImageType.RESCUE_BOARD1 : srcRect = new Rect(550, 160, 786, 230); break;
			case ImageType.RESCUE_BOARD2 : srcRect = new Rect(550, 390, 780, 452); break;
			case ImageType.RESCUE_BOARD3 : srcRect = new Rect(550, 160, 786, 230); break;

			case ImageType.RESCUE_BOX : srcRect = new Rect(90, 310, 120, 340); break;


			// The English and Russian buttons are stacked 100 pixels apart in the atlas.
			case ImageType.FULL_VERSION_BTN : srcRect = ( GameOptions.language == Language.RUSSIAN)? new Rect(800 ,300 , 900 ,400 )
													 : new Rect(800 ,200 , 900 ,300 ); break;


			// An unknown id copies the 50x50 top-left corner of the atlas instead of failing.
			default                         :  srcRect = new Rect(0, 0, 50, 50);
		}

		// The destination is the same size as the source rectangle and sits at the origin, so
		// pixels are copied without stretching and any resizing comes only from bitmapScale.
		Rect destRect = new Rect(0,0,srcRect.width(),srcRect.height());

		Log.i("ImageFactory"," width="+srcRect.width()+  " height="+srcRect.height());

		Bitmap destination = Bitmap.createBitmap (srcRect.width(), srcRect.height(), Bitmap.Config.ARGB_8888);
		new Canvas(destination).drawBitmap (sourceBitmap, srcRect, destRect, null);
		source = destination;

		if (GameOptions.bitmapScale != 1f ){
			source = Utils.scaleBitmap(source, GameOptions.bitmapScale);
		}

		return source;
	}
}
