// Stand-in for the host platform: a named color of the color scheme, with its default value.
package com.intellij.openapi.editor.colors;

import java.awt.Color;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ColorKey implements Comparable<ColorKey> {
  private static final Map<String, ColorKey> ourRegistry = new ConcurrentHashMap<>();
  private final String myExternalName;
  private final Color myDefaultColor;

  private ColorKey(@NotNull String externalName, @Nullable Color defaultColor) {
    myExternalName = externalName;
    myDefaultColor = defaultColor;
  }

  /** The key of that name; the first creation fixes its default color. */
  @NotNull
  public static ColorKey createColorKey(@NonNls @NotNull String externalName, @Nullable Color defaultColor) {
    return ourRegistry.computeIfAbsent(externalName, name -> new ColorKey(name, defaultColor));
  }

  @NotNull
  public static ColorKey createColorKey(@NonNls @NotNull String externalName) {
    return createColorKey(externalName, null);
  }

  @NotNull
  public static ColorKey find(@NonNls @NotNull String externalName) {
    return createColorKey(externalName);
  }

  @NotNull
  public String getExternalName() {
    return myExternalName;
  }

  @Nullable
  public Color getDefaultColor() {
    return myDefaultColor;
  }

  @Override
  public int compareTo(@NotNull ColorKey o) {
    return myExternalName.compareTo(o.myExternalName);
  }

  @Override
  public String toString() {
    return myExternalName;
  }
}
