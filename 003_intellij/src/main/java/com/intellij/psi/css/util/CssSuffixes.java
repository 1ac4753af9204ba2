/*
 * Holds the unit names that may follow a CSS number, as one constant array for each kind of
 * dimension: length, angle, time, frequency and resolution.
 */
package com.intellij.psi.css.util;

/**
 * Units of CSS dimensions, by kind.
 */
public final class CssSuffixes {
  public static final String[] LENGTH_SUFFIXES = {"px", "em", "ex", "ch", "rem", "vw", "vh", "vmin", "vmax", "cm", "mm",
    "q", "in", "pt", "pc", "gd", "vi", "vb", "cap", "ic", "lh", "rlh"};
  public static final String[] ANGLE_SUFFIXES = {"deg", "grad", "rad", "turn"};
  public static final String[] TIME_SUFFIXES = {"s", "ms"};
  public static final String[] FREQUENCY_SUFFIXES = {"hz", "khz"};
  public static final String[] RESOLUTION_SUFFIXES = {"dpi", "dpcm", "dppx", "x"};

  private CssSuffixes() {
  }
}
