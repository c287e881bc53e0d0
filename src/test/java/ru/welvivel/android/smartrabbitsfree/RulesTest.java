/*
 * Checks, one rule at a time and mostly on objects built directly, the lower-level behaviour the
 * game rests on: animation timing and sprite-sheet cropping, the order of state enter and leave
 * calls, notice dispatch up a notifier chain, text wrapping, byte decoding, the word dictionary,
 * scoring and level progression, Twitter token checks and button presses. The dictionary, score
 * and button tests instead start the game through the inherited host and read the GameManager
 * singleton; the score test writes its preferences before creating the host so the game starts
 * with that table.
 */
package ru.welvivel.android.smartrabbitsfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextPaint;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import ru.welvivel.android.display.BitmapAnimation;
import ru.welvivel.android.display.MovieClip;
import ru.welvivel.android.smartrabbitsfree.notification.GameNotice;
import ru.welvivel.android.smartrabbitsfree.state.GameMenu;
import ru.welvivel.android.smartrabbitsfree.state.GameState;
import ru.welvivel.android.statemachine.State;
import ru.welvivel.android.statemachine.StateManager;
import ru.welvivel.android.text.LineBreaker;
import ru.welvivel.android.twitter.TwitterUtils;
import ru.welvivel.android.utils.ByteStreams;
import ru.welvivel.android.utils.notification.MethodHandler;
import ru.welvivel.android.utils.notification.Notice;
import ru.welvivel.android.utils.notification.Notifier;
import winterwell.jtwitter.OAuthSignpostClient;

/** The rules that the game rests on. */
public class RulesTest extends GameCase {

	@Test
	public void aMovieClipPlaysItsLabelOnceAndHoldsTheLastFrame() {
		MovieClip clip = new MovieClip();
		clip.gotoAndPlay("up");
		clip.loadSprite(Bitmap.createBitmap(765, 1560, Bitmap.Config.ARGB_8888),
				RuntimeEnvironment.getApplication().getResources().getXml(R.xml.hero), 1.5f);
		// Height 120 at scale 1.5 means one frame row is 80 pixels high at scale 1, and the
		// 765x1560 sheet is 510x1040 at scale 1, that is 13 rows of 80.
		assertEquals(120, clip.height);
		String down = "down";
		clip.gotoAndPlay(down);
		assertSame(down, clip.getAnimationName());
		// Eight updates leave "down" still running; the two more below bring it to frame 9, where
		// it stops and reports finished instead of wrapping to 0.
		for (int i = 0; i < 8; i++) clip.update();
		assertFalse(clip.hasAnimationFinished());
		clip.update();
		clip.update();
		assertEquals(9, clip.getCurrentFrame());
		assertTrue(clip.hasAnimationFinished());
		// A label chosen with gotoAndStop stays at frame 0: the update below must not advance it.
		clip.gotoAndStop("near");
		clip.update();
		assertEquals(0, clip.getCurrentFrame());
		// An unknown label is not an error; the clip just reports its animation as finished.
		clip.gotoAndPlay("no such label");
		assertTrue(clip.hasAnimationFinished());

		// At 480x320 the frame of the last row, "far", starts at 12 * 80 * 2/3 = 640 of the sheet.
		float scale = 320f / 480;
		// 340x693 is the 510x1040 scale-1 sheet times 2/3 (1040 * 2/3 = 693.3, cut to 693), so
		// painting rows 640 and below blue covers exactly the last frame row.
		Bitmap sheet = Bitmap.createBitmap(340, 693, Bitmap.Config.ARGB_8888);
		sheet.eraseColor(Color.RED);
		Canvas lastRow = new Canvas(sheet);
		// clipRect limits drawColor to the strip from 640 to the bottom; everything above stays
		// red.
		lastRow.clipRect(0, 640, 340, 693);
		lastRow.drawColor(Color.BLUE);
		clip = new MovieClip();
		clip.loadSprite(sheet, RuntimeEnvironment.getApplication().getResources().getXml(R.xml.hero), scale);
		clip.gotoAndStop("far");
		Bitmap screen = Bitmap.createBitmap(clip.width, clip.height, Bitmap.Config.ARGB_8888);
		clip.draw(new Canvas(screen));
		// Blue at both corners shows the drawn frame was cut wholly from the last row at the
		// scaled offset; a frame from any row above would show red at the top-left.
		assertEquals(Color.BLUE, screen.getPixel(0, 0));
		assertEquals(Color.BLUE, screen.getPixel(clip.width - 1, clip.height - 1));
	}

