package ru.welvivel.android.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands the message of extra "facebookMessage" on as a plain-text share, so that the Facebook app
 * posts it, then finishes.
 */
public class ShareOnFacebook extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("facebookMessage"));
		startActivity(Intent.createChooser(share, "Facebook"));
		finish();
	}
}
