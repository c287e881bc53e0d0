/*
 * A menu button whose integer state picks both its picture and its action: 0 normal, 1 pressed, 2
 * activated, 3 disabled. Callers set the state. run performs the action for state 2 a single time,
 * resetting the state to 0 first, and draw shows the normal, active or disabled bitmap to match.
 * The actions push or pop screens on the StateManager stack, open outside pages or the dashboard,
 * switch sound, or exit through GameManager.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.openfeint.api.ui.Dashboard;

import ru.welvivel.android.display.Button;
import ru.welvivel.android.smartrabbitsfree.state.GameAbout;
import ru.welvivel.android.smartrabbitsfree.state.GameHelp;
import ru.welvivel.android.smartrabbitsfree.state.GameScore;
import ru.welvivel.android.smartrabbitsfree.state.GameState;
import ru.welvivel.android.statemachine.StateManager;

public class MenuButton extends Button {

  public static final int TYPE_PLAY     = 0;         
  public static final int TYPE_SCORE    = 1;
  public static final int TYPE_FEINT    = 2;
  public static final int TYPE_EXIT     = 3;
  public static final int TYPE_HELP     = 4;
  public static final int TYPE_ABOUT    = 5;
  public static final int TYPE_SOUND_ON = 6;
  public static final int TYPE_SOUND_OFF= 7;
  public static final int TYPE_FACEBOOK = 8;
  public static final int TYPE_TWITTER  = 9;
  public static final int TYPE_EXIT_PAUSE  = 10;
  protected int           type;
  protected int           state;
  private Paint           paint;

  public MenuButton(int _x, int _y, int _type) {
    x = _x;
    y = _y;
    type = _type;
    paint = new Paint();
    paint.setColor(0x99ff0000);
  }

  public void run() {
    // 2 - кнопка активирована
    if (state == 2) {
      // Clearing the state before acting makes each activation fire only once.
      state = 0;
      switch (type) {
        case TYPE_FACEBOOK: {
          GameManager.getInstance().openURI("http://www.social.example/pages/sample-game");
          break;
        }
        case TYPE_TWITTER: {
          GameManager.getInstance().openURI("http://mobile.social.example/sample_game/followers/");
          break;
        }
        case TYPE_PLAY: {
          // While the game is paused, play pops the top state instead of starting a new game.
          if (!GameManager.getInstance().isPause() ) {
            StateManager.getInstance().pushState(new GameState());
          } else {
            StateManager.getInstance().popState();
          }
          break;
        }
        case TYPE_EXIT_PAUSE: {
          // Pops two states, one more than play does when paused.
          StateManager.getInstance().popState();
          StateManager.getInstance().popState();
          break;
        }
        case TYPE_FEINT: {
          Dashboard.open();
          break;
        }
        case TYPE_ABOUT: {
          StateManager.getInstance().pushState(new GameAbout());
          break;
        }
        case TYPE_HELP: {
          StateManager.getInstance().pushState(new GameHelp());
          break;
        }
        case TYPE_EXIT: {
          GameManager.getInstance().backPressed();
          break;
        }
        case TYPE_SCORE: {
          StateManager.getInstance().pushState(new GameScore());
          break;
        }
        case TYPE_SOUND_ON: {
          SoundManager.getInstance().stopAll();
          break;
        }
        case TYPE_SOUND_OFF: {
          SoundManager.getInstance().setPlay();
          break;
        }
      }
    }
  }

  public void draw(Canvas canvas) {
    if (!visible) {
      return;
    }
    int x = this.x;
    int y = this.y;
    // 1 - кнопка нажата: центрируем увеличенную картинку
    if (state == 1) {
      switch (type) {
        case TYPE_FACEBOOK:
        case TYPE_TWITTER:
        case TYPE_HELP:
        case TYPE_ABOUT:
        case TYPE_SOUND_OFF:
        case TYPE_SOUND_ON: {
          // For example, a 120 px active bitmap on a 100 px button moves x by -10, so the larger
          // image stays centred on the button.
          x = x + -(bActive.getWidth() - width) / 2;
          y = y + -(bActive.getHeight() - height) / 2;
        }
      }
    }

    // Any other state value draws nothing.
    switch (state) {
      case 0: {
        canvas.drawBitmap(bNormal, x, y, null);
        break;
      }
      case 1:
      case 2: {
        canvas.drawBitmap(bActive, x, y, null);
        break;
      }
      case 3: {
        canvas.drawBitmap(bNoActive, x, y, null);
        break;
      }
    }
  }

  public int getState() {
    return state;
  }

  public void setState(int value) {
    // 3 - неактивную кнопку не меняем
    if (state != 3) {
      state = value;
    }
  }

  public boolean pointInButton(int x, int y) {
    // Hidden buttons never take taps.
    if (!visible) {
      return false;
    }
    return hit.contains(x, y);
  }

  /**
   * The only way out of state 3, since setState leaves a disabled button alone.
   */
  public void setEnabled(boolean isEnabled) {
    if (isEnabled) {
      state = 0;
    } else {
      state = 3;
    }
  }
}
