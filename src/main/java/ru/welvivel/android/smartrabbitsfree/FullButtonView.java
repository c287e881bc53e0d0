/*
 * A plain Android View that paints one bitmap, fetched from ImageFactory once at construction, at
 * its top-left corner on every onDraw; it adds no sizing or touch handling of its own.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

public class FullButtonView extends View {

	// кадр с кнопкой
	private Bitmap background;

	public FullButtonView(Context context) {
		super(context);

		init(context);
	}

	private void init(Context context) {

		Log.i("FullButtonView", "init");
		
		background = ImageFactory.getBitmap(ImageType.FULL_VERSION_BTN, GameOptions.source);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// рисуем кнопку
		canvas.drawBitmap(background, 0, 0, null);

	}

}
