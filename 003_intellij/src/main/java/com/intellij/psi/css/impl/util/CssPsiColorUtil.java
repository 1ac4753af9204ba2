/*
 * Converts between colour text in stylesheets and java.awt.Color. getColor reads a term that holds
 * a function through getColorFromFunction, which turns each argument into a float with a percent
 * flag and then computes the colour by function name; other text is read as hex or as a colour
 * name that ColorMap turns into hex, and both paths end in parseHex after short hex forms are
 * expanded. The writers go the other way, formatting a Color as hex, rgb/rgba, hsl/hsla, hwb or
 * gray, and they add alpha only when the colour is not fully opaque. Text that cannot be read as a
 * colour mostly gives null rather than an exception.
 */
package com.intellij.psi.css.impl.util;

import com.intellij.css.util.CssConstants;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.xml.util.ColorMap;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Colours written in stylesheets: reading #hex, names, rgb()/rgba(), hsl()/hsla(), hwb() and gray() terms, and
 * writing colours in each of these forms.
 */
public final class CssPsiColorUtil {
  private CssPsiColorUtil() {
  }

  /**
   * True for a term that is a colour: a hex colour, a named or system colour, or a colour function.
   */
  public static boolean isColorTerm(@Nullable PsiElement term) {
    // Anything that is not a CssTerm, null included, gives false.
    return term instanceof CssTerm && ((CssTerm)term).getTermType() == CssTermTypes.COLOR;
  }

  /** True when the function is an argument of an enclosing colour function (as in color-mod(rgb(...) ...)). */
  public static boolean isInsideColorFunction(@Nullable CssFunction function) {
    if (function == null) return false;
    // Walks up through every enclosing function, not only the nearest; getParentOfType skips the
    // start element, so the function itself is never checked.
    for (CssFunction outer = com.intellij.psi.util.PsiTreeUtil.getParentOfType(function, CssFunction.class); outer != null;
         outer = com.intellij.psi.util.PsiTreeUtil.getParentOfType(outer, CssFunction.class)) {
      final String name = outer.getName();
      // The name is lower-cased before the lookup, so "RGB" and "rgb" match alike.
      if (name != null && CssConstants.COLOR_FUNCTIONS.contains(name.toLowerCase(Locale.US))) return true;
    }
    return false;
  }

  /**
   * The colour the element stands for (a term, or the function or token of a term), or null.
   */
  @Nullable
  public static Color getColor(@Nullable PsiElement element) {
    if (element == null) return null;
    // An element that holds a function anywhere below it is read through that function, and its
    // text is not read.
    CssFunction function = element instanceof CssFunction ? (CssFunction)element : PsiTreeUtil.findChildOfType(element, CssFunction.class);
    if (function != null) return getColorFromFunction(function);
    String text = element.getText().trim();
    if (text.startsWith("#")) return parseHex(text);
    // A name such as "red" is read through ColorMap; a name it does not know gives null.
    String hex = ColorMap.getHexCodeForColorName(text);
    return hex != null ? parseHex(hex) : null;
  }

