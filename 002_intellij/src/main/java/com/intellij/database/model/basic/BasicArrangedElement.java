/*
 * Orders elements by position. getDisplayOrder delegates to calculateDisplayOrder, which by
 * default left-pads the short position to five digits.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasPositioned;

import org.jetbrains.annotations.NotNull;

public interface BasicArrangedElement extends BasicElement, DasPositioned {
  @Override
  default short getPosition() {
    return 0;
  }

  @Override
  default @NotNull String getDisplayOrder() {
    return calculateDisplayOrder();
  }

  @Override
  default @NotNull String calculateDisplayOrder() {
    return calculateDisplayOrder(this);
  }

  static @NotNull String calculateDisplayOrder(@NotNull BasicArrangedElement arrangedElement) {
    String s = Short.toString(arrangedElement.getPosition());
    // Zero-padding makes string order follow numeric order, e.g. position 42 gives "000" + "42" =
    // "00042".
    return "00000".substring(s.length()) + s;
  }
}
