package com.intellij.css.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Names the CSS support tests values against.
 */
public final class CssConstants {
  /**
   * Functions whose result is a colour (lower case).
   */
  public static final Set<String> COLOR_FUNCTIONS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
    "rgb", "rgba", "hsl", "hsla", "hwb", "gray", "lab", "lch", "color", "color-mod", "device-cmyk")));

  /**
   * Never instantiated; the class only holds constants, and the set is wrapped as unmodifiable.
   */
  private CssConstants() {
  }
}
