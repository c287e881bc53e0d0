/*
 * One letter tile of a Word: the letter, its canvas position and a tile type. The type is one of
 * the TYPE_YA constants and serves as the key into Word's bitmap map.
 */
package ru.welvivel.android.smartrabbitsfree;

public class WordElement {
	public static final int TYPE_YA_NOT = 0;
	public static final int TYPE_YA_YES = 1;
	public static final int TYPE_YA_SUPER = 2;
	public static final int TYPE_YA_SUPER_NOT = 3;
	public static final int TYPE_YA_SUPER_YES = 4;
	public static final int TYPE_YA_SIMPLY = 5;

	public char c;
	public int x, y;
	public int type;
	
	public WordElement(int x,int y, int type, char c) {
		this.x = x;
		this.y = y;
		this.type = type;
		this.c = c;				
	}	
}
