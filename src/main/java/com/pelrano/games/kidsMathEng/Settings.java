/*
 * Holds app-wide flags as statics and syncs them with the settings table in preferences, which
 * must be assigned before loadSettings or saveSettings runs. loadSettings reads each of seven
 * keys. For a missing key it sets the default in the field and also inserts it as a new row.
 * saveSettings writes the same seven values back, each boolean as ON or OFF and language as its
 * raw string.
 */
package com.pelrano.games.kidsMathEng;

public class Settings {
  /**
   * These field defaults apply until loadSettings runs; childLock and shuffle start false and the
   * others start true.
   */
  public static boolean soundOn = true;
  public static boolean dotsCount = true;
  public static boolean showArrows = true;
  /**
   * When childLock is true, WeekDetailScreen ignores taps on its edit arrows and draws
   * levelOneButton in their place.
   */
  public static boolean childLock = false;
  public static boolean showDots = true;
  public static boolean shuffle = false;

  public static KidsMathDatabase preferences;
  public static String language;

  public static void init() {
  }

  public static void loadSettings() {
    String temp = preferences.getSetting("SOUND");
    if (temp == null) {
      soundOn = true;
      preferences.insertSetting("SOUND", "ON");
    } else {
      // Any stored value other than exactly ON, such as on or OFF, reads as false.
      soundOn = temp.equals("ON") ? true: false;
    }
    temp = preferences.getSetting("LANGUAGE");
    if (temp == null) {
      language = "eng";
      preferences.insertSetting("LANGUAGE", language);
    } else {
      language = temp;
    }
    temp = preferences.getSetting("DOTSCOUNT");
    if (temp == null) {
      dotsCount = true;
      preferences.insertSetting("DOTSCOUNT", "ON");
    } else {
      dotsCount = temp.equals("ON") ? true: false;
    }
    temp = preferences.getSetting("CHILDLOCK");
    if (temp == null) {
      childLock = false;
      preferences.insertSetting("CHILDLOCK", "OFF");
    } else {
      childLock = temp.equals("ON") ? true: false;
    }
    temp = preferences.getSetting("SHOWDOTS");
    if (temp == null) {
      showDots = true;
      preferences.insertSetting("SHOWDOTS", "ON");
    } else {
      showDots = temp.equals("ON") ? true: false;
    }
    temp = preferences.getSetting("SHOWARROWS");
    if (temp == null) {
      showArrows = true;
      preferences.insertSetting("SHOWARROWS", "ON");
    } else {
      showArrows = temp.equals("ON") ? true: false;
    }
    temp = preferences.getSetting("SHUFFLE");
    if (temp == null) {
      shuffle = false;
      preferences.insertSetting("SHUFFLE", "OFF");
    } else {
      shuffle = temp.equals("ON") ? true: false;
    }
  }

  public static void saveSettings() {
    // Each boolean becomes ON or OFF, the same strings that loadSettings compares against.
    if (soundOn) {
      preferences.setSetting("SOUND", "ON");
    } else {
      preferences.setSetting("SOUND", "OFF");
    }
    preferences.setSetting("LANGUAGE", language);
    if (dotsCount) {
      preferences.setSetting("DOTSCOUNT", "ON");
    } else {
      preferences.setSetting("DOTSCOUNT", "OFF");
    }
    if (childLock) {
      preferences.setSetting("CHILDLOCK", "ON");
    } else {
      preferences.setSetting("CHILDLOCK", "OFF");
    }
    if (showDots) {
      preferences.setSetting("SHOWDOTS", "ON");
    } else {
      preferences.setSetting("SHOWDOTS", "OFF");
    }
    if (showArrows) {
      preferences.setSetting("SHOWARROWS", "ON");
    } else {
      preferences.setSetting("SHOWARROWS", "OFF");
    }
    if (shuffle) {
      preferences.setSetting("SHUFFLE", "ON");
    } else {
      preferences.setSetting("SHUFFLE", "OFF");
    }
  }

  public static String[] operatorSymbols = {"=", "!", "!=", "+", "-", "x", "/", "%", ">", "<"}; 
}
