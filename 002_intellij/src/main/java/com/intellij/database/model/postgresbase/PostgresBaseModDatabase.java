/*
 * Mutable database that exposes its schemas as a modifiable family of PostgresBaseModSchema and
 * adds setters for the comment and the current and visible flags.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMateDatabase;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseModDatabase extends PostgresBaseDatabase, BasicModMateDatabase, BasicModIdentifiedElement,
                                                 BasicModNamedElement {
  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends PostgresBaseModSchema> getSchemas();

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setCurrent(boolean current);

  @Override
  void setVisible(boolean visible);
}
