package ru.welvivel.android.statemachine;

import android.graphics.Canvas;

/**
 * Superclass of any states. Each state extending this class has to implement
 * every function.
 * 
 */
public abstract class State {
	/**
	 * Set by StateManager.pushState to the state below this one; reset to null by changeState and
	 * clear.
	 */
	protected State previous;
	
    public abstract void update();
    public abstract void draw(Canvas c);
    public abstract void enterState();
    public abstract void leaveState();

    public abstract void mousePress(int x, int y);
    public abstract void mouseMove(int x, int y);
    public abstract void mouseRelease(int x, int y);

}
