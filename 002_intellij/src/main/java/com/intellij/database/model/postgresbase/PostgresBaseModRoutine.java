/*
 * Writable form of a Postgres routine. It combines the routine, catalog-object and source-aware
 * setters, and adds Postgres-specific values: volatility, argument and result definition text,
 * language, routine kind and whether a set is returned.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PostgresVolatilityKind;
import com.intellij.database.model.properties.SourceError;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseModRoutine extends
  PostgresBaseRoutine,
  PostgresBaseModCatalogObject,
  BasicModRoutine,
  PostgresBaseModSourceAware,
  BasicModNamedElement
{
  @Override
  @NotNull PostgresBaseModSchema getSchema();

  /**
   * Arguments are kept in a family ordered by position and looked up by name, with writable
   * elements.
   */
  @Override
  @NotNull ModPositioningNamingFamily<? extends PostgresBaseModArgument> getArguments();

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setErrors(@NotNull List<SourceError> errors);
  /**
   * Wraps the errors with Arrays.asList and delegates. Calling it with no arguments passes an
   * empty list.
   */
  default void setErrors(SourceError... errors) {
    setErrors(Arrays.asList(errors));
  }

  @Override
  void setInvalid(boolean invalid);

  @Override
  void setStateNumber(long stateNumber);

  /**
   * Null clears the volatility. It matches the read-only default, which is also null.
   */
  void setVolatilityKind(@Nullable PostgresVolatilityKind volatilityKind);
  /**
   * Free-form definition text. Null means it is not recorded.
   */
  void setArgumentsDefinition(@Nullable String argumentsDefinition);
  void setResultsDefinition(@Nullable String resultsDefinition);
  void setLanguageName(@Nullable String languageName);

  /**
   * NotNull. The read-only default is DasRoutine.Kind.NONE, not null.
   */
  @Override
  void setRoutineKind(@NotNull DasRoutine.Kind routineKind);

  /**
   * Replaces the read-only default of false.
   */
  void setReturnsSet(boolean returnsSet);
}
