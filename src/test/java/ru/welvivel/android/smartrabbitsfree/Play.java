package ru.welvivel.android.smartrabbitsfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

/**
 * The start: runs the activity named by -Dplay.activity (SmartRabbitsFree by default) with the
 * commands of the script named by -Dplay: frames N, tap X Y, back, shot FILE, restart.
 * -Dplay.locale=ru starts it with a Russian locale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ru.welvivel.android")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	@Test
	@SuppressWarnings("unchecked")
	public void play() throws Exception {
		String locale = System.getProperty("play.locale", "");
		if (!locale.isEmpty()) {
			Locale.setDefault(new Locale(locale));
			RuntimeEnvironment.setQualifiers("+" + locale);
		}
		String name = System.getProperty("play.activity", "SmartRabbitsFree");
		Host host = new Host((Class<? extends Activity>) Class.forName(getClass().getPackage().getName() + "." + name));
		for (String line : Files.readAllLines(Paths.get(System.getProperty("play")))) {
			String[] word = line.trim().split("\\s+");
			switch (word[0]) {
			case "frames": host.frames(Integer.parseInt(word[1])); break;
			case "tap": host.tap(Integer.parseInt(word[1]), Integer.parseInt(word[2])); break;
			case "back": host.back(); break;
			case "shot": host.shot(word[1]); break;
			case "restart": host.restart(); break;
			default: continue;
			}
			System.out.println("> " + line.trim() + "  [" + host.top().getClass().getSimpleName() + "]");
			startAll("  ", host.activity);
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
			}
		}
	}

	private int toasts;

	/**
	 * Prints an intent (and the one a chooser offers); one of the program's own activities is
	 * started with it, as the device does, and what that starts is printed in turn.
	 */
	@SuppressWarnings("unchecked")
	private void start(String indent, String verb, Intent started) throws Exception {
		System.out.println(indent + verb + " " + started.getAction() + " " + started.getData() + " "
				+ (started.getComponent() == null ? "" : started.getComponent().getShortClassName() + " ")
				+ (started.getExtras() == null ? "" : started.getExtras()));
		Intent offered = started.getParcelableExtra(Intent.EXTRA_INTENT);
		if (offered != null) start(indent + "  ", "offers", offered);
		if (started.getComponent() == null) return;
		Activity own = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
				started.getComponent().getClassName()), started).setup().get();
		startAll(indent + "  ", own);
	}

	/** Each activity that the given one started since the last call. */
	private void startAll(String indent, Activity from) throws Exception {
		for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
			start(indent, "started", next);
		}
	}
}
