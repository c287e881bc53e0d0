/*
 * A single textured sprite that flies straight out from a start point and slows as its life runs
 * out. reset puts it at the shared position point with 100 ticks of life. update moves it along
 * angle, and draw paints the bitmap rotated about its centre; both stop once lifeTime reaches
 * zero.
 */
package ru.welvivel.android.particle.mini;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

public class Particle {

	float x, y;
	float vx, vy;
	private Matrix matrix;
	private Bitmap texture;
	private float angle;
	private int  lifeTime;
	
	private int width;
	private int height;
	
	private PointF position;
	
	public Particle(Bitmap texture, PointF position, PointF acceleration,
			float angle, float size, int lifeTime) {

		this.texture=texture;
		this.width=texture.getWidth();
		this.height=texture.getHeight();
		this.position=position;
		this.angle=angle;
		this.lifeTime=lifeTime;

		this.matrix=new Matrix();
	}

	public void reset() {

		x = position.x;
		y = position.y;
		angle = 0;
		lifeTime = 100;
	}

	public void update() {

		lifeTime--;
		
		if(lifeTime>0){
			// скорость убывает вместе с оставшимся временем жизни
			double radians=Math.toRadians(angle);
			// Speed is proportional to remaining life: at lifeTime 99 it is 1.5 × 99 × 0.12 ≈ 17.8
			// px per tick, falling to 0.18 at lifeTime 1.
			vx = (float)Math.cos(radians) * 1.5f * lifeTime*0.12f;
			vy = (float)Math.sin(radians) * 1.5f * lifeTime*0.12f;

			x+=vx;
			y+=vy;
		
		}
		
	}

	public void draw(Canvas canvas) {
		if(lifeTime>0){
			matrix.reset();

			matrix.preTranslate(x, y);
			matrix.preRotate(angle, width / 2, height / 2);
			canvas.drawBitmap(texture, matrix, null);
		}
	}

	public int getLifeTime(){
		return lifeTime;
	}
	
	public void setPosition( int x, int y ){
		this.x = x;
		this.y = y;
	}
	
	public void setAngle( int angle ){
		this.angle = angle;
	}
	
}
