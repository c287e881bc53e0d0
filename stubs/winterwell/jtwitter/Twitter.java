// Stand-in for JTwitter's client (Twitter cannot be reached here): it checks the token pair
// against those issued and records the statuses it sends.
package winterwell.jtwitter;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Twitter {
	public static final List<String> SENT = new ArrayList<String>();
	private final OAuthSignpostClient client;

	public Twitter(String name, OAuthSignpostClient client) {
		this.client = client;
	}

	public boolean isValidLogin() {
		return client.token != null && client.secret != null && client.secret.equals(OAuthSignpostClient.ISSUED.get(client.token));
	}

	public void updateStatus(String status) {
		if (!isValidLogin()) {
			throw new IllegalStateException("401 Unauthorized");
		}
		SENT.add(status);
		Log.i("Twitter", "status sent: " + status);
	}
}
