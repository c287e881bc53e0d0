/*
 * Drives the free edition through GameCase and Host with taps at screen points and counted 25 ms
 * frames, then reads the round's private fields by reflection. It checks scoring, button states,
 * mixing, the time-out rescue, the bonus game and the result screen. The helpers type words on the
 * near rabbits and sum the carrot points that Enter releases, so each expected score can be
 * computed.
 */
package ru.welvivel.android.smartrabbitsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

import ru.welvivel.android.smartrabbitsfree.state.GameMenu;
import ru.welvivel.android.smartrabbitsfree.state.GameMini;
import ru.welvivel.android.smartrabbitsfree.state.GameOver;
import ru.welvivel.android.smartrabbitsfree.state.GameRescue;
import ru.welvivel.android.smartrabbitsfree.state.GameState;

/** A round, a won level, time out and rescue, the bonus game, the result. */
public class RoundTest extends GameCase {
	/**
	 * Points per carrot type as enter counts them, e.g. a falling type-2 carrot adds 50.
	 */
	private static final int[] CARROT_POINTS = { 10, 10, 50, 200 };

	/**
	 * Compares letters regardless of case and order: Rabbit and TIBBAR both give ABBIRT.
	 */
	private static String sorted(String s) {
		char[] c = s.toUpperCase().toCharArray();
		Arrays.sort(c);
		return new String(c);
	}

	private static String letters(Letter[] row) {
		StringBuilder s = new StringBuilder();
		for (Letter l : row) s.append(l.getLetter());
		return s.toString();
	}

	private static boolean pressable(Letter l) {
		int s = l.getState();
		// Tappable means a state numbered up to ST_HERO_SIMPLY3, or ST_HERO_NOT1 or ST_HERO_YES1,
		// which the wrong-word test shows a rabbit can be left in.
		return s <= Letter.ST_HERO_SIMPLY3 || s == Letter.ST_HERO_NOT1 || s == Letter.ST_HERO_YES1;
	}

	/** Waits until the near rabbits can be tapped, then taps out the word on them. */
	private void type(Letter[] near, String word, int x0, int dx, int y) {
		// Waits at most 200 frames, 5 seconds, and types anyway if some rabbit is still busy.
		for (int i = 0; i < 200 && !Arrays.stream(near).allMatch(RoundTest::pressable); i++) host.frames(1);
		for (char c : word.toUpperCase().toCharArray()) {
			for (int i = 0; i < near.length; i++) {
				// Taps the first still-tappable rabbit bearing the letter; a letter with no such
				// rabbit is skipped.
				if (Character.toUpperCase(near[i].getLetter()) == c && pressable(near[i])) {
					// Rabbit i sits at x0 + dx * i, e.g. the third one at 140 + 61 * 2 = 262 by
					// default.
					host.tap(x0 + dx * i, y);
					break;
				}
			}
		}
		host.frames(25);
	}

	private void type(Letter[] near, String word) {
		type(near, word, 140, 61, 330);
	}

	private int enter(GameState game) throws Exception {
		Carrot[] carrots = field(game, "carrots");
		int[] before = new int[carrots.length];
		for (int i = 0; i < carrots.length; i++) before[i] = carrots[i].getState();
		host.tap(685, 445);
		host.frames(1);
		int released = 0;
		for (int i = 0; i < carrots.length; i++) {
			// Only carrots that went from standing to down in that one frame count, so earlier
			// falls are not counted again.
			if (before[i] == Carrot.ST_STAND && carrots[i].getState() == Carrot.ST_DOWN) released += CARROT_POINTS[carrots[i].getType()];
		}
		return released;
	}

