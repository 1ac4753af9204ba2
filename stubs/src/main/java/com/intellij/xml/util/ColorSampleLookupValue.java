// Stand-in for the host platform: a colour offered in completion: its name (null for a bare hex value), its "#rrggbb"
// value, and whether it is a colour keyword of CSS.
package com.intellij.xml.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class ColorSampleLookupValue {
  private static ColorSampleLookupValue[] ourColors;

  private final String myName;
  private final String myValue;
  private final boolean myIsStandard;

  public ColorSampleLookupValue(@Nullable String name, @NotNull String value, boolean isStandard) {
    myName = name;
    myValue = value;
    myIsStandard = isStandard;
  }

  /** The named colours of CSS, by name. */
  @NotNull
  public static synchronized ColorSampleLookupValue[] getColors() {
    if (ourColors == null) {
      List<ColorSampleLookupValue> colors = new ArrayList<>();
      for (String name : new java.util.TreeSet<>(ColorMap.getStandardColorNames())) {
        String hex = ColorMap.getHexCodeForColorName(name);
        if (hex != null) colors.add(new ColorSampleLookupValue(name, hex, true));
      }
      ourColors = colors.toArray(new ColorSampleLookupValue[0]);
    }
    return ourColors;
  }

  @Nullable
  public String getName() {
    return myName;
  }

  @NotNull
  public String getValue() {
    return myValue;
  }

  public boolean isIsStandard() {
    return myIsStandard;
  }

  /** The text completion inserts: the name, or the value when there is no name. */
  @NotNull
  public String getPresentation() {
    return myName != null ? myName : myValue;
  }

  /** Standard colours rank below names typed in the project. */
  public int getPriority() {
    return myIsStandard ? 0 : 1;
  }

  /** Appends an HTML swatch of the colour with its hex code. */
  public static void addColorPreviewAndCodeToLookup(@NotNull Color color, @NotNull StringBuilder buf) {
    String hex = String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    buf.append("<div style=\"padding: 1px; width: 52px; height: 32px; background-color: ").append(hex)
      .append(";\"></div>").append(hex);
  }

  @Override
  public String toString() {
    return getPresentation();
  }
}
