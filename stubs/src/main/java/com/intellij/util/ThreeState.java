// Stand-in for the host platform: yes / no / don't know.
package com.intellij.util;

public enum ThreeState {
  YES, NO, UNSURE;

  public static ThreeState fromBoolean(boolean value) {
    return value ? YES : NO;
  }

  public ThreeState merge(ThreeState other) {
    return this == other ? this : UNSURE;
  }

  public boolean toBoolean() {
    if (this == UNSURE) throw new IllegalStateException("Must be or YES, or NO");
    return this == YES;
  }
}
