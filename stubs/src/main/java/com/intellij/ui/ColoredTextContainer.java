// Stand-in for the host platform: ColoredTextContainer, something text fragments with attributes can be appended to.
package com.intellij.ui;

public interface ColoredTextContainer {
  void append(String fragment, SimpleTextAttributes attributes);
}
