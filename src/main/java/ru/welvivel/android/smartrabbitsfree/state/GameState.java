/*
 * Runs one round of a word game: the player builds words from six scrambled letters of a main
 * word, and matches against a hidden word list score points and drop carrots. The constructor lays
 * out buttons, two six-slot letter rows, twelve carrots and background objects. enterState either
 * resumes a paused round or starts a new one with generateGame. After that, update advances the
 * timer and animations, draw renders everything, and the touch handlers route presses to buttons
 * and letters. Letter presses come back through the Notifier to pressLetterFar/pressLetterNear,
 * which fill the first empty slot. Both rows share the convention that '-' marks an empty slot,
 * and checkWord, mix and clearWord all depend on it.
 */
package ru.welvivel.android.smartrabbitsfree.state;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import ru.welvivel.android.smartrabbitsfree.ButtonFactory;
import ru.welvivel.android.smartrabbitsfree.Carrot;
import ru.welvivel.android.smartrabbitsfree.CarrotFactory;
import ru.welvivel.android.smartrabbitsfree.GameButton;
import ru.welvivel.android.smartrabbitsfree.GameManager;
import ru.welvivel.android.smartrabbitsfree.GameOptions;
import ru.welvivel.android.smartrabbitsfree.ImageFactory;
import ru.welvivel.android.smartrabbitsfree.ImageType;
import ru.welvivel.android.smartrabbitsfree.Letter;
import ru.welvivel.android.smartrabbitsfree.LetterFactory;
import ru.welvivel.android.smartrabbitsfree.PainFactory;
import ru.welvivel.android.smartrabbitsfree.R;
import ru.welvivel.android.smartrabbitsfree.RandomObject;
import ru.welvivel.android.smartrabbitsfree.RandomObjectFactory;
import ru.welvivel.android.smartrabbitsfree.SoundManager;
import ru.welvivel.android.smartrabbitsfree.UserModule;
import ru.welvivel.android.smartrabbitsfree.Word;
import ru.welvivel.android.smartrabbitsfree.notification.GameNotice;
import ru.welvivel.android.statemachine.State;
import ru.welvivel.android.statemachine.StateManager;
import ru.welvivel.android.utils.notification.MethodHandler;
import ru.welvivel.android.utils.notification.Notice;
import ru.welvivel.android.utils.notification.Notifier;

/**
 * Класс содержащий основную
 * логику игры
 */
public class GameState extends State {
    /**
     * Флаг окончание инициализации
     */
    private boolean initialized = false;
    /* Паинт надписей */
    private Paint scorePaint;
    /**
     * Each glow paint is drawn first at the same position as its plain paint, so the plain text
     * sits on top of the glow.
     */
    private Paint scoreGlowPaint;
    private Paint newPointPaint;
    private Paint newPointGlowPaint;

    /* Индекс текущего слова */
    private int currWords;
    /* Набор различных слов в игре */
    private Word[] collectionsWord;
    /* Кнопки контроллера */
    private GameButton[] gameButtons = new GameButton[0];
    /**
     * Loops use this count rather than gameButtons.length, so it must match the five buttons built
     * in the constructor.
     */
    private int gameButtonsLenght = 5;
    /* Морковки */
    private Carrot[] carrots;
    /**
     * Carrot slots: 0–5 are the left row of small carrots, 6 is the middle carrot, 7–10 are the
     * right row of small carrots, 11 is the big carrot; processCarrot knocks them down in index
     * order.
     */
    private int carrotCount = 12;
    /* Буквы */
    private Letter[] nearLetters; // Нижний набор
    /**
     * Upper row where the guessed word is assembled from the left; checkWord reads it up to the
     * first '-'.
     */
    private Letter[] farLetters; // Верхний набор
    private int nearLettersCount; // Количество нижних букв.
    private int farLettersCount;
    /**
     * Counts all non-empty upper slots, while farStartCharLettersCount counts only the unbroken
     * run from slot 0; update refreshes both every tick.
     */
    private int farCharLettersCount; // Число букв в верхнем наборе
    private int farStartCharLettersCount;
    /**
     * Shuffle buffer: mixWordDone fills and shuffles it, and setMixLetter later hands its entries
     * back to the lower letters by rank.
     */
    char[] tempMix = new char[6];

