/*
 * Makes arranged indexes sort by their zero-padded position rather than by any other inherited
 * display-order rule.
 */
package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;

public interface BasicArrangedIndex extends BasicIndex, BasicArrangedElement {
  @Override
  default @NotNull String calculateDisplayOrder() {
    return BasicArrangedElement.calculateDisplayOrder(this);
  }
}
