/*
 * Mutable user-defined type that adds setters for comment, state number, subkind, definition,
 * default expression and nullability.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PostgresDataTypeSubKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseModDefType extends PostgresBaseDefType, PostgresBaseModCatalogObject, BasicModNamedElement {

  /**
   * Narrows the schema to a non-null PostgresBaseModSchema, and below narrows the attributes to a
   * modifiable family of modifiable attributes.
   */
  @Override
  @NotNull
  PostgresBaseModSchema getSchema();

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends PostgresBaseModDefTypeAttribute> getAttributes();

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setStateNumber(long stateNumber);

  /**
   * The subkind must be non-null, while the definition and default expression accept null,
   * matching their getters.
   */
  void setSubKind(@NotNull PostgresDataTypeSubKind subKind);

  void setDefinition(@Nullable String definition);

  void setDefaultExpression(@Nullable String defaultExpression);

  void setNotNull(boolean notNull);
}
