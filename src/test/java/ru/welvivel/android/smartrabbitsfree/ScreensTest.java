/*
 * Drives the running game as a player would, by tapping screen coordinates, pressing back and
 * stepping frames, then checks which State is on top of the stack and reads private fields by
 * name. The coordinates are button positions on the game's screens, so moving a button breaks
 * these tests. Each test first brings the game to a known screen (a round, the menu or a fresh
 * start), and the order of the taps that follow matters.
 */
package ru.welvivel.android.smartrabbitsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ru.welvivel.android.smartrabbitsfree.state.GameAbout;
import ru.welvivel.android.smartrabbitsfree.state.GameExit;
import ru.welvivel.android.smartrabbitsfree.state.GameHelp;
import ru.welvivel.android.smartrabbitsfree.state.GameLoad;
import ru.welvivel.android.smartrabbitsfree.state.GameMenu;
import ru.welvivel.android.smartrabbitsfree.state.GameMini;
import ru.welvivel.android.smartrabbitsfree.state.GamePause;
import ru.welvivel.android.smartrabbitsfree.state.GameScore;
import ru.welvivel.android.smartrabbitsfree.state.GameState;
import ru.welvivel.android.statemachine.State;
import ru.welvivel.android.statemachine.StateManager;
import ru.welvivel.android.text.LineBreaker;
import ru.welvivel.android.text.TextMultiline;

/** Pause, high scores, help, about, sound, links, OpenFeint, back and exit. */
public class ScreensTest extends GameCase {

	/**
	 * Steps two frames after the tap before reading the top state, as the other tests do directly.
	 */
	private State open(int x, int y) {
		host.tap(x, y);
		host.frames(2);
		return host.top();
	}

	@Test
	public void pauseResumesTheSameRoundWithThePausedTimeGivenBack() throws Exception {
		GameState game = round();
		host.back();
		host.frames(1);
		assertTrue(host.top() instanceof GamePause);
		// timeEnd is read while paused; after ten idle units the resumed round must end at least
		// 10000 later, so the paused time is given back rather than lost from the round.
		long end = field(game, "timeEnd");
		idle(10);
		host.frames(1);
		// Resuming must bring back the same GameState object, not a new round.
		assertSame(game, open(640, 95));
		assertTrue((Long) field(game, "timeEnd") >= end + 10000);
		assertFalse(GameManager.getInstance().isPause());

		// In order: pause again, open help from the pause screen, back, open scores, back, which
		// returns to the pause screen rather than the menu, then leave to the menu.
		assertTrue(open(755, 95) instanceof GamePause);
		assertTrue(open(62, 258) instanceof GameHelp);
		host.back();
		assertTrue(open(636, 181) instanceof GameScore);
		host.back();
		assertTrue(host.top() instanceof GamePause);
		assertTrue(open(650, 379) instanceof GameMenu);
	}

	@Test
	public void theScoreScreenShowsTheSavedTable() throws Exception {
		// Written before menu() starts the game, so the table read at start holds these entries.
		RuntimeEnvironment.getApplication().getSharedPreferences("SmartRabbitsFree", 0).edit()
				.putInt("score0", 900).putInt("level0", 7).putInt("score5", 100).commit();
		menu();
		GameScore score = (GameScore) open(636, 181);
		UserScore[] table = GameManager.getInstance().getUserModule().getScore();
		assertEquals(900, table[0].score);
		assertEquals(7, table[0].level);
		assertEquals(100, table[5].score);
		assertEquals("Place", ((String[]) field(score, "titleScore"))[0]);
		assertTrue(open(726, 52) instanceof GameMenu);
	}

