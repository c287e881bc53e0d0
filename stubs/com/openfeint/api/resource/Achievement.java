// Stand-in for the OpenFeint SDK: an achievement; the unlocked ones are kept in memory.
package com.openfeint.api.resource;

import java.util.HashSet;
import java.util.Set;

public class Achievement {
	public static final Set<String> UNLOCKED = new HashSet<String>();
	private final String id;

	public Achievement(String id) {
		this.id = id;
	}

	public void unlock(UnlockCB cb) {
		cb.onSuccess(UNLOCKED.add(id));
	}

	public static abstract class UnlockCB {
		public abstract void onSuccess(boolean newUnlock);

		public abstract void onFailure(String exceptionMessage);
	}
}
