/*
 * A SQL language dialect named "GenericSQL" that takes its keyword, function, operator and
 * identifier rules from the SQL-92 dialect singleton, and links to the generic database-side
 * dialect. Most overrides forward to Sql92Dialect.INSTANCE, so changes to SQL-92 rules show up
 * here too.
 */
package com.intellij.sql.dialects.generic;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.sql92.Sql92Dialect;
import com.intellij.sql.psi.SqlIdentifier;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class GenericDialect extends SqlLanguageDialectEx {
  /**
   * Shared instance; the error filter and the file element type test for this dialect by
   * reference, so a separately constructed GenericDialect would not match there.
   */
  public static final GenericDialect INSTANCE = new GenericDialect();

  public GenericDialect() {
    super("GenericSQL");
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "<Generic SQL>";
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    // Fully qualified because the database-side class has the same simple name as this one.
    return com.intellij.database.dialects.GenericDialect.INSTANCE;
  }

  @Override
  public boolean isReservedKeyword(IElementType token) {
    return Sql92Dialect.INSTANCE.isReservedKeyword(token);
  }

  @NotNull
  @Override
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    return Sql92Dialect.INSTANCE.getSupportedFunctions();
  }

  @Override
  public boolean isOperatorSupported(IElementType token) {
    return Sql92Dialect.INSTANCE.isOperatorSupported(token);
  }

  @NotNull
  @Override
  public Set<String> getKeywords() {
    return Sql92Dialect.INSTANCE.getKeywords();
  }

  @NotNull
  @Override
  public Set<String> getSystemVariables() {
    return Sql92Dialect.INSTANCE.getKeywords();
  }

  @Override
  public ProblemDescriptor checkIdentifierText(SqlIdentifier identifier, InspectionManager manager, boolean isOnTheFly) {
    // Identifier checks follow SQL-92 rules; the result is whatever problem descriptor, if any,
    // that dialect reports.
    return Sql92Dialect.INSTANCE.checkIdentifierText(identifier, manager, isOnTheFly);
  }
}
