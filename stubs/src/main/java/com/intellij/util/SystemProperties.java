// Stand-in for the host platform: typed system property reading.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public final class SystemProperties {
  private SystemProperties() {
  }

  @NotNull
  public static String getUserHome() {
    return System.getProperty("user.home");
  }

  @NotNull
  public static String getUserName() {
    return System.getProperty("user.name");
  }

  @NotNull
  public static String getLineSeparator() {
    return System.lineSeparator();
  }

  public static int getIntProperty(@NotNull String key, int defaultValue) {
    String value = System.getProperty(key);
    if (value != null) {
      try {
        return Integer.parseInt(value);
      }
      catch (NumberFormatException ignored) {
      }
    }
    return defaultValue;
  }

  public static boolean getBooleanProperty(@NotNull String key, boolean defaultValue) {
    String value = System.getProperty(key);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }

  public static boolean is(@NotNull String key) {
    return getBooleanProperty(key, false);
  }
}