    /* Уровень */
    private int level = 1;
    /**
     * Set when the middle carrot falls and passed to userModule.setResult by endGame; newGame
     * clears it before ending.
     */
    private boolean nextLevel = false;
    private int gameTime;
    private UserModule userModule;
    /**
     * Pending answer feedback set by checkWord; update applies it only once all six lower letters
     * reach ST_HERO_SIMPLY1, then clears both flags.
     */
    boolean is_no = false;
    boolean is_yes = false;
    boolean IS_NEW = false;
    /**
     * Session score; checkWord's local variable of the same name holds only the gain for one word.
     */
    private int points; // Количество очков за игровую сессию
    private int highScore;
    /**
     * All times are System.currentTimeMillis values: timeEnd is the deadline, timeCurr the
     * remaining milliseconds (negative once expired), timePause the moment the state was left.
     */
    private long timeStart;
    private long timePause;
    private long timeEnd;
    private long timeCurr;
    /**
     * Timer text rebuilt by updateTime and drawn as min:sec.
     */
    private String min = "0", sec = "0";
    /* Модуль нотификации игры */
    private Notifier notifier;
    private Context context;
    private GameManager manager;
    /**
     * Last constructed instance, returned by getInstance.
     */
    private static GameState instance;
    /**
     * Layout coordinates are written for a base screen and multiplied by these factors; both are
     * set to GameOptions.bitmapScale.
     */
    private float bx = 1f;
    private float by = 1f;
    /**
     * Frames left to show the "+N" popup; checkWord sets it to 100 and draw counts it down.
     */
    private int timeShowNewPoint = 0;
    private int newPoint = 0;
    /* Текст с текущим уровнем. */
    private String txtLevel;
    // Фон изображения
    private Bitmap background;
    /**
     * Slot 0 is created once in the constructor; slots 1–4 are regenerated per level.
     */
    private int backgroundObjectSize = 5;
    private RandomObject[] backgroundObject;
    private Bitmap sourceBG; // Исходное изображение фоновых объектов
    private Bitmap backgroundScore;
    private Bitmap backgroundSun;

