/*
 * Holds the caller, spinning on the clock, until 1000/fps milliseconds have passed since the
 * previous limitFrame returned.
 */
package ru.welvivel.android.utils;

public class FrameLimiter {
	private long oldTime;
	private long newTime;

	public FrameLimiter(){
		oldTime = System.currentTimeMillis();
		newTime = oldTime;
	}
	
	public void limitFrame(int fps){
		// fps 30 gives 33 ms.
		int fTime = 1000/fps; //msec
		// busy-wait until the frame time has passed
		while(Math.abs(newTime - oldTime)<(fTime)){
			newTime = System.currentTimeMillis();
		}
		oldTime = System.currentTimeMillis();
	}
}
