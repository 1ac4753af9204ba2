/*
 * Read-only Postgres routine. Each property has a default: null for comment, volatility, argument
 * and result definitions and language; an immutable empty error list; false for invalid and
 * returns-set; 0 for state number; and DasRoutine.Kind.NONE for kind. Implementations or the
 * writable subinterface supply real values.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PostgresVolatilityKind;
import com.intellij.database.model.properties.SourceError;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseRoutine extends
  PostgresBaseCatalogObject,
  BasicRoutine,
  BasicMajorObject,
  BasicOverloadable,
  PostgresBaseSourceAware,
  BasicNamedElement
{
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Override
  @Nullable PostgresBaseSchema getSchema();

  /**
   * Arguments are kept in a family ordered by position and looked up by name.
   */
  @Override
  @NotNull PositioningNamingFamily<? extends PostgresBaseArgument> getArguments();

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  /**
   * Collections.emptyList() is immutable. Adding to the returned list throws
   * UnsupportedOperationException, so errors must be replaced through the writable setter.
   */
  @NotNull
  @Override
  default List<SourceError> getErrors() {
    return Collections.emptyList();
  }

  /**
   * Defaults to valid unless an implementation says otherwise.
   */
  @Override
  default boolean isInvalid() {
    return false;
  }

  @Override
  default long getStateNumber() {
    return 0;
  }

  /**
   * Null means the volatility is not known. There is no UNKNOWN constant as there is for operator
   * kind.
   */
  @Nullable
  default PostgresVolatilityKind getVolatilityKind() {
    return null;
  }

  @Nullable
  default String getArgumentsDefinition() {
    return null;
  }

  @Nullable
  default String getResultsDefinition() {
    return null;
  }

  @Nullable
  default String getLanguageName() {
    return null;
  }

  /**
   * NONE rather than null keeps the kind NotNull.
   */
  @Override
  @NotNull
  default DasRoutine.Kind getRoutineKind() {
    return DasRoutine.Kind.NONE;
  }

  /**
   * False unless overridden, so routines default to not returning a set.
   */
  default boolean isReturnsSet() {
    return false;
  }
}
