// Stand-in for the host platform: a Swing label made of fragments with their own text attributes and an icon.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import javax.swing.JLabel;

public class SimpleColoredComponent extends JLabel implements ColoredTextContainer {
  private final StringBuilder myText = new StringBuilder();

  public void append(@NotNull String fragment) {
    append(fragment, SimpleTextAttributes.REGULAR_ATTRIBUTES);
  }

  public void append(@NotNull String fragment, @NotNull SimpleTextAttributes attributes) {
    // Attributes are dropped here; the platform paints each fragment in its own style.
    myText.append(fragment);
    setText(myText.toString());
  }

  public void clear() {
    myText.setLength(0);
    setText("");
    setIcon(null);
  }

  @Override
  public void setIcon(Icon icon) {
    super.setIcon(icon);
  }

  /** The fragments' text. */
  @NotNull
  public String getCharSequence() {
    return myText.toString();
  }

  private java.awt.Insets myIpad = new java.awt.Insets(1, 2, 1, 2);

  /** The padding inside the component's border. */
  public void setIpad(@NotNull java.awt.Insets ipad) {
    myIpad = ipad;
    setBorder(javax.swing.BorderFactory.createEmptyBorder(ipad.top, ipad.left, ipad.bottom, ipad.right));
  }

  @NotNull
  public java.awt.Insets getIpad() {
    return myIpad;
  }

  /** Whether the icon area paints its background (kept only). */
  public void setIconOpaque(boolean iconOpaque) {
    putClientProperty("SimpleColoredComponent.iconOpaque", iconOpaque);
  }

  /** Whether the icon is painted on a transparent background (kept only). */
  public void setTransparentIconBackground(boolean transparentIconBackground) {
    putClientProperty("SimpleColoredComponent.transparentIconBackground", transparentIconBackground);
  }

  @Override
  protected void paintComponent(java.awt.Graphics g) {
    doPaint((java.awt.Graphics2D)g);
  }

  /** Paints the icon and the fragments. */
  protected void doPaint(java.awt.Graphics2D g) {
    super.paintComponent(g);
  }
}
