/*
 * Extends Notice with one untyped payload that the constructor stores and getParam returns
 * unchanged; the four constants are plain strings, each equal to its own name except TRACE, which
 * is lowercase.
 */
package ru.welvivel.android.smartrabbitsfree.notification;

import ru.welvivel.android.utils.notification.Notice;

public class GameNotice extends Notice{

	public static final String PRESS_LETTER_FAR        = "PRESS_LETTER_FAR";
	public static final String PRESS_LETTER_NEAR       = "PRESS_LETTER_NEAR";
	public static final String PRESS_LETTER_MINIGAME   = "PRESS_LETTER_MINIGAME";
	public static final String TRACE                   = "trace";
	
	/**
	 * Any object or null is accepted without checks, so readers must cast it to whatever the
	 * notice type implies.
	 */
	private Object param;
		
	public GameNotice(String type,Object param){
		super(type);
		this.param = param;
	}
	
	public Object getParam(){
		return this.param;
	}

}
