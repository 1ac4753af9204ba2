// Stand-in for the host platform: how a piece of text is shown (style and colors).
package com.intellij.ui;

import org.jetbrains.annotations.Nullable;

import java.awt.Color;
import java.awt.Font;

public class SimpleTextAttributes {
  public static final int STYLE_PLAIN = Font.PLAIN;
  public static final int STYLE_BOLD = Font.BOLD;
  public static final SimpleTextAttributes REGULAR_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, null);
  /**
   * These constants use fixed AWT colours; the platform's constants use theme-dependent colours.
   */
  public static final SimpleTextAttributes ERROR_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, Color.RED);
  public static final SimpleTextAttributes DARK_TEXT = new SimpleTextAttributes(STYLE_PLAIN, Color.DARK_GRAY);
  public static final SimpleTextAttributes GRAY_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, Color.GRAY);
  public static final int STYLE_ITALIC = Font.ITALIC;
  public static final SimpleTextAttributes GRAY_ITALIC_ATTRIBUTES = new SimpleTextAttributes(STYLE_ITALIC, Color.GRAY);
  public static final SimpleTextAttributes REGULAR_ITALIC_ATTRIBUTES = new SimpleTextAttributes(STYLE_ITALIC, null);
  public static final int STYLE_WAVED = 1 << 4;
  public static final int STYLE_BOLD_DOTTED_LINE = 1 << 8;
  public static final SimpleTextAttributes EXCLUDED_ATTRIBUTES = new SimpleTextAttributes(STYLE_ITALIC, Color.GRAY);
  public static final int STYLE_SMALLER = 1 << 6;
  public static final SimpleTextAttributes REGULAR_BOLD_ATTRIBUTES = new SimpleTextAttributes(STYLE_BOLD, null);
  public static final SimpleTextAttributes GRAYED_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, Color.GRAY);
  public static final SimpleTextAttributes GRAYED_SMALL_ATTRIBUTES = new SimpleTextAttributes(STYLE_SMALLER, Color.GRAY);

  /** The styles of both; the colour of the second where it has one. */
  @org.jetbrains.annotations.NotNull
  public static SimpleTextAttributes merge(@org.jetbrains.annotations.NotNull SimpleTextAttributes weak,
                                           @org.jetbrains.annotations.NotNull SimpleTextAttributes strong) {
    return new SimpleTextAttributes(weak.getStyle() | strong.getStyle(), strong.getFgColor() != null ? strong.getFgColor() : weak.getFgColor());
  }

  private final int myStyle;
  private final Color myFgColor;

  public SimpleTextAttributes(int style, @Nullable Color fgColor) {
    myStyle = style;
    myFgColor = fgColor;
  }

  /** The wave (underline) color is not drawn by the stand-in. */
  public SimpleTextAttributes(int style, @Nullable Color fgColor, @Nullable Color waveColor) {
    this(style, fgColor);
  }

  public int getStyle() {
    return myStyle;
  }

  @Nullable
  public Color getFgColor() {
    return myFgColor;
  }

  public static final SimpleTextAttributes SIMPLE_CELL_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, null);

  /** The look of editor text attributes (style and foreground). */
  @org.jetbrains.annotations.NotNull
  public static SimpleTextAttributes fromTextAttributes(@Nullable com.intellij.openapi.editor.markup.TextAttributes attributes) {
    if (attributes == null) return REGULAR_ATTRIBUTES;
    // Only font type and foreground are carried over; the platform also maps background and
    // effects such as a wave underline.
    return new SimpleTextAttributes(attributes.getFontType(), attributes.getForegroundColor());
  }

  /** The same look as editor text attributes. */
  public com.intellij.openapi.editor.markup.TextAttributes toTextAttributes() {
    // Style bits other than bold and italic are dropped, so STYLE_WAVED | STYLE_BOLD gives a plain
    // bold font type with no effect.
    return new com.intellij.openapi.editor.markup.TextAttributes(myFgColor, null, null, null, myStyle & (Font.BOLD | Font.ITALIC));
  }
}
