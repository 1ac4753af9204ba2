/*
 * Gives Sybase routines a display order computed by the static BasicArrangedElement helper and a
 * display name that appends the position to the name after a semicolon.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.basic.BasicRoutine;

import org.jetbrains.annotations.NotNull;

public interface SybaseMixinProcedure extends BasicRoutine, BasicArrangedElement, BasicOverloadable {
  @NotNull
  @Override
  default String calculateDisplayOrder() {
    return BasicArrangedElement.calculateDisplayOrder(this);
  }

  @NotNull
  @Override
  default String getDisplayName() {
    // For example, a procedure named "p" and position 2 give "p;2".
    return getName() + ';' + Short.toString(getPosition());
  }
}
