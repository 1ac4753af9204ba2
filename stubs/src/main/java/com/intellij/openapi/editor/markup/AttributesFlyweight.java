// Stand-in for the host platform: AttributesFlyweight (com.intellij.openapi.editor.markup), an unchangeable set of text
// attributes; the with* methods give changed copies.
package com.intellij.openapi.editor.markup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;

public final class AttributesFlyweight {
  private final Color myForeground;
  private final Color myBackground;
  private final int myFontType;

  /**
   * Each call makes a new object; the platform shares one instance per set of values and also
   * holds effect settings.
   */
  public AttributesFlyweight(@Nullable Color foreground, @Nullable Color background, int fontType) {
    myForeground = foreground;
    myBackground = background;
    myFontType = fontType;
  }

  @Nullable
  public Color getForeground() {
    return myForeground;
  }

  @Nullable
  public Color getBackground() {
    return myBackground;
  }

  public int getFontType() {
    return myFontType;
  }

  @NotNull
  public AttributesFlyweight withForeground(@Nullable Color foreground) {
    return new AttributesFlyweight(foreground, myBackground, myFontType);
  }

  @NotNull
  public AttributesFlyweight withBackground(@Nullable Color background) {
    return new AttributesFlyweight(myForeground, background, myFontType);
  }

  @NotNull
  public AttributesFlyweight withFontType(int fontType) {
    return new AttributesFlyweight(myForeground, myBackground, fontType);
  }
}