	@Test
	public void aBitmapAnimationStepsEveryTicksPerFrameAndLoops() {
		// Two one-pixel frames, red then blue, are pushed in that order and drawn onto a one-pixel
		// screen so each draw's result can be read back.
		BitmapAnimation animation = new BitmapAnimation(2, 0, 0, 2);
		for (int color : new int[] { Color.RED, Color.BLUE }) {
			Bitmap frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			frame.eraseColor(color);
			animation.push(frame);
		}
		Bitmap screen = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		int[] seen = new int[5];
		for (int i = 0; i < 5; i++) {
			animation.draw(canvas);
			seen[i] = screen.getPixel(0, 0);
		}
		// Red, red, blue, blue, red: each frame stays for two draws, frames follow push order, and
		// the fifth draw wraps back to the first.
		assertArrayEquals(new int[] { Color.RED, Color.RED, Color.BLUE, Color.BLUE, Color.RED }, seen);
	}

	/**
	 * Appends a name-tagged entry to the shared log on enter (+), leave (-) and update, so one
	 * list records the order in which the manager calls every state; input and drawing do nothing.
	 */
	static class Recorded extends State {
		final String name;
		final List<String> log;
		Recorded(String name, List<String> log) { this.name = name; this.log = log; }
		public void enterState() { log.add(name + "+"); }
		public void leaveState() { log.add(name + "-"); }
		public void update() { log.add(name + " update"); }
		public void draw(Canvas c) {}
		public void mousePress(int x, int y) {}
		public void mouseMove(int x, int y) {}
		public void mouseRelease(int x, int y) {}
	}

	@Test
	public void theStateManagerPushesPopsAndChanges() {
		StateManager states = new StateManager();
		List<String> log = new ArrayList<String>();
		Recorded a = new Recorded("a", log), b = new Recorded("b", log);
		// Popping an empty manager must do nothing: no entry comes before a+.
		states.popState();
		states.pushState(a);
		// Pushing b leaves a (a-) before entering b (b+), so only the top state is entered.
		states.pushState(b);
		// Pushing the state already on top is ignored: it logs nothing and adds no entry, which is
		// why the size ends at 1 and not 2 after one pop and one change.
		states.pushState(b);
		states.update();
		// Popping b leaves it (b-) and re-enters a (a+); only b had logged an update.
		states.popState();
		// changeState replaces the top: a is left (a-) and c entered (c+).
		states.changeState(new Recorded("c", log));
		assertEquals(List.of("a+", "a-", "b+", "b update", "b-", "a+", "a-", "c+"), log);
		assertEquals(1, states.getSize());
		assertEquals("c", ((Recorded) states.getState()).name);
	}

	/**
	 * Target for MethodHandler, which gets this object and the method name "hear" as a string, so
	 * renaming the method breaks the test; it records each notice's parameter and expects a
	 * GameNotice.
	 */
	public static class Listener {
		final List<Object> heard = new ArrayList<Object>();
		public void hear(Notice notice) { heard.add(((GameNotice) notice).getParam()); }
	}

	@Test
	public void aNoticeReachesItsListenerAndTheParents() {
		Notifier parent = new Notifier(null, "parent"), child = new Notifier(parent);
		Listener up = new Listener(), here = new Listener(), other = new Listener();
		parent.registerNoticeListener("PRESS_LETTER_FAR", new MethodHandler(up, "hear"));
		// other and here register for the same notice name on child, and only here hears it, so
		// the later registration replaces the earlier one.
		child.registerNoticeListener("PRESS_LETTER_FAR", new MethodHandler(other, "hear"));
		child.registerNoticeListener("PRESS_LETTER_FAR", new MethodHandler(here, "hear"));
		GameNotice notice = new GameNotice("PRESS_LETTER_FAR", 'K');
		child.dispatchNotice(notice);
		// A notice name with no listener on either notifier is dropped without error and adds
		// nothing to any list.
		child.dispatchNotice(new GameNotice("PRESS_LETTER_NEAR", 'Z'));
		assertEquals(List.of('K'), here.heard);
		// The parent's listener also gets 'K', so dispatch goes on from the child to its parent.
		assertEquals(List.of('K'), up.heard);
		assertTrue(other.heard.isEmpty());
		// The source on the notice is the notifier it was dispatched on, not the parent that also
		// handled it.
		assertSame(child, notice.getSourceNotifier());
	}

