// Stand-in for the host platform: ColoredTextContainer, something text fragments with attributes can be appended to.
package com.intellij.ui;

public interface ColoredTextContainer {
  void append(String fragment, SimpleTextAttributes attributes);

  /** Sets the icon shown before the text; containers without one ignore it. */
  default void setIcon(javax.swing.Icon icon) {
  }
}
