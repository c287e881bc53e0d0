/*
 * Runs a timed bonus round as a State with three phases held in state. BEGIN shows a help dialog,
 * an OK button and a carrot particle burst. GAME lasts about 30 seconds, during which a tap on a
 * letter in the 3x5 grid adds newPoint when the letter's press succeeds. END saves the score to
 * UserModule and shows the result dialog. The OK button moves BEGIN to GAME and pops this state
 * from StateManager at END. setState is where the side effects of each phase happen, and update
 * calls updateTime every frame so that draw can show the remaining seconds in sec.
 */
package ru.welvivel.android.smartrabbitsfree.state;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextPaint;

import ru.welvivel.android.display.Dialog;
import ru.welvivel.android.particle.mini.ParticleSystem;
import ru.welvivel.android.smartrabbitsfree.ButtonFactory;
import ru.welvivel.android.smartrabbitsfree.DialogButton;
import ru.welvivel.android.smartrabbitsfree.GameManager;
import ru.welvivel.android.smartrabbitsfree.GameOptions;
import ru.welvivel.android.smartrabbitsfree.ImageFactory;
import ru.welvivel.android.smartrabbitsfree.ImageType;
import ru.welvivel.android.smartrabbitsfree.Letter;
import ru.welvivel.android.smartrabbitsfree.LetterFactory;
import ru.welvivel.android.smartrabbitsfree.PainFactory;
import ru.welvivel.android.smartrabbitsfree.R;
import ru.welvivel.android.smartrabbitsfree.UserModule;
import ru.welvivel.android.statemachine.State;
import ru.welvivel.android.statemachine.StateManager;

public class GameMini extends State {

    private static final int STATE_BEGIN = 0;
    private static final int STATE_GAME = 1;
    private static final int STATE_END = 2;

    /**
     * Sizes letters and bounds every loop over them.
     */
    private int lettersCount = 15;
    private Letter letters[];

    private int buttonsLenght = 1;
    private DialogButton[] buttons;
    private int state;

    private Dialog dialogStart;
    private Dialog dialogEnd;

    private State gameState;

    private GameManager manager;
    private Context context;

    private String txtTitle;
    private String txtHelp;
    private String txtTime;
    private String txtResult;

    private UserModule userModule;

    private int score;
    /**
     * Points added per successful hit; the same value is shown in the floating "+ N" text.
     */
    private int newPoint = 5;
    /**
     * Frames left for the floating "+ N" text, counted down in draw.
     */
    private int timeShowNewPoint = 0;

    private int xPoint;
    private int yPoint;

    private Paint newPointPaint;
    private Paint newPointGlowPaint;

    /**
     * After updateTime runs, timeCurr holds the remaining milliseconds rather than the current
     * time.
     */
    private long timeCurr, timeStart, timeEnd;
    private int gameTime;
    private int sec;

    private Bitmap background;

    private Bitmap board1;
    private Bitmap board2;
    private Bitmap hole;
    private Bitmap ropeTopLeft;
    private Bitmap ropeTopRight;
    private Bitmap ropeLeft;
    private Bitmap ropeRight;
    private Bitmap carrotL;

    private ParticleSystem particleSystem;

    private TextPaint textPaint;

