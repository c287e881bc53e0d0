package ru.welvivel.android.smartrabbitsfree;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;

import ru.welvivel.android.smartrabbitsfree.state.GameOver;
import ru.welvivel.android.smartrabbitsfree.state.GameState;

/** What the tests share: the host, the way to a round and a look at the game's own fields. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ru.welvivel.android")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameCase {
	protected Host host;

	/** The free edition started and past its splash. */
	protected Host menu() {
		host = new Host(SmartRabbitsFree.class);
		host.frames(240);
		return host;
	}

	/** Play from the menu, with the rabbits up. */
	protected GameState round() {
		menu();
		host.tap(640, 95);
		host.frames(80);
		return GameState.getInstance();
	}

	/** A round started with this total and level, ended at once by New game: the result of a loss. */
	protected GameOver lose(int highScore, int level) {
		menu();
		GameManager.getInstance().getUserModule().setResult(0, highScore, level, false);
		host.tap(640, 95);
		host.frames(80);
		host.tap(73, 323);
		host.frames(2);
		return (GameOver) host.top();
	}

	/** Time moves on without drawing, as when nobody looks. */
	protected void idle(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	protected static void set(Object owner, String name, Object value) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}
}
