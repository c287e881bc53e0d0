// Stand-in for the OpenFeint SDK: a score, answered from the best one its leaderboard holds.
package com.openfeint.api.resource;

public class Score {
	private final long score;

	public Score(long score, String displayText) {
		this.score = score;
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		Long best = Leaderboard.BEST.get(leaderboard.id);
		boolean newHighScore = best == null || score > best;
		if (newHighScore) {
			Leaderboard.BEST.put(leaderboard.id, score);
		}
		cb.onSuccess(newHighScore);
	}

	public static abstract class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);

		public abstract void onFailure(String exceptionMessage);
	}
}
