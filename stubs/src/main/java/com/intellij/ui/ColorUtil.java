// Stand-in for the host platform: colour helpers (hex text, shading).
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import java.awt.Color;

public final class ColorUtil {
  /** c1 and c2 mixed: balance 0 gives c1, 1 gives c2. */
  @NotNull
  public static Color mix(@NotNull Color c1, @NotNull Color c2, double balance) {
    double b = Math.max(0, Math.min(1, balance));
    return new Color((int)(c1.getRed() * (1 - b) + c2.getRed() * b), (int)(c1.getGreen() * (1 - b) + c2.getGreen() * b),
                     (int)(c1.getBlue() * (1 - b) + c2.getBlue() * b));
  }

  /** True for a colour of low luminance (text on it should be light). */
  public static boolean isDark(@NotNull Color c) {
    return (0.299 * c.getRed() + 0.587 * c.getGreen() + 0.114 * c.getBlue()) / 255 < 0.5;
  }
  private ColorUtil() {
  }

  /** "rrggbb", lower case, without '#'. */
  @NotNull
  public static String toHex(@NotNull Color c) {
    return String.format("%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
  }

  /** The colour of the hex text, or defaultValue when the text is not a colour. */
  @org.jetbrains.annotations.Nullable
  public static Color fromHex(@org.jetbrains.annotations.Nullable String str, @org.jetbrains.annotations.Nullable Color defaultValue) {
    if (str == null) return defaultValue;
    try {
      return fromHex(str);
    }
    catch (RuntimeException e) {
      return defaultValue;
    }
  }

  /** The colour with the given opacity (0..1). */
  @NotNull
  public static Color withAlpha(@NotNull Color c, double alpha) {
    return new Color(c.getRed(), c.getGreen(), c.getBlue(), (int)Math.round(255 * Math.max(0, Math.min(1, alpha))));
  }

  /** A colour from "rrggbb" or "#rrggbb" (also "rgb" or "#rgb"). */
  @NotNull
  public static Color fromHex(@NotNull String str) {
    String hex = str.startsWith("#") ? str.substring(1) : str;
    if (hex.length() == 3) {
      hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
    }
    if (hex.length() != 6) throw new IllegalArgumentException("Not a hex colour: " + str);
    return new Color(Integer.parseInt(hex, 16));
  }

  /** The colour moved a bit towards white. */
  @NotNull
  public static Color softer(@NotNull Color color) {
    if (color.getBlue() > 220 && color.getRed() > 220 && color.getGreen() > 220) return color;
    float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
    return Color.getHSBColor(hsb[0], 0.6f * hsb[1], hsb[2]);
  }
}