  @Nullable
  private static Color getColorFromFunction(@NotNull CssFunction function) {
    String name = function.getName().toLowerCase(Locale.US);
    List<Float> args = new ArrayList<>();
    List<Boolean> percents = new ArrayList<>();
    for (CssTerm term : function.getTerms()) {
      // Each term becomes one float: "50%" gives 50 with the percent flag set, and "120deg" gives
      // 120 with the flag clear.
      String text = term.getText().trim().toLowerCase(Locale.US);
      boolean percent = text.endsWith("%");
      String number = text.replaceAll("(deg|%)$", "");
      try {
        args.add(Float.parseFloat(number));
      }
      catch (NumberFormatException e) {
        // A single argument that is not a number, such as a keyword, makes the whole colour null.
        return null;
      }
      percents.add(percent);
    }
    try {
      switch (name) {
        case "rgb":
        case "rgba": {
          if (args.size() < 3) return null;
          int[] rgb = new int[3];
          // A percent is scaled by 2.55, so "50%" gives 127.5, which rounds to 128; plain values
          // are rounded and clamped, so 300 gives 255.
          for (int i = 0; i < 3; i++) rgb[i] = clamp(Math.round(percents.get(i) ? args.get(i) * 2.55f : args.get(i)), 255);
          return new Color(rgb[0], rgb[1], rgb[2], alpha(args, percents, 3));
        }
        case "hsl":
        case "hsla": {
          if (args.size() < 3) return null;
          Color rgb = Color.getHSBColor(0, 0, 0);
          // Wraps the hue into 0 to 1: -90 gives -90 % 360 = -90, then 270, then 270 % 360 = 270,
          // and 270 / 360 = 0.75.
          float h = ((args.get(0) % 360) + 360) % 360 / 360f;
          // Saturation and lightness are divided by 100 whether or not they carry a '%' sign.
          float s = args.get(1) / 100f;
          float l = args.get(2) / 100f;
          rgb = hslToRgb(h, s, l);
          return new Color(rgb.getRed(), rgb.getGreen(), rgb.getBlue(), alpha(args, percents, 3));
        }
        case "hwb": {
          if (args.size() < 3) return null;
          float h = ((args.get(0) % 360) + 360) % 360 / 360f;
          float w = args.get(1) / 100f;
          float b = args.get(2) / 100f;
          // Starts from the pure hue at full saturation and half lightness, then mixes in white
          // and black: hwb(0, 20%, 30%) gives red 255 * 0.5 + 51 = 178.5, rounded to 179, and
          // green and blue 0 * 0.5 + 51 = 51.
          Color pure = hslToRgb(h, 1f, 0.5f);
          int[] channels = {pure.getRed(), pure.getGreen(), pure.getBlue()};
          for (int i = 0; i < 3; i++) {
            channels[i] = clamp(Math.round(channels[i] * (1 - w - b) + 255 * w), 255);
          }
          return new Color(channels[0], channels[1], channels[2], alpha(args, percents, 3));
        }
        case "gray": {
          if (args.isEmpty()) return null;
          // gray() takes one lightness argument, so its optional alpha sits at index 1 rather than
          // 3.
          int value = clamp(Math.round(percents.get(0) ? args.get(0) * 2.55f : args.get(0)), 255);
          return new Color(value, value, value, alpha(args, percents, 1));
        }
        default:
          return null;
      }
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }

  /**
   * With no alpha argument the colour is opaque (255); "0.5" and "50%" both give 0.5, so 127.5,
   * which rounds to 128.
   */
  private static int alpha(@NotNull List<Float> args, @NotNull List<Boolean> percents, int index) {
    if (args.size() <= index) return 255;
    float value = percents.get(index) ? args.get(index) / 100f : args.get(index);
    return clamp(Math.round(value * 255), 255);
  }

  private static int clamp(int value, int max) {
    return Math.max(0, Math.min(max, value));
  }

  @NotNull
  private static Color hslToRgb(float h, float s, float l) {
    // Standard HSL to RGB: q and p bound the channel range, and each channel reads the hue shifted
    // by a third. For hsl(120, 100%, 50%), h = 1/3, q = 1 and p = 0; red reads t = 2/3 and gives
    // 0, green reads t = 1/3 and gives 255, and blue reads t = 0 and gives 0.
    float q = l < 0.5f ? l * (1 + s) : l + s - l * s;
    float p = 2 * l - q;
    return new Color(clamp(Math.round(hue(p, q, h + 1f / 3) * 255), 255), clamp(Math.round(hue(p, q, h) * 255), 255),
                     clamp(Math.round(hue(p, q, h - 1f / 3) * 255), 255));
  }

  private static float hue(float p, float q, float t) {
    // Wraps t into 0 to 1 first, since the red and blue offsets can push it one third past either
    // end.
    if (t < 0) t += 1;
    if (t > 1) t -= 1;
    if (t < 1f / 6) return p + (q - p) * 6 * t;
    if (t < 1f / 2) return q;
    if (t < 2f / 3) return p + (q - p) * (2f / 3 - t) * 6;
    return p;
  }

  @Nullable
  private static Color parseHex(@NotNull String text) {
    // Short forms are expanded first; only the 7- and 9-character forms are parsed, so "#ff000080"
    // gives red with alpha 128, and any other length, or a digit that is not hex, gives null.
    String hex = normalizeHexColor(text);
    try {
      if (hex.length() == 7) return new Color(Integer.parseInt(hex.substring(1), 16));
      if (hex.length() == 9) {
        int rgb = Integer.parseInt(hex.substring(1, 7), 16);
        int a = Integer.parseInt(hex.substring(7), 16);
        return new Color((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, a);
      }
    }
    catch (NumberFormatException ignored) {
    }
    return null;
  }

  /**
   * The long form of a hex colour: "#abc" gives "#aabbcc", "#abcd" gives "#aabbccdd", and the short forms Emmet
   * writes: "#f" gives "#ffffff", "#e0" gives "#e0e0e0"; other text is returned as is.
   */
  @NotNull
  public static String normalizeHexColor(@NotNull String text) {
    if (text.startsWith("#") && text.length() == 2) return "#" + text.substring(1).repeat(6);
    if (text.startsWith("#") && text.length() == 3) return "#" + text.substring(1).repeat(3);
    // Text without '#', or with any length other than 4 or 5 characters, is returned unchanged.
    if (!text.startsWith("#") || (text.length() != 4 && text.length() != 5)) return text;
    StringBuilder result = new StringBuilder("#");
    // Doubles each digit: "#abcd" gives "#aabbccdd".
    for (int i = 1; i < text.length(); i++) result.append(text.charAt(i)).append(text.charAt(i));
    return result.toString();
  }

  /**
   * The short form of "#aabbcc" ("#abc") when each pair repeats one digit; other text is returned as is.
   */
  @NotNull
  public static String toShortHexColor(@NotNull String text) {
    if (!text.startsWith("#") || (text.length() != 7 && text.length() != 9)) return text;
    StringBuilder result = new StringBuilder("#");
    for (int i = 1; i < text.length(); i += 2) {
      // Digits of a pair are compared without case, so "#AaBbCc" gives "#ABC" while "#aabbcd"
      // stays as it is; the 9-character form shortens its alpha pair the same way.
      if (Character.toLowerCase(text.charAt(i)) != Character.toLowerCase(text.charAt(i + 1))) return text;
      result.append(text.charAt(i));
    }
    return result.toString();
  }

  @NotNull
  public static String toHexColor(@NotNull Color color) {
    // Writes two lower-case hex digits per channel and drops alpha.
    return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
  }

  @NotNull
  public static String toRgbColor(@NotNull Color color) {
    if (color.getAlpha() != 255) {
      return "rgba(" + color.getRed() + ", " + color.getGreen() + ", " + color.getBlue() + ", " + formatAlpha(color) + ")";
    }
    return "rgb(" + color.getRed() + ", " + color.getGreen() + ", " + color.getBlue() + ")";
  }

  @NotNull
  public static String toHslColor(@NotNull Color color) {
    // Standard RGB to HSL: lightness is the mean of max and min, and the hue depends on which
    // channel is largest. rgb(255, 0, 0) gives max = r = 1, min = 0, l = 0.5, s = d / (max + min)
    // = 1 and h = 0, so "hsl(0, 100%, 50%)".
    float r = color.getRed() / 255f, g = color.getGreen() / 255f, b = color.getBlue() / 255f;
    float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
    float l = (max + min) / 2;
    float h = 0, s = 0;
    if (max != min) {
      float d = max - min;
      s = l > 0.5f ? d / (2 - max - min) : d / (max + min);
      // Adding 6 when g < b keeps the hue of a red-dominant colour positive before it is divided
      // by 6.
      if (max == r) h = (g - b) / d + (g < b ? 6 : 0);
      else if (max == g) h = (b - r) / d + 2;
      else h = (r - g) / d + 4;
      h /= 6;
    }
    String body = Math.round(h * 360) + ", " + Math.round(s * 100) + "%, " + Math.round(l * 100) + "%";
    return color.getAlpha() != 255 ? "hsla(" + body + ", " + formatAlpha(color) + ")" : "hsl(" + body + ")";
  }

  @NotNull
  public static String toHwbColor(@NotNull Color color) {
    float r = color.getRed() / 255f, g = color.getGreen() / 255f, b = color.getBlue() / 255f;
    float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
    float h = 0;
    if (max != min) {
      float d = max - min;
      if (max == r) h = (g - b) / d + (g < b ? 6 : 0);
      else if (max == g) h = (b - r) / d + 2;
      else h = (r - g) / d + 4;
      h /= 6;
    }
    // Whiteness is the smallest channel and blackness is 1 minus the largest: rgb(179, 51, 51)
    // gives 51 / 255 = 20% and 1 - 179 / 255, about 0.298, so 30%.
    String body = Math.round(h * 360) + ", " + Math.round(min * 100) + "%, " + Math.round((1 - max) * 100) + "%";
    return color.getAlpha() != 255 ? "hwb(" + body + ", " + formatAlpha(color) + ")" : "hwb(" + body + ")";
  }

  /**
   * gray() of the colour's red channel (for a grey colour all channels are equal).
   */
  @NotNull
  public static String toGreyColor(@NotNull Color color) {
    // Only the red channel is written; green and blue are ignored.
    return color.getAlpha() != 255 ? "gray(" + color.getRed() + ", " + formatAlpha(color) + ")" : "gray(" + color.getRed() + ")";
  }

  @NotNull
  private static String formatAlpha(@NotNull Color color) {
    // Locale.US keeps the decimal point a '.', which the trimming below relies on: alpha 128 gives
    // "0.50", then "0.5", and alpha 0 gives "0.00", then "0.", then "0".
    String value = String.format(Locale.US, "%.2f", color.getAlpha() / 255f);
    return value.replaceAll("0+$", "").replaceAll("\\.$", "");
  }
}
