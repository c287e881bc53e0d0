package ru.welvivel.android.smartrabbitsfree;

import android.content.res.XmlResourceParser;

import ru.welvivel.android.utils.notification.Notifier;

public class LetterFactory {
  /**
   * Needs LetterOptions.getInstance().res and its bitmaps set before the first call. Far rabbits get the far
   * hole; near and minigame rabbits get the near one.
   */
  public static Letter getLetter(int x, int y, int index, int type,
      Notifier notifier) {
    XmlResourceParser heroXML = LetterOptions.getInstance().res.getXml(R.xml.hero);
    XmlResourceParser shadowXML = LetterOptions.getInstance().res.getXml(R.xml.shadow);

    Letter letter = new Letter(x, y, index, type, notifier,
        GameOptions.bitmapScale);

    letter.rabbitMC.loadSprite(LetterOptions.getInstance().bitmaHero, heroXML,
        GameOptions.bitmapScale);

    letter.shadowMC.loadSprite(LetterOptions.getInstance().bitmaShadow, shadowXML,
        GameOptions.bitmapScale);

    letter.setPaint( GameOptions.paintLetter );

    if (type == Letter.TYPE_FAR) {
      letter.setHole(LetterOptions.getInstance().bitmaHoleFar);
    } else {
      letter.setHole(LetterOptions.getInstance().bitmaHoleNear);
    }

    return letter;
  }

}
