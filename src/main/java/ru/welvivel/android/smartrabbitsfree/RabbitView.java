/*
 * A custom View that runs the game loop and passes input to a GameManager. createGame must be
 * called before the other game methods, because they all use gameManager. resumeGame starts a
 * chain of handler messages, one every 25 ms. Each message invalidates the view, and onDraw then
 * updates and draws the game. pauseGame clears isRun, so the chain ends after the next message.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class RabbitView extends View implements View.OnTouchListener {
  public static final long FPS_MS = 25;
  private static final int MSG_BLINK = 1;
  private Boolean isRun = false;
  private GameManager gameManager;

  public RabbitView(Context context) {
    super(context);
    init();
  }

  private void init() {
    Log.i("RabbitView", "init");
    setFocusable(true);
    setOnTouchListener(this);
    setKeepScreenOn(true);
  }

  public void createGame() {
    Log.i("RabbitView", "createGame");
    gameManager = new GameManager(this);
  }

  public void resumeGame() {
    isRun = true;
    gameManager.startGame();
    handler.sendEmptyMessageDelayed(MSG_BLINK, FPS_MS);
  }

  public void pauseGame() {
    isRun = false;
    gameManager.pauseGame();
  }

  public void startGame() {

  }

  public void stopGame() {
    gameManager.stopGame();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    gameManager.update();
    gameManager.doDraw(canvas);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return gameManager.doKeyDown(keyCode, event);
  };

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return gameManager.doKeyUp(keyCode, event);
  };

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    int w = (int) (50 * GameOptions.bitmapScale);
    // An ACTION_UP inside a square of 50 scaled pixels in the top right corner opens the store
    // page and does not reach the game.
    if (event.getAction() == MotionEvent.ACTION_UP && event.getX() > GameOptions.windowWidth - w && event.getY() < w) {
      GameManager.getInstance().openURI("https://market.android.com/details?id=com.example.game");
    } else {
      gameManager.onTouch(v, event);
    }
    return true;
  };

  public void backPressed() {
    gameManager.backPressed();
  }

  private final Handler handler = new Handler(new GameHandler());

  private class GameHandler implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
      if (msg.what == MSG_BLINK) {
        invalidate();
        // A message is posted again only when none is queued, which keeps a single chain even if
        // resumeGame is called again while the game runs.
        if (!handler.hasMessages(MSG_BLINK) & isRun)
          handler.sendEmptyMessageDelayed(MSG_BLINK, FPS_MS);
        return true;
      }
      return false;
    }
  }
}
