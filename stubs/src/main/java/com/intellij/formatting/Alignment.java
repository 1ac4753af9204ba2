// Stand-in for the host platform: alignment of formatting blocks.
package com.intellij.formatting;

public final class Alignment {
  @org.jetbrains.annotations.NotNull
  public static Alignment createAlignment() {
    return new Alignment();
  }

  @org.jetbrains.annotations.NotNull
  public static Alignment createAlignment(boolean allowBackwardShift) {
    // allowBackwardShift is ignored in this stub, unlike the platform, where it changes how
    // aligned blocks may shift.
    return new Alignment();
  }
}
