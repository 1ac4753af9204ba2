/*
 * Defaults Postgres-family source-aware objects to a valid state with an empty, immutable error
 * list; implementations that track source problems have to override both methods.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.properties.SourceError;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PostgresBaseSourceAware extends BasicSourceAware, BasicIdentifiedElement {
  @Override
  default boolean isInvalid() {
    return false;
  }

  @NotNull
  @Override
  default List<SourceError> getErrors() {
    return Collections.emptyList();
  }
}
