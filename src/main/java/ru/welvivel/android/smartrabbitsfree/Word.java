/*
 * Shows a word as a row of letter tiles on a board bitmap. addAllChilds must run once before any
 * drawing. It composes the board, plus a holder image above it for the first word, into one bitmap
 * and lays out one WordElement per letter. setMapElements must supply a tile bitmap for each tile
 * type. draw then paints that bitmap and picks one tile type for all letters from state, isSuper
 * and userSelf, showing the letters only when the word is open.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.HashMap;

public class Word {
	public static final int TYPE_BOARD1 = 0;
	public static final int TYPE_BOARD2 = 1;
	
	public static final int STATE_CLOSE = 0;
	public static final int STATE_OPEN = 1;
	
	private int type;
	private int x, y;
	private float scale;
	public int state;
	public boolean userSelf;
	public boolean isSuper;
	public boolean isFirst;
	
	private String word;
	
	private Bitmap holder, board, canvas;
	private WordElement[] elements;
	private HashMap<Integer, Bitmap> MapElements;
	
	private Paint paint, paintOpen;

	public Word(int x, int y, int type, String word, float scale) {
		this.x = x;
		this.y = y;
		this.type = type;
		this.word = word;
		this.scale = scale;
		state = STATE_CLOSE;
		userSelf = false;
		isSuper = false;
		isFirst = false;
		
		paint = GameOptions.paintWord;
		paintOpen = GameOptions.paintWordOpen;
	}
		
	public void run() {
		
	}
	
	public void draw(Canvas canvas) {
		canvas.drawBitmap(this.canvas, x, y, null);
		int key=0;
		
		if (state == STATE_OPEN) {
			if (!isSuper) {			
				if (userSelf) {
					key = WordElement.TYPE_YA_YES;
				} else {
					key = WordElement.TYPE_YA_NOT;
				}
			} else {
				if (userSelf) {
					key = WordElement.TYPE_YA_SUPER_YES;
				} else {
					key = WordElement.TYPE_YA_SUPER_NOT;
				}				
			}
		} else {
			if (!isSuper) {
				key = WordElement.TYPE_YA_SIMPLY;
			} else {
				key = WordElement.TYPE_YA_SUPER;
			}			
		}
		
		for (int i=0; i<word.length(); i++) {
			// Every letter takes the same tile type on each frame, so a change to state or the
			// flags shows on the next draw.
			elements[i].type = key;
			canvas.drawBitmap(MapElements.get(elements[i].type), elements[i].x, elements[i].y, null);
			if (state == STATE_OPEN) {
				if (userSelf) {
					canvas.drawText(String.valueOf(elements[i].c), elements[i].x + 6, elements[i].y + 11, paint);
				} else {
					canvas.drawText(String.valueOf(elements[i].c), elements[i].x + 6, elements[i].y + 11, paintOpen);
				}
			}
		}
	}

	public void remove() {
		// After this the composite bitmap is gone, so draw must not be called again.
		canvas.recycle();
	}
	
	public void setPos(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public String getWord() {
		return word;
	}
	
	public int getWordLength() {
		return word.length();
	}
	
	public void addAllChilds(Bitmap holder, Bitmap board) {
		this.holder = holder;
		this.board = board;
		
		Canvas c;
		Bitmap b;
		int w, h;
		int boardX = 0, boardY = 0;
		
		w = board.getWidth();
		h = board.getHeight();
		
		// The first word grows upward to fit the holder. x and y move left and up so the board
		// keeps its place, drawn at boardX, boardY inside the bitmap.
		if (isFirst) {
			x = x - Math.round(18*scale);
			w = holder.getWidth();
			h = h + holder.getHeight() - 10;
			y = y - (holder.getHeight() - 10);
			boardX = Math.round(18*scale);
			boardY = holder.getHeight() - 10;
		}
		
		b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		c = new Canvas(b);

		if (isFirst) c.drawBitmap(holder, 0, 0, null);
		// At scale 0.5 or below the board is not drawn, only the holder when isFirst is set.
		if (scale > 0.5) c.drawBitmap(board, boardX, boardY, null);
				
		canvas = b;
		
		int xChar, yChar;
		int len = word.length();
		
		elements = new WordElement[len];
		
		// Centres the letters on the board at 12 pixels each. For example, 5 letters on a
		// 100-pixel board give ww = -20, so the letters start 20 pixels to the right of x.
		int ww = (len*12 - board.getWidth()) / 2;		
		xChar = x - ww;
		yChar = y + Math.round(14*scale);
		
		if (isFirst) {
			// Undoes the shift made for the holder, so the letters line up with the board.
			xChar = xChar + Math.round(18*scale);
			yChar = yChar + holder.getHeight() - 10;
		}		
		
		for (int i=0; i<len; i++) {
			elements[i] = new WordElement(xChar, yChar, WordElement.TYPE_YA_NOT, word.charAt(i));
			if (scale > 0.5) {
				xChar = xChar + 12;
			} else {
				xChar = xChar + 10;
			}						
		}		
	}
	
	public void setMapElements(HashMap<Integer, Bitmap> MapElements) {
		this.MapElements = MapElements;
	}
	
	public String toString() {
		return word;
	}
}
