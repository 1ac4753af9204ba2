/*
 * Elements that can be overloaded derive their identity through ModelUtil, and their display order
 * from it.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.ModelUtil;

import org.jetbrains.annotations.NotNull;

public interface BasicOverloadable extends BasicElement {
  @Override
  default @NotNull String identity(boolean includingSurrogate) {
    return ModelUtil.calculateOverloadableIdentity(this, includingSurrogate);
  }

  @Override
  default @NotNull String calculateDisplayOrder() {
    // These elements sort by the same string that identity() gives.
    return identity();
  }
}
