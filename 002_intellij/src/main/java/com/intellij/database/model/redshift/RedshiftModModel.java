/*
 * Adds a modify overload that fixes the root class to RedshiftModRoot, so a modifier written
 * against the Redshift root can be passed directly to the generic modify.
 */
package com.intellij.database.model.redshift;

import com.intellij.database.model.ModelModifier;
import com.intellij.database.model.postgresbase.PostgresBaseModModel;

import org.jetbrains.annotations.NotNull;

public interface RedshiftModModel extends RedshiftModel, PostgresBaseModModel {
  default void modify(@NotNull ModelModifier<? super RedshiftModRoot> modifier) {
    modify(RedshiftModRoot.class, modifier);
  }
}
