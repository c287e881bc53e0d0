// Stand-in for the OpenFeint SDK: the dashboard only logs what the service holds.
package com.openfeint.api.ui;

import android.util.Log;

import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;

public class Dashboard {
	public static void open() {
		Log.i("OpenFeint", "Dashboard leaderboards " + Leaderboard.BEST + " achievements " + Achievement.UNLOCKED);
	}
}