	@Test
	public void helpWrapsItsTextAndAboutScrollsItsLines() throws Exception {
		menu();
		GameHelp help = (GameHelp) open(62, 258);
		TextMultiline text = field(help, "textMultiline");
		LineBreaker lines = field(text, "breakerCollapsed");
		// More than three collapsed lines shows the help text was wrapped to the screen width.
		assertTrue(lines.getLines().size() > 3);
		assertTrue(open(405, 308) instanceof GameMenu);

		GameAbout about = (GameAbout) open(72, 356);
		// The about text is one string split on "|", escaped because split takes a regex, and the
		// screen must hold one line per piece.
		assertEquals(host.activity.getString(R.string.about).split("\\|").length, ((String[]) field(about, "lines")).length);
		int y = field(about, "textY");
		host.frames(10);
		assertEquals(y - 10, (int) (Integer) field(about, "textY"));
		assertEquals(Letter.ST_HERO_ABOUT, ((Letter[]) field(about, "nearLetters"))[0].getState());
		assertTrue(open(726, 378) instanceof GameMenu);
	}

	@Test
	public void theSoundButtonMutesAndRestores() throws Exception {
		menu();
		MediaPlayer music = field(SoundManager.getInstance(), "mp");
		assertTrue(music.isPlaying());
		host.tap(54, 164);
		host.frames(2);
		assertFalse(SoundManager.getInstance().isVolume());
		assertFalse(music.isPlaying());
		// After muting, button 9 is shown and button 4 hidden, so the menu changes which sound
		// button is visible.
		MenuButton[] buttons = field(host.top(), "gameButtons");
		assertTrue(buttons[9].visible);
		assertFalse(buttons[4].visible);
		host.tap(54, 164);
		host.frames(2);
		assertTrue(SoundManager.getInstance().isVolume());
		assertTrue(music.isPlaying());
	}

	@Test
	public void linksOpenTheirAddressesAndOpenFeintItsDashboard() throws Exception {
		menu();
		host.tap(135, 435);
		host.frames(2);
		Intent facebook = host.started();
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertEquals("http://www.social.example/pages/sample-game", facebook.getDataString());
		host.tap(45, 435);
		host.frames(2);
		assertEquals("http://mobile.social.example/sample_game/followers/", host.started().getDataString());
		host.tap(790, 10);
		assertEquals("https://market.android.com/details?id=com.example.game", host.started().getDataString());

		host.tap(646, 277);
		host.frames(2);
		// The dashboard is seen only through its log line under the OpenFeint tag.
		assertTrue(ShadowLog.getLogsForTag("OpenFeint").stream().anyMatch(l -> l.msg.startsWith("Dashboard")));
	}

	@Test
	public void backReturnsFromEachScreenAndOpensTheExitDialogOnTheMenu() throws Exception {
		host = new Host(SmartRabbitsFree.class);
		// Ten frames into the start, back opens the exit dialog over the loading screen; back
		// again closes it, and loading goes on to the menu.
		host.frames(10);
		host.back();
		assertTrue(host.top() instanceof GameExit);
		host.frames(5);
		host.back();
		assertTrue(host.top() instanceof GameLoad);
		host.frames(230);
		assertTrue(host.top() instanceof GameMenu);

		open(62, 258);
		host.back();
		assertTrue(host.top() instanceof GameMenu);
		host.back();
		host.frames(2);
		assertTrue(host.top() instanceof GameExit);
		// (162, 258) closes the exit dialog to the menu, and (650, 379) opens it again from the
		// menu, where button 1 confirms exit.
		assertTrue(open(162, 258) instanceof GameMenu);
		assertTrue(open(650, 379) instanceof GameExit);
		assertEquals(DialogButton.TYPE_EXIT_OK, ((DialogButton[]) field(host.top(), "buttons"))[1].getType());

		host.back();
		host.tap(640, 95);
		host.frames(80);
		// A GameMini pushed over the running round: back sets its state to 2 and its result text
		// shows 0 as a separate word.
		GameMini mini = new GameMini(GameState.getInstance());
		StateManager.getInstance().pushState(mini);
		host.back();
		assertEquals(2, (int) (Integer) field(mini, "state"));
		assertTrue(((String) field(mini, "txtResult")).contains(" 0 "));
	}
}
