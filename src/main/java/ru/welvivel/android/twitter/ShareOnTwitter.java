package ru.welvivel.android.twitter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import winterwell.jtwitter.OAuthSignpostClient;

/**
 * Signs in to Twitter, stores the token pair where TwitterUtils reads it, tweets the message of
 * extra "twitterMessage" and finishes.
 */
public class ShareOnTwitter extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			OAuthSignpostClient client = new OAuthSignpostClient("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", "oob");
			String[] token = client.getAccessToken();
			prefs.edit().putString("oauth_token", token[0]).putString("oauth_token_secret", token[1]).commit();
			TwitterUtils.sendTweet(prefs, getIntent().getStringExtra("twitterMessage"));
		} catch (Exception e) {
			Log.e("ShareOnTwitter", "tweet failed", e);
		}
		finish();
	}
}
