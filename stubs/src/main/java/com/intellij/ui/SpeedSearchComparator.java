// Stand-in for the host platform: SpeedSearchComparator (com.intellij.ui), tells whether typed text matches an
// item's text, case-insensitively: from the start only, or anywhere in it.
package com.intellij.ui;

public class SpeedSearchComparator {
  private final boolean myShouldMatchFromTheBeginning;

  public SpeedSearchComparator() {
    this(true);
  }

  public SpeedSearchComparator(boolean shouldMatchFromTheBeginning) {
    myShouldMatchFromTheBeginning = shouldMatchFromTheBeginning;
  }

  public boolean matches(String pattern, String text) {
    if (pattern == null || text == null) return false;
    String p = pattern.toLowerCase();
    String t = text.toLowerCase();
    // No camel-hump matching here, unlike the platform.
    return myShouldMatchFromTheBeginning ? t.startsWith(p) : t.contains(p);
  }
}
