/*
 * SQL-92 parser that differs only in reporting a generic-SQL injection marker, a single object
 * created once and returned on each call.
 */
package com.intellij.sql.dialects.generic;

import com.intellij.sql.dialects.sql92.Sql92Parser;
import com.intellij.sql.injection.SqlSuggestedInjection;

import org.jetbrains.annotations.Nullable;

public class GenericParser extends Sql92Parser {
  public static final SqlSuggestedInjection GENERIC_INJECTION = new SqlSuggestedInjection("GenericSQL");

  @Nullable
  @Override
  public SqlSuggestedInjection getCurrentSqlInjection() {
    return GENERIC_INJECTION;
  }

}