	@Test
	public void aRoundDealsTheMainWordAndScoresTheWordsFound() throws Exception {
		GameState game = round();
		Letter[] near = field(game, "nearLetters");
		Letter[] far = field(game, "farLetters");
		Word[] words = field(game, "collectionsWord");
		assertTrue(Arrays.stream(words).anyMatch(w -> w.getWordLength() == 6 && sorted(w.getWord()).equals(sorted(letters(near)))));
		assertEquals("------", letters(far));

		Word plain = Arrays.stream(words).filter(w -> !w.isSuper && w.getWordLength() < 6).findFirst().get();
		type(near, plain.getWord());
		assertEquals(plain.getWord().toUpperCase(), letters(far).replace("-", ""));
		int carrots = enter(game);
		assertEquals(1, plain.state);
		assertTrue(plain.userSelf);
		// E.g. a 4-letter word with one type-2 carrot falling gives 4 + 50 = 54.
		assertEquals(plain.getWordLength() + carrots, (int) (Integer) field(game, "points"));
		assertEquals(99, (int) (Integer) field(game, "timeShowNewPoint"));

		Word bonus = Arrays.stream(words).filter(w -> w.isSuper).findFirst().get();
		type(near, bonus.getWord());
		int points = field(game, "points");
		carrots = enter(game);
		assertEquals(1, bonus.state);
		// A super word adds 47 on top of its length and carrots, e.g. 47 + 5 = 52 for five letters
		// and none falling.
		assertEquals(points + 47 + bonus.getWordLength() + carrots, (int) (Integer) field(game, "points"));

		host.frames(60);
		assertEquals("------", letters(far));
		assertFalse(letters(near).contains("-"));
	}

	@Test
	public void aWrongWordGreysTheRabbitsAndReturnsTheLetters() throws Exception {
		GameState game = round();
		Letter[] near = field(game, "nearLetters");
		Letter[] far = field(game, "farLetters");
		Word[] words = field(game, "collectionsWord");
		// Mixes with the button at 57, 437 until the first three letters are no listed word, so
		// the guess is surely wrong.
		while (Arrays.stream(words).anyMatch(w -> w.getWord().equalsIgnoreCase(letters(near).substring(0, 3)))) {
			host.tap(57, 437);
			host.frames(100);
		}
		String guess = letters(near).substring(0, 3);
		type(near, guess);
		int points = field(game, "points");
		enter(game);
		assertEquals(points, (int) (Integer) field(game, "points"));
		boolean grey = false;
		for (int i = 0; i < 120 && !grey; i++) {
			host.frames(1);
			grey = near[0].getState() == Letter.ST_HERO_NOT1;
		}
		assertTrue(grey);
		assertEquals("------", letters(far));
		assertFalse(letters(near).contains("-"));
	}

	@Test
	public void clearReturnsTheFarRowAndMixKeepsTheLetters() throws Exception {
		GameState game = round();
		Letter[] near = field(game, "nearLetters");
		Letter[] far = field(game, "farLetters");
		// Indices follow the GameButton types: 0 new game, 1 clear, 2 enter, 3 mix.
		GameButton[] buttons = field(game, "gameButtons");
		assertEquals(3, buttons[1].getState());
		assertEquals(3, buttons[3].getState());
		String dealt = sorted(letters(near));

		type(near, letters(near).substring(0, 2));
		assertEquals(2, game.getCharCount());
		assertEquals(3, buttons[3].getState());
		assertEquals(0, buttons[1].getState());
		// The clear button; after 60 frames the near row again holds the dealt letters, in any
		// order.
		host.tap(67, 383);
		host.frames(60);
		assertEquals("------", letters(far));
		assertEquals(dealt, sorted(letters(near)));

		type(near, letters(near).substring(0, 5));
		assertEquals(3, buttons[2].getState());
		assertEquals(0, buttons[3].getState());
		host.tap(67, 383);
		host.frames(60);

		host.tap(57, 437);
		host.frames(1);
		assertTrue(game.isMixing());
		host.frames(100);
		assertFalse(game.isMixing());
		assertEquals(dealt, sorted(letters(near)));
	}

	@Test
	public void openingTheWordsWinsTheLevelAndTheBigCarrotEndsIt() throws Exception {
		GameState game = round();
		Letter[] near = field(game, "nearLetters");
		Word[] words = field(game, "collectionsWord");
		for (Word w : words) {
			type(near, w.getWord());
			enter(game);
			assertEquals(w.getWord(), 1, w.state);
		}
		assertTrue((Boolean) field(game, "nextLevel"));
		// 2.25 seconds after the last word the round is still up; 0.5 seconds later the won result
		// shows.
		host.frames(90);
		assertSame(game, host.top());
		host.frames(20);
		GameOver over = (GameOver) host.top();
		assertTrue((Boolean) field(over, "isWin"));
	}

