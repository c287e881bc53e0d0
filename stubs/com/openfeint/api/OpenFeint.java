// Stand-in for the OpenFeint SDK (leaderboard and sign-in service), which cannot be had here.
package com.openfeint.api;

import android.content.Context;
import android.util.Log;

public class OpenFeint {
	public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		Log.i("OpenFeint", "initialize " + settings.name);
	}

	public static void login() {
		Log.i("OpenFeint", "login");
	}
}
