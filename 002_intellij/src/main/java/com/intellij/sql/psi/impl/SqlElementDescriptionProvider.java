/*
 * Supplies the description shown as an element's type in usage views, for SQL definitions only. It
 * returns null for any other element and for every location except UsageViewTypeLocation.INSTANCE.
 * getKindName formats the definition's kind through DbPresentation, using the database dialect of
 * the SQL dialect found for that definition.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.psi.DbPresentation;
import com.intellij.psi.ElementDescriptionLocation;
import com.intellij.psi.ElementDescriptionProvider;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.usageView.UsageViewTypeLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlElementDescriptionProvider implements ElementDescriptionProvider {
  @Nullable
  @Override
  public String getElementDescription(@NotNull PsiElement element, @NotNull ElementDescriptionLocation location) {
    if (!(element instanceof SqlDefinition)) return null;
    SqlDefinition definition = (SqlDefinition) element;

    if (location == UsageViewTypeLocation.INSTANCE) return getKindName(definition);

    return null;
  }

  @NotNull
  public static String getKindName(SqlDefinition definition) {
    DatabaseDialectEx dialect = SqlImplUtil.getSqlDialectSafe(definition).getDatabaseDialect();
    return DbPresentation.getPresentableName(definition.getKind(), dialect);
  }
}