    public GameMini(State game) {

        this.gameState = game;

        this.manager = GameManager.getInstance();
        this.context = manager.getContext();
        this.userModule = manager.getUserModule();

        Resources res = context.getResources();
        Bitmap src = GameOptions.source;
        float scale = GameOptions.bitmapScale;
        textPaint = GameOptions.paintMiniGame;

        background = ImageFactory.getBitmap(ImageType.GAME_MINIGAME, context);

        // 3 rows of 5 letters
        letters = new Letter[lettersCount];
        // Traced layout: yTmp rises by 90 at each i%5==0, giving rows at 250, 340 and 430, while
        // xTmp restarts at 168 and steps by 100 up to 568; both are then scaled and offset by
        // posBG.
        int xTmp = 0;
        int yTmp = 160;
        int xShift = 168;
        for (int i = 0; i < lettersCount; i++) {
            if (i % 5 == 0) {
                xTmp = xShift;
                yTmp += 90;
            }
            letters[i] = LetterFactory.getLetter(GameOptions.posBG + (int) (xTmp * scale), (int) (yTmp * scale), i,
                    Letter.TYPE_MINIGAME, null);
            letters[i].setLetter(' ');
            xTmp += 100;
        }

        buttons = new DialogButton[buttonsLenght];

        int x = GameOptions.windowWidth / 2 - (int) (26 * scale);
        int y = GameOptions.windowHeight / 2 + (int) (48 * scale);
        buttons[0] = ButtonFactory.getDialogButton(x, y, DialogButton.TYPE_MUNIGAME_OK, src);
        buttons[0].setHit(-30, -30, 30, 30);

        txtTitle = res.getString(R.string.bonus_game_title);
        txtHelp = res.getString(R.string.bonus_game_help);
        txtTime = res.getString(R.string.bonus_game_time);
        // txtResult keeps its "#bonus#" placeholder until setState(STATE_END) fills it.
        txtResult = res.getString(R.string.bonus_game_resilt);

        state = STATE_BEGIN;

        // Both dialogs are inset by w and h on every side, e.g. at scale 1 on an 800x480 window
        // they are 500x300 at (150, 90).
        int w = (int) (150 * scale), h = (int) (90 * scale);
        dialogStart = new Dialog(txtHelp, GameOptions.windowWidth - w * 2, GameOptions.windowHeight - h * 2, 8, 4);
        dialogStart.set(GameOptions.paintMiniGame);
        dialogStart.setPosition(w, h);
        dialogStart.setPadding(new Rect((int) (10 * scale), (int) (15 * scale), (int) (10 * scale),
                (int) (15 * scale)));
        dialogStart.setText(txtHelp);

        dialogEnd = new Dialog(txtResult, GameOptions.windowWidth - w * 2, GameOptions.windowHeight - h * 2, 8, 4);
        dialogEnd.set(GameOptions.paintMiniGame);
        dialogEnd.setPosition(w, h);
        dialogEnd.setPadding(new Rect((int) (10 * scale), (int) (15 * scale), (int) (10 * scale),
                (int) (15 * scale)));

        newPointPaint = PainFactory.getNewPointPaint(context);
        newPointGlowPaint = PainFactory.getGlowNewPointPaint(context);

        board1 = ImageFactory.getBitmap(ImageType.MINI_GAME_BOARD1, src);
        board2 = ImageFactory.getBitmap(ImageType.MINI_GAME_BOARD2, src);
        hole = ImageFactory.getBitmap(ImageType.MINI_GAME_HOLE2, src);
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1); // mirror horizontally
        ropeTopLeft = ImageFactory.getBitmap(ImageType.MENU_ROPE_TOP, src);
        ropeTopRight = Bitmap
                .createBitmap(ropeTopLeft, 0, 0, ropeTopLeft.getWidth(), ropeTopLeft.getHeight(), matrix, false);
        ropeLeft = ImageFactory.getBitmap(ImageType.MENU_ROPE, src);
        ropeRight = Bitmap.createBitmap(ropeLeft, 0, 0, ropeLeft.getWidth(), ropeLeft.getHeight(), matrix, false);

