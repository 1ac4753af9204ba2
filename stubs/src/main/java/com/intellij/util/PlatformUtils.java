// Stand-in for the host platform: which product of the host's family is running. The stand-in is none of them, so it
// answers no to each.
package com.intellij.util;

public final class PlatformUtils {
  private PlatformUtils() {
  }

  public static boolean isDatabaseIDE() {
    return false;
  }

  public static boolean isIdeaUltimate() {
    return false;
  }
}
