// Stand-in for the host platform: Activatable, hears when a component is shown and hidden.
package com.intellij.util.ui.update;

public interface Activatable {
  default void showNotify() { }

  default void hideNotify() { }

  class Adapter implements Activatable {
    @Override
    public void showNotify() { }

    @Override
    public void hideNotify() { }
  }
}
