// Stand-in for JTwitter's OAuth client (Twitter cannot be reached here): sign-in issues a token
// pair at once, and the pairs issued are kept in memory.
package winterwell.jtwitter;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OAuthSignpostClient {
	static final Map<String, String> ISSUED = new HashMap<String, String>();
	final String token, secret;

	public OAuthSignpostClient(String consumerKey, String consumerSecret, String callbackUrl) {
		this(consumerKey, consumerSecret, null, null);
	}

	public OAuthSignpostClient(String consumerKey, String consumerSecret, String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	/** Signs in and returns the new pair: token, secret. */
	public String[] getAccessToken() {
		String[] pair = { UUID.randomUUID().toString(), UUID.randomUUID().toString() };
		ISSUED.put(pair[0], pair[1]);
		return pair;
	}
}