    /**
     * Конструктор
     */
    public GameState() {
        // Any exception during setup is only printed, and initialized stays false, so update, draw
        // and the touch handlers then do nothing.
        try {
            // Set first so getInstance works even if a later setup step throws.
            instance = this;
            notifier = new Notifier();
            manager = GameManager.getInstance();
            context = manager.getContext();
            Resources res = context.getResources();
            initialized = false;
            System.out.println("GameState background");
            background = ImageFactory.getBitmap(ImageType.GAME_BACKGROUND, context);
            // One factor serves both axes, so the layout scales uniformly.
            bx = by = GameOptions.bitmapScale;
            Bitmap source = GameOptions.source;
            System.out.println("GameState gameButtons");
            gameButtons = new GameButton[gameButtonsLenght];
            gameButtons[0] = ButtonFactory.getButton(Math.round(18 * bx), Math.round(298 * by), GameButton.TYPE_NEW_GAME, context);
            gameButtons[1] = ButtonFactory.getButton(Math.round(12 * bx), Math.round(358 * by), GameButton.TYPE_CLEAR_LETTER, context);
            gameButtons[2] = ButtonFactory.getButton(Math.round(2 * bx), Math.round(412 * by), GameButton.TYPE_MIX_UP, context);
            gameButtons[3] = ButtonFactory.getButton(Math.round(630 * bx), Math.round(420 * by), GameButton.TYPE_ENTER, context);
            // The pause button is anchored 70 scaled units from the right edge and built from the
            // shared source bitmap instead of the context.
            gameButtons[4] = ButtonFactory.getButton(Math.round(GameOptions.windowWidth - 70 * bx), Math.round(70 * by), GameButton.TYPE_PAUSE, source);

            // Настраиваем надпись.
            scorePaint = PainFactory.getScorePaint(context);
            scoreGlowPaint = PainFactory.getGlowScorePaint(context);
            newPointPaint = PainFactory.getNewPointPaint(context);
            newPointGlowPaint = PainFactory.getGlowNewPointPaint(context);

            // Буквы
            nearLettersCount = 6;
            farLettersCount = 6;
            nearLetters = new Letter[nearLettersCount];
            farLetters = new Letter[farLettersCount];
            int xx1 = -10;
            int yy1 = 18;
            int i;
            for (i = 0; i < nearLettersCount; i++) {
                // Example: slot 0 sits at x = (125 - 10) * bx = 115 * bx and y = 360 * by, and
                // each next slot is 61 units further right.
                nearLetters[i] = LetterFactory.getLetter(Math.round((125 + xx1 + i * (61)) * bx), Math.round((342 + yy1) * by), i, Letter.TYPE_NEAR, notifier);
            }
            xx1 = -12;
            yy1 = 30;
            for (i = 0; i < farLettersCount; i++) {
                // Example: slot 0 sits at x = 142 * bx and y = 290 * by, with a 52-unit step;
                // letters report presses through the shared notifier.
                farLetters[i] = LetterFactory.getLetter(Math.round((154 + xx1 + i * (52)) * bx), Math.round((260 + yy1) * by), i, Letter.TYPE_FAR, notifier);
            }
            userModule = manager.getUserModule();
            txtLevel = res.getString(R.string.level);

            // Морковки
            carrots = new Carrot[carrotCount];
            int xx = 28;
            int yy = 407;
            int type;
            for (i = 0; i < carrotCount; i++) {

                // Carrots 1, 2, 4 and 9 face right and the other small ones face left; the type
                // computed for 6 and 11 is not used, because those get MIDDLE and BIG.
                if (i == 1 || i == 2 || i == 4 || i == 9) {
                    type = Carrot.TYPE_SIMPLY_RIGHT;
                } else {
                    type = Carrot.TYPE_SIMPLY_LEFT;
                }

                // Left row: x = 169 + 28 * i, so slot 5 lands at 309 before scaling.
                if (i < 6) {
                    carrots[i] = CarrotFactory.getCarrot(Math.round((169 + xx * i) * bx), Math.round(yy * by), type, context);
                } else if (i == 6) {
                    carrots[i] = CarrotFactory.getCarrot(Math.round(327 * bx), Math.round(367 * by), Carrot.TYPE_MIDDLE, context);
                } else if (i > 6 && i < 11) {
                    // Right row restarts at 391 for slot 7 and reaches 475 at slot 10.
                    carrots[i] = CarrotFactory.getCarrot(Math.round((391 + xx * (i - 7)) * bx), Math.round(yy * by), type, context);
                } else {
                    carrots[i] = CarrotFactory.getCarrot(Math.round(520 * bx), Math.round(362 * by), Carrot.TYPE_BIG, context);
                }
            }

            // Handlers are looked up by method name, so renaming pressLetterFar or pressLetterNear
            // would break letter input.
            notifier.registerNoticeListener(GameNotice.PRESS_LETTER_FAR, new MethodHandler(this, "pressLetterFar"));
            notifier.registerNoticeListener(GameNotice.PRESS_LETTER_NEAR, new MethodHandler(this, "pressLetterNear"));

            // Инициализируем фоновые тела.
            sourceBG = GameOptions.random;
            backgroundObject = new RandomObject[backgroundObjectSize];
            // Slot 0 is built from the button source bitmap at level 0 and is not touched by
            // generateBackgroundObject.
            backgroundObject[0] = RandomObjectFactory.getRandomObjectTopRight(source, 0);
            // Fills slots 1–4 for level 0 until generateGame rebuilds them for the player's level.
            generateBackgroundObject(0);
            backgroundScore = ImageFactory.getBitmap(ImageType.SCORE, sourceBG);
            backgroundSun = ImageFactory.getBitmap(ImageType.SUN, sourceBG);
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Генерируем случайные объекты фона в зависимоти от уровня
     *
     * @param level уровень
     */
    private void generateBackgroundObject(int level) {
        // Replaces slots 1–4 only, each from the shared sourceBG at the given level.
        Log.i("GameState", "generateBackgroundObject");
        backgroundObject[1] = RandomObjectFactory.getRandomObjectTopLeft(sourceBG, level);
        backgroundObject[2] = RandomObjectFactory.getRandomObjectRight(sourceBG, level);
        backgroundObject[3] = RandomObjectFactory.getRandomObjectTop(sourceBG, level);
        backgroundObject[4] = RandomObjectFactory.getRandomObjectLeft(sourceBG, level);
    }

    /**
     * Получить ссылку на сингтон
     *
     * @return ссылка на сингтон
     */
    public static GameState getInstance() {
        // Returns null until a GameState has been constructed.
        return instance;
    }

    /**
     * Выход из состояния игры.
     */
    @Override
    public void leaveState() {
        Log.i("GameState", "leaveState");
        // Records when the state was left so enterState can extend the deadline by the time spent
        // away.
        timePause = System.currentTimeMillis();
        System.gc();  // Запускаем сборщик мусора
    }

    /**
     * Входим в состояние игры
     */
    @Override
    public void enterState() {
        Log.i("GameState", "enterState");
        // Resume path: the deadline is pushed back by the pause length, e.g. a 5000 ms pause adds
        // 5000 to timeEnd, so the remaining time is kept.
        if (GameManager.getInstance().isPause()) {
            long time = System.currentTimeMillis() - timePause;
            timeEnd += time;
        } else {
            generateGame();
        }
        // Cleared in both paths so the next entry is not treated as a resume unless the manager
        // sets pause again.
        manager.setPause(false);
    }

    /**
     * Генерация игры
     */
    private void generateGame() {
        Log.i("GameState", "generateGame");
        // Returns any upper letters to the lower row and raises the lower letters before the new
        // round overwrites them.
        destroyGame();
        highScore = userModule.getHighScore();
        level = userModule.getLevel();
        nextLevel = false;
        points = 0;
        generateBackgroundObject(level);
        // Stands every carrot back up for the new round.
        updateCarrots();
        // The result is in 0..getWordIdCount() - 1. With a count of 10 the index is 0..9.
        currWords = (int) (Math.random() * manager.getWordIdCount());
        // Количество слов
        int collectionsWordCount = manager.getCollectionsIdCount(currWords);
        // Массив слов
        collectionsWord = new Word[collectionsWordCount + 1];
        String word;
        // The array has one slot per collection word plus the main word in the last slot; before
        // sorting, even indices use board 1 and odd ones board 2.
        for (int i = 0; i < collectionsWord.length; i++) {
            int typeWord = Word.TYPE_BOARD2;
            if (i % 2 == 0)
                typeWord = Word.TYPE_BOARD1;
            if (i == collectionsWord.length - 1) // Под конец основное слово!!! 
                word = manager.getWordFromWordsID(currWords);
            else
                word = manager.getWordFromCollectionsID(currWords, i);
            // Created at (0, 0); the layout loop below assigns the real position after sorting.
            collectionsWord[i] = new Word(0, 0, typeWord, word, GameOptions.bitmapScale);
            Log.w("word ", collectionsWord[i].toString());
        }
        // Ascending length order, so after the sort the main word is not necessarily last.
        bubbleSort(collectionsWord); // Сортировка по длине слова

        long nowMillis = System.currentTimeMillis();
        timeStart = nowMillis;
        timeCurr = nowMillis;
        // Example with 10 collection words: gameTime = 3600 + 9600 = 13200, so timeEnd = start +
        // 198000 ms, which is 3 min 18 s.
        gameTime = (6 * 60) * collectionsWordCount + 1600 * 6;
        timeEnd = timeStart + gameTime * 15;


        Bitmap holder = ImageFactory.getBitmap(ImageType.GAME_TOP_BOARD, context);
        Bitmap board1 = ImageFactory.getBitmap(ImageType.GAME_BOARD1, context);
        Bitmap board2 = ImageFactory.getBitmap(ImageType.GAME_BOARD2, context);
        // Расстановка слов с учетом масштаба.
        float scale = GameOptions.bitmapScale;
        // Words start 110 scaled units from the left, but at scale 0.5 or below they start at x =
        // 0, and above 0.5 up to 0.7 at x = 20.
        int x = (int) (110 * scale);
        if (scale <= 0.5) x = 0;
        if (scale > 0.5 && scale <= 0.7) x = 20;
        int count = 0;
        for (int i = 0; i < collectionsWord.length; i++) {
            // Columns hold six words; the seventh word opens a new column 117 scaled units to the
            // right.
            if (count == 6) {
                x += (int) (117 * scale);
                count = 0;
            }
            // Example: the fourth word in a column (count 3) at scale 1 gets y = 3 * 21 + 60 =
            // 123.
            int y = count * 21 + 60;
            y = (int) (y * scale);
            collectionsWord[i].setPos(x, y);
            // Первое слово в столбце.
            if (count == 0) {
                collectionsWord[i].isFirst = true;
            }
            count++;

            // Чередование доски для размещения слова.
            collectionsWord[i].addAllChilds(holder, i % 2 == 0 ? board1 : board2);
            // Добавляем альфа карту.
            collectionsWord[i].setMapElements(ImageFactory.getMapElements(context));
        }

        // The index ranges over 0..length-2, so the last, longest word is never chosen as the
        // super word; with a single word the index is 0.
        int posWord = (int) (Math.random() * (collectionsWord.length - 1));
        collectionsWord[posWord].isSuper = true;

        // Both rows are emptied; each lower letter gets a random negative time between 0 and -49
        // so their animations start staggered.
        for (int i = 0; i < 6; i++) {
            farLetters[i].setLetter('-');
            nearLetters[i].setLetter('-');
            nearLetters[i].setTime(-(int) ((Math.random() * 50)));
        }
        // Both counters become 0 here because the upper row was just emptied.
        updateCharCount();
        updateStartCharCount();
        // Only the first six characters are dealt, so the main word needs at least six characters
        // or charAt throws.
        String str = manager.getWordFromWordsID(currWords).toUpperCase();
        for (int i = 0; i < 6; i++) {
            char letter = str.charAt(i);
            // Retries random slots until an empty one is found; this ends because each of the six
            // letters fills one of six empty slots.
            while (true) {
                int pos = (int) ((Math.random() * 6));
                if (nearLetters[pos].getLetter() == '-') {
                    nearLetters[pos].setLetter(letter);
                    break;
                }
            }
        }
    }

    /**
     * Обновить число букв, стоящих подряд с начала верхнего набора
     */
    private void updateStartCharCount() {
        // Stops at the first '-', e.g. letters "AB-C" give 2 here while updateCharCount gives 3.
        farStartCharLettersCount = 0;
        for (int i = 0; i < farLettersCount; i++) {
            if (farLetters[i].getLetter() != '-')
                farStartCharLettersCount++;
            else {
                return;
            }
        }
    }

    /**
     * Обновить счетчик чаров.
     */
    private void updateCharCount() {
        farCharLettersCount = 0;
        for (int i = 0; i < farLettersCount; i++) {
            if (farLetters[i].getLetter() != '-')
                farCharLettersCount++;
        }
    }

    /**
     * Получить число чаров на поле.
     *
     * @return число чаров на поле.
     */
    public int getCharCount() {
        return farCharLettersCount;
    }

    /**
     * Получить число букв, стоящих подряд с начала верхнего набора.
     *
     * @return число чаров
     */
    public int getStartCharCount() {
        return farStartCharLettersCount;
    }

    /**
     * Этот метод вызывается из цикла с
     * Обновлением игры.
     */
    @Override
    public void update() {
        // The guard keeps the per-frame logic off until construction has finished without an
        // exception.
        if (initialized) {
            updateTime(); // Обновляем счетчик времени в игре.
            // Игра завершается, только если время вышло
            // и это состояние сейчас активно.
            if (!((timeCurr < 0) & (StateManager.getInstance().getState() == this))) {
                // The round goes on unless time has run out and this state is on top; while
                // another state covers it, the animations keep running even with negative time.
                updateCharCount();
                updateStartCharCount();
                for (int i = 0; i < farLettersCount; i++) {
                    farLetters[i].run();
                }
                for (int i = 0; i < nearLettersCount; i++) {
                    nearLetters[i].run();
                }
                for (int i = 0; i < carrotCount; i++) {
                    carrots[i].run();
                }
                for (int i = 0; i < gameButtonsLenght; i++) {
                    gameButtons[i].run();
                }

                // Feedback waits for every lower letter to settle into ST_HERO_SIMPLY1, then
                // switches all six to the no or yes animation with random start delays.
                if (is_no || is_yes) {
                    boolean flag = true;
                    for (int i = 0; i < 6; i++) {
                        if (nearLetters[i].getState() != Letter.ST_HERO_SIMPLY1) {
                            flag = false;
                            break;
                        }
                    }
                    if (flag) {
                        for (int i = 0; i < 6; i++) {
                            if (is_no) nearLetters[i].setState(Letter.ST_HERO_NOT1);
                            if (is_yes) nearLetters[i].setState(Letter.ST_HERO_YES1);
                            nearLetters[i].setTime((int) (-(Math.random() * 50)));
                        }
                        is_no = false;
                        is_yes = false;
                    }
                }
            } else endGame();
        }
    }

    /**
     * Обновляет показания счетчика времени в игре
     */
    private void updateTime() {
        // Example: 125000 ms left gives min "2" and sec "05"; -3000 ms gives min "0" and sec "00",
        // because negative seconds are clamped before padding.
        timeCurr = timeEnd - System.currentTimeMillis();
        min = (String.valueOf(((timeCurr / 1000) / 60)));
        int temp = (int) ((timeCurr / 1000) % 60);
        sec = String.valueOf(temp);
        if (temp < 0) temp = 0;
        if (temp < 10) sec = "0" + (temp);
    }

    /**
     * Этот метод вызывается из цикла
     * Render для рисования игры.
     *
     * @param canvas Окно рисования
     */
    @Override
    public void draw(Canvas canvas) {
        if (initialized) {
            // Фоновое изображение
            canvas.drawBitmap(background, 0, 0, null);
            canvas.drawBitmap(backgroundSun, GameOptions.windowWidth - 200 * bx, 50 * by, null);

            for (int i = 0; i < backgroundObjectSize; i++) {
                // The right-hand background object (slot 2) is skipped at scale 0.5 or below.
                if (!((i == 2) && (bx <= 0.5))) backgroundObject[i].draw(canvas);
            }

            canvas.drawBitmap(backgroundScore, 4 * bx, 200 * by, null);

            // Слова
            if (collectionsWord != null)
                for (int i = 0; i < collectionsWord.length; i++)
                    collectionsWord[i].draw(canvas);

            // Буквы
            for (int i = 0; i < farLettersCount; i++)
                farLetters[i].draw(canvas);

            for (int i = 0; i < nearLettersCount; i++)
                nearLetters[i].draw(canvas);
            // Морковь
            for (int i = 0; i < carrotCount; i++)
                carrots[i].draw(canvas);
            // Кнопки управления
            for (int i = 0; i < gameButtonsLenght; i++)
                gameButtons[i].draw(canvas);

            // The timer, score and level are each drawn twice, glow first, at the same spot.
            canvas.drawText(min + ":" + sec, Math.round(52 * bx), Math.round(234 * by), scoreGlowPaint);
            canvas.drawText(min + ":" + sec, Math.round(52 * bx), Math.round(234 * by), scorePaint);

            canvas.drawText(String.valueOf(points), Math.round(52 * bx), Math.round(272 * by), scoreGlowPaint);
            canvas.drawText(String.valueOf(points), Math.round(52 * bx), Math.round(272 * by), scorePaint);

            canvas.drawText(txtLevel + " " + level, Math.round(GameOptions.windowWidth - 140 * bx), Math.round(24 * by), scoreGlowPaint);
            canvas.drawText(txtLevel + " " + level, Math.round(GameOptions.windowWidth - 140 * bx), Math.round(24 * by), scorePaint);

            // Рисуем полученные очки
            if (timeShowNewPoint > 0) {
                timeShowNewPoint--;
                if (timeShowNewPoint > 1) {
                    canvas.drawText("+ " + String.valueOf(newPoint), GameOptions.windowWidth / 2, GameOptions.windowHeight / 2 + timeShowNewPoint, newPointGlowPaint);
                    canvas.drawText("+ " + String.valueOf(newPoint), GameOptions.windowWidth / 2, GameOptions.windowHeight / 2 + timeShowNewPoint, newPointPaint);
                }
            }
        }
    }

    /**
     * Этот метод если нажали
     * на экран.
     *
     * @param mouseX координаты мыши
     * @param mouseY координаты мыши
     */
    @Override
    public void mousePress(int mouseX, int mouseY) {
        if (initialized) {
            // Hit testing order is buttons, then upper letters, then lower letters, and the first
            // hit consumes the touch; a button goes from idle (0) to pressed (1).
            for (int i = 0; i < gameButtonsLenght; i++) {
                if (gameButtons[i].pointInButton(mouseX, mouseY)) {
                    if (gameButtons[i].getState() == 0) gameButtons[i].setState(1);
                    return;
                }
            }

            for (int i = 0; i < farLettersCount; i++) {
                if (farLetters[i].pointInLetter(mouseX, mouseY)) {
                    farLetters[i].press();
                    return;
                }
            }
            for (int i = 0; i < nearLettersCount; i++) {
                if (nearLetters[i].pointInLetter(mouseX, mouseY)) {
                    nearLetters[i].press();
                    return;
                }
            }
        }
    }

    /**
     * Этот метод если отпустили
     * экран.
     *
     * @param mouseX координаты мыши
     * @param mouseY координаты мыши
     */
    @Override
    public void mouseRelease(int mouseX, int mouseY) {
        if (initialized) {
            for (int i = 0; i < gameButtonsLenght; i++) {
                // Releasing over a pressed button moves it to state 2 and stops the scan. Buttons
                // checked before it are reset to 0, later ones are left alone, and if nothing is
                // hit all of them reset.
                if (gameButtons[i].pointInButton(mouseX, mouseY) & (gameButtons[i].getState() == 1)) {
                    gameButtons[i].setState(2);
                    return;
                }
                gameButtons[i].setState(0);
            }
        }
    }

    /**
     * Sliding off a pressed button cancels it back to state 0, so a later release over it does
     * nothing.
     */
    @Override
    public void mouseMove(int mouseX, int mouseY) {
        if (initialized) {
            for (int i = 0; i < gameButtonsLenght; i++) {
                if (!gameButtons[i].pointInButton(mouseX, mouseY) && (gameButtons[i].getState() == 1))
                    gameButtons[i].setState(0);
            }
        }
    }

    /**
     * Метод для чистки игрового поля
     */
    private void destroyGame() {
        Log.i("GameState", "destroyGame");
        // clearWord returns the upper letters first; then every lower letter is set to ST_HERO_UP.
        clearWord();
        for (int i = 0; i < nearLettersCount; i++) nearLetters[i].setState(Letter.ST_HERO_UP);
    }

    /**
     * Нажали букву в нижнем наборе.
     *
     * @param n Уведомление с параметром,
     *          указывающим какая буква.
     */
    public void pressLetterNear(Notice n) {
        // The notice parameter must be a Character; it is unboxed into the letter that fills the
        // first empty lower slot.
        GameNotice notice = (GameNotice) n;
        char letter = (Character) notice.getParam();
        addLetterToBox(nearLetters, letter);
    }

    /**
     * Нажали букву в верхнем наборе.
     *
     * @param n Уведомление с параметром,
     *          указывающим какая буква.
     */
    public void pressLetterFar(Notice n) {
        // Same as pressLetterNear, but the letter goes into the first empty upper slot.
        GameNotice notice = (GameNotice) n;
        char letter = (Character) notice.getParam();
        addLetterToBox(farLetters, letter);
    }

    /**
     * Идет перемешивание букавок
     *
     * @return идет перемешивание
     */
    public boolean isMixing() {
        // True while any lower letter is still carrying the isMix flag set by mix.
        for (int i = 0; i < 6; i++)
            if (nearLetters[i].isMix)
                return true;
        return false;
    }

    /**
     * Очищает слово, если в верхнем наборе
     * не осталось активных букв.
     */
    public void clearLetter() {
        // Ignored during mixing. The word is cleared only if every filled upper slot is already in
        // ST_HERO_DISABLE; any other filled slot aborts.
        if (isMixing()) return;
        for (int i = 5; i >= 0; i--) {
            if (farLetters[i].getState() != Letter.ST_HERO_DISABLE && farLetters[i].getLetter() != '-')
                return;
        }
        clearWord();
    }

    /**
     * Метод проверяет слово на правильность
     */
    public void checkLetter() {
        // Checking is refused during mixing, when the lower letters are mid-swap.
        if (isMixing()) return;
        checkWord();
    }

    /**
     * новая игра
     */
    public void newGame() {
        // When this state is on top the round ends at once without a level-up; otherwise the
        // covering state is popped.
        if (StateManager.getInstance().getState() == this) {
            nextLevel = false;
            endGame();
        } else
            StateManager.getInstance().popState();
    }

    /**
     * Метод завершения игры
     */
    private void endGame() {
        // highScore accumulates the session points before the result is stored.
        highScore += points;
        userModule.setResult(points, highScore, level, nextLevel);
        // Сразу же открыть.
        for (int i = 0; i < collectionsWord.length; i++) {
            collectionsWord[i].state = Word.STATE_OPEN;
        }
        // GameOver is shown when the user module reports a next level. GameRescue is shown only
        // when time ran out while this state was on top and no middle carrot fell, and every other
        // case also shows GameOver.
        if (userModule.getNextLevel()) {
            StateManager.getInstance().pushState(new GameOver(this));
        } else if ((timeCurr < 0) && (StateManager.getInstance().getState() == this) && !nextLevel) {
            StateManager.getInstance().pushState(new GameRescue(this));
        } else {
            StateManager.getInstance().pushState(new GameOver(this));
        }
    }

    /**
     * метод перемешивает буквы в слове
     */
    public void mix() {
        // Refuses while a mix is running or while any lower letter is animating down, mixing or
        // up.
        if (isMixing()) return;
        // Проверяем, все ли в порядке, условие 
        // отсутствие анимации. 
        for (int i = 0; i < 6; i++) {
            if ((nearLetters[i].getState() == Letter.ST_HERO_DOWN)
                    || (nearLetters[i].getState() == Letter.ST_HERO_MIX)
                    || (nearLetters[i].getState() == Letter.ST_HERO_UP))
                return;
        }
        // Запускаем анимацию перемешивания
        // и сразу же готовим новый порядок букв.
        for (int i = 5; i >= 0; i--) {
            if (nearLetters[i].getLetter() != '-') {
                nearLetters[i].setState(Letter.ST_HERO_DOWN);
                nearLetters[i].isMix = true;
                nearLetters[i].setTime(-i * 6);
            }
        }
        // The new order is computed at once into tempMix; setMixLetter later applies it letter by
        // letter.
        mixWordDone();
    }

    /**
     * метод очищает слово в окне слова.
     */
    public void clearWord() {
        // Each filled upper letter is copied into the first empty lower slot and then animated
        // down; its character is not reset here.
        for (int i = 0; i < farLettersCount; i++) {
            if (farLetters[i].getLetter() != '-') {
                addLetterToBox(nearLetters, farLetters[i].getLetter());
                farLetters[i].setState(Letter.ST_HERO_DOWN);
            }
        }
    }

    /**
     * метод добавляет установку в первую свободную позицию.
     *
     * @param letters массив возможных позиций
     * @param letter  буква, которую нужно установить
     */
    public void addLetterToBox(Letter[] letters, char letter) {
        // Ищем свободную ячейку в наборе,
        // Куда можно вставить букву.
        for (int i = 0; i < 6; i++) {
            // Fills only the first '-' slot of six; if no slot is empty the letter is dropped.
            if (letters[i].getLetter() == '-') {
                letters[i].setLetter(letter);
                letters[i].setState(Letter.ST_HERO_UP);
                break;
            }
        }
    }

    /**
     * метод сортирует массив слов по длине слова
     *
     * @param arr сортируемый массив
     */
    public void bubbleSort(Word[] arr) {
        // Compares each position with every later one and swaps when the later word is shorter.
        // Example: lengths [5,3,4] become [3,5,4] and then [3,4,5]; equal lengths keep no
        // guaranteed order.
        int n = arr.length;
        Word swap;
        for (int i = 0; i < n - 1; i++) {
            for (int j = i + 1; j < n; j++) {
                if (arr[j].getWordLength() < arr[i].getWordLength()) {
                    swap = arr[i];
                    arr[i] = arr[j];
                    arr[j] = swap;
                }
            }
        }
    }

    /**
     * Метод перемешивания букв
     */
    private void mixWordDone() {
        // Получаем массив букв
        int count = 0;
        // Gathers the filled lower letters in slot order into tempMix[0..count-1].
        for (int i = 0; i < 6; i++) {
            if (nearLetters[i].getLetter() != '-')
            {
                tempMix[count] = nearLetters[i].getLetter();
                count++;
            }
        }
        // Перемешиваем букавки!
        for (int i = 0; i < count; i++) {
            char tempChar = tempMix[i];
            int index = (int) (Math.random() * count);
            tempMix[i] = tempMix[index];
            tempMix[index] = tempChar;
        }
    }

    /**
     * Устанавливает букве её значение после перемешивания.
     *
     * @param letter букв для замены
     */
    public void setMixLetter(Letter letter) {
        // The letter's rank among the filled lower slots selects its new character, e.g. slots
        // A,-,B,C give the letter in slot 2 rank 1 and tempMix[1].
        int count = 0;

        for (int i = 0; i < 6; i++) {
            // The rank is recomputed from the current '-' pattern, so the filled slots must be the
            // same as when mixWordDone ran.
            if (nearLetters[i].getLetter() != '-')
            {
                // Matched by reference, so the argument must be one of the nearLetters objects.
                if (nearLetters[i] == letter) {
                    nearLetters[i].setLetter(tempMix[count]);
                    break;
                }
                count++;
            }
        }
    }

    /**
     * Проверяем слово на правильность
     */
    public void checkWord() {
        String str = "";
        int j;
        // Reads the upper row from the left up to the first '-' and gives up if any of those
        // letters is still animating down or up.
        for (j = 0; j < 6; j++) {
            if (farLetters[j].getLetter() == '-') break;
            if ((farLetters[j].getState() == Letter.ST_HERO_DOWN)
                    || (farLetters[j].getState() == Letter.ST_HERO_UP)) return;
        }
        // Too short a word returns with no feedback and leaves the letters in place.
        if (j < Letter.MIN_LETTERS) return;
        for (int i = 0; i < j; i++)
            str += farLetters[i].getLetter();

        // Проверяем по списку.
        int points = 0;
        for (int i = 0; i < collectionsWord.length; i++) {
            // Only words not yet open can match, and case is ignored, so each word scores once per
            // round.
            if (collectionsWord[i].state != Word.STATE_OPEN) {
                String word = collectionsWord[i].getWord();
                if (str.equalsIgnoreCase(word)) {
                    collectionsWord[i].state = Word.STATE_OPEN;
                    collectionsWord[i].userSelf = true;
                    // Gain is the word length, plus 47 for the super word, plus carrot points,
                    // e.g. a super 5-letter word with no new carrots gives 52.
                    if (collectionsWord[i].isSuper) points += 47;
                    points += collectionsWord[i].getWordLength();
                    // Добавляем очки за морковки.
                    points += processCarrot();
                    this.points += points;
                    // Starts the 100-frame "+N" popup drawn in draw.
                    timeShowNewPoint = 100;
                    newPoint = points;
                    break;
                }
            }
        }

        // A match always adds at least the word length, so zero means no match.
        if (points == 0) {
            is_no = true;
            SoundManager.getInstance().addPlay(SoundManager.SOUND_NO, 20);
        } else {
            is_yes = true;
            SoundManager.getInstance().addPlay(SoundManager.SOUND_YES, 20);
        }
        // The upper row is returned to the lower row whether or not the word matched.
        clearWord();
    }

    /**
     * метод подсчета количества выпавших морковок
     *
     * @return очки морковки
     */
    public int processCarrot() {
        // Runs after the matched word is marked open, so its letters are already counted.
        int totalChar = 0;
        int openChar = 0;

        int i;
        for (i = 0; i < collectionsWord.length; i++) {
            if (collectionsWord[i].state == Word.STATE_OPEN)
                openChar += collectionsWord[i].getWordLength();
            totalChar += collectionsWord[i].getWordLength();
        }
        // Расчитываем количество морковок.
        int points = 0;
        // Integer maths, so with 15 of 40 letters open, 12 * 15 / 40 = 4 and carrots 0–3 fall. The
        // middle carrot needs at least 7/12 of the letters open and the big one needs all of them;
        // totalChar must be positive.
        int nCarrot = (carrotCount * openChar / totalChar) - 1;
        if (nCarrot >= 0)
            for (i = 0; i <= nCarrot; i++) {
                // Only standing carrots fall and score, so carrots knocked down by earlier words
                // are not counted again.
                if (carrots[i].getState() == Carrot.ST_STAND) {
                    carrots[i].setState(Carrot.ST_DOWN);
                    switch (carrots[i].getType()) {
                        // Типы 0 и 1 дают одинаковые очки.
                        case Carrot.TYPE_SIMPLY_LEFT:
                        case Carrot.TYPE_SIMPLY_RIGHT: {
                            // A small carrot is worth 10 points.
                            points += 10;
                            break;
                        }
                        case Carrot.TYPE_MIDDLE: {
                            // The middle carrot gives 50 points and marks the round as a level-up
                            // for endGame.
                            points += 50;
                            nextLevel = true;
                            break;
                        }
                        case Carrot.TYPE_BIG: {
                            // The big carrot gives 200 points and replaces the remaining time with
                            // 2.5 seconds, so the round ends soon after.
                            points += 200;
                            timeEnd = System.currentTimeMillis() + 2500;
                            break;
                        }
                    }
                }
            }
        return points;
    }

    /**
     * Перезапустить морковки
     */
    public void updateCarrots() {
        // Every carrot goes to ST_ENABLE; this runs from generateGame for each new round.
        for (int i = 0; i < carrotCount; i++) carrots[i].setState(Carrot.ST_ENABLE);
    }


}