	@Test
	public void newGameEndsTheRoundWithALoss() throws Exception {
		round();
		host.tap(73, 323);
		host.frames(2);
		GameOver over = (GameOver) host.top();
		assertFalse((Boolean) field(over, "isWin"));
	}

	@Test
	public void timeOutGivesTheRescueAndTheMainWordWinsTheLevel() throws Exception {
		GameState game = round();
		UserModule user = GameManager.getInstance().getUserModule();
		// 400 seconds pass without drawing; the next drawn frame must bring the rescue.
		idle(400);
		host.frames(1);
		GameRescue rescue = (GameRescue) host.top();
		host.tap(400, 314);
		host.frames(30);
		Letter[] near = field(rescue, "nearLetters");
		String word = field(rescue, "word");
		type(near, word, 239, 62, 395);
		host.tap(665, 345);
		host.frames(1);
		assertEquals(6, user.getBonusScore());
		assertTrue(user.getNextLevel());
		host.frames(45);
		host.tap(400, 100);
		host.frames(15);
		GameOver over = (GameOver) host.top();
		assertTrue((Boolean) field(over, "isWin"));
		assertEquals(2, user.getLevel());
		assertSame(game, field(over, "gameState"));
	}

	@Test
	public void aWonOddLevelGivesTheBonusGame() throws Exception {
		GameState game = round();
		UserModule user = GameManager.getInstance().getUserModule();
		set(game, "nextLevel", true);
		idle(400);
		host.frames(1);
		assertTrue((Boolean) field(host.top(), "isMiniGame"));
		// The first tap opens the result dialog; 616, 318 is the button that then goes on, here to
		// the bonus game.
		host.tap(400, 100);
		host.tap(616, 318);
		host.frames(2);
		GameMini mini = (GameMini) host.top();
		host.tap(400, 314);
		host.frames(2);
		Letter[] rabbits = field(mini, "letters");
		int score = field(mini, "score");
		for (int i = 0; i < rabbits.length; i++) {
			if (rabbits[i].getState() == Letter.ST_HERO_UP) {
				// Taps 25 right of and 30 above the point of the first rabbit that is up; a hit
				// scores 5.
				host.tap(rabbits[i].x + 25, rabbits[i].y - 30);
				break;
			}
		}
		assertEquals(score + 5, (int) (Integer) field(mini, "score"));
		// 31 seconds pass, ending the bonus game; its score goes to the bonus score and shows in
		// txtResult between spaces.
		idle(31);
		host.frames(2);
		assertEquals(score + 5, user.getBonusScore());
		assertTrue(((String) field(mini, "txtResult")).contains(" " + (score + 5) + " "));
		host.tap(400, 314);
		host.frames(2);
		assertSame(game, host.top());
		assertEquals(2, (int) (Integer) field(game, "level"));
	}

	@Test
	public void theResultDialogOpensOnTheFirstTapAndItsButtonsWork() throws Exception {
		// The loss shows 730 and 4 as the result and writes them to the score0 and level0
		// preferences, while the level itself is back to 1.
		GameOver over = lose(730, 4);
		UserModule user = GameManager.getInstance().getUserModule();
		assertEquals("730", field(over, "valueHighScore"));
		assertEquals("4", field(over, "valueLevel"));
		assertEquals(730, host.activity.getPreferences(0).getInt("score0", 0));
		assertEquals(4, host.activity.getPreferences(0).getInt("level0", 0));
		assertEquals(1, user.getLevel());
		// The first tap at 182, 318 only opens the dialog and sets isEnter; the second goes to the
		// menu.
		host.tap(182, 318);
		host.frames(2);
		assertSame(over, host.top());
		assertTrue((Boolean) field(over, "isEnter"));
		host.tap(182, 318);
		host.frames(2);
		assertTrue(host.top() instanceof GameMenu);

		// After a loss, Play, New game and the dialog's 616, 318 button lead straight to the round
		// singleton, not to a bonus game.
		host.tap(640, 95);
		host.frames(80);
		host.tap(73, 323);
		host.frames(2);
		host.tap(400, 100);
		host.tap(616, 318);
		host.frames(2);
		assertSame(GameState.getInstance(), host.top());
	}
}
