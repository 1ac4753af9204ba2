/*
 * Read-only database node, kind DATABASE, that exposes its schemas as a NamingIdentifyingFamily of
 * PostgresBaseSchema.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMateDatabase;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.NamingIdentifyingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseDatabase extends BasicMateDatabase, BasicIdentifiedElement, BasicNamedElement {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.DATABASE;
  }

  @Override
  @NotNull
  NamingIdentifyingFamily<? extends PostgresBaseSchema> getSchemas();

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  /**
   * Unless overridden, a database reports that it is neither current nor visible, and has no
   * comment.
   */
  @Override
  default boolean isCurrent() {
    return false;
  }

  @Override
  default boolean isVisible() {
    return false;
  }
}
