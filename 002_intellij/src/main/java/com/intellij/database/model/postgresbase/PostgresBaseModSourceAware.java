/*
 * Writable side of Postgres elements that carry source: it sets the list of source errors and the
 * invalid flag.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.properties.SourceError;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PostgresBaseModSourceAware extends
  PostgresBaseSourceAware,
  BasicModSourceAware,
  BasicModIdentifiedElement
{
  @Override
  void setErrors(@NotNull List<SourceError> errors);
  /**
   * Wraps the array with Arrays.asList and delegates. Routines and views redeclare this same
   * default.
   */
  default void setErrors(SourceError... errors) {
    setErrors(Arrays.asList(errors));
  }

  @Override
  void setInvalid(boolean invalid);
}
