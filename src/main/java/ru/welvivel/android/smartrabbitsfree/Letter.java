/*
 * Models one rabbit that carries a letter in the word game. It is a state machine advanced by
 * run() on each tick, drawn by draw(), and driven from outside through setLetter, press and the
 * public isMix flag. setState is the one place that picks the rabbit and shadow animations, sets
 * the frame divisor speed and resets the tick counter time, so every wait in run counts from the
 * last state change. Near, far and minigame rabbits share the idle states but take different paths
 * through the hole states. The rabbit and shadow clips always get the same animation name, so the
 * two stay in step.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import ru.welvivel.android.display.MovieClip;
import ru.welvivel.android.smartrabbitsfree.notification.GameNotice;
import ru.welvivel.android.smartrabbitsfree.state.GameState;
import ru.welvivel.android.utils.notification.Notifier;

public class Letter extends GameObject {

  public final static int ST_HERO_SIMPLY1 = 0; // обычный кролик
  public final static int ST_HERO_SIMPLY2 = 1; // обычный кролик
  public final static int ST_HERO_SIMPLY3 = 2; // обычный кролик
  public final static int ST_HERO_DOWN    = 3; // ушел в нору
  public final static int ST_HERO_UP      = 4; // вышел их норы
  public final static int ST_HERO_EMPTY   = 5; // скрытый кролик
  public final static int ST_HERO_DISABLE = 6; // кролик появляется и исчезает
  public final static int ST_HERO_MIX     = 7; // кролик меняет букву
  public final static int ST_HERO_NOT1    = 8; // серый кролик
  public final static int ST_HERO_YES1    = 9; // счастливый кролик
  public final static int ST_HERO_ABOUT   =10; // кролик для об авторе

  public final static int TYPE_NEAR = 0;
  public final static int TYPE_FAR  = 1;
  public final static int TYPE_MINIGAME  = 2;
  public final static int MAX_LETTERS = 6;
  public final static int MIN_LETTERS = 3;

  protected MovieClip shadowMC;
  protected MovieClip rabbitMC;
  private Notifier notifier;
  /**
   * Tap area, fixed once in the constructor; it does not follow the animations.
   */
  private Rect hit;
  private Bitmap hole;
  /**
   * Only the about state clears this, and after that the hole bitmap is no longer drawn.
   */
  private boolean holeVisible = true;
  /**
   * Set from outside. When a near or far rabbit finishes sinking with this set, it asks GameState
   * for a mixed letter and rises again; the next finished rise plays the mix animation and clears
   * the flag.
   */
  public  boolean isMix;

  private char letter;
  /**
   * Divisor for sprite updates: run advances both clips only on ticks where time is a multiple of
   * speed, so 2 halves the animation rate and 4 quarters it.
   */
  private byte speed;
  private int time;

  // размеры необходимые для позиционирования букв из-за перехода в нору и
  // выхода из нее.
  private static int BIG_WIDTH = 50;
  private static int BIG_HEIGHT = 70;
  private int letterX;
  private int letterY;
  private int holeX;
  private int holeY;
  private boolean letterVisible;
  private Paint textPaint;

  
  public Letter(int x, int y, int index, int type, Notifier notifier, float scale) {
    super();
    this.x = x;
    this.y = y;
    this.type = type;
    this.notifier = notifier;
    time = -10;
    speed = 1;

    // These statics are shared by every Letter and rewritten by each constructor, so the last
    // scale passed wins; at scale 1.0 they become 51 and 71.
    BIG_WIDTH = Math.round(50*scale)+1;
    BIG_HEIGHT = Math.round(70*scale)+1;

    isMix = false;
    letter = '-';
    shadowMC = new MovieClip();
    shadowMC.x = x;
    shadowMC.y = y;

    rabbitMC= new MovieClip();
    rabbitMC .x = x;
    rabbitMC .y = y - BIG_HEIGHT;

    // Far rabbit at scale 1.0: rabbit top at y-71, hole at (x-8, y-22), letter text at (x+24,
    // y-6), hit box from (x, y-71) to (x+51, y+10).
    if (type == TYPE_FAR) {
      holeX = x - (int) (8 * scale);
      holeY = y - (int) (22 * scale);
      shadowMC.y = shadowMC.y - 1;

      letterX = rabbitMC.x + (int)(24 * scale);
      letterY = rabbitMC.y + (int)(65 * scale);
      letterVisible = false;

      hit = new Rect(x, y - BIG_HEIGHT, BIG_WIDTH + x, y + 10);
    } else {
      // Near and minigame rabbits share this geometry; at scale 1.0 the hit box spans (x, y-61) to
      // (x+61, y+40), wider and lower than the far one.
      holeX = x - (int) (7*scale);
      holeY = y - (int) (13*scale);
      shadowMC.y = shadowMC.y + 10;

      letterX = rabbitMC.x + (int)(28 * scale);
      letterY = rabbitMC.y + (int)(74 * scale);
      letterVisible = false;

      hit = new Rect(x, y - BIG_HEIGHT + 10, BIG_WIDTH + x + 10, y + 40);
    }

    if (type == TYPE_MINIGAME) {
      // это мини игра.
      speed = 1;
    }

    // Starts with the rise animation. The letter is still '-' here, so setState skips the rise
    // sound and run does nothing until a letter is set.
    setState(ST_HERO_UP);
  }

  public void run() {
    time++;

    // A negative time, which setTime can set, keeps the rabbit still until the counter climbs back
    // to zero.
    if (time<0) return;

    // =========================================
    // расчитываем состояния кролика
    // =========================================    
    if (letter == '-') {
      // если не нужно отабражать буквы
      return;
    }
    switch (state) {
    // A near or far rabbit that finishes sinking either rises again with a mixed letter or becomes
    // empty. Setting the letter to '-' stops all further logic in run and hides the sprites in
    // draw.
    case ST_HERO_DOWN:
      if (type == TYPE_NEAR) {
        if (rabbitMC.hasAnimationFinished()) {
          if (isMix) {
            GameState.getInstance().setMixLetter(this);
            setState(ST_HERO_UP);
          } else {
            setState(ST_HERO_EMPTY);
            letter = '-';
          }
        }
      }
      if (type == TYPE_FAR) {
        if (rabbitMC.hasAnimationFinished()) {
          if (isMix) {
            GameState.getInstance().setMixLetter(this);
            setState(ST_HERO_UP);
          } else {
            setState(ST_HERO_EMPTY);
            letter = '-';
          }
        }
      }
      // After sinking, a minigame rabbit waits in the disable state.
      if (type == TYPE_MINIGAME) {
        if (rabbitMC.hasAnimationFinished()) {
          setState(ST_HERO_DISABLE);
        }
      }
      break;
    // Once the rise ends, far rabbits move to the far pose; near rabbits play the mix animation if
    // isMix is set and go idle otherwise.
    case ST_HERO_UP:
      if (type == TYPE_NEAR) {
        if (rabbitMC.hasAnimationFinished()) {
          if (type == TYPE_FAR) {
            setState(ST_HERO_DISABLE);
          } else {
            if (isMix) {
              setState(ST_HERO_MIX);
              isMix = false;
            } else {
              setState(ST_HERO_SIMPLY1);
            }
          }
        }
      }
      if (type == TYPE_FAR) {
        if (rabbitMC.hasAnimationFinished()) {
          if (type == TYPE_FAR) {
            setState(ST_HERO_DISABLE);
          } else {
            if (isMix) {
              setState(ST_HERO_MIX);
              isMix = false;
            } else {
              setState(ST_HERO_SIMPLY1);
            }
          }
        }
      }
      // In the minigame, a rabbit that is not tapped during its rise sinks again as soon as the
      // rise ends.
      if (type == TYPE_MINIGAME) {
        if (rabbitMC.hasAnimationFinished()) {
          setState(ST_HERO_DOWN);
        }
      }
      break;
    case ST_HERO_NOT1:
    case ST_HERO_MIX:
      if (rabbitMC.hasAnimationFinished()) {
        setState(ST_HERO_SIMPLY1);
      }
      break;
    case ST_HERO_SIMPLY1:
      // The random threshold is drawn again on every tick, so the idle pose ends somewhere between
      // tick 301 and 600. Then the plain variant plays 80% of the time and the alternative, with a
      // sound, 20%.
      if (time > 300 + Math.random() * 300) {
        if (Math.random() * 100 < 80) {
          setState(ST_HERO_SIMPLY2);
        } else {
          setState(ST_HERO_SIMPLY3);
          SoundManager.getInstance().addPlay(SoundManager.SOUND_SCHESAT, 40);
        }
      }
      break;
    case ST_HERO_SIMPLY2:
    case ST_HERO_SIMPLY3:
      if (rabbitMC.hasAnimationFinished()) {
        setState(ST_HERO_SIMPLY1);
      }
      break;
    case ST_HERO_YES1:
      // в мини игре счастливый кролик уходит в нору
      if (type == TYPE_MINIGAME) {
        if (rabbitMC.hasAnimationFinished()) {
          setState(ST_HERO_DOWN);
        }
        break;
      }
      // Outside the minigame, the happy pose goes back to idle when it ends.
      if (rabbitMC.hasAnimationFinished()) {
        setState(ST_HERO_SIMPLY1);
      }
      break;
    case ST_HERO_DISABLE:
      if (type == TYPE_MINIGAME) {
        // A hidden minigame rabbit rises again after 301 to 1300 ticks; the other types stay in
        // the far pose with no timeout here.
        if (time > 300 + Math.random() * 1000) {
          setState(ST_HERO_UP);
        }
      }
      break;
    case ST_HERO_ABOUT:
      // The about rabbit replays its animation after a random pause, but only once the previous
      // playthrough has finished.
      if (time > 300 + Math.random() * 300) {
        if (rabbitMC.hasAnimationFinished()) {
          setState(ST_HERO_ABOUT);
        }
      }
      break;
    }
    
    // =========================================
    // перерисовка спрайтов
    // =========================================
    if (!visible) return;
    // Sprites advance only on ticks divisible by speed; hidden letters never advance.
    if (time%speed!=0) return;

    rabbitMC.update();
    shadowMC.update();
  }

  public void draw(Canvas g) {
    // общие настройки при отображении кролика
    if (!visible) return;
    // Visibility is worked out again on every frame from the letter, so an empty letter hides
    // rabbit, shadow and text whatever setState set.
    if (letter!='-') {
      rabbitMC.visible = true;
      shadowMC.visible = true;
      letterVisible = true;
    } else {
      rabbitMC.visible = false;
      shadowMC.visible = false;
      letterVisible = false;
    }
    
    if(state==ST_HERO_ABOUT){
      shadowMC.visible = false;
    }
    if(state==ST_HERO_EMPTY){
      letterVisible=false;
    }
    // The text is hidden after frame 6 of the sink and before frame 6 of the rise. Minigame
    // animations are not checked here.
    if( (state==ST_HERO_DOWN) && 
        ((type == TYPE_NEAR && rabbitMC.getAnimationName() == "down" && rabbitMC.getCurrentFrame()>6) ||
         (type == TYPE_FAR  && rabbitMC.getAnimationName() == "down2" && rabbitMC.getCurrentFrame()>6)) ){
      letterVisible=false;
    }
    if( (state==ST_HERO_UP) && 
        ((type == TYPE_NEAR && rabbitMC.getAnimationName() == "up" && rabbitMC.getCurrentFrame()<6) ||
        (type == TYPE_FAR  && rabbitMC.getAnimationName() == "up2" && rabbitMC.getCurrentFrame()<6) )){
      letterVisible=false;
    }
    
    shadowMC.draw(g);
    rabbitMC.draw(g);
   
    // The text is drawn 1 px below letterY; with no paint from setPaint, no letter appears.
    if (letterVisible && (textPaint != null)) {
      g.drawText(String.valueOf(letter), letterX, letterY + 1, textPaint);
    }
    // The hole is drawn last, on top of the rabbit and shadow.
    if(holeVisible){
      g.drawBitmap(hole, holeX, holeY, null);
    }
  }

  /**
   * @return возвращает текущую букву
   */
  public char getLetter() {
    return letter;
  }

  /**
   * @param letter устанавливает букву для отображения
   */
  public void setLetter(char letter) {
    this.letter = letter;
  }

  /**
   * @param x координата на экране
   * @param y координата на экране 
   * @return возвращаем true, если букву нажали
   */
  public boolean pointInLetter(int x, int y) {
    return hit.contains(x, y);
  }

  /**
   * Returns true when the tap changed the state. In the minigame only a rising rabbit counts, and
   * it turns happy. Elsewhere idle, far, happy or grey rabbits sink and send a notice carrying
   * their letter, unless GameState is mixing.
   */
  public boolean press() {
    boolean pressed = false;
    if(type == TYPE_MINIGAME) {
      if(state == ST_HERO_UP) {
        pressed = true;
        setState(ST_HERO_YES1);
        SoundManager.getInstance().addPlay(SoundManager.SOUND_YES, 10);
      }
    } else {
      if(GameState.getInstance().isMixing()){
        // escape, когда в состоянии перемешевания
        return false;
      }
      // обычные кролики
      if(state == ST_HERO_SIMPLY1 || state == ST_HERO_SIMPLY2 || state == ST_HERO_SIMPLY3 ||
         state == ST_HERO_DISABLE || state == ST_HERO_YES1 || state == ST_HERO_NOT1) {
        pressed = true;
        if(type == TYPE_NEAR) {
          setState(ST_HERO_DOWN);
          if (notifier != null)
            notifier.dispatchNotice(new GameNotice(GameNotice.PRESS_LETTER_FAR, letter));
        } else {
          setState(ST_HERO_DOWN);
          if (notifier != null)
            notifier.dispatchNotice(new GameNotice(GameNotice.PRESS_LETTER_NEAR, letter));
        }
      }
    }
    return pressed;
  }

  public void setHole(Bitmap bitmap) {
    hole = bitmap;
  }

  public void setPaint(Paint paint) {
    textPaint = paint;
  }
  
  @Override
  public void setState(int value){
    // Both clips are made visible first; only the empty state hides them again.
    rabbitMC .visible = true;
    shadowMC.visible = true;
    switch (value) {
    case ST_HERO_ABOUT:
      speed = 3;
      holeVisible = false;
      letterVisible = false;
      rabbitMC .gotoAndPlay("about");
      shadowMC.gotoAndPlay("about");
      break;
    case ST_HERO_YES1:
      speed = 2;
      rabbitMC .gotoAndPlay("yestyet");
      shadowMC.gotoAndPlay("yestyet");
      break;
    case ST_HERO_NOT1:
      speed = 2;
      rabbitMC .gotoAndPlay("notyet");
      shadowMC.gotoAndPlay("notyet");
      break;
    case ST_HERO_MIX:
      speed = 2;
      rabbitMC .gotoAndPlay("mix");
      shadowMC.gotoAndPlay("mix");
      break;
    case ST_HERO_SIMPLY1:
    case ST_HERO_SIMPLY2:
      speed = 2;
      rabbitMC .gotoAndPlay("near");
      shadowMC.gotoAndPlay("near");
      break;
    case ST_HERO_SIMPLY3:
      speed = 4;
      rabbitMC .gotoAndPlay("near2");
      shadowMC.gotoAndPlay("near2");
      break;
    case ST_HERO_DOWN:
      speed = 2;
      if (type == TYPE_NEAR) {
        rabbitMC .gotoAndPlay("down");
        shadowMC.gotoAndPlay("down");        
      } else
      if (type == TYPE_FAR) {      
        rabbitMC .gotoAndPlay("down2");
        shadowMC.gotoAndPlay("down2");
      }
      if (type == TYPE_MINIGAME) {
        // The minigame sets the divisor to 1, so its sink plays on every tick.
        speed = 1;
        rabbitMC .gotoAndPlay("down_mini");
        shadowMC.gotoAndPlay("down_mini");
      }
      break;
    case ST_HERO_UP:
      speed = 2;
      if (type == TYPE_NEAR) {
        rabbitMC .gotoAndPlay("up");
        shadowMC.gotoAndPlay("up");
        // The rise sound plays only for a rabbit that has a letter.
        if(letter!='-')
          SoundManager.getInstance().addPlay(SoundManager.SOUND_UP, 10);
      } else
        if (type == TYPE_FAR) {      
          rabbitMC .gotoAndPlay("up2");
          shadowMC.gotoAndPlay("up2");
          if(letter!='-')
            SoundManager.getInstance().addPlay(SoundManager.SOUND_UP, 10);
        }
      if (type == TYPE_MINIGAME) {
        speed = 2;
        rabbitMC .gotoAndPlay("up_mini");
        shadowMC.gotoAndPlay("up_mini");
      }
      break;
    case ST_HERO_EMPTY:
      speed = 2;
      rabbitMC .visible = false;
      shadowMC.visible = false;
      break;
    case ST_HERO_DISABLE:
      // Minigame rabbits keep their current clip and speed while disabled.
      if (type != TYPE_MINIGAME) {
        speed = 3;
        rabbitMC .gotoAndPlay("far");
        shadowMC.gotoAndPlay("far");
      }
      break;
    }

    this.state = value;
    // Resetting time restarts every timed wait in run and the speed phase.
    time = 0;
  }

  /**
   * Lets callers delay a rabbit or shift it in time; a negative value pauses run, and any value
   * changes which ticks update the sprites.
   */
  public void setTime(int value) {
    time=value;
  }
}
