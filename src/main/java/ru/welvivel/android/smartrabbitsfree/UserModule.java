/*
 * Keeps the player's progress: the running high score and level, held in the activity's
 * preferences, and a six-entry best-scores table. A round's outcome comes in through setResult and
 * setBonusScore. updateResult then builds the share texts and moves on to the next level or back
 * to level 1, and saveScore merges the score into the table, stores it and submits it online.
 * postFaceBook and postTwitter share the text built by the last updateResult. The context must be
 * an Activity, because preferences are read through Activity.getPreferences.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import java.util.Arrays;

import ru.welvivel.android.facebook.ShareOnFacebook;
import ru.welvivel.android.twitter.ShareOnTwitter;
import ru.welvivel.android.twitter.TwitterUtils;

public class UserModule {
	private Context context;
    private SharedPreferences prefs;
    
    /**
     * Holds scoreLength + 1 entries. The first six are the saved table; the last is a scratch slot
     * for the score being merged in.
     */
    private UserScore[] score;
    private int scoreLength = 6;
    
	private int level, levelScore, highScore, bonusScore;
	private boolean nextLevel;	
	private String txtFacebook, txtTwitter;
	private String txtResultFacebook, txtResultTwitter;
	
	public UserModule(Context context) {
		this.context = context;
		Resources res = context.getResources();
		txtFacebook = res.getString(R.string.post_facebook);
		txtTwitter = res.getString(R.string.post_twittet);
		loadGame();
	}
	
	public UserScore[] getScore() {
		return score;
	}
	
	public void saveScore() {
		// Index 5 holds the lowest saved score after the descending sort. If the current high
		// score reaches it, the score goes into the scratch slot; otherwise the slot gets a 0
		// entry, so nothing new enters the table.
		if (score[scoreLength-1].score <= highScore) {
			score[scoreLength].score = highScore;
			score[scoreLength].level = level;
		} else {
			score[scoreLength].score = 0;
			score[scoreLength].level = 1;
		}
		// UserScore sorts highest first, so the smallest of the seven entries lands in the scratch
		// slot and is not stored. For example, a table ending in 100 with a high score of 150
		// keeps 150 and drops 100.
		Arrays.sort(score);	
		SharedPreferences settings = ((Activity) context).getPreferences(Context.MODE_PRIVATE);        
		SharedPreferences.Editor editor = settings.edit();
		for (int i=0; i<scoreLength; i++) {
			editor.putInt("score"+i, score[i].score);
			editor.putInt("level"+i, score[i].level);
		}
		editor.commit();
		saveOnline();
	}

	public void saveGame() {
		SharedPreferences settings = ((Activity) context).getPreferences(Context.MODE_PRIVATE);        
		SharedPreferences.Editor editor = settings.edit();
		// Saves the in-progress high score and level, apart from the best-scores table, so that
		// loadGame can pick them up again.
		editor.putInt("highScore", highScore);
		editor.putInt("level", level);
		editor.commit();
	}
	
	public void loadGame() {
		score = new UserScore[scoreLength+1];
		SharedPreferences settings = ((Activity) context).getPreferences(Context.MODE_PRIVATE);
		for (int i=0; i<scoreLength; i++) {
			score[i] = new UserScore();
			score[i].score = settings.getInt("score"+i, 0);
			score[i].level = settings.getInt("level"+i, 1);			
		}		
		score[scoreLength] = new UserScore();
		highScore = settings.getInt("highScore", 0);
		level = settings.getInt("level", 1);
	}

	public int getLevel() {
		return level;
	}

	public int getLevelScore() {
		return levelScore;
	}
	
	public int getHighScore() {
		return highScore;
	}
	
	public boolean getNextLevel() {
		return nextLevel;
	}
	
	public void setNextLevel(boolean value) {
		nextLevel = value;
	}
	
	public void setBonusScore(int score) {
		bonusScore = score;
		// The bonus is added straight into the running high score.
		highScore += bonusScore;
	}
	
	public int getBonusScore() {
		return bonusScore;
	}
	
	public void setResult(int score, int highScore, int level, boolean nextLevel) {
		levelScore = score;
		this.highScore = highScore;
		this.level = level;
		this.nextLevel = nextLevel;
	}
	
	public void updateResult() {
		// The texts are built before the reset below, so they carry the score of the round just
		// played.
		txtResultFacebook = txtFacebook.replaceFirst("#score#", String.valueOf(highScore));
		txtResultTwitter = txtTwitter.replaceFirst("#score#", String.valueOf(highScore));
		if (nextLevel) {
			level ++;
		} else {
			// Losing a round restarts at level 1 with the running high score cleared.
			level = 1;
			highScore = 0;
		}
		levelScore = 0;
		bonusScore = 0;
		nextLevel = false;
	}

    /**
     * The Handler is created with no Looper argument, so it posts to the thread that built this
     * object; the tweet toast runs there, not on the worker thread.
     */
    private final Handler mTwitterHandler = new Handler();

    final Runnable mUpdateTwitterNotification = new Runnable() {
        public void run() {
            Toast.makeText(context, "Tweet sent !", Toast.LENGTH_LONG).show();
        }
    };
    
	private void saveOnline() {
		Score onlineScore = new Score(highScore, null);
		Leaderboard leaderboard = new Leaderboard("741847");
		onlineScore.submitTo(leaderboard, new Score.SubmitToCB() {
		    @Override
		    public void onSuccess(boolean newHighScore) {
		    	Log.v("Score ", String.valueOf(newHighScore)); 
		    }
		    @Override
		    public void onFailure(String exceptionMessage) {
		    	Log.e("Score onFailure", exceptionMessage);
		    }
		});
		String achievementId = getAchievementId(highScore);
		if (achievementId != null) {
			Achievement achievement = new Achievement(achievementId);
			achievement.unlock(new Achievement.UnlockCB() {
			    @Override
			    public void onSuccess(boolean newUnlock) {
			    	Log.e("Achievement onSuccess", "newUnlock " + newUnlock);
			    }

			    @Override
			    public void onFailure(String exceptionMessage) {
			    	Log.e("Achievement onFailure", exceptionMessage);
			    }
			});
		}
	}
	
	public String getAchievementId(int score) {
		String id = null;
		// Scores below 500 get null, so no achievement is unlocked. For example, 1200 falls in the
		// 1000 to 9999 band.
		if (score >= 500 && score < 1000) {
			id = "1066482";
		} else if (score >= 1000 && score < 10000) {
			id = "1066492";
		} else if (score >= 10000 && score < 50000) {
			id = "1066522";
		} else if (score >= 50000) {
			id = "1066532";
		}
		return id;	
	}
	
	public void postFaceBook() {
		Intent postOnFacebookWallIntent = new Intent(context, ShareOnFacebook.class);
		postOnFacebookWallIntent.putExtra("facebookMessage", txtResultFacebook);
		context.startActivity(postOnFacebookWallIntent);
	}

	public void postTwitter() {
	    if (prefs == null) {
	    	// Twitter credentials come from the default shared preferences, not from the activity
	    	// preferences used for scores.
	    	prefs = PreferenceManager.getDefaultSharedPreferences(context);
	    }
	    
	    if (TwitterUtils.isAuthenticated(prefs)) {
	    	sendTweet();
	    } else {
	    	Intent i = new Intent(context, ShareOnTwitter.class);
	    	i.putExtra("twitterMessage", getTweetMsg());
	    	context.startActivity(i);
	    }	    
	}
	
	public void sendTweet() {
	    // The tweet is sent off the calling thread. It reads prefs set by postTwitter, so
	    // postTwitter must have run first.
	    Thread t = new Thread() { 
	        public void run() {
	            try {
	                TwitterUtils.sendTweet(prefs, getTweetMsg());
	                mTwitterHandler.post(mUpdateTwitterNotification);
	            } catch (Exception ex) {
	                ex.printStackTrace();
	            }
	        }
	    };
	    t.start();
	}

	private String getTweetMsg() {
	    return txtResultTwitter;
	}	
}
