// Stand-in for the host platform: how text is drawn: colours and font style.
package com.intellij.openapi.editor.markup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;
import java.awt.Font;

public class TextAttributes implements Cloneable {
  private Color myForegroundColor;
  private Color myBackgroundColor;
  private int myFontType = Font.PLAIN;

  public TextAttributes() {
  }

  public TextAttributes(@Nullable Color foregroundColor, @Nullable Color backgroundColor, @Nullable Color effectColor, Object effectType,
                        int fontType) {
    // The effect colour and effect type are dropped, unlike the platform, which keeps them beside
    // the colours and font type.
    myForegroundColor = foregroundColor;
    myBackgroundColor = backgroundColor;
    myFontType = fontType;
  }

  public Color getForegroundColor() {
    return myForegroundColor;
  }

  public void setForegroundColor(Color color) {
    myForegroundColor = color;
  }

  public Color getBackgroundColor() {
    return myBackgroundColor;
  }

  public void setBackgroundColor(Color color) {
    myBackgroundColor = color;
  }

  public int getFontType() {
    return myFontType;
  }

  public void setFontType(int fontType) {
    myFontType = fontType;
  }

  @NotNull
  public AttributesFlyweight getFlyweight() {
    return new AttributesFlyweight(myForegroundColor, myBackgroundColor, myFontType);
  }

  @NotNull
  public static TextAttributes fromFlyweight(@NotNull AttributesFlyweight flyweight) {
    return new TextAttributes(flyweight.getForeground(), flyweight.getBackground(), null, null, flyweight.getFontType());
  }

  @Override
  public TextAttributes clone() {
    try {
      return (TextAttributes)super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }
}
