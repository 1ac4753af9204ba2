// Stand-in for the host platform: which IDE product is running (idea.platform.prefix).
package com.intellij.util;

public final class PlatformUtils {
  private PlatformUtils() {
  }

  public static String getPlatformPrefix() {
    return System.getProperty("idea.platform.prefix", "Idea");
  }

  /** The stand-in is no product of the maker: false unless idea.platform.prefix says "DataGrip". */
  public static boolean isDatabaseIDE() {
    return "DataGrip".equals(getPlatformPrefix());
  }

  public static boolean isIdeaUltimate() {
    return "idea".equals(getPlatformPrefix());
  }
}
