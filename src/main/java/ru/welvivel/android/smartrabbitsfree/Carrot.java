/*
 * A carrot drawn through a MovieClip and driven by a small state machine. setState picks the
 * animation label and how many ticks pass between frame updates. run moves up to stand, and down
 * to disabled, when each animation finishes. A shadow and, for the middle and big types, a glowing
 * point label are drawn only while shadowVisible is set.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import ru.welvivel.android.display.MovieClip;

public class Carrot extends GameObject {

	public static final int TYPE_SIMPLY_LEFT = 0;
	public static final int TYPE_SIMPLY_RIGHT = 1;
	public static final int TYPE_MIDDLE = 2;
	public static final int TYPE_BIG = 3;

	public static final int ST_STAND = 0;
	public static final int ST_DOWN = 1;
	public static final int ST_UP = 2;
	public static final int ST_DISABLE = 3;
	public static final int ST_ENABLE = 4;
	
	/**
	 * Ticks per frame update; run advances the clip only when time is a multiple of it.
	 */
	private byte speed;
	private int time;

	protected MovieClip carrotMC;
	private boolean shadowVisible;
	private Bitmap shadow;
	private int shadowX;
	private int shadowY;
	private int pointX;
	private int pointY;
	private Paint textPaint;
	private Paint glowPaint;
	private String point;
	
	/**
	 * size scales only the label offsets; for example, a middle carrot at size 1.5 puts its label
	 * at (69, 114) from x, y. The simple types get no label.
	 */
	public Carrot( int x, int y, int type, float size ){
		this.x = x;
		this.y = y;
		this.type = type;
		
		speed = 1;
		carrotMC = new MovieClip();
		carrotMC.x = x;
		carrotMC.y = y;
		
		if( type == TYPE_MIDDLE ){
			point = "+50";
			pointX = (int) (46f * size);
			pointY = (int) (76f * size);
		}else if( type == TYPE_BIG ){
			point = "+200";
			pointX = (int) (38f * size);
			pointY = (int) (84f * size);
		}
	}
	
	public void run() {
		if( visible ){
			
			time++;
			
			if( time < 0 ){
				return;
			}
			
			switch (state) {
			case ST_DOWN:
				if( carrotMC.hasAnimationFinished() ){
					setState( ST_DISABLE );
				}
				break;
			case ST_UP:
				if( carrotMC.hasAnimationFinished() ){
					setState( ST_STAND );
				}
				break;
			}
			
			if( (time % speed == 0) ){
				carrotMC.update();
			}
		}
		
	}


	public void draw(Canvas canvas) {
		if( visible ){
			carrotMC.draw(canvas);
			if( shadowVisible ){
				canvas.drawBitmap(shadow, shadowX, shadowY, null);
				if( textPaint != null ){
					// Glow is drawn first so the text sits on top of it. textPaint is set only
					// through setPaint, which keeps label-less carrots from reaching their null
					// point string.
					canvas.drawText( point, x+pointX, y+pointY, glowPaint);
					canvas.drawText( point, x+pointX, y+pointY, textPaint);
				}
			}
		}
		
	}

	@Override
	public void setState(int value) {
		
		state = value;
		carrotMC.visible = true;
		time = 0;
		
		switch (state) {
		case ST_STAND:
			speed = 8;
			carrotMC.gotoAndStop("down");
			shadowVisible = true;
			break;
		case ST_DOWN:
			speed = 2;
			carrotMC.gotoAndPlay("down");
			break;
		case ST_UP:
			speed = 2;
			carrotMC.gotoAndPlay("up");
			break;
		case ST_DISABLE:
			speed = 2;
			visible = false;
			carrotMC.visible = false;
			shadowVisible = false;
			break;
		// Shows everything, then re-enters as ST_UP, which resets time and plays the rise;
		// shadowVisible stays true through it.
		case ST_ENABLE:
			speed = 2;
			visible = true;
			carrotMC.visible = true;
			shadowVisible = true;
			setState(ST_UP);
			break;
		}
	}

	/**
	 * The offsets are fixed pixels read against carrotMC.height at call time, so this is called
	 * after the sprite is loaded.
	 */
	public void setShadow( Bitmap shadow ){
		this.shadow = shadow;

		switch (type) {
		case TYPE_SIMPLY_LEFT:
			this.shadowX = x-2;
			this.shadowY = y+carrotMC.height-2;
			break;
		case TYPE_SIMPLY_RIGHT:
			this.shadowX = x-2;
			this.shadowY = y+carrotMC.height-2;
			break;
		case TYPE_MIDDLE:
			this.shadowX = x+10;
			this.shadowY = y+carrotMC.height+20;
			break;
		case TYPE_BIG:
			this.shadowX = x+5;
			this.shadowY = y+carrotMC.height+32;
			break;
		}
	}
	
	public void setPaint( Paint paint, Paint glow ){
		this.textPaint = paint;
		this.glowPaint = glow;
	}
}
