/*
 * Supplies defaults for a Derby column-like element: kind COLUMN, position 0, no comment, the
 * NO_DATA_TYPE constant and nullable, so implementers override only what they know.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicColumn;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ModelConsts.NO_DATA_TYPE;

public interface DerbyLikeColumn extends BasicColumn, BasicArrangedElement, BasicNamedElement {

  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  /**
   * Position 0 is the default; an arranged element that needs a real place must override it.
   */
  @Override
  default short getPosition() {
    return 0;
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default DataType getDataType() {
    return NO_DATA_TYPE;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }
}