	@Test
	public void theLineBreakerWrapsAtSpacesAndCollapsesPastItsLines() {
		TextPaint paint = new TextPaint();
		paint.setTextSize(20);
		String text = "one two three\nfour";
		// The width fits "one two th" but not "one two three", so the first line must break at the
		// space before "three".
		int width = (int) paint.measureText("one two th");
		LineBreaker breaker = new LineBreaker();
		breaker.breakText(text, width, paint);
		List<String> lines = new ArrayList<String>();
		// Each pair holds start and end indexes, both inclusive, hence the + 1; the first line
		// keeps its trailing space, and the newline puts "four" on a line of its own.
		for (int[] pair : breaker.getLines()) lines.add(text.substring(pair[0], pair[1] + 1));
		assertEquals(List.of("one two ", "three", "four"), lines);
		assertFalse(breaker.isBreak());
		// Limiting to 2 lines collapses the rest, so only two pairs remain and isBreak turns true.
		breaker.breakText(text, "...", 2, width, paint);
		assertEquals(2, breaker.getLines().size());
		assertTrue(breaker.isBreak());
		// Breaking an empty string returns 0.
		assertEquals(1, breaker.breakText("", width, paint) + 1);
		// A negative width turns wrapping off: the first line spans the whole text, 0 to its last
		// index, newline included.
		breaker.breakText(text, -1, paint);
		assertArrayEquals(new int[] { 0, text.length() - 1 }, breaker.getLines().get(0));
		// A single word wider than the width, with one line allowed, is cut inside the word, and
		// the kept part plus "..." must still fit.
		breaker.breakText("onetwothree", "...", 1, width, paint);
		assertTrue(breaker.isBreak());
		assertTrue(breaker.getLengthLastCollapsedLine() + paint.measureText("...") <= width);
	}

	@Test
	public void shortsAreReadBigEndianInPairs() throws Exception {
		// Big-endian: 0x01 0xFF gives 1 * 256 + 255 = 511, and 0xFF 0xFE gives 0xFFFE, which as a
		// signed short is -2.
		assertEquals(511, ByteStreams.makeShort((byte) 0x01, (byte) 0xFF));
		assertEquals(-2, ByteStreams.makeShort((byte) 0xFF, (byte) 0xFE));
		// Bytes are taken in pairs, high byte first: 0,10 gives 10 and 1,2 gives 258.
		assertArrayEquals(new short[] { 10, 258 },
				ByteStreams.toShortArray(new ByteArrayInputStream(new byte[] { 0, 10, 1, 2 })));
	}

	@Test
	public void theDictionaryGivesEachMainWordWordsOfItsLetters() {
		host = new Host(SmartRabbitsFree.class);
		GameManager manager = GameManager.getInstance();
		assertTrue(manager.getWordIdCount() >= 2);
		for (int i = 0; i < manager.getWordIdCount(); i++) {
			String main = manager.getWordFromWordsID(i);
			assertEquals(main, 6, main.length());
			for (int j = 0; j < manager.getCollectionsIdCount(i); j++) {
				// A fresh copy of the main word for each collection word, with each used letter
				// deleted, so a letter may be used only as often as the main word holds it: a word
				// with two of one letter passes only if the main word has two.
				StringBuilder left = new StringBuilder(main);
				for (char c : manager.getWordFromCollectionsID(i, j).toCharArray()) {
					assertTrue(main + " " + c, left.indexOf(String.valueOf(c)) >= 0);
					left.deleteCharAt(left.indexOf(String.valueOf(c)));
				}
			}
		}
	}

