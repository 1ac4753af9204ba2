/*
 * Offers a synonym's target three ways: as the written reference, as the resolved model object
 * (nullable), and as a name path that is never null.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.DasObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A synonym (alias) of another object.
 */
public interface SqlSynonymDefinition extends SqlDefinition {
  @Nullable
  SqlReferenceExpression getTargetReference();

  @Nullable
  DasObject resolveTarget();

  @NotNull
  Iterable<String> getTargetPath();
}
