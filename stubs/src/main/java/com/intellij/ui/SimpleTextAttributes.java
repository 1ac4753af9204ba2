// Stand-in for the host platform: how a piece of text is shown (style and colors).
package com.intellij.ui;

import org.jetbrains.annotations.Nullable;

import java.awt.Color;
import java.awt.Font;

public class SimpleTextAttributes {
  public static final int STYLE_PLAIN = Font.PLAIN;
  public static final int STYLE_BOLD = Font.BOLD;
  public static final SimpleTextAttributes REGULAR_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, null);
  public static final SimpleTextAttributes ERROR_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, Color.RED);
  public static final SimpleTextAttributes DARK_TEXT = new SimpleTextAttributes(STYLE_PLAIN, Color.DARK_GRAY);
  public static final SimpleTextAttributes GRAY_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, Color.GRAY);
  public static final int STYLE_ITALIC = Font.ITALIC;
  public static final SimpleTextAttributes GRAY_ITALIC_ATTRIBUTES = new SimpleTextAttributes(STYLE_ITALIC, Color.GRAY);

  private final int myStyle;
  private final Color myFgColor;

  public SimpleTextAttributes(int style, @Nullable Color fgColor) {
    myStyle = style;
    myFgColor = fgColor;
  }

  public int getStyle() {
    return myStyle;
  }

  @Nullable
  public Color getFgColor() {
    return myFgColor;
  }

  /** The same look as editor text attributes. */
  public com.intellij.openapi.editor.markup.TextAttributes toTextAttributes() {
    return new com.intellij.openapi.editor.markup.TextAttributes(myFgColor, null, null, null, myStyle);
  }
}
