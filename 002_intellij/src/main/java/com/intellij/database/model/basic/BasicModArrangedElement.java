package com.intellij.database.model.basic;

/**
 * An arranged element that can be changed.
 */
public interface BasicModArrangedElement extends BasicArrangedElement, BasicModElement {
  /**
   * A short, the same type positioning families use to look children up.
   */
  void setPosition(short position);
}