        carrotL = ImageFactory.getBitmap(ImageType.SALUTE_CARROT_L, context);
        particleSystem = new ParticleSystem(new PointF(GameOptions.windowWidth / 2, GameOptions.windowHeight / 2));
        particleSystem.setParticleTexture(carrotL);
    }

    /**
     * Sets the phase directly instead of calling setState, so none of the phase side effects run
     * on entry; only the particle burst restarts.
     */
    public void enterState() {
        state = STATE_BEGIN;
        particleSystem.ignite();
    }

    /**
     * Leaving before END forces END, so the score is still saved to UserModule.
     */
    public void leaveState() {
        if (state != STATE_END)
            setState(STATE_END);
        else
            System.gc();
    }

    public void update() {

        // Only GAME runs the letters and buttons; BEGIN animates particles and END updates nothing
        // but the clock.
        switch (state) {
            case STATE_BEGIN:

                particleSystem.update();

                break;
            case STATE_GAME:
                for (int i = 0; i < lettersCount; i++) {
                    letters[i].run();
                }

                for (int i = 0; i < buttonsLenght; i++) {
                    buttons[i].run();
                }
                // sec was computed by updateTime at the end of the previous frame, so the round
                // ends once fewer than 1000 ms remained then.
                if (sec < 1)
                    setState(STATE_END);
                break;
        }

        updateTime();
    }

    public void draw(Canvas canvas) {

        String s = String.valueOf(sec);

        float scale = GameOptions.bitmapScale;
        canvas.drawBitmap(background, GameOptions.posBG, 0, null);

        // Centres each board horizontally: (windowWidth - bitmap width) / 2.
        int w1 = (int) ((GameOptions.windowWidth - board1.getWidth()) / 2f);
        int w2 = (int) ((GameOptions.windowWidth - board2.getWidth()) / 2f);

        canvas.drawBitmap(board1, w1, 20 * scale, null);
        canvas.drawBitmap(board2, w2, 116 * scale, null);

        canvas.drawBitmap(ropeTopLeft, GameOptions.windowWidth / 2 - 80 * scale, -71 * scale, null);
        canvas.drawBitmap(ropeTopRight, GameOptions.windowWidth / 2 + 60 * scale, -70 * scale, null);
        canvas.drawBitmap(ropeLeft, GameOptions.windowWidth / 2 - 80 * scale, 68 * scale, null);
        canvas.drawBitmap(ropeRight, GameOptions.windowWidth / 2 + 60 * scale, 68 * scale, null);

        // Outside GAME, timeEnd is either 0 or already past, so sec carries no useful value and
        // the timer line shows 0 instead.
        if (state != STATE_GAME) {
            s = "0";
        }
        canvas.drawText(txtTitle, GameOptions.windowWidth / 2, 62 * scale, textPaint);
        canvas.drawText(txtTime + " " + s, GameOptions.windowWidth / 2, 156 * scale, textPaint);

        switch (state) {
            case STATE_BEGIN:

                dialogStart.draw(canvas);
                for (int i = 0; i < buttonsLenght; i++) {
                    buttons[i].draw(canvas);
                }

                particleSystem.draw(canvas);

                break;
            case STATE_GAME:

                // The glow paint is drawn first at the same point, so it sits behind the main
                // text.
                canvas.drawText("+" + String.valueOf(score), 50, 40, newPointGlowPaint);
                canvas.drawText("+" + String.valueOf(score), 50, 40, newPointPaint);

                for (int i = 0; i < lettersCount; i++) {
                    canvas.drawBitmap(hole, letters[i].x - 18 * scale, letters[i].y - 22 * scale, null);
                    letters[i].draw(canvas);
                }
                // floating "+N" after a successful hit
                if (timeShowNewPoint > 0) {
                    // The text rises as the counter falls, because y = yPoint + t - 100: at t = 99
                    // it is 1 pixel above the tap and at t = 2 it is 98 above; t = 1 is not drawn.
                    timeShowNewPoint--;
                    if (timeShowNewPoint > 1) {
                        canvas.drawText("+ " + String.valueOf(newPoint), xPoint, yPoint + timeShowNewPoint - 100,
                                newPointGlowPaint);
                        canvas.drawText("+ " + String.valueOf(newPoint), xPoint, yPoint + timeShowNewPoint - 100,
                                newPointPaint);
                    }
                }

                break;
            case STATE_END:

                dialogEnd.draw(canvas);

                for (int i = 0; i < buttonsLenght; i++) {
                    buttons[i].draw(canvas);
                }
                break;
        }
    }

    public void mousePress(int x, int y) {

        // Every button under the touch is checked with no break; after that, the first letter
        // under the touch stops the letter loop whether or not its press succeeded.
        for (int i = 0; i < buttonsLenght; i++) {
            if (buttons[i].pointInButton(x, y)) {
                if (buttons[i].getState() == 0) {
                    buttons[i].setState(1);
                }
            }
        }

        for (int i = 0; i < lettersCount; i++) {
            if (letters[i].pointInLetter(x, y)) {
                if (letters[i].press()) {
                    score += newPoint;
                    xPoint = x;
                    yPoint = y;
                    timeShowNewPoint = 100;
                }
                break;
            }
        }

    }

    public void mouseRelease(int x, int y) {

        for (int i = 0; i < buttonsLenght; i++) {
            // What OK does depends on the phase; during GAME a release only changes the button's
            // state.
            if (buttons[i].pointInButton(x, y) & buttons[i].getState() == 1) {

                buttons[i].setState(2);
                if (buttons[i].getType() == DialogButton.TYPE_MUNIGAME_OK) {
                    if (state == STATE_BEGIN) {
                        setState(STATE_GAME);
                    } else if (state == STATE_END) {
                        StateManager.getInstance().popState();
                    }
                }

                break;
            } else {
                buttons[i].setState(0);
            }
        }
    }

    public void mouseMove(int x, int y) {
        for (int i = 0; i < buttonsLenght; i++) {
            if (!buttons[i].pointInButton(x, y)) {
                if (buttons[i].getState() == 1) {
                    buttons[i].setState(0);
                }
            }
        }
    }

    private void setTime() {
        timeStart = timeCurr = System.currentTimeMillis();
        // 31 s makes the display start at 30, e.g. 31000 - 5 ms elapsed leaves 30995, which gives
        // 30 after integer division.
        gameTime = 31 * 1000;
        timeEnd = timeStart + gameTime;
        updateTime();
    }

    private void updateTime() {
        timeCurr = timeEnd - System.currentTimeMillis();
        // Integer division truncates toward zero and %60 keeps the value under 60. Once the time
        // has passed, the value stays at or below 0, so the sec < 1 check still ends the round.
        sec = (int) ((timeCurr / 1000) % 60);
    }

    private void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_BEGIN:
                break;
            case STATE_GAME:
                setTime();
                for (int i = 0; i < lettersCount; i++) {
                    // Each letter starts from a random value between 0 and -299, so the letters do
                    // not all act in step.
                    letters[i].setTime(-(int) (Math.random() * 300));
                }
                break;
            case STATE_END:
                // The shown number is read back from UserModule after saving. replaceFirst
                // overwrites txtResult itself, so a later END finds the text already filled in.
                userModule.setBonusScore(score);
                txtResult = txtResult.replaceFirst("#bonus#", String.valueOf(userModule.getBonusScore()));
                dialogEnd.setText(txtResult);
                break;
        }
    }
}
