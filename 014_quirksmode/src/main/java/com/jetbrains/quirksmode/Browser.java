package com.jetbrains.quirksmode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One version of a browser, such as Internet Explorer 6 on Windows.
 */
public interface Browser {
  /**
   * Versions of one family share its BrowserFamily instance; the version text names the platform
   * where needed.
   */
  Browser IE_50_WINDOWS = new BrowserImpl(BrowserFamily.IE, "5.0 Windows");
  Browser IE_55_WINDOWS = new BrowserImpl(BrowserFamily.IE, "5.5 Windows");
  Browser IE_6_WINDOWS = new BrowserImpl(BrowserFamily.IE, "6 Windows");
  Browser IE_7_WINDOWS = new BrowserImpl(BrowserFamily.IE, "7 Windows");
  Browser IE_8_WINDOWS = new BrowserImpl(BrowserFamily.IE, "8 Windows");
  Browser FIREFOX_2 = new BrowserImpl(BrowserFamily.MOZILLA, "Firefox 2");
  Browser FIREFOX_3 = new BrowserImpl(BrowserFamily.MOZILLA, "Firefox 3");
  Browser SAFARI_3 = new BrowserImpl(BrowserFamily.SAFARI, "3");
  /**
   * Each new constant must also be added to ALL, which lists them by hand.
   */
  Browser OPERA_9 = new BrowserImpl(BrowserFamily.OPERA, "9");

  /**
   * Every browser version known here, oldest first within each family.
   */
  List<Browser> ALL = Collections.unmodifiableList(Arrays.asList(
    IE_50_WINDOWS, IE_55_WINDOWS, IE_6_WINDOWS, IE_7_WINDOWS, IE_8_WINDOWS, FIREFOX_2, FIREFOX_3, SAFARI_3, OPERA_9));

  BrowserFamily getFamily();

  String getVersion();

  /**
   * Family and version, e.g. "Internet Explorer 6 Windows".
   */
  String getName();
}
