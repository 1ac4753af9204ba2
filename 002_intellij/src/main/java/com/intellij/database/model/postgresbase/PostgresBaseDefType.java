/*
 * Read-only user-defined type in a schema, kind OBJECT_TYPE, with ordered named attributes and
 * defaults for subkind, definition, default expression and nullability.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicUserDefinedType;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PostgresDataTypeSubKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseDefType extends PostgresBaseCatalogObject, BasicMajorObject, BasicUserDefinedType, BasicNamedElement {

  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.OBJECT_TYPE;
  }

  @Override
  @Nullable
  PostgresBaseSchema getSchema();

  @NotNull PositioningNamingFamily<? extends PostgresBaseDefTypeAttribute> getAttributes();

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  /**
   * Overrides the default from PostgresBaseCatalogObject with the same value, 0.
   */
  @Override
  default long getStateNumber() {
    return 0;
  }

  /**
   * With no stored subkind the type reports PostgresDataTypeSubKind.NONE; the definition and
   * default expression fall back to null, and isNotNull falls back to false.
   */
  @NotNull
  default PostgresDataTypeSubKind getSubKind() {
    return PostgresDataTypeSubKind.NONE;
  }

  @Nullable
  default String getDefinition() {
    return null;
  }

  @Nullable
  default String getDefaultExpression() {
    return null;
  }

  default boolean isNotNull() {
    return false;
  }
}
