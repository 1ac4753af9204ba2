// Stand-in for the host platform: Balloon, a small popup pointing at a place on screen.
package com.intellij.openapi.ui.popup;

public interface Balloon {
  enum Position { below, above, atLeft, atRight }

  void show(com.intellij.ui.awt.RelativePoint target, Position preferredPosition);

  void hide();
}
