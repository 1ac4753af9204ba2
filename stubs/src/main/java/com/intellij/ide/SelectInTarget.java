// Stand-in for the host platform: SelectInTarget (com.intellij.ide), a view that can select what an editor shows.
package com.intellij.ide;

public interface SelectInTarget {
  default boolean canSelect(SelectInContext context) {
    return false;
  }

  default void selectIn(SelectInContext context, boolean requestFocus) {
  }

  default String getToolWindowId() {
    return null;
  }

  default String getMinorViewId() {
    return null;
  }

  default float getWeight() {
    return 0;
  }
}
