/*
 * Splits a string into inclusive index ranges that each fit a pixel width, measuring it character
 * by character. A line ends at a newline, which is excluded, or before the character whose width
 * would reach the limit, stepping back to the last space when wrapping by word. With maxLines, the
 * last allowed line is narrowed by the collapse marker's width and cut by character. If text
 * remains after that line, isBreak is set and the last line's width is saved for placing the
 * marker.
 */
package ru.welvivel.android.text;

import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

public class LineBreaker {
	private float lengthCollapse;
	private float lengthLastLine;
	private ArrayList<int []> lines;
	private boolean isBreak = false;

	public LineBreaker() {
		lines = new ArrayList<int[]>();		
	}

	public int breakText(String str, int widthAvailable, TextPaint textPaint) {
		return breakText(str, null, -1, widthAvailable, textPaint);
	}
	
	public int breakText(String str, String strCollapsed, int maxLines, int widthAvailable, TextPaint textPaint) {
		lines.clear();
		isBreak = false;
		lengthLastLine = 0;
		lengthCollapse = 0;
		int maxWidth = widthAvailable;

		// A width of -1 means no wrapping: one range covers the whole string.
		if (maxWidth == -1) {
			lines.add(new int[] { 0, str.length() - 1 });
			return (int) (textPaint.measureText(str) + 0.5f);
		}
		
		if (strCollapsed != null) {
			lengthCollapse = textPaint.measureText(strCollapsed);
		}
		int posStartLine = -1;
		float lengthLine = 0;
		boolean existsBreak;
		boolean wrappedByWord = true;
		// A single allowed line is narrowed and cut by character from the start.
		if (maxLines == 1) {
			maxWidth-=lengthCollapse;
			wrappedByWord = false;
		}
		for (int pos = 0; pos<str.length(); pos++) {
			if (posStartLine == -1) {
				posStartLine = pos;
			}
			if (lines.size() == maxLines) {
				isBreak = true;
				break;
			}
			float widthChar = textPaint.measureText(str.charAt(pos)+"");
			existsBreak = false;
			if (str.charAt(pos) == '\n') {
				existsBreak = true;
				lines.add(new int[] { posStartLine, pos - 1 });
			} else if (lengthLine + widthChar >= maxWidth) {
				existsBreak = true;
				if ((str.charAt(pos) != ' ') && (wrappedByWord)) {
					int oldPos = pos;
					// step back to the last space of the current line
					for (; pos >= posStartLine && str.charAt(pos) != ' ';) {
						pos--;
					}
					if (posStartLine > pos) {
						// With no space on this line, the cut falls just before the overflowing
						// character instead.
						pos = oldPos - 1;
					}
					lines.add(new int[] { posStartLine, pos });
				} else {
					pos--;
					lines.add(new int[] { posStartLine, pos });
				}
			}
			if (existsBreak) {
				posStartLine = -1;
				lengthLine = 0;
				if (lines.size() == maxLines-1) {
					maxWidth-=lengthCollapse;
					wrappedByWord = false;
				}
			} else {
				lengthLine += widthChar;
				if (pos == str.length() - 1) {
					lines.add(new int[] { posStartLine, pos });
				}
			}
		}
		if (isBreak) {
			int [] pairLast = lines.get(lines.size()-1);
			lengthLastLine = textPaint.measureText(str.substring(pairLast[0],pairLast[1]+1));
		}
		// No lines give 0, one line gives the rounded width of the whole string, and more lines
		// give the possibly narrowed width.
		return (lines.size() == 0) ? 0 : (lines.size() == 1) ? (int) (textPaint
				.measureText(str) + 0.5f) : maxWidth;
	}


	public boolean isBreak() {
		return isBreak;
	}

	public List<int[]> getLines() {
		return lines;
	}
	
	public float getLengthLastCollapsedLine() {
		return lengthLastLine;
	}

}
