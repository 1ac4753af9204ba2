/*
 * Declares the editable contract for an Oracle infra column: a short position, a nullable comment
 * and a required data type, added to the shared named and arranged element behaviour.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModInfraColumn extends OraInfraColumn, BasicModNamedElement, BasicModArrangedElement {
  @Override
  void setPosition(short position);
  @Override
  void setComment(@Nullable String comment);
  void setDataType(@NotNull DataType dataType);
}
