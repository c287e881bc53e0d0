package ru.welvivel.android.twitter;

import android.content.SharedPreferences;

import winterwell.jtwitter.OAuthSignpostClient;
import winterwell.jtwitter.Twitter;

/**
 * Utility class to hide code dealing with twitter/joauth.
 */
public class TwitterUtils {
	/**
	 * Does this storage area contain valid authentication data?
	 * @return true if the stored token is a valid login
	 */
	public static boolean isAuthenticated(SharedPreferences settings) {		
		String token = settings.getString("oauth_token", "");
		String secret = settings.getString("oauth_token_secret", "");
		// A missing token or secret returns false without contacting the service.
		if ("".equals(token) || "".equals(secret)) {
			return false;
		}

		OAuthSignpostClient client = new OAuthSignpostClient("YOUR_CONSUMER_KEY",
				"YOUR_CONSUMER_SECRET", token, secret);
		Twitter jtwit = new Twitter(null, client);
		
		// The answer comes from Twitter.isValidLogin for this token pair.
		return jtwit.isValidLogin();
	}
	
	/**
	 * Reads the stored pair without checking it first. Errors from posting propagate to the
	 * caller.
	 */
	public static void sendTweet(SharedPreferences settings, String message)
			throws Exception {
		String token = settings.getString("oauth_token", "");
		String secret = settings.getString("oauth_token_secret", "");
		OAuthSignpostClient client = new OAuthSignpostClient("YOUR_CONSUMER_KEY",
				"YOUR_CONSUMER_SECRET", token, secret);
		Twitter jtwit = new Twitter(null, client);
		// Tweet
		jtwit.updateStatus(message);
	}
}
