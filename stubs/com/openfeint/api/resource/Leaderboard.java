// Stand-in for the OpenFeint SDK: a leaderboard; the best score of each is kept in memory.
package com.openfeint.api.resource;

import java.util.HashMap;
import java.util.Map;

public class Leaderboard {
	public static final Map<String, Long> BEST = new HashMap<String, Long>();
	final String id;

	public Leaderboard(String id) {
		this.id = id;
	}
}
