/*
 * Read-only attribute of a user-defined type, kind OBJECT_ATTRIBUTE, typed and ordered within its
 * owner, with fallback values for its stored properties.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicMinorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTypedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseDefTypeAttribute extends BasicMinorObject, BasicTypedElement, BasicArrangedElement, BasicNamedElement {
  
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.OBJECT_ATTRIBUTE;
  }

  /**
   * The schema may be null, so callers must handle an attribute that is not attached to a schema.
   */
  @Override
  @Nullable
  PostgresBaseSchema getSchema();

  /**
   * Position defaults to 0, so every attribute without a stored position reports 0.
   */
  @Override
  default short getPosition() {
    return 0;
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  @NotNull
  default DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }
}
