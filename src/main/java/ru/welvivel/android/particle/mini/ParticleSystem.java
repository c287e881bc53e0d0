/*
 * Owns a fixed set of 50 particles that share one texture and one start point. setParticleTexture
 * must come first, since it fills the array; until then update, draw and ignite reach null
 * entries. ignite restarts every particle from the start point with a new random heading, and
 * update and draw forward to each child.
 */
package ru.welvivel.android.particle.mini;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import java.util.Random;

public class ParticleSystem {

	private int particlesCount=50;
	private PointF location;
	private Particle[] children;
	protected Random rnd;

	private Bitmap particleTexture;
	
	public ParticleSystem(PointF point) {

		this.location = point;
		
		//инициализация массива particl'ов
		children=new Particle[particlesCount];
		rnd=new Random();

	}


	/**
	 * Creates one particle
	 */
	private Particle createParticle(){

		int lifeTime=150+rnd.nextInt(150);

		// задаем направление
		PointF dir = new PointF( 0, 0 );

		// задаем угол поворота
		float angle=0;

		float size=rnd.nextFloat();

		Particle p=new Particle(
				particleTexture,
				location,
				dir,
				angle,
				size,
				lifeTime);

		return p;
	}

	private void addParticles(){

		for(int i=0;i<particlesCount;i++){
			Particle p = createParticle();
			// Headings are whole degrees from 0 to 259 plus the index, so they reach up to 308 for
			// the last particle.
			p.setAngle( (int)(Math.random() * 260) + i );
			children[i] = p;
		}

	}

	public void update() {

		for(int i=0;i<particlesCount;i++){
			children[i].update();
		}

	}

	public void ignite() {
		for(int i=0;i<particlesCount;i++){
			children[i].reset();
			children[i].setAngle( (int)(Math.random() * 260) + i);
		}
	}


	public void draw(Canvas canvas) {

		for(int i=0;i<particlesCount;i++){
			children[i].draw(canvas);
		}

	}

	public void setLocation(PointF location) {
		// The point is updated in place because every particle holds this same PointF as its reset
		// position.
		this.location.set(location.x, location.y);
		
	}

	public void setParticleTexture( Bitmap bitmap ){
		this.particleTexture = bitmap;
		addParticles();
	}

}