	@Test
	public void theScoreTableKeepsTheSixBestAndTheResultMovesTheLevel() {
		SharedPreferences.Editor table = RuntimeEnvironment.getApplication().getSharedPreferences("SmartRabbitsFree", 0).edit();
		// Fills all six places, scores 900 down to 400 and levels 6 down to 1.
		for (int i = 0; i < 6; i++) table.putInt("score" + i, 900 - 100 * i).putInt("level" + i, 6 - i);
		table.commit();
		host = new Host(SmartRabbitsFree.class);
		UserModule user = GameManager.getInstance().getUserModule();
		// 300 is below the lowest kept score, 400, so saving it leaves the table as it was.
		user.setResult(0, 300, 2, false);
		user.saveScore();
		assertEquals(400, user.getScore()[5].score);
		// 650 goes in at place 3 between 700 and 600, the rest move down, 400 drops off, and its
		// level 5 is stored at the same place.
		user.setResult(40, 650, 5, true);
		user.saveScore();
		int[] scores = new int[6];
		for (int i = 0; i < 6; i++) scores[i] = host.activity.getPreferences(0).getInt("score" + i, 0);
		assertArrayEquals(new int[] { 900, 800, 700, 650, 600, 500 }, scores);
		assertEquals(5, host.activity.getPreferences(0).getInt("level3", 0));

		// The result was set with the last flag true, so the update moves level 5 on to 6, takes
		// 650 as the high score, clears the level score and clears the flag.
		user.updateResult();
		assertEquals(6, user.getLevel());
		assertEquals(650, user.getHighScore());
		assertEquals(0, user.getLevelScore());
		assertFalse(user.getNextLevel());
		// With the flag now false, a second update sends the player back to level 1 with a high
		// score of 0.
		user.updateResult();
		assertEquals(1, user.getLevel());
		assertEquals(0, user.getHighScore());

		// Ids go by score band: none below 500, one id from 500 to 999, another from 1000, and
		// others at 10000 and 50000.
		assertNull(user.getAchievementId(499));
		assertEquals("1066482", user.getAchievementId(500));
		assertEquals("1066482", user.getAchievementId(999));
		assertEquals("1066492", user.getAchievementId(1000));
		assertEquals("1066522", user.getAchievementId(10000));
		assertEquals("1066532", user.getAchievementId(50000));
	}

	@Test
	public void twitterNeedsAnIssuedTokenPair() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertFalse(TwitterUtils.isAuthenticated(prefs));
		// A pair that was never issued still fails the check, and sending a tweet with it must
		// throw.
		prefs.edit().putString("oauth_token", "made").putString("oauth_token_secret", "up").commit();
		assertFalse(TwitterUtils.isAuthenticated(prefs));
		boolean refused = false;
		try {
			TwitterUtils.sendTweet(prefs, "hello");
		} catch (Exception e) {
			refused = true;
		}
		assertTrue(refused);
		// With the stub client only a pair returned by getAccessToken is recorded as issued, so
		// saving that pair is what makes the check pass.
		String[] pair = new OAuthSignpostClient("key", "secret", "oob").getAccessToken();
		prefs.edit().putString("oauth_token", pair[0]).putString("oauth_token_secret", pair[1]).commit();
		assertTrue(TwitterUtils.isAuthenticated(prefs));
	}

	@Test
	public void aButtonActsOnlyWhenPressedAndReleasedOnIt() {
		menu();
		GameManager manager = GameManager.getInstance();
		manager.mousePress(640, 95);
		// Moving off the button and back before release cancels the press, so the menu stays on
		// top.
		manager.mouseMove(300, 300);
		manager.mouseRelease(640, 95);
		host.frames(2);
		assertTrue(host.top() instanceof GameMenu);
		manager.mousePress(640, 95);
		// A small move that stays on the button keeps the press, and releasing there starts a
		// round.
		manager.mouseMove(645, 100);
		manager.mouseRelease(645, 100);
		host.frames(2);
		assertTrue(host.top() instanceof GameState);
		// After setEnabled(false), setState(1) still leaves the button reporting 3, so a disabled
		// button does not take the state it is given.
		GameButton enter = new GameButton(0, 0, GameButton.TYPE_ENTER);
		enter.setEnabled(false);
		enter.setState(1);
		assertEquals(3, enter.getState());
	}
}
