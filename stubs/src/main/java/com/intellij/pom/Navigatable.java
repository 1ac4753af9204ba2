// Stand-in for the host platform: something an editor can go to.
package com.intellij.pom;

public interface Navigatable {
  Navigatable[] EMPTY_NAVIGATABLE_ARRAY = new Navigatable[0];

  /** Goes to the place; nothing by default. */
  default void navigate(boolean requestFocus) {
  }

  default boolean canNavigate() {
    return false;
  }

  default boolean canNavigateToSource() {
    return canNavigate();
  }
}
