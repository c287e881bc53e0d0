package ru.welvivel.android.smartrabbitsfree;

/**
 * Base of the animated game objects: a place, a type and a state that each subclass switches.
 */
public abstract class GameObject {
	public int x, y;
	public boolean visible = true;
	protected int type;
	protected int state;

	public int getState() {
		return state;
	}

	public int getType() {
		return type;
	}

	public abstract void setState(int value);
}
