package com.intellij.sql.psi;

import com.intellij.database.model.PsiColumn;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A column definition.
 */
public interface SqlColumnDefinition extends SqlTypedDefinition, PsiColumn {
  @NotNull
  List<SqlConstraintDefinition> getConstraints();

  @Nullable
  SqlTableKeyDefinition getPrimaryKey();

  @Nullable
  SqlForeignKeyDefinition getForeignKey();

  @Nullable
  SqlTableKeyDefinition getUniqueKey();
}
