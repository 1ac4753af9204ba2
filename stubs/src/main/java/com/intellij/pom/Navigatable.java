// Stand-in for the host platform: something an editor can go to.
package com.intellij.pom;

public interface Navigatable {
  Navigatable[] EMPTY_NAVIGATABLE_ARRAY = new Navigatable[0];

  void navigate(boolean requestFocus);

  boolean canNavigate();

  boolean canNavigateToSource();
}
