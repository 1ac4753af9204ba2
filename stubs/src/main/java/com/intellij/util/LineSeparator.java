// Stand-in for the host platform: LineSeparator, the kinds of line ends.
package com.intellij.util;

public enum LineSeparator {
  LF("\n"), CRLF("\r\n"), CR("\r");

  private final String mySeparator;

  LineSeparator(String separator) { mySeparator = separator; }

  public String getSeparatorString() { return mySeparator; }

  public static LineSeparator getSystemLineSeparator() {
    String s = System.lineSeparator();
    return s.equals("\r\n") ? CRLF : s.equals("\r") ? CR : LF;
  }
}
