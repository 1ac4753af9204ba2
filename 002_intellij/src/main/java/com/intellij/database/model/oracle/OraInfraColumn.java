/*
 * Supplies default values for an Oracle column-like minor object: kind COLUMN, position 0, no
 * comment, and the ModelConsts.NO_DATA_TYPE placeholder instead of a null type.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicMinorObject;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraInfraColumn extends BasicMinorObject, BasicNamedElement, BasicArrangedElement {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Override
  default short getPosition() {
    return 0;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  /**
   * Never null: callers get the NO_DATA_TYPE constant until an implementation supplies a real
   * type.
   */
  default @NotNull DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }
}
