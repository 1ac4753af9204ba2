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
}
