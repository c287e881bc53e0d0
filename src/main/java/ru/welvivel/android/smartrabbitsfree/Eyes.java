/*
 * Blinking eyes driven by a state machine like Carrot's. run advances time and state even while
 * hidden, but updates the clip only when visible. The cycle is down, hidden for 100 ticks, up,
 * then stand with occasional blinks.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.graphics.Canvas;

import ru.welvivel.android.display.MovieClip;

public class Eyes extends GameObject {

	public static final int ST_STAND = 0;
	public static final int ST_DOWN = 1;
	public static final int ST_UP = 2;
	public static final int ST_DISABLE = 3;
	public static final int ST_BLINK = 4;
	
	private byte speed;
	private int time;

	protected MovieClip eyesMC;
	
	public Eyes( int x, int y ){
		this.x = x;
		this.y = y;
		
		speed = 1;
		eyesMC = new MovieClip();
		eyesMC.x = x;
		eyesMC.y = y;
	}
	
	public void run() {
		time++;
		
		if( time < 0 ){
			return;
		}
		
		switch (state) {
		case ST_STAND:
			// A fresh threshold in [500, 1000) is drawn every tick, so a blink can fire from tick
			// 501 and surely fires by tick 1000.
			if (time > Math.random() * 500 + 500) {
				setState(ST_BLINK);
			}
			break;
		case ST_DOWN:
			if( eyesMC.hasAnimationFinished() ){
				setState( ST_DISABLE );
			}
			break;
		case ST_UP:
			if( eyesMC.hasAnimationFinished() ){
				setState( ST_STAND );
			}
			break;
		case ST_DISABLE:
			if( time >= 100 ){
				setState(ST_UP);
			}
			break;
		case ST_BLINK:
			if( eyesMC.hasAnimationFinished() ){
				setState( ST_STAND );
			}
			break;
		}
		
		if( visible && (time % speed == 0) ){
			eyesMC.update();
		}
		
	}


	public void draw(Canvas canvas) {
		if( visible ){
			eyesMC.draw(canvas);
		}
	}

	@Override
	public void setState(int value) {
		state = value;
		visible = true;
		time = 0;
		
		switch (state) {
		case ST_STAND:
		// Both reuse the stand label; ST_BLINK differs only in that run returns to ST_STAND when
		// its animation ends.
		case ST_BLINK:
			speed = 4;
			eyesMC.gotoAndPlay("stand");
			break;
		case ST_DOWN:
			speed = 2;
			eyesMC.gotoAndPlay("down");
			break;
		case ST_UP:
			speed = 2;
			eyesMC.gotoAndPlay("up");
			break;
		case ST_DISABLE:
			speed = 2;
			visible = false;
			break;
		}
	}

}
