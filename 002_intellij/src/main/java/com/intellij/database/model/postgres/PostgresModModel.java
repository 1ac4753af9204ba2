/*
 * Gives Postgres models a typed modify entry point: it rejects a null modifier, then delegates to
 * the generic modify with PostgresModRoot as the root type, so the modifier works on the Postgres
 * root.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ModelModifier;
import com.intellij.database.model.postgresbase.PostgresBaseModModel;

import org.jetbrains.annotations.NotNull;

public interface PostgresModModel extends PostgresModel, PostgresBaseModModel {
  default void modify(@NotNull ModelModifier<? super PostgresModRoot> modifier) {
    if (modifier == null) throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "modifier", "com/intellij/database/model/postgres/PostgresModModel", "modify"));
    modify(PostgresModRoot.class, modifier);
  }
}
