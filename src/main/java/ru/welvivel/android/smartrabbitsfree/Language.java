package ru.welvivel.android.smartrabbitsfree;

/**
 * В каких языках будет игра
 *
 */
public class Language {
	
	/**
	 * Plain int codes, compared with == against GameOptions.language.
	 */
	public static final int ENGLISH = 1;
	public static final int RUSSIAN = 2;


}
