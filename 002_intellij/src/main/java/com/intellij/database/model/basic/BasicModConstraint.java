package com.intellij.database.model.basic;

/**
 * A constraint that can be changed.
 */
public interface BasicModConstraint extends BasicConstraint, BasicModColumniation, BasicModNamedElement {
  /**
   * Both setters drop their value by default unless an implementation keeps it.
   */
  default void setDeferrable(boolean deferrable) {
  }

  default void setInitiallyDeferred(boolean initiallyDeferred) {
  }
}
