/*
 * A score with its level, ordered by score from highest to lowest; the level plays no part in the
 * order.
 */
package ru.welvivel.android.smartrabbitsfree;

public class UserScore implements Comparable<UserScore> {
	public int score, level;
	
	public UserScore() {
		
	}
	
	public UserScore(int score, int level) {
		this.score = score;
		this.level = level;
	}
	
	@Override
	public int compareTo(UserScore obj) {
		return (score < obj.score) ? 1 : ((score > obj.score) ? -1 : 0);
    }	
}
