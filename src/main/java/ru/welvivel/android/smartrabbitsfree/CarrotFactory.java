/*
 * Builds a ready Carrot of the given type. Each branch decodes the type's bitmap, scales it by
 * GameOptions.bitmapScale and loads it with its XML frame description into the carrot's MovieClip.
 * It then decodes, scales and attaches the matching shadow. The two simple types share the same
 * carrot1 resources; the middle and big types also get the shared label paints. Every call decodes
 * fresh bitmaps.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CarrotFactory {

	public static Carrot getCarrot( int x, int y, int type, Context context ){
		Carrot carrot=null;
		
		Bitmap bitmap = null;
		Bitmap shadowBitmap = null;
		XmlResourceParser xrp = null;
		Resources resources = context.getResources();
		
		// An unknown type matches no branch, so carrot stays null and null is returned.
		switch (type) {
		case Carrot.TYPE_SIMPLY_LEFT:
			carrot = new Carrot( x, y, type, GameOptions.bitmapScale);
			bitmap = BitmapFactory.decodeResource(resources, R.drawable.carrot1);
			bitmap = Utils.scaleBitmap(bitmap, GameOptions.bitmapScale);
			xrp = resources.getXml(R.xml.carrot1);
			carrot.carrotMC.loadSprite(bitmap, xrp, GameOptions.bitmapScale);
			
			shadowBitmap = BitmapFactory.decodeResource(resources, R.drawable.carrot1_shadow);
			shadowBitmap = Utils.scaleBitmap(shadowBitmap, GameOptions.bitmapScale);
			// setShadow comes after loadSprite because its offsets read the clip's height.
			carrot.setShadow(shadowBitmap);
			break;
		case Carrot.TYPE_SIMPLY_RIGHT:
			carrot = new Carrot( x, y, type, GameOptions.bitmapScale);
			bitmap = BitmapFactory.decodeResource(resources, R.drawable.carrot1);
			bitmap = Utils.scaleBitmap(bitmap, GameOptions.bitmapScale);
			xrp = resources.getXml(R.xml.carrot1);
			carrot.carrotMC.loadSprite(bitmap, xrp, GameOptions.bitmapScale);
			
			shadowBitmap = BitmapFactory.decodeResource(resources, R.drawable.carrot1_shadow);
			shadowBitmap = Utils.scaleBitmap(shadowBitmap, GameOptions.bitmapScale);
			carrot.setShadow(shadowBitmap);
			break;
		case Carrot.TYPE_MIDDLE:
			carrot = new Carrot( x, y, type, GameOptions.bitmapScale);
			bitmap = BitmapFactory.decodeResource(resources, R.drawable.carrot2);
			bitmap = Utils.scaleBitmap(bitmap, GameOptions.bitmapScale);
			xrp = resources.getXml(R.xml.carrot2);
			carrot.carrotMC.loadSprite(bitmap, xrp, GameOptions.bitmapScale);

			shadowBitmap = BitmapFactory.decodeResource(resources, R.drawable.carrot2_shadow);
			shadowBitmap = Utils.scaleBitmap(shadowBitmap, GameOptions.bitmapScale);
			carrot.setShadow(shadowBitmap);
			// Only the middle and big types get paints, so only they draw their point text.
			carrot.setPaint(GameOptions.paintCarrot, GameOptions.paintGlowCarrot);
			break;
		case Carrot.TYPE_BIG:
			carrot = new Carrot( x, y, type, GameOptions.bitmapScale);
			bitmap = BitmapFactory.decodeResource(resources, R.drawable.carrot3);
			bitmap = Utils.scaleBitmap(bitmap, GameOptions.bitmapScale);
			xrp = resources.getXml(R.xml.carrot3);
			carrot.carrotMC.loadSprite(bitmap, xrp, GameOptions.bitmapScale);
			
			shadowBitmap = BitmapFactory.decodeResource(resources, R.drawable.carrot3_shadow);
			shadowBitmap = Utils.scaleBitmap(shadowBitmap, GameOptions.bitmapScale);
			carrot.setShadow(shadowBitmap);
			carrot.setPaint(GameOptions.paintCarrot, GameOptions.paintGlowCarrot);
			break;
		}
		
		if( carrot != null ){
			// Every built carrot starts in ST_UP, playing its rise; run moves it to ST_STAND,
			// where the shadow appears, once that animation finishes.
			carrot.setState(Carrot.ST_UP);
		}
		
		return carrot;
	}
}
