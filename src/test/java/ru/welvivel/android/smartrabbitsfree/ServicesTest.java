/*
 * Starts the game as each edition and checks its views, sign-in, music, loading screen and menu,
 * then follows a lost round to the online leaderboard and achievements, sharing on Facebook and
 * Twitter, saving on stop, and the Russian locale. The service classes keep their state in static
 * collections (BEST, UNLOCKED, SENT); the assertions on them use >=, contains, the last entry or a
 * size difference, so entries left by earlier tests do not break them.
 */
package ru.welvivel.android.smartrabbitsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.smaato.SOMA.SOMABanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

import ru.welvivel.android.facebook.ShareOnFacebook;
import ru.welvivel.android.smartrabbitsfree.state.GameLoad;
import ru.welvivel.android.smartrabbitsfree.state.GameMenu;
import ru.welvivel.android.smartrabbitsfree.state.GameScore;
import ru.welvivel.android.smartrabbitsfree.state.GameState;
import ru.welvivel.android.twitter.ShareOnTwitter;
import winterwell.jtwitter.Twitter;

/** Both editions, scores online, sharing, saving, language. */
public class ServicesTest extends GameCase {

	/**
	 * Depth-first search of a view tree: true when the view itself or any descendant is an
	 * instance of type.
	 */
	private static boolean holds(View view, Class<?> type) {
		if (type.isInstance(view)) return true;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (holds(((ViewGroup) view).getChildAt(i), type)) return true;
			}
		}
		return false;
	}

	private void starts(Class<? extends Activity> edition, Class<?> banner) throws Exception {
		host = new Host(edition);
		View window = host.activity.getWindow().getDecorView();
		// The window must hold the game view, the full-screen button view and the edition's banner
		// somewhere in its tree.
		assertTrue(holds(window, RabbitView.class) && holds(window, FullButtonView.class) && holds(window, banner));
		assertTrue(ShadowLog.getLogsForTag("OpenFeint").stream().anyMatch(l -> l.msg.equals("login")));
		MediaPlayer music = field(SoundManager.getInstance(), "mp");
		assertTrue(music.isPlaying());
		// 130 frames in, the loading screen is up with the centre colour expected for English; 110
		// more reach the menu.
		host.frames(130);
		assertTrue(host.top() instanceof GameLoad);
		assertEquals(0xFFF2C14E, host.screen.getPixel(400, 240));
		host.frames(110);
		assertTrue(host.top() instanceof GameMenu);
		host.stop();
		assertFalse(music.isPlaying());
	}

	@Test
	public void theFreeEditionStartsWithItsBannerAndTheMenu() throws Exception {
		starts(SmartRabbitsFree.class, AdView.class);
	}

	@Test
	public void theSomaEditionStartsWithItsBannerThatHasNoAd() throws Exception {
		starts(SmartRabbits.class, SOMABanner.class);
		// The banner's load reports NO_AD_AVAILABLE, and the game must log that under the
		// SOMABanner tag.
		assertTrue(ShadowLog.getLogsForTag("SOMABanner").stream().anyMatch(l -> l.msg.equals("NO_AD_AVAILABLE")));
	}

	@Test
	public void aLostGameIsSubmittedOnline() throws Exception {
		lose(1200, 3);
		// 1200 falls in the band from 1000 up, which RulesTest maps to id 1066492, so that
		// achievement is unlocked.
		assertTrue(Leaderboard.BEST.get("741847") >= 1200);
		assertTrue(Achievement.UNLOCKED.contains("1066492"));
	}

	@Test
	public void theResultIsSharedOnFacebookAndTwitter() throws Exception {
		lose(730, 2);
		host.tap(400, 100);

		host.tap(362, 353);
		host.frames(2);
		Intent facebook = host.started();
		assertEquals(ShareOnFacebook.class.getName(), facebook.getComponent().getClassName());
		assertTrue(facebook.getStringExtra("facebookMessage").contains("730"));
		// Building ShareOnFacebook with the game's intent must start an activity whose
		// EXTRA_INTENT is an ACTION_SEND carrying the same message, and ShareOnFacebook then
		// finishes.
		Activity share = Robolectric.buildActivity(ShareOnFacebook.class, facebook).setup().get();
		Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(facebook.getStringExtra("facebookMessage"), send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(share.isFinishing());

		host.tap(437, 353);
		host.frames(2);
		Intent twitter = host.started();
		String tweet = twitter.getStringExtra("twitterMessage");
		assertTrue(tweet.contains("730"));
		// ShareOnTwitter signs in, saves the token pair in default preferences, sends the tweet
		// and finishes.
		assertTrue(Robolectric.buildActivity(ShareOnTwitter.class, twitter).setup().get().isFinishing());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.activity);
		assertTrue(prefs.contains("oauth_token") && prefs.contains("oauth_token_secret"));
		assertEquals(tweet, Twitter.SENT.get(Twitter.SENT.size() - 1));

		int sent = Twitter.SENT.size();
		// With the pair saved, a second tap starts no activity and sends directly; the send
		// completes later, so the test polls up to 500 times 10 ms for exactly one more tweet.
		host.tap(437, 353);
		host.frames(1);
		assertNull(host.started());
		for (int i = 0; i < 500 && Twitter.SENT.size() == sent; i++) Thread.sleep(10);
		assertEquals(sent + 1, Twitter.SENT.size());
	}

	@Test
	public void progressIsSavedOnStopAndTheNextStartContinues() throws Exception {
		menu();
		GameManager.getInstance().getUserModule().setResult(10, 120, 3, false);
		// Restarting reloads the user, which must come back with level 3, high score 120 and 120
		// at the top of the table.
		host.restart();
		UserModule user = GameManager.getInstance().getUserModule();
		assertEquals(3, user.getLevel());
		assertEquals(120, user.getHighScore());
		assertEquals(120, user.getScore()[0].score);
		// 240 frames cover the 130 + 110 that starts needs to reach the menu; the round then
		// begins at the saved level 3.
		host.frames(240);
		host.tap(640, 95);
		host.frames(2);
		assertEquals(3, (int) (Integer) field(GameState.getInstance(), "level"));
	}

	@Test
	public void aRussianDeviceGetsTheRussianWordsLogoAndTitle() throws Exception {
		Locale locale = Locale.getDefault();
		// Set before the host is created so the game starts in Russian; the finally block restores
		// it because the default locale is JVM-wide and would leak into later tests.
		Locale.setDefault(new Locale("ru"));
		try {
			host = new Host(SmartRabbitsFree.class);
			assertEquals(Language.RUSSIAN, GameOptions.language);
			host.frames(130);
			assertEquals(0xFFF09A5A, host.screen.getPixel(400, 240));
			host.frames(110);
			host.tap(636, 181);
			host.frames(2);
			assertEquals(197, ((android.graphics.Bitmap) field((GameScore) host.top(), "title")).getWidth());
			host.back();
			host.tap(640, 95);
			host.frames(80);
			Letter[] near = field(GameState.getInstance(), "nearLetters");
			for (Letter letter : near) {
				assertEquals(Character.UnicodeBlock.CYRILLIC, Character.UnicodeBlock.of(letter.getLetter()));
			}
			Word[] words = field(GameState.getInstance(), "collectionsWord");
			assertTrue(words.length > 4 && Character.UnicodeBlock.of(words[0].getWord().charAt(0)) == Character.UnicodeBlock.CYRILLIC);
		} finally {
			Locale.setDefault(locale);
		}
	}
}
