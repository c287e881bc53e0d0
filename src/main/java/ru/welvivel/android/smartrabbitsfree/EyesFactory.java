/*
 * Builds an Eyes at the given point and loads its scaled eyes bitmap and XML frame data into the
 * clip. Unlike CarrotFactory it sets no starting state, leaving speed at 1.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class EyesFactory {

	public static Eyes getEyes( int x, int y, Context context ){
		
		Eyes eyes = new Eyes( x, y );
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.eyes);
		bitmap = Utils.scaleBitmap(bitmap, GameOptions.bitmapScale);
		
		XmlResourceParser xrp = context.getResources().getXml(R.xml.eyes);

		eyes.eyesMC.loadSprite(bitmap, xrp, GameOptions.bitmapScale);

		return eyes;
	}
}
