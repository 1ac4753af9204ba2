// Stand-in for the host platform: Java language levels.
package com.intellij.pom.java;

public enum LanguageLevel {
  /**
   * Only these levels exist in this stub; the platform's enum has more.
   */
  JDK_1_3, JDK_1_4, JDK_1_5, JDK_1_6, JDK_1_7, JDK_1_8, JDK_1_9, JDK_10, JDK_11, JDK_17;

  public static final LanguageLevel HIGHEST = JDK_17;

  public boolean isAtLeast(LanguageLevel level) {
    return compareTo(level) >= 0;
  }
}
